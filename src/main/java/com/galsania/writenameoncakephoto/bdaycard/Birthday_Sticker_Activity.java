/*
 * Shows every file in the assets stickers folder as a two-column grid, with a toolbar menu for
 * back, sharing, the developer page and rating, plus a banner ad and an interstitial ad. onCreate
 * lists the asset names and hands them to StickerAdapter, then sets up the toolbar and both ads.
 * The interstitial lives in a static field so the adapter can call showInterstitial after a
 * sticker is picked. onCreate must run before the static load and show methods, because they use
 * that field. Each close of the ad starts a new load.
 */
package com.galsania.writenameoncakephoto.bdaycard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galsania.writenameoncakephoto.AppConstants;
import com.galsania.writenameoncakephoto.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Birthday_Sticker_Activity extends AppCompatActivity {

    private AdView adView;
    String[] stickerNames;

    RecyclerView stickerGrid;

    /**
     * Returns bare file names relative to path, not full paths, which is why the adapter adds the
     * stickers/ prefix again.
     */
    private String[] listAssets(String path) throws IOException {
        return getAssets().list(path);
    }


    /**
     * Shared with StickerAdapter through the static methods below, and replaced by a new instance
     * on every onCreate.
     */
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial() {
        // only request a new ad when none is loading or already loaded
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            final AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        }
    }

    public static void noOp() {

    }

    private void initStickerGrid() {
        stickerGrid = findViewById(R.id.stickerGrid);
    }

    /**
     * Called from StickerAdapter after a sticker is chosen; when no ad has loaded yet, or none was
     * ever created, nothing happens.
     */
    public static void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            noOp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker);
        // Must run before setLayoutManager below, since stickerGrid stays null until this lookup.
        initStickerGrid();
        try {
            stickerNames = listAssets("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Two columns, so seven stickers give four rows with one image in the last.
        stickerGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        stickerGrid.setAdapter(new StickerAdapter(this, new ArrayList<String>(Arrays.asList(stickerNames))));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText(R.string.app_name);
        tv.setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.fontFileName));
        setSupportActionBar(toolbar);
        // Clears the built-in title after setSupportActionBar so only the custom toolbar_title
        // view shows the app name, in the font named by AppConstants.
        getSupportActionBar().setTitle((CharSequence) null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25.0F);
        }
        adView = findViewById(R.id.ad_view);
        final AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        // The banner is made visible only once an ad has loaded; a failed load leaves its
        // visibility as the layout set it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // Each time the user closes an interstitial a fresh one is requested, so a later
        // showInterstitial call can find a loaded ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                noOp();
                loadInterstitial();
            }
        });
        // The first request; later ones come from onAdClosed, and the guard in loadInterstitial
        // skips a request while one is loading or loaded.
        loadInterstitial();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (item.getItemId() == R.id.share_app) {
            // The text and the store link are joined with no separator, so any spacing must come
            // at the end of shareText.
            String sharedBody = AppConstants.shareText + AppConstants.appStoreUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharedBody);
            startActivity(sharingIntent);
        } else if (item.getItemId() == R.id.moreapp) {
            Uri uri = Uri.parse(AppConstants.developerPageUrl);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                // Shown when no installed app can open the URL, instead of letting the exception
                // end the activity.
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.rate_us) {
            Uri uri = Uri.parse(AppConstants.appStoreUrl);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // The share, more-apps and rate branches fall through here after acting, as do item ids
        // not handled above.
        return super.onOptionsItemSelected(item);
    }
}
