/*
 * Shows the saved favourite recipes in a list and opens the detail screen for a tapped row. The
 * titles and image names come from the static lists on NewPreferenceManager, minus their first
 * entry, and FavListAdapterNew renders them. A tap may first show the shared interstitial held by
 * the application-level PreferenceManager, depending on its ad timer flag. A banner ad is built
 * once the layout has run, then paused, resumed and destroyed with the activity. The recipe
 * database is opened in onCreate and closed in onDestroy.
 */
package com.obvelin.rasoiqueen;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.obvelin.helper.SqlLiteDbHelper;
import com.obvelin.objects.FavListAdapterNew;
import com.obvelin.objects.NewPreferenceManager;

import java.io.IOException;
import java.util.ArrayList;

public class FavoriteRecipeListNew extends AppCompatActivity {

    /**
     * The application object cast to PreferenceManager; it holds the ad timer flag and the
     * interstitial shared with the other screens.
     */
    public PreferenceManager preferences;
    public NewPreferenceManager newPreferences;
    /**
     * Static, so it always points at the list view of the most recently created instance of this
     * screen.
     */
    public static ListView lvDishes;

    /**
     * Parallel lists: index i in titleNames and imageNames describes the same row, and that index
     * is passed on as "inposition".
     */
    public ArrayList<String> titleNames;
    public ArrayList<String> imageNames;

    public SqlLiteDbHelper dbHelper;

    public AdView bannerAd;
    public FrameLayout adContainer;

    /**
     * Banner width in dp for the adaptive ad size. The container width is 0 until layout has run,
     * so it falls back to the full screen width. For example, 1080 px at density 2.75 gives (int)
     * 392.7 = 392 dp. The size is for the current orientation.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Copies the bundled database when it is not there yet, then opens it. An IOException is only
     * printed, so dbHelper may be left unopened.
     */
    public final void initDatabase() {
        dbHelper = new SqlLiteDbHelper(this);
        try {
            dbHelper.CopyDataBaseFromAsset();
            dbHelper.openDataBase();

        } catch (IOException mIOException) {
            mIOException.printStackTrace();
        }
    }

    /**
     * Builds a fresh AdView on each call and clears the container first, so only one banner is
     * ever attached. Called from the Runnable posted in onCreate, which runs after onCreate
     * returns, so getAdSize can read the container width.
     */
    public final void setupBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner2));

        adContainer.removeAllViews();
        adContainer.addView(bannerAd);

        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Shared by the back key and the toolbar up arrow; it destroys the banner before the activity
     * finishes.
     */
    public void onBackClick() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // bannerAd stays null until the posted setup has run, hence the checks here and in
        // onResume and onDestroy.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // dbHelper is assigned before the try in initDatabase, so it is set even when opening the
        // database failed.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_list);

        initDatabase();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Needs the manifest's application class to be PreferenceManager; any other class makes
        // this cast throw ClassCastException.
        preferences = (PreferenceManager) getApplicationContext();

        // The completion callback is empty, and the banner request does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        // Deferred to the message queue so the banner is sized after the container is laid out,
        // not while its width is still 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                setupBannerAd();
            }
        });

        newPreferences = new NewPreferenceManager(this);

        lvDishes = findViewById(R.id.lvDishes);

        titleNames = NewPreferenceManager.getTitleName();
        imageNames = NewPreferenceManager.getImageNames();

        // Drops the first entry of each list. The detail screen reads ingredients and method at
        // position + 1, so row 0 here matches entry 1 there.
        titleNames.remove(0);
        imageNames.remove(0);

        FavListAdapterNew adapter = new FavListAdapterNew(this, titleNames, imageNames);
        lvDishes.setAdapter(adapter);
        // Ad gate: when the timer flag is "true" it is flipped to "false" and rearmAdTimer() is
        // called. The interstitial is then shown if loaded; otherwise the detail screen opens at
        // once. When the flag is not "true", the detail screen opens directly.
        lvDishes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                try {
                    // A null flag throws here; the catch below then logs it and the tap does
                    // nothing.
                    if (preferences.getAdTimer().equals("true")) {
                        preferences.setAdTimer("false");
                        preferences.rearmAdTimer();

                        if (preferences.interstitialAd.isLoaded()) {
                            preferences.interstitialAd.show();
                        } else {
                            Intent detailIntent = new Intent(getApplicationContext(), FavouriteDetailActivity.class);
                            // Sent as a string; the detail screen turns it back into an int with
                            // Integer.parseInt.
                            detailIntent.putExtra("inposition", position + "");
                            detailIntent.putExtra("inname", titleNames.get(position).toString());
                            detailIntent.putExtra("inimage", imageNames.get(position).toString());
                            startActivity(detailIntent);
                        }
                    } else {
                        Intent detailIntent = new Intent(getApplicationContext(), FavouriteDetailActivity.class);
                        detailIntent.putExtra("inposition", position + "");
                        detailIntent.putExtra("inname", titleNames.get(position).toString());
                        detailIntent.putExtra("inimage", imageNames.get(position).toString());
                        startActivity(detailIntent);
                    }

                    // Set again on every tap, replacing the earlier listener on the shared ad, so
                    // closing the ad opens the row tapped last. It also loads the next
                    // interstitial before navigating.
                    preferences.interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {

                            AdRequest interstitialRequest = new AdRequest.Builder().build();
                            preferences.interstitialAd.loadAd(interstitialRequest);
                            /* activity to which it should move
                            after ad is closed */
                            Intent detailIntent = new Intent(getApplicationContext(), FavouriteDetailActivity.class);
                            detailIntent.putExtra("inposition", position + "");
                            detailIntent.putExtra("inname", titleNames.get(position).toString());
                            detailIntent.putExtra("inimage", imageNames.get(position).toString());
                            startActivity(detailIntent);

                        }
                    });

                } catch (Exception e) {
                    // Any failure in the tap, such as an index past the end of either list, is
                    // only logged.
                    Log.e("Error", String.valueOf(e));
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sample_actions, menu);
        // Hides the first item of the inflated menu on this screen.
        MenuItem item = menu.getItem(0);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow takes the same path as the back key.
            case android.R.id.home:
                onBackClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
