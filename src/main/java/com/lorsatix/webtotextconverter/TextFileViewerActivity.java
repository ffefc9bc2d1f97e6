/*
 * Lists the plain files of a folder whose path arrives in the "path" intent extra. Each row
 * carries the file name, a last-modified stamp, the absolute path and a formatted size. The banner
 * area uses the same Google-then-Facebook fallback as the folder screen. onCreate and Refresh
 * build the list the same way, and Refresh clears filelist and attaches a new adapter. getOpen
 * starts TextViewerActivity for a chosen entry, and sizeFile formats each row's byte count.
 */
package com.lorsatix.webtotextconverter;

import android.content.Intent;
import android.os.Bundle;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lorsatix.webtotextconverter.adapter.TextFileViewerActivityAdapter;
import com.lorsatix.webtotextconverter.modelclass.pdfmodel;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TextFileViewerActivity extends AppCompatActivity {
    RecyclerView bookmarkrecyclerview;
    TextFileViewerActivityAdapter fileAdapter;
    /**
     * Shared by onCreate and Refresh; Refresh clears it before refilling so entries are not
     * doubled.
     */
    ArrayList<pdfmodel> filelist = new ArrayList<>();
    ImageView grayicon;
    TextView graytext;
    TextView path;
    /**
     * Set in onCreate from the intent extra; Refresh lists this same directory again.
     */
    File direct;
    com.google.android.gms.ads.AdView mAdView;
    LinearLayout adContainer;
    com.facebook.ads.AdView adView;


    /**
     * Only the Facebook banner is released; it is null when the Google banner loaded and no
     * fallback was made.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textfilevieweractivity);
        // google ads
        adContainer = findViewById(R.id.banner_container);
        // load admod
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Google success hides the fallback container. Failure fills the container with a Facebook
        // banner, and that banner hides the Google view once it loads.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView = new AdView(TextFileViewerActivity.this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);
                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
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

        // back arrow
        ImageView backarrow = findViewById(R.id.back_icon);
        // This screen's back icon finishes directly, with no interstitial.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        // If the extra is absent, string concatenation makes direct the relative path "null/".
        String path = intent.getStringExtra("path");
        grayicon = findViewById(R.id.grayicon);
        graytext = findViewById(R.id.graytext);
        bookmarkrecyclerview = findViewById(R.id.bookmarkrecyclerview);
        // this.path is needed because the local String path shadows the TextView field.
        this.path = findViewById(R.id.path);
        direct = new File(path + "/");
        this.path.setText(direct.getAbsolutePath());
        if (direct.isDirectory()) {
            direct.delete();
        }
        try {

            // A null listing makes the for loop throw; the catch leaves filelist empty, so the
            // empty state shows.
            File[] files = direct.listFiles();
            for (File value : files) {

                // Subfolders are skipped, so only files become rows.
                if (!value.isDirectory()) {
                    // Month-day-year with a 12-hour clock and AM/PM marker, in the default locale
                    // and time zone; a new formatter is built for each file.
                    String lastModified = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss a").format(new Date(value.lastModified()));
                    pdfmodel pdfmodel = new pdfmodel(value.getName(), lastModified, value.getAbsolutePath(), sizeFile(value.length()));
                    filelist.add(pdfmodel);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (filelist.isEmpty()) {
            grayicon.setVisibility(View.VISIBLE);
            graytext.setVisibility(View.VISIBLE);
            bookmarkrecyclerview.setVisibility(View.GONE);
        } else {
            grayicon.setVisibility(View.GONE);
            graytext.setVisibility(View.GONE);
            bookmarkrecyclerview.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(TextFileViewerActivity.this, LinearLayoutManager.VERTICAL, false);
        bookmarkrecyclerview.setLayoutManager(layoutManager);
        bookmarkrecyclerview.setHasFixedSize(true);
        fileAdapter = new TextFileViewerActivityAdapter(TextFileViewerActivity.this, filelist);
        bookmarkrecyclerview.setAdapter(fileAdapter);
    }

    /**
     * Divides by 1024 and keeps two decimals. For example, 1536 bytes gives kb 1.5, shown as "1.50
     * KB", and 3,145,728 bytes gives "3072.00 KB", since there is no MB step.
     */
    public String sizeFile(long size) {
        double kb = size / (double) 1024;
        DecimalFormat kBFormat = new DecimalFormat("0.00");
        // The test is strict: 1024 bytes gives kb exactly 1.0, so it falls to the byte branch as
        // "1024.00 B", and 0 bytes gives "0.00 B".
        if (kb > 1) {
            return kBFormat.format(kb).concat(" KB");
        } else {
            return kBFormat.format(size).concat(" B");
        }
    }

    /**
     * Passes title and link as extras; this activity is not finished, so Back from the viewer
     * returns here.
     */
    public void getOpen(String title, String link) {
        Intent intentOnline = new Intent(this, TextViewerActivity.class);
        intentOnline.putExtra("title", title);
        intentOnline.putExtra("link", link);
        startActivity(intentOnline);

    }

    /**
     * Rebuilds the rows from disk the same way onCreate does, also creating a new layout manager
     * and adapter, so it relies on onCreate having set direct and the views.
     */
    public void Refresh() {
        filelist.clear();
        fileAdapter = null;
        if (direct.isDirectory()) {
            direct.delete();
        }
        try {

            File[] files = direct.listFiles();

            for (File value : files) {

                if (!value.isDirectory()) {
                    String lastModified = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss a").format(new Date(value.lastModified()));
                    pdfmodel pdfmodel = new pdfmodel(value.getName(), lastModified, value.getAbsolutePath(), sizeFile(value.length()));
                    filelist.add(pdfmodel);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (filelist.isEmpty()) {
            grayicon.setVisibility(View.VISIBLE);
            graytext.setVisibility(View.VISIBLE);
            bookmarkrecyclerview.setVisibility(View.GONE);
        } else {
            grayicon.setVisibility(View.GONE);
            graytext.setVisibility(View.GONE);
            bookmarkrecyclerview.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(TextFileViewerActivity.this, LinearLayoutManager.VERTICAL, false);
        bookmarkrecyclerview.setLayoutManager(layoutManager);
        bookmarkrecyclerview.setHasFixedSize(true);
        fileAdapter = new TextFileViewerActivityAdapter(TextFileViewerActivity.this, filelist);
        bookmarkrecyclerview.setAdapter(fileAdapter);
    }
}
