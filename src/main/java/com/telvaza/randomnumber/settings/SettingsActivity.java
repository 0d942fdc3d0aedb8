/*
 * Settings screen whose context is wrapped in the stored language in attachBaseContext, before any
 * view is built. Picking a language stores its list index as the language code and restarts the
 * activity with its own intent, so the new wrapping applies. On API 21 and later, a switch mirrors
 * and writes the voice preference. A rate row appears only while the rate preference reads 0;
 * tapping it writes that preference and opens the store page.
 */
package com.telvaza.randomnumber.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.MySharedPreferences;
import com.telvaza.randomnumber.R;

public class SettingsActivity extends AppCompatActivity{
    private static String TAG = SettingsActivity.class.getSimpleName();
    private AppCompatTextView textViewLanguage;
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 300L;
    /**
     * Array position is the language code. The picker stores the tapped index, and onCreate reads
     * the stored code back as an index, so reordering entries changes which name each saved code
     * shows.
     */
    private static String[] languageNames = {"English","\u65E5\u672C\u8A9E","\uD55C\uAD6D\uC5B4","\u4E2D\u6587(\u7E41\u9AD4)","\u4E2D\u6587(\u7B80\u4F53)","Deutsch","Espa\u00f1ol",
            "Suomalainen","Fran\u00e7ais","Norsk","Portugu\u00eas","P\u0443\u0441\u0441\u043a\u0438\u0439","Svenska","Italiano","\u0E20\u0E32\u0E29\u0E32\u0E44\u0E17\u0E22"};
    private static String[] timerList = {"0","1","2","3","4","5","10","15","20","30","60"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come first, because the getSupportActionBar calls below rely on
        // it returning the toolbar-backed bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.item_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //get return button click event
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //set language
        textViewLanguage = (AppCompatTextView)findViewById(R.id.language_tvResult);
        int language_code = LanguageContextWrapper.getLanguageCode(this);
        // A negative code means no language was chosen, so the generic label is shown. A code of
        // 15 or more would overflow languageNames.
        if (language_code>=0){
            textViewLanguage.setText(languageNames[LanguageContextWrapper.getLanguageCode(this)]);
        }else{
            textViewLanguage.setText(getResources().getString(R.string.setup_language));
        }

        LinearLayoutCompat linearlayoutLanguage = (LinearLayoutCompat)findViewById(R.id.language_linearlayout);
        linearlayoutLanguage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Log.d(TAG,"linearlayoutLanguage onClick");
                AlertDialog.Builder dialog = new AlertDialog.Builder(SettingsActivity.this);
                dialog.setTitle(getResources().getString(R.string.setup_language));
                // Passing -1 means no row starts checked, so even the current language must be
                // tapped to be applied.
                dialog.setSingleChoiceItems(languageNames, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        textViewLanguage.setText(languageNames[which]);
                        // The code is stored before the restart, because the recreated activity
                        // reads it in attachBaseContext.
                        LanguageContextWrapper.setLanguageCode(SettingsActivity.this, which);
                        dialogInterface.dismiss();

                        Intent intent = SettingsActivity.this.getIntent();
                        SettingsActivity.this.finish();
                        // Finishing and then restarting with the same intent builds a new
                        // instance, whose base context is wrapped with the language just saved.
                        SettingsActivity.this.startActivity(intent);
                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.item_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog languageDialog = dialog.create();
                languageDialog.show();
            }
        });

        //SDK = 21
        LinearLayoutCompat linearlayoutVoice = (LinearLayoutCompat)findViewById(R.id.linearlayout_voice);
        // Below API 21 the voice row keeps its layout visibility and no switch listener is
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            linearlayoutVoice.setVisibility(View.VISIBLE);
            SwitchCompat switchVoice = (SwitchCompat) findViewById(R.id.switch_gps);
            Boolean spVoice = MySharedPreferences.getSpVoice1(SettingsActivity.this);

            if (!spVoice) {
                switchVoice.setChecked(false);
            } else{
                switchVoice.setChecked(true);
            }

            // Every toggle writes the preference at once; there is no separate save step.
            switchVoice.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    Boolean voice;
                    if (isChecked) {
                        voice = true;
                    } else {
                        voice = false;
                    }
                    MySharedPreferences.setSpVoice1(SettingsActivity.this, voice);
                }
            });
        }

        // show the rate entry until it has been used
        int rate = MySharedPreferences.getRatePreferences(SettingsActivity.this);
        Log.i(TAG,"評分次數>"+String.valueOf(rate));
        if (rate == 0) {
            LinearLayoutCompat linearlayoutRatePackage = (LinearLayoutCompat) findViewById(R.id.language_rate_package);
            linearlayoutRatePackage.setVisibility(View.VISIBLE);

            LinearLayoutCompat linearlayoutRate = (LinearLayoutCompat) findViewById(R.id.rate_linearlayout);
            linearlayoutRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The preference write happens before the intent launches, so it stands
                        // even when startActivity throws, for example when no app can handle the
                        // link. The catch discards that exception.
                        MySharedPreferences.setRatePreferences(SettingsActivity.this);
                        Log.i(TAG,"評分次數+1");
                        String appLink = "https://play.google.com/store/apps/details?id=com.telvaza.randomnumber";
                        Uri appUri = Uri.parse(appLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW, appUri);
                        startActivity(intent);
                    }catch (Exception ignore){
                    }
                }
            });
        }


    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // keep the override's uiMode while taking the rest from the base configuration
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // setTo copies every field from the base resources' configuration, uiMode included,
            // which is why the override's uiMode is saved first and put back after.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        // A null override is passed to the superclass unchanged.
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every string and layout this activity loads resolves through
        // the language-wrapped context.
        int language =LanguageContextWrapper.getLanguageCode(newBase);
        Log.d(TAG,"currentLanguage>"+String.valueOf(language));
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase,language));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int language = LanguageContextWrapper.getLanguageCode(this);
        // Re-applies the stored language through wrap after a configuration change; the context
        // that wrap returns is not kept.
        LanguageContextWrapper.wrap(this,language);
    }
}
