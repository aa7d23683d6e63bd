/*
 * Lists the recipes for the dish named in the "dish" extra. The database helper returns them as
 * JSON, which Gson parses into RecipeInfo objects for a RecipeAdapter. Tapping a row opens
 * RecipeDetailActivity with the row's title, ingredients, method and image name. When the shared
 * ad timer allows it and interstitialAd is loaded, the ad shows first, and its close listener
 * opens the detail screen. A sort action reloads the list in sorted order. A banner ad loads after
 * layout and follows the activity lifecycle.
 */
package com.obvelin.rasoiqueen;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelin.helper.SqlLiteDbHelper;
import com.obvelin.objects.RecipeAdapter;
import com.obvelin.objects.RecipeInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecipeListActivity extends AppCompatActivity  {

    public String dishName;
    public ListView listView;
    public RecipeAdapter adapter;
    public SqlLiteDbHelper dbHelper;
    /**
     * Null until loadRecipes parses the query result.
     */
    public ArrayList<RecipeInfo> recipes = null;
    public AdView bannerAdView;
    public FrameLayout adContainer;
    public PreferenceManager app;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipe_list);
        initDatabase();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Without the extra, dishName stays null and is passed to the query as is.
        if (getIntent().hasExtra("dish")) {
            dishName = getIntent().getStringExtra("dish");
            getIntent().getStringExtra("issort");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(dishName);
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Throws ClassCastException unless the application object is a PreferenceManager.
        app=((PreferenceManager)getApplicationContext());

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container);

        // Once the view is laid out, load an ad.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        listView = findViewById(R.id.list);
        adapter = new RecipeAdapter(this);
        // The adapter must exist before this call, because loadRecipes adds the parsed recipes to
        // it.
        loadRecipes(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {

                try
                {
                    // With "true", the flag becomes "false" and the 35 s rearm starts whether or
                    // not an ad is ready. Any other value opens the detail screen directly. For
                    // example, a tap at t = 0 may show an ad, and a tap at t = 10 s goes straight
                    // to the recipe.
                    if(app.getAdTimer().equals("true"))
                    {
                        app.setAdTimer("false");
                        app.rearmAdTimer();
                        // When the ad shows, the detail screen is not opened here; the onAdClosed
                        // listener below opens it.
                        if(app.interstitialAd.isLoaded())
                        {
                            app.interstitialAd.show();
                        }
                        else
                        {
                            // No ad is ready, so the recipe opens at once, though the cooldown has
                            // already started.
                            Intent detail = new Intent(RecipeListActivity.this, RecipeDetailActivity.class);
                            detail.putExtra(RecipeDetailActivity.EXTRA_NAME, adapter.getItem(i).Title);
                            detail.putExtra(RecipeDetailActivity.EXTRA_INGR, adapter.getItem(i).Ingradients);
                            detail.putExtra(RecipeDetailActivity.EXTRA_METHOD, adapter.getItem(i).Description);
                            detail.putExtra(RecipeDetailActivity.EXTRA_IMAGE, adapter.getItem(i).Image);
                            startActivity(detail);
                        }
                    }
                    else
                    {
                        Intent detail = new Intent(RecipeListActivity.this, RecipeDetailActivity.class);
                        detail.putExtra(RecipeDetailActivity.EXTRA_NAME, adapter.getItem(i).Title);
                        detail.putExtra(RecipeDetailActivity.EXTRA_INGR, adapter.getItem(i).Ingradients);
                        detail.putExtra(RecipeDetailActivity.EXTRA_METHOD, adapter.getItem(i).Description);
                        detail.putExtra(RecipeDetailActivity.EXTRA_IMAGE, adapter.getItem(i).Image);
                        startActivity(detail);
                    }
                    // After the full page ad is closed, reload it and open the recipe
                    app.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Starts loading a new ad before navigating, so the next gated tap may
                            // find one loaded.
                            AdRequest adRequest = new AdRequest.Builder().build();
                            app.interstitialAd.loadAd(adRequest);
                            Intent detail = new Intent(RecipeListActivity.this, RecipeDetailActivity.class);
                            detail.putExtra(RecipeDetailActivity.EXTRA_NAME, adapter.getItem(i).Title);
                            detail.putExtra(RecipeDetailActivity.EXTRA_INGR, adapter.getItem(i).Ingradients);
                            detail.putExtra(RecipeDetailActivity.EXTRA_METHOD, adapter.getItem(i).Description);
                            detail.putExtra(RecipeDetailActivity.EXTRA_IMAGE, adapter.getItem(i).Image);
                            startActivity(detail);
                        }
                    });
                }
                catch (Exception e)
                {
                    // Any exception, including equals on a null flag, is logged here, and no
                    // detail screen opens for that tap.
                    Log.e("Error", String.valueOf(e));
                }

            }
        });
    }






    @Override
    public void onBackPressed() {
        onBackClick();
        super.onBackPressed();
    }

    public final void initDatabase() {
        dbHelper = new SqlLiteDbHelper(RecipeListActivity.this);
        try {
            // The database is copied from assets, then opened. An IOException is only printed.
            dbHelper.CopyDataBaseFromAsset();
            dbHelper.openDataBase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public final void loadRecipes(boolean isSort) {
        // dishName selects the recipes and isSort chooses sorted order. The helper returns them as
        // a JSON array string.
        String jsonFromDb = dbHelper.getAllValueFromTable(dishName, isSort);
        // A TypeToken keeps the List<RecipeInfo> element type, which a plain class literal would
        // lose to erasure, so Gson can build RecipeInfo objects.
        Type type = new TypeToken<List<RecipeInfo>>() {}.getType();
        recipes = new Gson().fromJson(jsonFromDb, type);
        // addAll adds the parsed recipes to whatever the adapter already holds.
        adapter.addAll(recipes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sample_actions, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        switch (item.getItemId()) {

            case R.id.action_sort:
                // Sorting reruns the query with isSort set to true.
                loadRecipes(true);
                return true;
            case android.R.id.home:
                onBackClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy()
    {
        if (bannerAdView != null)
        {
            bannerAdView.destroy();
        }
        // Closes the database opened in initDatabase.
        dbHelper.close();
        super.onDestroy();
    }


    /** Called when leaving the activity. */
    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity. */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }





    /* AD SIZE METHOD  */
    public final AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth() returns 0 until the container has been laid out.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0)
        {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp. For example, 720 px at density 2.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /* BANNER AD */
    public final void loadBannerAd() {

        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getResources().getString(R.string.banner1));
        // Clears the container first so repeated loads leave only one AdView in it.
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        bannerAdView.setAdSize(adSize);

        // Create an ad request to load the ad.

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        bannerAdView.loadAd(adRequest);

    }
    public void onBackClick() {
        // Destroys the banner before finishing, since onDestroy may run later.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        finish();
    }

        public void showfullpagead()
        {
            try
            {
            // Gated like the row tap: only "true" lets interstitialAd2 show, the flag drops to
            // "false", and the 35 s rearm starts.
            if(app.getAdTimer().equals("true"))
            {
                app.setAdTimer("false");
                app.rearmAdTimer();
                if(app.interstitialAd2.isLoaded())
                {
                    app.interstitialAd2.show();
                }
            }
                // The listener is replaced on every call and requests a new ad after the shown one
                // closes.
                app.interstitialAd2.setAdListener(new AdListener() {
                @Override
                public void onAdClosed()
                {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    app.interstitialAd2.loadAd(adRequest);
                }
            });
            }catch (Exception e)
                {
                    Log.e("Error", String.valueOf(e));
                }

        }
}
