/*
 * Serves as the home screen: it shows a splash screen, applies the saved theme and language, keeps
 * the display on, loads a banner ad through the Mobile Ads SDK, and opens one of five feature
 * screens when a tile is tapped. The language code and theme read at creation are kept in fields,
 * so onResume can compare them with the stored values and restart or recreate the screen when
 * either differs. The banner's pause, resume and destroy calls follow the activity lifecycle. All
 * tiles share one timestamp, which makes the app ignore rapid repeat taps.
 */
package com.telvaza.randomnumber;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.splashscreen.SplashScreen;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.telvaza.randomnumber.dice.DiceActivity;
import com.telvaza.randomnumber.list.RandomListActivity;
import com.telvaza.randomnumber.luckywheel.LuckyWheelActivity;
import com.telvaza.randomnumber.randomnumber.RandomNumberActivity;
import com.telvaza.randomnumber.settings.SettingsActivity;
import com.telvaza.randomnumber.settings.ThemeHelper;

public class MainActivity extends AppCompatActivity {

    private static String TAG = "MainActivity";
    /**
     * Set by destroyOnce and stays true for the rest of this instance's life.
     */
    private boolean isDestroyed = false;
    /**
     * Null until onCreate finds the banner view, so the lifecycle methods check for null before
     * using it.
     */
    private AdView mAdView = null;
    /**
     * Language code captured in onCreate; onResume restarts the activity when the stored code no
     * longer matches it.
     */
    private int languageID = 0;
    public static final long TIME_INTERVAL = 300L; // minimum milliseconds between two screen launches
    /**
     * Time of the last screen launch from any tile. Starting at zero lets the first tap pass,
     * since the current time is far beyond the interval.
     */
    private long mLastClickTime = 0;
    /**
     * Theme value read in onCreate, which onResume compares with the stored value to decide
     * whether to recreate.
     */
    private String preThemes ="system";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AndroidX splash screen has to be installed before super.onCreate runs.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        preThemes=PrefManager.getInstance().getPreThemeSharedPreferences(this);
        ThemeHelper.applyTheme(preThemes);
        setContentView(R.layout.activity_main);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        languageID = LanguageContextWrapper.getLanguageCode(this);

        // The callback is empty, so nothing waits for initialization to finish before the banner
        // request below is sent.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        mAdView.loadAd(adBuilder.build());

        initView();
    }


    private void initView() {
        LinearLayoutCompat rm = findViewById(R.id.main_randomnumber);
        // Each tile uses the same debounce. A tap launches only if more than TIME_INTERVAL ms have
        // passed since the last launch from any tile: after a launch at 1000, a tap at 1250 (250)
        // or at 1300 (exactly 300) is ignored, and a tap at 1301 launches. The timestamp changes
        // only on a launch, so ignored taps don't extend the wait.
        rm.setOnClickListener(v -> {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mLastClickTime) > TIME_INTERVAL) {
                Intent nextScreen = new Intent();
                nextScreen.setClass(getApplicationContext(), RandomNumberActivity.class);
                startActivity(nextScreen);
                mLastClickTime = currentTime;
            }
        });
        LinearLayoutCompat rl = findViewById(R.id.main_randomlist);
        rl.setOnClickListener(v -> {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mLastClickTime) > TIME_INTERVAL) {
                Intent nextScreen = new Intent();
                nextScreen.setClass(getApplicationContext(), RandomListActivity.class);
                startActivity(nextScreen);
                mLastClickTime = currentTime;
            }
        });

        LinearLayoutCompat lw = findViewById(R.id.main_luckywheel);
        lw.setOnClickListener(v -> {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mLastClickTime) > TIME_INTERVAL) {
                Intent nextScreen = new Intent();
                nextScreen.setClass(getApplicationContext(), LuckyWheelActivity.class);
                startActivity(nextScreen);
                mLastClickTime = currentTime;
            }
        });
        LinearLayoutCompat dice = findViewById(R.id.main_dice);
        dice.setOnClickListener(v -> {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mLastClickTime) > TIME_INTERVAL) {
                Intent nextScreen = new Intent();
                nextScreen.setClass(getApplicationContext(), DiceActivity.class);
                startActivity(nextScreen);
                mLastClickTime = currentTime;
            }
        });
        LinearLayoutCompat set = findViewById(R.id.main_setting);
        set.setOnClickListener(v -> {

            long currentTime = System.currentTimeMillis();
            if ((currentTime - mLastClickTime) > TIME_INTERVAL) {
                Intent nextScreen = new Intent();
                nextScreen.setClass(getApplicationContext(), SettingsActivity.class);
                startActivity(nextScreen);
                mLastClickTime = currentTime;
            }
        });
    }


    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Keeps only the requested uiMode (the night mode bits) and copies every other field from
        // the base context's current configuration, which attachBaseContext has replaced with the
        // language-wrapped context. A null override is passed on unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context through LanguageContextWrapper with the stored language code
        // before the activity attaches to it, so every later resource lookup goes through the
        // wrapped context.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, (LanguageContextWrapper.getLanguageCode(newBase))));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        LanguageContextWrapper.wrap(this, LanguageContextWrapper.getLanguageCode(this));


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the banner's work while the screen is not in front; onResume resumes it.
        if (mAdView != null) {
            mAdView.pause();
        }
        Log.i(TAG, "onPause()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
        // Native heap size in whole megabytes. Integer division truncates, so 26,000,000 bytes
        // gives 24.
        long usedMemInMBStart = Debug.getNativeHeapSize() / 1048576L;
        Log.i(TAG, "AAA    onStart>> " + usedMemInMBStart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        if (mAdView != null) {
            mAdView.resume();
        }

        // A stored language code that differs from the one captured in onCreate triggers a
        // restart. Finishing and starting the same intent gives a new instance whose
        // attachBaseContext picks up the new code. The return skips the rest of onResume for the
        // finished instance.
        if (languageID != LanguageContextWrapper.getLanguageCode(this)) {
            Log.i(TAG, "語系有變更時重新啟動ACTIVITY");
            Intent intent = getIntent();
            finish();
            startActivity(intent);
            return;
        } else {
            String currentTheme = PrefManager.getInstance().getPreThemeSharedPreferences(this);
            if (preThemes != currentTheme) {
                recreate();
            }
        }

        long usedMemInMB = Debug.getNativeHeapSize() / 1048576L;
        Log.i(TAG, "BBB    onResume>>>>>>>>>>" + usedMemInMB);

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
    }

    /**
     * onDestroy tears down through here, and the flag makes any repeated call return before
     * toBeforeStop.
     */
    private void destroyOnce() {
        Log.i(TAG, "destroy()");

        if (isDestroyed) return;
        toBeforeStop();
        isDestroyed = true;
    }

    @Override
    protected void onDestroy() {
        destroyOnce();
        // The banner is released before super.onDestroy carries out the activity's own teardown.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

    private void toBeforeStop() {
    }
}
