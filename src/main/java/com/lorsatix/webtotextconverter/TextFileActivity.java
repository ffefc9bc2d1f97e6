/*
 * Lists the subfolders of a WebtoText directory on external storage and surrounds that list with
 * ads. onCreate loads a Google banner and switches to a Facebook banner if it fails, and it
 * preloads a Google and a Facebook interstitial. Leaving by the back key or the back icon goes
 * through displayInterstitial, which shows whichever interstitial is ready. The activity finishes
 * when that ad closes, or at once if neither ad is ready. deleteFolder removes one folder's files,
 * then rebuilds folderlist and the adapter from disk the same way onCreate does.
 */
package com.lorsatix.webtotextconverter;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lorsatix.webtotextconverter.adapter.FolderActivityAdapter;
import com.lorsatix.webtotextconverter.modelclass.foldermodel;

import java.io.File;
import java.util.ArrayList;

public class TextFileActivity extends AppCompatActivity {
    RecyclerView bookmarkrecyclerview;
    FolderActivityAdapter folderAdapter;
    /**
     * Shared by onCreate and deleteFolder; deleteFolder clears this same list and refills it
     * before handing it to a new adapter.
     */
    ArrayList<foldermodel> folderlist = new ArrayList<>();
    ImageView grayicon;
    TextView graytext;
    TextView path;
    /**
     * Assigned in onCreate and listed again by deleteFolder, so deleteFolder needs onCreate to
     * have run first.
     */
    File direct;
    com.google.android.gms.ads.AdView mAdView;
    LinearLayout adContainer;
    /**
     * Facebook fallback banner; stays null unless the Google banner reports a load failure, which
     * is why onDestroy checks it.
     */
    com.facebook.ads.AdView adView;

    /**
     * Google interstitial, created in onCreate; displayInterstitial dereferences it without a null
     * check, so it must not run before onCreate.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    InterstitialAd interstitialAd;

    /**
     * Tries the Google ad first, then the Facebook ad. When an ad is shown, the activity finishes
     * later, from that ad's close or dismiss listener. When neither ad is loaded, it requests both
     * again and finishes right away, so the new requests start just as the screen closes.
     */
    public void displayInterstitial() {

        // google ads

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            // facebook ads
        } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }else {
            interstitialAd.loadAd();
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            finish();
        }
    }

    /**
     * Releases the Facebook ad objects; the Google views are not destroyed here.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    // onbackpress

    public void onBackPressed() {
        // super is not called, so Back closes the screen only through one of displayInterstitial's
        // finish paths.
        displayInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textfileactivity);
        // google ads
        adContainer = findViewById(R.id.banner_container);
        // load admod
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The Google banner comes from the layout, and adContainer holds any Facebook banner made
        // after a Google failure.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // A Google success hides the fallback container. A failure builds a Facebook banner inside
        // it and shows the container.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Each Google failure creates a new Facebook AdView, adds it to the container and
                // overwrites the field.
                adView = new AdView(TextFileActivity.this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);
                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Once the Facebook banner fills, the Google view is hidden so only one
                        // banner takes space.
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                adView.loadAd();
            }
        });

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstil));

        AdRequest adRequestinter = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequestinter);
        // After the Google interstitial closes, a new one is requested only if none is loading or
        // loaded. The activity then finishes, which ends the back flow.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequestinter = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequestinter);
                }
                finish();
            }
        });

        // Dismissing the Facebook interstitial finishes the activity, the same way closing the
        // Google one does.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_intrestail));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

        ImageView backarrow = findViewById(R.id.back_icon);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayInterstitial();
            }
        });

        grayicon = findViewById(R.id.grayicon);
        graytext = findViewById(R.id.graytext);
        bookmarkrecyclerview = findViewById(R.id.bookmarkrecyclerview);
        path = findViewById(R.id.path);
        // Built from the external storage root plus /WebtoText, and shown in full in the path
        // label.
        direct = new File(Environment.getExternalStorageDirectory()
                + "/WebtoText");
         path.setText(direct.getAbsolutePath());
        if (direct.isDirectory()) {
            direct.delete();
        }
          try {

         // listFiles returns null if direct is missing or not a directory. The for loop then
         // throws a NullPointerException, the catch absorbs it, and folderlist stays empty.
         File [] files = direct.listFiles();

            for (File value : files) {
                // Only directories become rows. For example, a WebtoText folder holding folders A
                // and B and a file x.txt gives two rows.
                if (value.isDirectory()) {
                    foldermodel foldermodel = new foldermodel(value.getName(), value.getAbsolutePath());
                    folderlist.add(foldermodel);
                }
            }
        } catch (Exception e) {
              e.printStackTrace();
        }

        // An empty list shows the gray icon and text in place of the RecyclerView.
        if (folderlist.isEmpty()) {
            grayicon.setVisibility(View.VISIBLE);
            graytext.setVisibility(View.VISIBLE);
            bookmarkrecyclerview.setVisibility(View.GONE);
        } else {
            grayicon.setVisibility(View.GONE);
            graytext.setVisibility(View.GONE);
            bookmarkrecyclerview.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(TextFileActivity.this, LinearLayoutManager.VERTICAL, false);
        bookmarkrecyclerview.setLayoutManager(layoutManager);
        bookmarkrecyclerview.setHasFixedSize(true);
        folderAdapter = new FolderActivityAdapter(TextFileActivity.this, folderlist);
        bookmarkrecyclerview.setAdapter(folderAdapter);
    }

    /**
     * Deletes each direct child of the folder at path, then the folder itself. File.delete fails
     * on a non-empty directory, so a child folder that still has contents, and with it the parent,
     * stays on disk. The list is then rebuilt from disk rather than by removing one row.
     */
    public void deleteFolder(String path) {
        File file = new File(path);
        Log.e("khan", path);
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
            file.delete();
        }


        folderAdapter = null;
        // Clearing before the relisting keeps rows from being duplicated.
        folderlist.clear();
        try {
            // As in onCreate, a null listing throws inside the try and leaves the list empty.
            File [] files = direct.listFiles();


            for (File value : files) {

                if (value.isDirectory()) {
                    foldermodel foldermodel = new foldermodel(value.getName(), value.getAbsolutePath());
                    folderlist.add(foldermodel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same empty-state rule as in onCreate, written as conditionals.
        grayicon.setVisibility(folderlist.isEmpty() ? View.VISIBLE : View.GONE);
        graytext.setVisibility(folderlist.isEmpty() ? View.VISIBLE : View.GONE);
        bookmarkrecyclerview.setVisibility(folderlist.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter over the refilled list replaces the old one.
        folderAdapter = new FolderActivityAdapter(TextFileActivity.this, folderlist);
        bookmarkrecyclerview.setAdapter(folderAdapter);


    }
}
