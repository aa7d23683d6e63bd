/*
 * Keeps state that every activity shares through getApplicationContext(): two interstitial ads
 * that start loading at launch, a private SharedPreferences file with its editor, and a string
 * flag that gates full page ads. Activities cast the application context to this class to reach
 * those fields. The flag reads "true" when an ad may show. A caller that uses that chance sets it
 * to "false" and calls rearmAdTimer, which puts "true" back 35 seconds later.
 */
package com.obvelin.rasoiqueen;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PreferenceManager extends Application
{
    public SharedPreferences preferences;
    public SharedPreferences.Editor prefEditor;
    public PreferenceManager app;
    /**
     * Null until setAdTimer is first called. Callers compare it with equals("true"), so any other
     * value blocks full page ads.
     */
    public String adTimer;
    public InterstitialAd interstitialAd,interstitialAd2;

    public String getAdTimer()
    {
        return adTimer;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        MultiDex.install(this);
        // The delayed runnable in rearmAdTimer sets the flag through this reference, so it must be
        // assigned before any activity calls rearmAdTimer.
        app = PreferenceManager.this;
        // Both ads begin loading at start-up so they may be ready by the first gated call. The
        // activities request a new load from their onAdClosed listeners.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.fullpagead1));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdUnitId(getResources().getString(R.string.fullpagead2));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitialAd2.loadAd(adRequest2);

        // Every caller shares this one private file and this one editor.
        preferences = getSharedPreferences("rasoi_queen_pref", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
        prefEditor.apply();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    public void setAdTimer(String adTimer)
    {
        this.adTimer=adTimer;
    }

    // Re-enables full page ads after 35 seconds
    public void rearmAdTimer()
    {
        // new Handler() binds to the calling thread's looper, so rearmAdTimer must run on a thread
        // that has one, such as the main thread.
        Handler handler= new Handler();
       // 35000 ms is 35 s. If a gated ad is used at t = 0, a second gated call at t = 10 s finds
       // "false", and calls from t = 35 s on find "true" again.
       handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                app.setAdTimer("true");
            }
        }, 35000);

    }
}
