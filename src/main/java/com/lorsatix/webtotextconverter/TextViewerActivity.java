/*
 * Shows a text file on screen: the intent's "link" extra is read as a file path, its lines are
 * loaded into one TextView, and the "title" extra becomes the heading. Buttons change the view in
 * place: a dark/light toggle, text size up and down in 5-pixel steps, and a bold, italic, normal
 * font cycle. A floating button reads the whole text aloud through a TextToSpeech engine, which is
 * created in onCreate and gets its progress listener in onInit once the engine is ready. An AdMob
 * banner is requested first, and an Audience Network banner is built only if that request fails.
 */
package com.lorsatix.webtotextconverter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TextViewerActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    String title_;
    String link_;
    TextView title;
    TextView link;
    TextView txt;
    RelativeLayout back;

    ImageView bright;
    ImageView add;
    ImageView minus;
    ImageView font;
    /**
     * Either "normal" or "black"; the bright button flips it and picks the background and text
     * colors from it.
     */
    String status = "normal";
    /**
     * Cycles "normal", "bold", "italic" and back to "normal" under the font button; any other
     * value would make that button do nothing.
     */
    String txt_status = "normal";

    TextToSpeech tts;
    FloatingActionButton speak;
    /**
     * Used in pixels, because the +/- buttons apply it with COMPLEX_UNIT_PX. It starts at the
     * text's own size, each press moves it by 5, and minus stops while it is 5 or less.
     */
    float size = 14;

    AdView adView;
    com.google.android.gms.ads.AdView mAdView;
    /**
     * Holds the fallback banner; it is collapsed when the AdMob banner loads and made visible when
     * the fallback is added.
     */
    LinearLayout adContainer;

    /**
     * The speech engine is shut down here, and the fallback banner destroyed. That banner is null
     * unless the AdMob banner failed to load.
     */
    @Override
    public void onDestroy() {
        tts.shutdown();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textvieweractivity);

        adContainer = findViewById(R.id.banner_container);
        back = findViewById(R.id.back);

        // The completion callback is empty, so the banner request below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        Intent intent = getIntent();
        title_ = intent.getStringExtra("title");
        link_ = intent.getStringExtra("link");

        ImageView back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextViewerActivity.this.finish();
            }
        });

        // The AdMob banner is tried first, and its listener decides whether the fallback container
        // is used.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // On success the fallback container is collapsed so it takes no space in the
                // layout.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Built only on failure, with the placement id from resources and the 50dp-high
                // banner size.
                adView = new AdView(TextViewerActivity.this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);

                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Once the fallback loads, the AdMob view is hidden so only one banner
                        // occupies the layout.
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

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

        title = findViewById(R.id.title);
        link = findViewById(R.id.link);
        txt = findViewById(R.id.txt);
        // getTextSize reports pixels, the same unit the +/- buttons pass back to setTextSize.
        size = txt.getTextSize();
        title.setText(title_);
        link.setText(link_);


        // The "link" extra is used as a local file path here, not as a web address.
        File file = new File(link_);

        StringBuilder text = new StringBuilder();
        // readLine strips each line ending and a '\n' is appended, so the shown text uses '\n'
        // throughout and ends with a newline even when the file does not.
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            // On a read error only a log entry is written; the view shows whatever lines were read
            // before it, possibly none.
            Log.e("Error", e.toString());
        }

        txt.setText(text);

        bright = findViewById(R.id.bright);
        add = findViewById(R.id.add);
        minus = findViewById(R.id.minus);
        font = findViewById(R.id.font);

        bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the back layout and the body text are recolored; the title and link views
                // keep their colors.
                if (status.equals("normal")) {
                    status = "black";
                    back.setBackgroundColor(getResources().getColor(R.color.black));
                    txt.setTextColor(getResources().getColor(R.color.white));
                } else {
                    status = "normal";
                    back.setBackgroundColor(getResources().getColor(R.color.white));
                    txt.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit: from 42 px, three presses give 57 px.
                size = size + 5;

                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 7 px one press gives 2 px, and later presses leave it at 2 px; the size is
                // reapplied even when it did not change.
                if (size > 5) {
                    size = size - 5;
                }
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        });

        font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txt_status.equals("normal")) {
                    txt_status = "bold";
                    font.setImageResource(R.drawable.bold);
                    txt.setTypeface(txt.getTypeface(), Typeface.BOLD);

                } else if (txt_status.equals("bold")) {
                    txt_status = "italic";
                    font.setImageResource(R.drawable.italic);
                    txt.setTypeface(txt.getTypeface(), Typeface.ITALIC);

                } else if (txt_status.equals("italic")) {
                    txt_status = "normal";
                    font.setImageResource(R.drawable.normal);
                    // setTypeface(tf, NORMAL) would keep tf, and with it the italic style.
                    txt.setTypeface(Typeface.create(txt.getTypeface(), Typeface.NORMAL));
                }
            }
        });

        // The activity is its own init listener. onInit runs later, once the engine is ready, so
        // the speak button can be tapped before the progress listener is attached.
        tts = new TextToSpeech(this, this);

        speak = findViewById(R.id.speak);
        // Each tap, the first included, speaks or stops.
        speak.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Float speechrate;
                Float pitch;
                try {
                    // Uses the system's default rate and pitch, stored in percent (100 is 1.0).
                    // If either setting is missing, both fall back to rate 1.5 and pitch 1.0.
                    speechrate = Settings.Secure.getFloat(getContentResolver(), Settings.Secure.TTS_DEFAULT_RATE) / 100;
                    pitch = Settings.Secure.getFloat(getContentResolver(), Settings.Secure.TTS_DEFAULT_PITCH) / 100;

                    tts.setSpeechRate(speechrate);
                    tts.setPitch(pitch);

                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    tts.setSpeechRate(1.5f);
                    tts.setPitch(1f);
                }
                // isSpeaking decides the action. A running utterance is stopped and the stop icon
                // is shown; otherwise speaking starts and the volume icon is shown.
                if (tts.isSpeaking()) {
                    speak.setVisibility(View.VISIBLE);
                    speak.setImageResource(R.drawable.ic_stop_black_24dp);
                    tts.stop();
                    return;
                } else {
                    // The four-argument speak call exists only from API 21, so on older devices
                    // nothing is spoken but the icon still changes. QUEUE_FLUSH drops anything
                    // still queued.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(txt.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, "doesn't matter yet");
                    }
                    speak.setImageResource(R.drawable.ic_volume_down_black_24dp);
                }
            }
        });

    }

    @Override
    public void onInit(int status) {
        // This listener reacts the same way to every utterance, because the id passed to speak is
        // never compared.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

            @Override
            public void onDone(String utteranceId) {
                // When an utterance finishes, the button shows the stop icon again, matching the
                // state after a manual stop. The engine calls this on its own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speak.setImageResource(R.drawable.ic_stop_black_24dp);
                    }
                });

                // stop also clears anything still queued after the finished utterance.
                tts.stop();
            }

            @Override
            public void onError(String utteranceId) {
            }

            // The start and range callbacks only write log entries.
            @Override
            public void onStart(String utteranceId) {
                Log.e("Check", "Check");
            }

            @Override
            public void onRangeStart(String utteranceId, int start, int end, int frame) {
                Log.e("Check", "Range");

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Speech is stopped as soon as back is pressed, ahead of the shutdown in onDestroy, and
        // finish follows the default back handling.
        tts.stop();
        super.onBackPressed();
        finish();
    }


}
