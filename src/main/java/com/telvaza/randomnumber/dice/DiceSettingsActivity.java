/*
 * Settings screen for the dice: the user sets a pick quantity and a timer value in seconds, and
 * switches sound on or off. A DiceDto holds the quantity and timer; initView wires three rows to
 * two dialogs and a switch, and initData copies the current DiceDto values into the two result
 * labels after each change. The DiceDto values are written back through toWriteJsonStr both when
 * the toolbar navigation is tapped and in onPause, while the sound switch writes straight to
 * MySharedPreferences. The activity also wraps its base context with a stored language code and
 * pauses, resumes and destroys the banner ad along with its own lifecycle.
 */
package com.telvaza.randomnumber.dice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.telvaza.randomnumber.InputFilterMinMax;
import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.MySharedPreferences;
import com.telvaza.randomnumber.R;

public class DiceSettingsActivity extends AppCompatActivity {

    private static String TAG = "DiceSettingsActivity";

    /**
     * Set by destroyOnce so that a second call returns early.
     */
    private boolean isDestroyed=false;
    //广告
    private AdView mAdView=null;

    private DiceDto diceDto;
    private TextView qty_tvResult,tvResult_timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_settings);

        //广告
        mAdView = (AdView) findViewById(R.id.adView);
        // A default request is built and the banner is loaded at once.
        AdRequest.Builder mADbuilder = new AdRequest.Builder();
        mAdView.loadAd(mADbuilder.build());

        //app bar
        initMaterialToolbar();

        // diceDto must be created and loaded before initView and initData, since both read it.
        // initView must run before initData, which writes into the labels initView looks up.
        diceDto = new DiceDto(this);
        diceDto.initData();
        initView();
        initData();
    }
    //app bar
    private void initMaterialToolbar() {
        MaterialToolbar mTopApp_bar = findViewById(R.id.topAppBar);
        setSupportActionBar(mTopApp_bar);
        mTopApp_bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving before finish keeps the values when the toolbar navigation is used;
                // onPause covers the other exits.
                diceDto.toWriteJsonStr();
                finish();
            }
        });
    }

    private void initView(){
        qty_tvResult = findViewById(R.id.qty_tvResult);
        tvResult_timer = findViewById(R.id.tvResult_timer);

        LinearLayout qty_linearlayout = findViewById(R.id.qty_linearlayout);
        qty_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick onClick onClicCk");
                LayoutInflater factory = getLayoutInflater();
                View textEntryView = factory.inflate(R.layout.dialog_edittext,null);
                final AppCompatEditText editText = (AppCompatEditText) textEntryView.findViewById(R.id.editText);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));// 仅允许输入数字
                editText.setText(""+diceDto.getNumberPick());
                // InputFilterMinMax receives "1" and "1000" as the bounds for typed input, and the
                // field starts with the current quantity.
                editText.setFilters(new InputFilter[]{new InputFilterMinMax("1","1000")});//最大最小值

                AppCompatTextView textView = (AppCompatTextView)textEntryView.findViewById(R.id.textView);
                textView.setVisibility(View.VISIBLE);
                textView.setText(getResources().getString(R.string.number_dialog_description3));
                new MaterialAlertDialogBuilder(DiceSettingsActivity.this, R.style.MaterialAlertDialog_Rounded)
                        .setTitle(getResources().getString(R.string.number_quanity))
                        .setView(textEntryView)
                        .setPositiveButton(getResources().getString(R.string.item_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        String temp=""+editText.getText().toString();
                                        // An empty field leaves the quantity unchanged; otherwise
                                        // the digits are parsed, stored and the labels refreshed.
                                        // Cancel changes nothing.
                                        if(!temp.equals("")){
                                            diceDto.setNumberPick(Integer.parseInt(temp));
                                            initData();
                                        }
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.item_cancel),null)
                        .show();

            }
        });

        LinearLayout linearlayout_timer = findViewById(R.id.linearlayout_timer);
        linearlayout_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "linearlayout_type onClicCk");
                // The chosen index is mapped back through this same array, so every entry must
                // stay a parseable integer number of seconds.
                final String[] timerList = {"0", "1", "2", "3", "4", "5", "10", "20", "30", "60"};

                MaterialAlertDialogBuilder dialog_list = new MaterialAlertDialogBuilder(DiceSettingsActivity.this, R.style.MaterialAlertDialog_Rounded)
                        .setTitle(getResources().getString(R.string.item_countdown))
                        .setSingleChoiceItems(timerList, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A parse failure is swallowed and the dialog still closes. With
                                // the fixed list above each entry parses, for example index 6
                                // gives 10 seconds.
                                try{
                                    int seconds =Integer.parseInt(timerList[which]);
                                    diceDto.setTimerValue(seconds);
                                    initData();
                                }catch (Exception e){
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.item_cancel),new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                dialog_list.show();
            }
        });

        LinearLayout linearlayout_voice = findViewById(R.id.linearlayout_voice);
        linearlayout_voice.setVisibility(View.VISIBLE);
        // The switch with id switch_gps controls sound. Its start state comes from the stored
        // preference, and each toggle is saved at once rather than in onPause.
        SwitchMaterial switchVoice = (SwitchMaterial)findViewById(R.id.switch_gps);
        switchVoice.setChecked(MySharedPreferences.getSpVoice1(this));
        switchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toWriteSoundCode(isChecked);
            }
        });

    }
    //开关声音
    private void toWriteSoundCode(boolean isTrueSound){
        MySharedPreferences.setSpVoice1(this,isTrueSound);
    }

    private void initData(){
        qty_tvResult.setText(String.valueOf(diceDto.getNumberPick()));
        tvResult_timer.setText(String.valueOf(diceDto.getTimerValue()));
    }

    /*语言切换部分*/
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Keeps the incoming uiMode but replaces everything else with the base context's
        // configuration, so the locale set in attachBaseContext is not overwritten by the
        // override. A null override goes to super untouched.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the new base context with the stored language code before the activity uses it, so
        // its resources resolve in that language.
        Context context = LanguageContextWrapper.wrap(newBase, LanguageContextWrapper.getLanguageCode(newBase));
        super.attachBaseContext(context);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        // Calls wrap again with the current language code on each configuration change.
        LanguageContextWrapper.wrap(DiceSettingsActivity.this, LanguageContextWrapper.getLanguageCode(DiceSettingsActivity.this));
    }
    /*语言切换部分 end*/

    @Override
    protected void onPause() {
        super.onPause();
        if(mAdView!=null) mAdView.pause();
        // Saved here too, before the dice screen resumes and reads them, so system back keeps them.
        diceDto.toWriteJsonStr();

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
        // Native heap size in whole megabytes: bytes divided by 1048576 (2^20) with integer
        // division, so 25,165,824 bytes logs 24.
        Log.i(TAG, "AAA    onStart>> " + (Debug.getNativeHeapSize()/1048576L));

    }
    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG, "onResume()");
        if(mAdView!=null)mAdView.resume();

        Log.i(TAG, "BBB    onResume>>>>>>>>>>" + (Debug.getNativeHeapSize()/1048576L));
    }
    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG, "onStop()");
        // toBeforeStop runs on every stop; destroyOnce calls it again, at most once.
        toBeforeStop();
    }
    private void toBeforeStop(){

    }
    /**
     * The first call runs toBeforeStop and then sets isDestroyed; later calls only log.
     */
    private void destroyOnce(){
        Log.i(TAG, "destroy()");
        if(isDestroyed)
            return;
        toBeforeStop();

        isDestroyed = true;

    }
    @Override
    protected void onDestroy() {
        // destroyOnce and the ad's destroy run before super.onDestroy.
        destroyOnce();
        if(mAdView!=null)mAdView.destroy();
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }
}
