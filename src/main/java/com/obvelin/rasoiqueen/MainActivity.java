/*
 * Home screen: lists recipe categories and opens RecipeListActivity for a tapped category. Two
 * parallel arrays of names and drawable ids become maps that SimpleAdapter binds to each row. Both
 * a category tap and the drawer's favourites item may first show the shared interstitial from
 * PreferenceManager, gated by its ad timer flag. The drawer also offers share, rate, feedback,
 * about and more-apps actions. The toolbar home button opens the drawer, and a banner ad follows
 * the activity lifecycle.
 */
package com.obvelin.rasoiqueen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * The application object; its ad timer flag and interstitial are shared with the favourites
     * screens.
     */
    public PreferenceManager preferences;
    public DrawerLayout drawerLayout;
    public ListView dishList;

    public AdView bannerAd;
    public FrameLayout adContainer;

    /**
     * Index i here matches index i in dishImages; both hold 15 entries. The name is also sent to
     * the list screen as the "dish" extra.
     */
    public String[] dishNames = {"Gujarati", "Punjabi", "Chinese", "South Indian", "Fastfood", "Jain", "Papad", "Mithai", "Soup"
            , "Chatni", "Rice", "Raita", "Drinks", "Rajasthani", "Bengali"};

    public int[] dishImages = {R.drawable.dguj, R.drawable.dpunj, R.drawable.dchin, R.drawable.dsouth, R.drawable.dffood,
            R.drawable.djain, R.drawable.mpapad, R.drawable.mmithai, R.drawable.msoup, R.drawable.mchatni,
            R.drawable.mrice, R.drawable.mraita, R.drawable.mdrinks, R.drawable.drajsthani, R.drawable.dbengali};

    /**
     * One map per row with keys "dish" and "img"; "img" holds a drawable id as a decimal string,
     * which SimpleAdapter parses and sets on the ImageView.
     */
    public List<HashMap<String, String>> dishItems = new ArrayList<>();

    /**
     * Paired by index with itemViewIds: "dish" fills tvCategory and "img" fills ivRecipe.
     */
    public String[] itemKeys = {"dish", "img"};
    public int[] itemViewIds = {R.id.tvCategory, R.id.ivRecipe};

    /**
     * Every case starts an activity, except when a favourites tap shows the ad. Afterwards the
     * drawer is closed and true is returned, so the tapped item stays checked.
     */
    public final void setupNavigationListener(NavigationView view) {
        view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                menuItem.setChecked(true);
                Intent i;
                switch (menuItem.getItemId()) {
                    case R.id.nav_share:
                        i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_SUBJECT, "Recipe Queen In Hindi:");
                        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.obvelin.rasoiqueen");
                        i.setType("text/plain");
                        startActivity(i);
                        break;

                    case R.id.nav_rateus:

                        // Opens the store app for this package; when no app handles the market
                        // scheme, a toast is shown instead of crashing.
                        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                        Intent onMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(onMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(),
                                    "Can't load play store", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case R.id.nav_feedback:
                        i = new Intent(android.content.Intent.ACTION_SENDTO);
                        i.setData(Uri.parse("mailto:feedback@mail.example"));
                        startActivity(i);
                        break;

                    case R.id.nav_about:
                        i = new Intent(MainActivity.this, About.class);
                        startActivity(i);
                        break;

                    case R.id.nav_moreapps:
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=SampleDeveloper"));
                        startActivity(i);
                        break;

                    // The same ad gate as a category tap. When the flag is "true", it is reset,
                    // the timer is rearmed, and the ad is shown if loaded; otherwise the
                    // favourites list opens at once.
                    case R.id.nav_favorites:
                        try {
                            if (preferences.getAdTimer().equals("true")) {
                                preferences.setAdTimer("false");
                                preferences.rearmAdTimer();

                                if (preferences.interstitialAd.isLoaded()) {
                                    preferences.interstitialAd.show();
                                } else {
                                    i=new Intent(MainActivity.this, FavoriteRecipeListNew.class);
                                    startActivity(i);
                                }
                            } else {
                                i = new Intent(MainActivity.this, FavoriteRecipeListNew.class);
                                startActivity(i);
                            }

                            // Replaces any listener a category tap set on the shared ad, so after
                            // the ad closes, the screen opened is the one whose action ran last. A
                            // new interstitial is loaded first.
                            preferences.interstitialAd.setAdListener(new AdListener() {

                                @Override
                                public void onAdClosed() {

                                    AdRequest interstitialRequest = new AdRequest.Builder().build();
                                    preferences.interstitialAd.loadAd(interstitialRequest);
                                    /* activity to which it should move
                                    after ad is closed */
                                    Intent favIntent = new Intent(MainActivity.this, FavoriteRecipeListNew.class);
                                    startActivity(favIntent);
                                }
                            });
                        } catch (Exception e) {
                            // A null flag or missing ad ends up here, and the favourites screen is
                            // not opened.
                            Log.e("Error", String.valueOf(e));
                        }
                }
                // Runs after every drawer item, including the favourites case when the ad is
                // shown.
                MainActivity.getDrawerLayout(MainActivity.this).closeDrawers();
                return true;
            }
        });
    }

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

    public final void setupBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner1));

        adContainer.removeAllViews();
        adContainer.addView(bannerAd);

        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The up arrow shows the menu icon, and onOptionsItemSelected opens the drawer instead
            // of going back.
            ab.setHomeAsUpIndicator(R.drawable.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        preferences = (PreferenceManager) getApplicationContext();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Posted so that setupBannerAd runs after layout, when getAdSize can read the container
        // width.
        adContainer = findViewById(R.id.ad_view_container);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                setupBannerAd();
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);
        dishList = findViewById(R.id.lvDishes);

        NavigationView view = findViewById(R.id.nav_view);
        if (view != null) {
            setupNavigationListener(view);
        }
        // Builds rows in array order; for example i = 0 gives {"dish": "Gujarati", "img": the id
        // of dguj as a string}. The loop bound is dishNames.length, so dishImages needs at least
        // as many entries.
        for (int i = 0; i < dishNames.length; i++) {
            HashMap<String, String> hm = new HashMap<>();
            hm.put("dish", dishNames[i]);
            hm.put("img", Integer.toString(dishImages[i]));
            dishItems.add(hm);
        }

        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), dishItems,
                R.layout.row_dish, itemKeys, itemViewIds);

        dishList.setAdapter(adapter);
        dishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Ad gate: when the flag is "true" it is reset and rearmAdTimer() is called. The
                // interstitial is shown if loaded, otherwise the list opens at once. The listener
                // below opens the list after the ad closes.
                try {
                    if (preferences.getAdTimer().equals("true")) {
                        preferences.setAdTimer("false");
                        preferences.rearmAdTimer();

                        if (preferences.interstitialAd.isLoaded()) {
                            preferences.interstitialAd.show();
                        } else {
                            Intent listIntent = new Intent(MainActivity.this, RecipeListActivity.class);
                            // The row position equals the array index because the rows were added
                            // in array order.
                            listIntent.putExtra("dish", dishNames[position]);
                            // Passed as the string "false", not a boolean extra.
                            listIntent.putExtra("issort", "false");
                            startActivity(listIntent);
                        }
                    } else {
                        Intent listIntent = new Intent(MainActivity.this, RecipeListActivity.class);
                        listIntent.putExtra("dish", dishNames[position]);
                        listIntent.putExtra("issort", "false");
                        startActivity(listIntent);
                    }

                    // Reset on each tap; after the ad closes, it loads the next interstitial and
                    // opens the category tapped last.
                    preferences.interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {

                            AdRequest interstitialRequest = new AdRequest.Builder().build();
                            preferences.interstitialAd.loadAd(interstitialRequest);
                            /* activity to which it should move
                            after ad is closed */
                            Intent listIntent = new Intent(MainActivity.this, RecipeListActivity.class);
                            listIntent.putExtra("dish", dishNames[position]);
                            listIntent.putExtra("issort", "false");
                            startActivity(listIntent);
                        }
                    });

                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e));
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; all other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used by the drawer listener to close the drawer of the given activity.
     */
    public static DrawerLayout getDrawerLayout(MainActivity context) {
        return context.drawerLayout;
    }

    @Override
    public void onPause() {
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
        // This screen opens no database, so only the banner is released.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
