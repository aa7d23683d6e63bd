/*
 * Shows one favourite recipe: its name in the collapsing toolbar, its image as the backdrop, and
 * its ingredients and method as text. The list screen passes position, name and image name as
 * intent extras. The ingredients and method come from the static lists on NewPreferenceManager at
 * position + 1. The share button sends the recipe text and the image, stored through MediaStore.
 * The banner ad and the database follow the same lifecycle as on the list screen.
 */
package com.obvelin.rasoiqueen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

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

public class FavouriteDetailActivity extends AppCompatActivity {

    public String dishName, imageName;
    /**
     * These keys must match the extras written by the list screen; the position key "inposition"
     * is used as a literal.
     */
    public static final String EXTRA_NAME = "inname";
    public static final String EXTRA_IMAGE = "inimage";
    public TextView ingredientsView, methodView;
    public FloatingActionButton shareButton, favButton;
    public CardView ingredientsCard, methodCard;
    public String ingredients, method;
    /**
     * Stays 0 when the intent lacks EXTRA_NAME.
     */
    public int position = 0;
    public ArrayList<String> ingredientList, methodList;
    public SqlLiteDbHelper dbHelper;
    /**
     * Kept between shares; if inserting the image fails, the value from an earlier share, or null,
     * is sent.
     */
    public Uri imageUri;

    public AdView bannerAd;
    public FrameLayout adContainer;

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

    public final void initDatabase() {
        dbHelper = new SqlLiteDbHelper(this);
        try {
            dbHelper.CopyDataBaseFromAsset();
            dbHelper.openDataBase();

        } catch (IOException mIOException) {
            mIOException.printStackTrace();
        }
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

    /**
     * Looks the drawable up by name. An unknown name yields id 0, and getDrawable(0) throws
     * Resources.NotFoundException.
     */
    public Drawable getImage(String name) {
        return getResources().getDrawable(getResources().getIdentifier(name, "drawable", getPackageName()));
    }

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

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        initDatabase();

        PreferenceManager preferences = (PreferenceManager) getApplicationContext();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                setupBannerAd();
            }
        });

        ingredientList = NewPreferenceManager.getIngredients();
        methodList = NewPreferenceManager.getMethod();

        // Only EXTRA_NAME is checked, but "inposition" must also be present and numeric, or
        // Integer.parseInt throws.
        if (getIntent().hasExtra(EXTRA_NAME)) {
            position = Integer.parseInt(getIntent().getStringExtra("inposition"));
            dishName = getIntent().getStringExtra(EXTRA_NAME);
            imageName = getIntent().getStringExtra(EXTRA_IMAGE);
            // Offset by one because the list screen dropped entry 0. For example, tapping row 0
            // reads index 1 here.
            ingredients = ingredientList.get(position + 1);
            method = methodList.get(position + 1);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(dishName);
        ingredientsView = findViewById(R.id.tvIngradients);
        methodView = findViewById(R.id.tvMethod);

        shareButton = findViewById(R.id.fabShare);
        favButton = findViewById(R.id.fabfav);
        ingredientsCard = findViewById(R.id.cardIngra);
        methodCard = findViewById(R.id.cardMethod);

        // The favourite button is not offered on this screen.
        favButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(shareClickListener);

        ImageView imageView = findViewById(R.id.backdrop);
        imageView.setImageDrawable(getImage(imageName));

        // Relies on the extras branch above; without it, ingredients and method are still null
        // here.
        ingredientsView.setText(ingredients.toString());
        methodView.setText(method.toString());
    }

    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            shareRecipe();
        }
    };

    /**
     * Returns false and does nothing when the storage write permission is not held; it does not
     * request it. Otherwise the text is the name, a blank line, the ingredients, a blank line, the
     * method and a store link built from the package name. The drawable is then decoded and
     * inserted into the media store, and its returned string is parsed into the stream Uri.
     * Returns true once the send intent is started.
     */
    public final boolean shareRecipe() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        // A single intent carries both the text and the image stream.
        share.setType("image/*");
        String shareBody = dishName +
                " \n\n" +
                ingredientsView.getText() +
                "\n\n" +
                methodView.getText() +
                "\nhttps://play.google.com/store/apps/details?id=" +
                this.getApplicationContext().getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        int drawableResourceId = this.getResources().getIdentifier(imageName, "drawable", this.getPackageName());
        try {
            // insertImage returns null on failure, and Uri.parse(null) throws
            // NullPointerException, which is swallowed below.
            imageUri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), BitmapFactory.decodeResource(this.getResources(), drawableResourceId), null, null));
        } catch (NullPointerException e) {
        }
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(share);
        return true;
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
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // dbHelper is always assigned in initDatabase, so this never meets a null helper.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow destroys the banner and finishes, as the back key does.
            case android.R.id.home:
                onBackClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
