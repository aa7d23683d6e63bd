package com.obvelin.rasoiqueen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * First screen: arms the ad timer, shows a banner and opens MainActivity after 3 s.
 */
public class Splash extends Activity {

    public ProgressBar timerBar;
    public AdView bannerAdView;
    public FrameLayout adContainer;
    public PreferenceManager app;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        app=((PreferenceManager)getApplicationContext());
        // rearmAdTimer runs only after a "true" check, so this line starts the whole ad timer
        // cycle. Without it getAdTimer stays null and no full page ad ever shows.
        app.setAdTimer("true");
        timerBar = findViewById(R.id.barTimer);
        timerBar.setMax(1000);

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

        // Open the main screen after 3 seconds
        Handler handler=new Handler();
        // finish() keeps Back on MainActivity from returning here. The post still fires if the
        // user leaves early, so MainActivity opens anyway.
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                Intent i = new Intent(Splash.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 3000);

    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /* AD SIZE METHOD  */
    public final AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels to dp, e.g. 1080 px at density 3.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /* BANNER AD */
    public final void loadBannerAd() {

        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getResources().getString(R.string.banner1));
        // Clearing first keeps repeated calls from stacking banners.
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
}
