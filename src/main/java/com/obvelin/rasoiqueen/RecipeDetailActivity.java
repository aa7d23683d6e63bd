/*
 * Shows one recipe whose name, image name, ingredients and method arrive as intent extras. The
 * name becomes the collapsing toolbar title, and the image name is resolved to a drawable.
 * Ingredients and method pass through the database helper's DecryptData before they are shown. A
 * favourite button toggles the recipe in NewPreferenceManager under a key that joins the name, the
 * shown texts and the image name with "@!". A share button sends the text and image once storage
 * write permission is granted. Full page ads use the shared interstitialAd2, gated by the
 * application's ad timer flag. An adaptive banner loads after its container is laid out, and the
 * lifecycle methods pause, resume and destroy it.
 */
package com.obvelin.rasoiqueen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvelin.helper.SqlLiteDbHelper;
import com.obvelin.objects.NewPreferenceManager;

import java.io.IOException;
import java.util.ArrayList;

public class RecipeDetailActivity extends AppCompatActivity
{

    /**
     * RecipeListActivity puts its extras under these same constants, so a key changed here changes
     * both screens.
     */
    public final static String EXTRA_NAME = "name";
    public final static String EXTRA_INGR = "items";
    public final static String EXTRA_METHOD = "method";
    public final static String EXTRA_IMAGE = "img";

    public String recipeName, ingredients, method, imageName;
    public TextView ingredientsView, methodView;
    public AdView bannerAdView;
    public FrameLayout adContainer;
    public Uri shareImageUri;
    public FloatingActionButton shareButton;
    public SqlLiteDbHelper dbHelper;
    public CardView ingredientsCard, methodCard;
    public FloatingActionButton fabFavourite;
    public String[] separatedd;
    public ArrayList<String> favouriteNames;
    public NewPreferenceManager favouriteManager;
    public PreferenceManager app;

    /* FAVOURITE CLICK LISTNER */
    public int favouriteState = 0;
    /**
     * favouriteState 1 means the recipe is stored as a favourite and 0 means it is not. Each click
     * flips the state and swaps the icon to match.
     */
    public View.OnClickListener favouriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (favouriteState == 1) {
                // The key is rebuilt from the current view text. Both branches build the same
                // string, so removal matches what was stored only while the texts and imageName
                // are unchanged. For example, name "Dal" with image "dal" gives
                // "Dal@!<ingredients>@!<method>@!dal".
                favouriteManager.setUnFavourite(recipeName + "@!" + ingredientsView.getText().toString() + "@!" + methodView.getText().toString() + "@!" + imageName);
                Toast.makeText(getApplicationContext(), "Recipe removed from Favourite", Toast.LENGTH_SHORT).show();
                fabFavourite.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_favorite));
                favouriteState = 0;
            } else {
                favouriteManager.setFavourite(recipeName + "@!" + ingredientsView.getText().toString() + "@!" + methodView.getText().toString() + "@!" + imageName);
                Toast.makeText(getApplicationContext(), "Recipe Add in Favorite.", Toast.LENGTH_SHORT).show();
                fabFavourite.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_favorite_done));
                favouriteState = 1;
                // Only adding a favourite asks for a full page ad; removing one does not.
                showfullpagead();
            }

        }
    };
    /* FAVOURITE CLICK LISTNER */

    /* FOR SHARE BUTTON */
    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The permission request is asynchronous. shareRecipe runs at once and returns false
            // without sharing while the permission is not yet granted; a grant then shares from
            // onRequestPermissionsResult.
            requestStoragePermissions();
            shareRecipe();
        }
    };

    /* FOR SHARE BUTTON */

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
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp. For example, 1080 px at density 2.625 gives 411.43, which the
        // cast truncates to 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        // The SDK takes the width in dp and picks a banner height suited to the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The database must be copied and opened before populateDetails calls DecryptData on
        // dbHelper.
        initDatabase();
        favouriteManager = new NewPreferenceManager(RecipeDetailActivity.this);

        // Without a name extra, all four fields stay null. populateDetails then hides the
        // ingredients card.
        if (getIntent().hasExtra(EXTRA_NAME))
        {
            recipeName = getIntent().getStringExtra(EXTRA_NAME);
            imageName = getIntent().getStringExtra(EXTRA_IMAGE);
            ingredients = getIntent().getStringExtra(EXTRA_INGR);
            method = getIntent().getStringExtra(EXTRA_METHOD);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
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

        // Since we're loading the banner based on the adContainerView size, we need
        // to wait until this view is laid out before we can get the width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(recipeName);// set recipe name as title here.
        ingredientsView = findViewById(R.id.tvIngradients);
        methodView = findViewById(R.id.tvMethod);
        shareButton = findViewById(R.id.fabShare);
        fabFavourite = findViewById(R.id.fabfav);
        ingredientsCard = findViewById(R.id.cardIngra);
        methodCard = findViewById(R.id.cardMethod);

        shareButton.setOnClickListener(shareClickListener);
        fabFavourite.setOnClickListener(favouriteClickListener);
        // populateDetails fills the text views that the favourite key reads, so it must run before
        // any favourite click.
        populateDetails();
        // Runs after fabFavourite is found, because it sets the button's icon.
        loadFavouriteState();
    }

    public final void loadFavouriteState()
    {
        // from shared preference check this is favourite item or not
        favouriteNames = favouriteManager.getTitleName();
        // The loop breaks at the first match, so a later non-matching entry cannot reset the state
        // to 0. When no entry matches, the last pass leaves the state at 0 with the plain icon. If
        // the loop body never runs, favouriteState and the icon keep their earlier values.
        for (int i = 1; i < favouriteNames.size(); i++) {
            if (favouriteNames.get(i).toString().equals(recipeName)) {
                favouriteState = 1;
                fabFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite_done));
                break;
            } else {
                favouriteState = 0;
                fabFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_favorite));
            }
        }

    }

    public final void initDatabase() {
        dbHelper = new SqlLiteDbHelper(RecipeDetailActivity.this);
        try {
            // The asset copy has to come before opening. An IOException is only printed, so
            // onCreate carries on.
            dbHelper.CopyDataBaseFromAsset();
            dbHelper.openDataBase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public final void populateDetails() {

        ImageView imageView = findViewById(R.id.backdrop);
        // This call is outside the try below, so an exception from getImage is not caught here.
        imageView.setImageDrawable(getImage(imageName));
        try {
            // A null ingredients extra hides the whole card. The method text has no such check,
            // and any exception in this block is logged by the catch, which leaves the remaining
            // text unset.
            if(ingredients==null)
            {
                ingredientsCard.setVisibility(View.GONE);
            }
            else {
                ingredientsCard.setVisibility(View.VISIBLE);
                String enc = "4jLuJ68o69Tz0n24yvViWQ==";
                dbHelper.DecryptData(enc,ingredients);
                // The decrypted text is read from dbHelper.FinalString straight after the
                // DecryptData call.
                ingredientsView.setText(dbHelper.FinalString);
            }
            String enc = "4jLuJ68o69Tz0n24yvViWQ==";
            dbHelper.DecryptData(enc,method);
            methodView.setText(dbHelper.FinalString);
        } catch (Exception e) {
            Log.e("Error", String.valueOf(e));
        }

    }


   @Override
    public void onBackPressed() {
        // Destroys the banner and finishes the activity before the default back handling runs.
        onBackClick();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow closes the screen the same way back does.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

 public void onBackClick()
  {
      if (bannerAdView != null) {
          bannerAdView.destroy();
      }
      finish();
  }





    public final boolean shareRecipe() {
        // Checks only WRITE_EXTERNAL_STORAGE, the first permission that requestStoragePermissions
        // asks for.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // The body is the name, a blank line, the ingredients, a blank line, the method, then
            // a store link built from this app's package name.
            String shareBody = recipeName
                    + " \n\n" + ingredientsView.getText()
                    + "\n\n" + methodView.getText()
                    + "\nhttps://play.google.com/store/apps/details?id="
                    + getApplicationContext().getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // getIdentifier returns 0 when no drawable has that name.
            int id = this.getResources().getIdentifier(imageName, "drawable", this.getPackageName());

            try {
                // insertImage stores the bitmap in MediaStore and returns its content URI as a
                // string. The parsed URI is attached as the shared stream.
                shareImageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(this.getResources(), id), null, null));
            } catch (java.lang.NullPointerException npe) {

            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);

            startActivity(shareIntent);
            // A full page ad is requested after the share intent starts, and only on this granted
            // path.
            showfullpagead();
            return true;
        }
        // Returns false when permission is not yet granted. The click listener ignores the result.
        return false;
    }

    public Drawable getImage(String image) {
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws
        // Resources.NotFoundException.
        int id = this.getResources().getIdentifier(image, "drawable", this.getPackageName());
        return getResources().getDrawable(id);
    }

    public final void requestStoragePermissions() {
        // Runtime permission requests exist only from API 23. Below that, permissions are granted
        // at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("TAG", "@@@ IN IF Build.VERSION.SDK_INT >= 23");
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            };
            if (!hasPermissions(RecipeDetailActivity.this, PERMISSIONS)) {
                Log.d("TAG", "@@@ IN IF hasPermissions");
                // Request code 112 is the case that onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(RecipeDetailActivity.this, PERMISSIONS, 112);
            } else {
                Log.d("TAG", "@@@ IN ELSE hasPermissions");
            }
        } else {
            Log.d("TAG", "@@@ IN ELSE  Build.VERSION.SDK_INT >= 23");
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true below API 23, or when context or permissions is null, because the checks
        // are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112:
                // Only grantResults[0] is checked. That is WRITE_EXTERNAL_STORAGE, the same
                // permission shareRecipe tests.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("TAG", "@@@ PERMISSIONS grant");
                    // Retries the share that the click could not complete while the request was
                    // pending.
                    shareRecipe();
                } else {
                    Log.d("TAG", "@@@ PERMISSIONS Denied");
                    Toast.makeText(this, "PERMISSIONS Denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


// Called when leaving the activity
    @Override
    public void onPause() {
        if (bannerAdView != null) {
            // bannerAdView stays null until the posted loadBannerAd has run, hence the null checks
            // in every lifecycle method.
            bannerAdView.pause();
        }
        super.onPause();
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // Closes the database opened in initDatabase.
        dbHelper.close();
        super.onDestroy();
    }
/*BANNER AD*/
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



public void showfullpagead()
{
    try
    {
    // Only "true" lets an ad show. A null flag makes equals throw, and the catch below logs it, so
    // no listener is set either.
    if(app.getAdTimer().equals("true"))
    {
        app.setAdTimer("false");
        // The 35 s cooldown starts even when no ad is loaded and nothing shows.
        app.rearmAdTimer();
        if(app.interstitialAd2.isLoaded())
        {
            app.interstitialAd2.show();
        }
    }
        // The listener is replaced on every call. It requests a new ad once the shown one closes,
        // so the next gated call may find it loaded.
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
