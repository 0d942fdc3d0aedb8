/*
 * Shows and edits the settings for a random number draw: minimum, maximum, quantity, run type,
 * even/odd type, countdown timer and a voice switch. Tapping a row opens a dialog whose callback
 * writes the new value into data and then calls initData, which builds a fresh RandomNumberData
 * and rewrites every value label from it. The timer and voice values also go through
 * MySharedPreferences directly. Each activity Context is wrapped with the saved language code, and
 * a banner ad is loaded once and paused, resumed and destroyed along with the activity lifecycle.
 */
package com.telvaza.randomnumber.randomnumber;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.MySharedPreferences;
import com.telvaza.randomnumber.NumberInputDialog;
import com.telvaza.randomnumber.R;

public class RandomNumberSettingActivity extends AppCompatActivity {
    /**
     * Tag used for every log call in this activity.
     */
    private static String TAG="RandomNumberSettingActivity";



    /**
     * Value labels are looked up once in initView and rewritten on every initData call.
     */
    private TextView min_tvResult;
    private TextView max_tvResult;
    private TextView qty_tvResult;
    private TextView tvResult_type;
    private TextView tvResult_evenodd;
    private TextView tvResult_timer;

    /**
     * Null until the first initData call in onCreate, then replaced by a new instance on each
     * refresh, so the listeners always read it through this field.
     */
    private RandomNumberData data;


    /**
     * Set by destroyOnce so that its work runs at most once.
     */
    private boolean isDestroyed = false;
    /**
     * Stays null until onCreate finds the view; the lifecycle methods check for null before
     * pausing, resuming or destroying it.
     */
    private AdView mAdView=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_number_setting);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        // The ad request is built with no extra targeting and loaded as soon as the layout is set.
        mAdView.loadAd(adRequest);






        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow simply closes this activity.
                RandomNumberSettingActivity.this.finish();
            }
        });



        // initView has to run first, because initData writes into the labels it looks up; the row
        // listeners only read data when tapped, after initData has set it.
        initView();

        initData();
    }

    private void initView(){

        min_tvResult = (TextView)findViewById(R.id.min_tvResult);
        max_tvResult = (TextView)findViewById(R.id.max_tvResult);
        qty_tvResult = (TextView)findViewById(R.id.qty_tvResult);
        tvResult_type = (TextView)findViewById(R.id.tvResult_type);
        tvResult_evenodd = (TextView)findViewById(R.id.tvResult_evenodd);
        tvResult_timer = (TextView)findViewById(R.id.tvResult_timer);

        LinearLayout linearlayoutMin = (LinearLayout)findViewById(R.id.min_linearlayout);
        linearlayoutMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"linearlayoutMin onClick");
                // Each number row passes its own third argument: 0 here, 1 for the maximum row, 2
                // for the quantity row.
                NumberInputDialog d = new NumberInputDialog(RandomNumberSettingActivity.this,R.style.custom_dialog,0,new NumberInputDialog.OnTextChangedListener(){
                    @Override
                    public void textChanged(String message) {
                        // Any failure, such as "abc" or "99999999999" (beyond the int range), is
                        // swallowed, so data keeps its old value and the screen is not refreshed.
                        try {
                            int input = Integer.parseInt(message);
                            RandomNumberSettingActivity.this.data.setNumberMin(input);
                            // initData replaces data with a newly loaded instance, so the label
                            // shows whatever that new instance reads back after this setter.
                            initData();
                        }catch (Exception ex){

                        }

                    }
                } );
                d.show();


            }
        });

        LinearLayout linearlayoutMax = (LinearLayout)findViewById(R.id.max_linearlayout);
        linearlayoutMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d(TAG,"onClick onClick onClick");
                NumberInputDialog d = new NumberInputDialog(RandomNumberSettingActivity.this,R.style.custom_dialog,1,
                        new NumberInputDialog.OnTextChangedListener(){
                            @Override
                            public void textChanged(String message) {
                                try {
                                    int input = Integer.parseInt(message);
                                    RandomNumberSettingActivity.this.data.setNumberMax(input);


                                    initData();
                                }catch (Exception ex){

                                }
                            }
                        } );
                d.show();


            }
        });

        LinearLayout linearlayoutQty = (LinearLayout)findViewById(R.id.qty_linearlayout);

        linearlayoutQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"onClick onClick onClicCk");
                NumberInputDialog d = new NumberInputDialog(RandomNumberSettingActivity.this,R.style.custom_dialog,2,new NumberInputDialog.OnTextChangedListener(){

                    @Override
                    public void textChanged(String message) {
                        try {
                            int input = Integer.parseInt(message);
                            RandomNumberSettingActivity.this.data.setNumberPick(input);
                            initData();
                        }catch (Exception ex){

                        }
                    }
                } );
                d.show();


            }
        });


        LinearLayout linearlayout_type = (LinearLayout)findViewById(R.id.linearlayout_type);

        linearlayout_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"linearlayout_type onClicCk");
                // The current run type seeds the dialog; the callback uses only the chosen type
                // and ignores the message.
                DialogType d = new DialogType(RandomNumberSettingActivity.this,R.style.custom_dialog,data.getRunType(),new DialogType.OnTextChangedListener(){
                    @Override
                    public void textChanged(int type, String message) {
                        RandomNumberSettingActivity.this.data.setRunType(type);
                        initData();
                    }
                } );
                d.show();


            }
        });

        LinearLayout linearlayout_evenodd = (LinearLayout)findViewById(R.id.linearlayout_evenodd);

        linearlayout_evenodd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"linearlayout_evenodd onClicCk");
                // Same pattern as the run type row, seeded with the current even/odd type.
                DialogEvenOddType d = new DialogEvenOddType(RandomNumberSettingActivity.this,R.style.custom_dialog,data.getEvenOddType(),new DialogEvenOddType.OnTextChangedListener(){
                    @Override
                    public void textChanged(int type, String message) {
                        RandomNumberSettingActivity.this.data.setEvenOddType(type);
                        initData();
                    }
                } );
                d.show();


            }
        });
        LinearLayout linearlayout_timer = (LinearLayout)findViewById(R.id.linearlayout_timer);

        linearlayout_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"linearlayout_type onClicCk");

                // The chosen index maps straight into this array; for example, picking the seventh
                // entry gives which = 6 and stores "10".
                final String[] timerList = new String[]{"0","1","2","3","4","5","10","15","20","30","60"};//组合成一个数组，方便后面的单选处理


                //dialog参数设置
                AlertDialog.Builder builder=new AlertDialog.Builder(RandomNumberSettingActivity.this);  //先得到构造器
                builder.setTitle(getResources().getString(R.string.countdown)); //设置标题

                // Passing -1 means no entry starts checked, so the saved timer is not shown as
                // selected.
                builder.setSingleChoiceItems(timerList, -1, new DialogInterface.OnClickListener() {//选值 默认不选中
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RandomNumberSettingActivity.this.data.setTimer1Value(timerList[which]);
                        // The value goes both to data and to preferences; initData reads the timer
                        // label from preferences, not from data.
                        MySharedPreferences.setSpTimer1(RandomNumberSettingActivity.this, timerList[which]);
                        initData();
                        // Dismissing here means a single tap both saves the choice and closes the
                        // list.
                        dialog.dismiss();
                    }
                });



                builder.setNegativeButton(getResources().getString(R.string.item_cancel), new DialogInterface.OnClickListener() { //设置取消按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                //参数都设置完成了，创建并显示出来
                builder.create().show();


            }
        });

        LinearLayout linearlayout_voice = (LinearLayout)findViewById(R.id.linearlayout_voice);
        // The voice row is shown only on API 21 and above; on older versions its visibility is
        // left as the layout sets it and no listener is attached.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            linearlayout_voice.setVisibility(View.VISIBLE);
            final SwitchCompat switchVoice = (SwitchCompat) findViewById(R.id.switch_gps);

            // The stored state is applied before the listener is registered, so this first
            // setChecked does not write back to preferences.
            if (!MySharedPreferences.getSpVoice1(RandomNumberSettingActivity.this)) {
                switchVoice.setChecked(false);
            } else {
                switchVoice.setChecked(true);
            }



            switchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Boolean isVoiceOn =false;
                    if(isChecked){
                        isVoiceOn=true;
                    }else{
                        isVoiceOn=false;
                    }
                    // Each toggle is saved at once; nothing else on this screen changes.
                    MySharedPreferences.setSpVoice1(RandomNumberSettingActivity.this,isVoiceOn);
                }
            });
        }
    }


    /**
     * Rebuilds data from its constructor and initData, then fills every label from it; it is
     * called once at startup and again after each edit.
     */
    private void initData(){
        data = new RandomNumberData( RandomNumberSettingActivity.this );
        data.initData();
        // The pick start position is reset to 0 on every refresh, including after each edit.
        data.setPickPositionStart(0);
        min_tvResult.setText(String.valueOf(data.getNumberMin()));
        max_tvResult.setText(String.valueOf(data.getNumberMax()));
        qty_tvResult.setText(String.valueOf(data.getNumberPick()));
        // Only run types 1 to 3 have labels; any other value leaves the previous text in place.
        switch (data.getRunType()){
            case 1:
                tvResult_type.setText(getResources().getString(R.string.dialog_type_1));
                break;
            case 2:
                tvResult_type.setText(getResources().getString(R.string.dialog_type_2));
                break;
            case 3:
                tvResult_type.setText(getResources().getString(R.string.dialog_type_3));
                break;
        }
        // Even/odd types are matched from 0 to 2, unlike the run types above, which start at 1.
        switch (data.getEvenOddType()){
            case 0:
                tvResult_evenodd.setText(getResources().getString(R.string.dialog_evenoddtype_1));
                break;
            case 1:
                tvResult_evenodd.setText(getResources().getString(R.string.dialog_evenoddtype_2));
                break;
            case 2:
                tvResult_evenodd.setText(getResources().getString(R.string.dialog_evenoddtype_3));
                break;
        }
        // The timer label shows the stored string as is, for example "15".
        String timer = MySharedPreferences.getSpTimer1(RandomNumberSettingActivity.this);
        tvResult_timer.setText(timer);
    }




    /**
     * Shows the dialog fragment from RandomNumberActivity with this screen's message string,
     * replacing any dialog already shown under the "dialog" tag.
     */
    public void confirmFireMissiles() {
        DialogFragment dialog = RandomNumberActivity.FireMissilesDialogFragment.newInstance(getResources().getString(R.string.number_dialog_missiles));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removing the earlier fragment in the same transaction keeps at most one "dialog"
        // fragment on screen.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        // With the back stack entry, Back dismisses the dialog and reverses the removal.
        ft.addToBackStack(null);

        dialog.show(ft, "dialog");
    }
    @Override
    //保留当前uiMode，其余配置取自基础Context
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A null configuration is passed to super unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // setTo overwrites every field, uiMode included, which is why uiMode is read before
            // this call and restored after it.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
    //按保存的语言包装Context
    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the strings loaded in onCreate and initData come from the
        // wrapped, language-specific resources.
        int currentLanguage = LanguageContextWrapper.getLanguageCode(newBase);
        Log.d(TAG,"currentLanguage>"+String.valueOf(currentLanguage));

        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, currentLanguage));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageContextWrapper.wrap(this,LanguageContextWrapper.getLanguageCode( RandomNumberSettingActivity.this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mAdView!=null) {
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
        // Dividing the native heap size in bytes by 1048576 gives whole mebibytes; for example,
        // 50,000,000 bytes logs as 47.
        Log.i(TAG, "AAA    onStart>> "+Debug.getNativeHeapSize()/1048576L);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        if(mAdView!=null) {
            mAdView.resume();
        }
        // Same whole-mebibyte heap figure as in onStart, logged after the ad view resumes.
        Log.i(TAG, "BBB    onResume>>>>>>>>>>"+Debug.getNativeHeapSize()/1048576L);
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
        toBeforeStop();
    }

    private void toBeforeStop() {



    }

    private void destroyOnce() {
        Log.i(TAG, "destroy()");
        // The log line comes before the guard, so it prints on every call, even when the rest is
        // skipped.
        if (isDestroyed) {
            return;
        }
        toBeforeStop();
        isDestroyed = true;
    }
    @Override
    protected void onDestroy() {
        destroyOnce();

        // The ad view is destroyed before super.onDestroy so that it is released while the
        // activity still exists.
        if(mAdView!=null) {
            mAdView.destroy();
        }
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }
}
