/*
 * Runs the lucky wheel screen. On each resume it loads the selected list of entries from the
 * database into the pie view, creating a demo list when the stored selection is missing, and it
 * re-reads the voice preference. The run button drives a small state machine kept in its tag: one
 * press picks a random slice and starts the rotation, a second press asks the view to cancel, and
 * rotateDone resets the button, shows the picked text and stops the looping sound. Menu flags hide
 * copy and settings while the wheel spins and show them once a result exists; settings opens
 * LuckyWheelHeadActivity to pick another list.
 */
package com.telvaza.randomnumber.luckywheel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telvaza.randomnumber.HelpConstant;
import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.MySharedPreferences;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.database.LookupHead;
import com.telvaza.randomnumber.database.LookupHeadDAO;
import com.telvaza.randomnumber.database.LookupLine;
import com.telvaza.randomnumber.database.LookupLineDAO;
import com.telvaza.randomnumber.database.MyConfig;
import com.telvaza.randomnumber.database.MyConfigDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as the pie view's rotate listener in initView, so rotateDone runs on this
 * activity with an index that is used directly on data.
 */
public class LuckyWheelActivity extends AppCompatActivity implements LuckyWheelPieView.PieRotateListener{
    private static String TAG = "LuckyWheelActivity";

    private boolean isDestroyed = false;

    private AdView mAdView = null;


    private LuckyWheelPieView pielView;
    /**
     * Slice labels, in the same order passed to pielView.setData; getRandomIndex and rotateDone
     * both index into it. initData replaces it on every resume, and after that it holds at least
     * one entry.
     */
    private List<String> data;
    private AppCompatTextView textview_mian;
    private AppCompatTextView textview_result;
    private MaterialButton button_run;

    /**
     * Created lazily, only when the voice preference is on; destroyOnce releases it and sets it
     * back to null.
     */
    private SoundPool mSoundPool;
    /**
     * Maps the sound key used by playSound and stopSound (only key 1 here) to the sample id
     * returned by SoundPool.load.
     */
    private HashMap<Integer, Integer> soundPoolMap;
    /**
     * Stream id from the last play call, kept so stopSound can stop that looping stream.
     */
    private int streamId;

    //菜单
    private boolean isShowCopy = false;
    /**
     * Both flags are read by onPrepareOptionsMenu. They start with copy hidden and settings shown,
     * are both cleared when a spin starts and are both set when it finishes.
     */
    private boolean isShowSetting = true;

    /**
     * Cached from toProcessIsShowVoice on each resume; every play and stop call in this class is
     * gated on it.
     */
    private boolean isShowVoice = false;

    /**
     * Head type for wheel lists. LuckyWheelHeadActivity lists and re-selects heads by the same
     * value 3, so a demo head created here also appears there.
     */
    private long type=3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_wheel);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Toolbar and views are set up here, but the wheel gets no data until initData runs in the
        // first onResume.
        initMaterialToolbar();

        initView();
    }

    private void initMaterialToolbar(){
        MaterialToolbar toolbar = findViewById(R.id.topAppBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String logText = "";
                int id = item.getItemId();
                // Copy is only visible after a spin has finished, so the dialog shows the result
                // of that spin.
                if (id == R.id.action_copy) {
                    toCopy();
                    logText += "action_copy ";
                } else if (id == R.id.action_settings) {
                    Intent intent = new Intent();
                    // Coming back from this screen triggers onResume, which reloads the chosen
                    // list through initData.
                    intent.setClass(LuckyWheelActivity.this.getApplicationContext(), LuckyWheelHeadActivity.class);
                    startActivity(intent);
                    logText += "action_settings ";
                }
                Log.d(TAG, "onMenuItemClick>"+logText);
                invalidateOptionsMenu();
                return false;
            }
        });
    }

    /**
     * Shows the current result text in a confirmation dialog and copies that same text to the
     * clipboard only on OK. If the clipboard step throws, the dialog is still dismissed, but no
     * toast is shown.
     */
    private void toCopy(){
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(LuckyWheelActivity.this,
                        R.style.MaterialAlertDialog_Rounded);

                materialAlertDialogBuilder
                        .setMessage(textview_result.getText().toString())
                        .setTitle(R.string.item_copytoclipboard)
                        .setPositiveButton( R.string.item_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText("text", textview_result.getText().toString()));
                                    Toast.makeText(LuckyWheelActivity.this, getResources().getString(R.string.item_finish), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }catch (Exception e){
                                    dialog.dismiss();
                                }
                            }
                        }).setNegativeButton(R.string.item_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    private void initView() {
        int textSize = spTopx(this, 18);
        int textPadding = (int) convertDpToPixel(20, LuckyWheelActivity.this);
        int textColor = Color.BLACK;
        int arrowId = R.drawable.ic_cursor;
        Drawable arrow = getResources().getDrawable(arrowId);
        // The border width scales with screen density: 40dp is 80px at density 2.0.
        int borderWidth = (int) convertDpToPixel(40, LuckyWheelActivity.this);

        pielView = findViewById(R.id.pieView);
        pielView.setPieRotateListener(this);
        pielView.setPieBackgroundColor(0xFFFB8C00);
        pielView.setTopTextPadding(0);
        pielView.setBorderColor(Color.TRANSPARENT);
        pielView.setBorderWidth(borderWidth);
        pielView.setPieTextColor(textColor);


        textview_mian = findViewById(R.id.textview_mian);
        textview_result = findViewById(R.id.textview_result);

        button_run = findViewById(R.id.button_run);
        // The tag holds the spin state. "stop" means idle, "run" means spinning and "notauto"
        // means a cancel was requested; only rotateDone sets it back to "stop".
        button_run.setTag("stop");
        button_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String actiontag = (String) button_run.getTag();
                switch (actiontag) {
                    case "stop":
                        button_run.setTag("run");
                        // The target slice is chosen before the rotation starts, in the range 0 to
                        // data.size() - 1.
                        int index = getRandomIndex();
                        pielView.rotateTo(index);
                        // Clears the previous result, and the copy item is hidden below, so a
                        // stale value can't be copied while spinning.
                        textview_result.setText("");
                        button_run.setIconResource(R.mipmap.button_stop);
                        if(isShowVoice) {
                            // The loop -1 keeps the sound playing until rotateDone or onStop stops
                            // it.
                            playSound(1, -1);
                        }
                        //菜单
                        isShowCopy = false;
                        isShowSetting = false;
                        invalidateOptionsMenu();
                        break;
                    case "run":
                        // While a cancel is pending, further presses fall through to default and
                        // do nothing until rotateDone resets the tag.
                        button_run.setTag("notauto");
                        pielView.toCancel();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Resolves the wheel list from the config entry HelpConstant.LuckyWheelHeadId. The entry is
     * expected to exist, and its value goes through Integer.valueOf, so it must be a decimal head
     * id.
     */
    private void initData() {
        MyConfigDAO myConfigDAO = new MyConfigDAO(this);
        LookupHeadDAO lookupHeadDAO = new LookupHeadDAO(this);
        LookupLineDAO lookupLineDAO = new LookupLineDAO(this);

        LookupHead lookupHead;
        List<LookupLine> lookupLineList;

        MyConfig myConfig = myConfigDAO.getByCode(HelpConstant.LuckyWheelHeadId);
        lookupHead = lookupHeadDAO.getById(Integer.valueOf(myConfig.getValue()));
        if (lookupHead != null) {
            lookupLineList = lookupLineDAO.getByHeadId(lookupHead.getId());
        } else { //LuckyWheelHeadId不存在,add default data
            //获取不到
            lookupHead = new LookupHead();
            // With no matching head, a demo head is built with four lines named lucky 1 to lucky 4
            // (the loop runs i = 1..4). Its id is written back to the config so the next resume
            // finds it instead of creating another.
            lookupHead.setName("lucky demo");
            lookupHead.setType(this.type);//3
            lookupHead.setSelectSize(1);//默认都是1
            // The result of insertUpdate is kept so the saved head's id is available for its lines
            // and for the config value.
            lookupHead = lookupHeadDAO.insertUpdate(lookupHead);
            lookupLineList = new ArrayList<>();

            LookupLine lookupLine = null;
            for (int i = 1; i < 5; i++) {
                lookupLine = new LookupLine();
                lookupLine.setHeadId(lookupHead.getId());
                lookupLine.setName("lucky " + i);
                lookupLineList.add(lookupLineDAO.insertUpdate(lookupLine));
            }
            myConfig.setValue(""+lookupHead.getId());
            myConfigDAO.update(myConfig);
        }

        textview_mian.setText(lookupHead.getName());
        // An empty list gets one unsaved NO entry. This gives the wheel a slice and keeps
        // getRandomIndex from calling nextInt with 0, which throws IllegalArgumentException.
        if(lookupLineList.size() == 0) {
            LookupLine lookupLine = new LookupLine();
            lookupLine.setHeadId(lookupHead.getId());
            lookupLine.setName("NO");
            lookupLineList.add(lookupLine);
        }

        data = new ArrayList<>();
        for (LookupLine lookupLine : lookupLineList){
            data.add(lookupLine.getName());
        }
        pielView.setData(data);
        pielView.setRound(3);

    }

    /**
     * Converts dp to px through TypedValue as dp × density; for example, 20dp at density 2.625
     * gives 52.5.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    /**
     * Rounds half up by adding 0.5 before truncating. For example, 18sp at scaledDensity 2.625 is
     * 47.25, plus 0.5 gives 47.75, which truncates to 47.
     */
    public static int spTopx(Context context, float spValue) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (spValue * metrics.scaledDensity + 0.5f);
    }

    //计算要控制转到哪个扇形
    private int getRandomIndex() {
        // Random.nextInt(bound) returns 0 to bound - 1, so with 4 slices the index is 0 to 3; base
        // 0 adds no shift.
        int bound = data.size();
        int base = 0;
        Random random = new Random();
        int index = random.nextInt(bound) + base;
        return index;
    }

    //计算要转几圈
    private int getRandomRound() {
        int bound = 10;
        int base = 15;
        Random random = new Random();
        int round = random.nextInt(bound) + base;
        return round;
    }

    //转到哪个区域后要提示的信息
    @Override
    public void rotateDone(int index) {
        // Runs when the pie view reports that a rotation has finished. Setting the tag back to
        // "stop" makes the next press start a new spin.
        button_run.setTag("stop");
        button_run.setIconResource(R.mipmap.button_run);
        textview_result.setText(data.get(index));
        if(isShowVoice) {
            stopSound(1);
        }
        //菜单
        isShowCopy = true;
        isShowSetting = true;
        invalidateOptionsMenu();
    }

    /**
     * The result is the voice setting. The sound pool is only created when sound is turned on.
     */
    private boolean toProcessIsShowVoice(){
        boolean showVoice = false;
        if(MySharedPreferences.getSpVoice1(this)){
            // Once created, the pool stays in place even if the setting is later turned off, until
            // destroyOnce releases it.
            createSoundPoolIfNeeded();
            showVoice = true;
        } else
            showVoice = false;
        return showVoice;
    }

    private void createSoundPoolIfNeeded(){
        // The pool is built once per lifetime. A max of one stream means only one sound plays at a
        // time.
        if(mSoundPool==null) {
            // AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // 设置音频池的属性,并且返回SoundPool对象
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttributes)
                    .build();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                }
            });
            soundPoolMap = new HashMap<Integer, Integer>();
            // Key 1 maps to the loaded sample, and every caller passes 1. SoundPool.load is
            // asynchronous, so a play issued before loading completes may be silent.
            soundPoolMap.put(1, mSoundPool.load(this, R.raw.poka01, 1));
        }
    }

    /**
     * 播放音频（始终循环播放）
     *
     * @param sound 音频id
     * @param number 未使用
     */
    public void playSound(int sound, int number) {
        Log.i(TAG, "playSound()");
        try {
            AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The volume is the music stream's current level over its maximum, applied to both
            // channels; for example, 6 of 15 gives 0.4.
            float volume = streamVolumeCurrent / streamVolumeMax;
            //第一个参数soundID :资源文件,把数字资源文件定义成变量了。
            //第二个参数leftVolume，rightVolume:左右音量，范围为0-1。(volume/maxVolume);
            //第三个priority：播放的优先级，0为最低；
            //第四个loop：-1为循环，0为播放一次，n为重复播放n次；
            //第五个rate:播放的速率，范围0.5-2.0(0.5为一半的速率，1.0为正常速率，2.0为两倍的速率)
            streamId = mSoundPool.play(soundPoolMap.get(sound), volume, volume, 1, -1, 1.0f);
        } catch (Exception e) {
        }
    }

    /**
     * 暂停播放
     *
     * @param sound 音频id
     */
    public void stopSound(int sound) {
        Log.i(TAG, "stopSound()");
        // The null check covers a pool that was never created because voice was off, or one
        // already released in destroyOnce.
        if(mSoundPool != null){
            try {
                mSoundPool.stop(streamId);
            } catch (Exception e) {
            }
        }
    }

    //copy & setting
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_copy_setting, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // Both items must exist in menu_copy_setting. The invalidateOptionsMenu calls elsewhere
        // re-run this method to apply the current flags.
        menu.findItem(R.id.action_copy).setVisible(isShowCopy);
        menu.findItem(R.id.action_settings).setVisible(isShowSetting);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Replaces the override with the base context's configuration, which attachBaseContext
        // localised, while keeping the override's own uiMode. The chosen language is kept and
        // night mode still follows the override.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the saved language code before the activity reads any resources.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, LanguageContextWrapper.getLanguageCode(newBase)));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");

        LanguageContextWrapper.wrap(this,LanguageContextWrapper.getLanguageCode(this));
    }

    @Override
    protected void onPause(){
        super.onPause();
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
        // Logs the native heap size in MiB (bytes / 1048576).
        Log.i(TAG, "AAA    onStart>> " + (Debug.getNativeHeapSize() / 1048576L));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        if (mAdView != null) {
            mAdView.resume();
        }
        // Reloading on every resume picks up a list chosen or edited in LuckyWheelHeadActivity.
        // The voice flag is re-read right after, so a changed setting applies to the next spin.
        initData();
        isShowVoice = toProcessIsShowVoice();
        Log.i(TAG, "BBB    onResume>>>>>>>>>>" + (Debug.getNativeHeapSize() / 1048576L));
    }

    private void toBeforeStop(){
        if(isShowVoice) {
            stopSound(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
        // Stops any looping sound once the screen is no longer visible; the pool itself is kept
        // until destroy.
        toBeforeStop();
    }

    /**
     * Guarded so cleanup runs at most once; the sound pool is released here.
     */
    private void destroyOnce() {
        Log.i(TAG, "destroy()");
        if (isDestroyed) {
            return;
        }
        // 释放资源
        toBeforeStop();
        // After the release, mSoundPool is null, so stopSound does nothing and
        // createSoundPoolIfNeeded would build a new pool.
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        isDestroyed = true;
    }

    @Override
    protected void onDestroy() {
        // Sound cleanup runs first, then the ad view is destroyed, and super.onDestroy is called
        // last.
        destroyOnce();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

}
