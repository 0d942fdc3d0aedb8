/*
 * Runs the dice roll screen. A button starts a roll: one background thread posts a random face
 * from 1 to 6 every 100 ms to the main-thread handler for the run view, and a second one-shot
 * thread posts the message that turns the button into a stop button. A timer runnable fills a
 * circular arc in steps taken from DiceDto. The roll ends when the arc passes 360 degrees or when
 * the stop button is pressed, and both paths go through toRunEnd, which draws the final faces into
 * the grid and shows their sum. Settings are reloaded on each resume and at each roll start, and
 * onStop and onDestroy clear the run flags and pending callbacks.
 */
package com.telvaza.randomnumber.dice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.MySharedPreferences;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.ScreenParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiceActivity extends AppCompatActivity{
    private static String TAG = "DiceActivity";
    /**
     * Set once by destroyOnce; timeRunnable checks it, so a callback still queued after destroy
     * touches no views.
     */
    private boolean isDestroyed = false;
    private AdView mAdView = null;
    private DiceDto diceDto;
    private DiceRunView diceRunView;
    private LinearLayoutCompat linearLayoutRun;
    private MaterialButton buttonRun;
    /**
     * Either READY_RUN or READY_STOP; the button click switches on it, and toRunEnd and
     * toBeforeStop put it back to READY_RUN.
     */
    private String runStatus = "READY_RUN";
    private long mLastClickTime = 0;
    private Thread runThread;
    /**
     * Polled by the rolling thread before each tick; clearing it ends the loop after at most one
     * more 100 ms sleep.
     */
    private boolean isRunThreadRunning = false;
    private Thread workerThread;
    private boolean isWorkerThreadRunning = false;
    public static final long TIME_INTERVAL = 300;
    private DiceGridViewAdapter gridViewAdapter;
    private List<String> dataList;
    /**
     * True while the run view is showing, so onResume can hide a view left open when the screen
     * was stopped mid-roll.
     */
    private boolean isShowRunView = false;
    private boolean isShowSetting = true;
    /**
     * Set on each resume from the stored voice preference; when true, a roll plays the looping
     * sound.
     */
    private boolean isShowVoice = false;
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    /**
     * Stream returned by the last play call; SoundPool.stop takes this stream id rather than a
     * sample id.
     */
    private int streamId;


    // Advances the countdown arc once per second and ends the roll when the circle is full
    private Handler timeHandler = new Handler();
    /**
     * With timerValue 3 each step adds 120, so the arc shows 120 and then 240 a second apart and
     * is drawn full at 360 after the third second. 100 ms later the angle becomes 480 and the roll
     * ends, about 3.1 s after the start. With timerValue 0 the step is 0, the angle stays below
     * 360, and the runnable reposts itself every second until the stop button is pressed.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if(isDestroyed){
            }else{
                float sweepAngle = diceDto.getSweepAngle();
                sweepAngle = sweepAngle + diceDto.getSweepAngleRange();
                diceDto.setSweepAngle(sweepAngle);

                if(sweepAngle < 360F){
                    diceRunView.setSweepAngle(sweepAngle);
                    timeHandler.postDelayed(this, 1000L);
                }else if(sweepAngle < 361F){
                    diceRunView.setSweepAngle(sweepAngle);
                    timeHandler.postDelayed(this, 100L);
                }else{
                    // Any larger angle ends the roll; toRunEnd also removes this runnable, so it
                    // stops reposting.
                    toRunEnd();
                }
            }
        }
    };

    // 0: show a rolling number, 1: enable the stop button
    private Handler mHandler = new Handler() {
        // The handler is created on the main thread, so messages from both worker threads are
        // handled there, where views may be touched.
        @Override public void handleMessage(Message msg)
        {
            if (msg.what == 0) {
                String text = (String) msg.obj;
                diceRunView.setNumberString(text);
            } else if (msg.what == 1) {
                System.out.println("msg.what == 1");
                // Re-enables the button that the click disabled at roll start; it now acts as the
                // stop button.
                buttonRun.setEnabled(true);
                buttonRun.setIconResource(R.mipmap.button_stop);
            } else if (msg.what == 2) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        //ad
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);

        initMaterialToolbar();


        // Settings are loaded before initNumberView so the grid can be sized to the stored dice
        // count.
        diceDto = new DiceDto(DiceActivity.this);
        diceDto.initData();

        initView();
        initNumberView();
    }

    private void initMaterialToolbar(){
        MaterialToolbar topAppBar = findViewById(R.id.topAppBar);
        setSupportActionBar(topAppBar);
        topAppBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiceActivity.this.finish();
            }
        });
        // Settings opens DiceSettingsActivity; when the user returns, onResume reloads the stored
        // settings, and that is how changed values reach this screen.
        topAppBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                String msg = "";
                if(itemId == R.id.action_settings){
                    msg +="action_settings ";
                    Intent in = new Intent();
                    in.setClass(getApplicationContext(), DiceSettingsActivity.class);
                    startActivity(in);
                }

                Log.d(TAG, "onMenuItemClick>" + msg );
                invalidateOptionsMenu();

                return false;
            }
        });
    }

    private void initView() {
        //runBtn
        buttonRun = (MaterialButton) findViewById(R.id.button_run);
        buttonRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore clicks that come too quickly after the previous one
                long curTime = System.currentTimeMillis();
                // With TIME_INTERVAL 300, a tap 200 ms after the last accepted one is dropped and
                // a tap 350 ms after it is handled.
                if(curTime - mLastClickTime > TIME_INTERVAL){
                    Log.i(TAG, "buttonRun onClick 1 " +runStatus);
                    switch (runStatus) {
                        case "READY_RUN":
                            // The button stays disabled until the worker thread's message 1
                            // re-enables it, so the roll cannot be stopped before that message is
                            // handled.
                            buttonRun.setEnabled(false);
                            toRunStart();
                            runStatus = "READY_STOP";
                            break;
                        case "READY_STOP":
                            // toRunEnd resets runStatus to READY_RUN, so the next accepted click
                            // starts a new roll.
                            toRunEnd();
                            break;
                        default:
                            break;
                    }
                    mLastClickTime = curTime;
                }
            }
        });

        // runView
        int win_run_w = ScreenParamUtil.GetScreenWidthPx(DiceActivity.this)*100/100;
        linearLayoutRun = (LinearLayoutCompat) findViewById(R.id.linearLayoutCompat_run);
        diceRunView = new DiceRunView(DiceActivity.this, win_run_w);
        linearLayoutRun.addView(diceRunView);
    }

    private void initNumberView(){
        int numberPick = diceDto.getNumberPick();
        dataList = new ArrayList<>();
        for(int i = 0; i< numberPick; i++){
            // Every die shows 6 until a roll finishes and toRunEnd writes real values into this
            // same list.
            dataList.add("6");
        }
        // Column count by dice count: 1 gives 1, 2 gives 2, 3 to 12 give 3, and 13 or more give 4;
        // a count of 0 falls to the last branch and also gets 3.
        int num_colum = 1;
        int listSize = dataList.size();
        if(listSize == 1){
            num_colum = 1;
        }else if(listSize == 2 ){
            num_colum = 2;
        }else if(listSize == 3 || listSize == 4){
            num_colum = 3;
        }else if(listSize >= 13){
            num_colum = 4;
        }else{
            num_colum = 3;
        }

        int win_run_w = ScreenParamUtil.GetScreenWidthPx(DiceActivity.this)*100/100;
        // Each cell gets an equal share of the screen width, e.g. 1080 px over 3 columns gives 360
        // px per die.
        int numberView_w = win_run_w / num_colum;

        GridView gridView = (GridView) findViewById(R.id.gridview1);
        gridView.setNumColumns(num_colum);
        // A new adapter is built on every call, so a dice count changed in settings takes effect
        // on resume.
        gridViewAdapter = new DiceGridViewAdapter(DiceActivity.this, dataList, numberView_w);
        gridView.setAdapter(gridViewAdapter);
    }

    private void toRunStart(){

        if(isShowVoice) {
            // The -1 loops the sound; toRunEnd or toBeforeStop stops it.
            playSound(1,-1);
        }

        // show run view
        isShowRunView = true;
        setDiceRunViewVisible(true);

        //setting
        isShowSetting = false;
        invalidateOptionsMenu();

        // diceDto
        diceDto.initData();

        // The settings were just reloaded and the arc angle reset to 0, so timeRunnable counts
        // from zero with the current timer value; the run view and the sum text are cleared for
        // the new roll.
        diceRunView.init();
        ((TextView)findViewById(R.id.textview_sum)).setText("");
        // Must be set before the rolling thread starts, or its loop would exit on the first check.
        isRunThreadRunning = true;

        // thread1
        runThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isRunThreadRunning){
                        // Math.random() lies in [0,1), so times 6 plus 1 lies in [1,7) and the
                        // cast gives a face from 1 to 6.
                        int number = (int)(Math.random()*6 + 1);
                        Message message = new Message();
                        message.obj = String.valueOf(number);
                        message.what = 0;
                        mHandler.sendMessage(message);
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {e.printStackTrace();}
            }
        });
        runThread.start();

        // thread2
        isWorkerThreadRunning = true;
        // Its only work is one message, which is queued on the main thread behind the click now
        // being handled, so the button is enabled only after that click completes.
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(isWorkerThreadRunning){
                    isWorkerThreadRunning =false;
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        });
        workerThread.start();

        // The first arc step comes one second after the start.
        timeHandler.postDelayed(timeRunnable, 1000L);
    }

    private void toRunEnd(){

        if(isShowVoice) {
            stopSound(1);
        }

        runStatus = "READY_RUN";
        isRunThreadRunning = false;
        isWorkerThreadRunning = false;

        // The final faces are fresh random values, not the last face shown while rolling; e.g.
        // faces 2, 5 and 6 put 13 in the sum text.
        if(gridViewAdapter != null) {
            long sum = 0;
            for(int i=0;i<dataList.size();i++){
                int number = (int)(Math.random()*6 + 1);
                sum += number;
                dataList.set(i,String.valueOf(number));
            }
            // dataList is the same list the adapter already holds, so this call mainly triggers
            // the redraw of the cells.
            gridViewAdapter.updateResults(dataList);

            ((TextView)findViewById(R.id.textview_sum)).setText(String.valueOf(sum));
        }

        diceDto.setSweepAngle(0F);
        // Stops the timer whether the roll ended by the full circle or by the stop button.
        timeHandler.removeCallbacks(timeRunnable);

        if(buttonRun!=null){
            buttonRun.setIconResource(R.mipmap.button_run);
        }

        // show run view
        isShowRunView = false;
        setDiceRunViewVisible(false);

        //setting
        isShowSetting = true;
        invalidateOptionsMenu();
    }

    private void setDiceRunViewVisible(boolean isVisible){
        if(isVisible){
            // show run view 1
            linearLayoutRun.setAlpha(0F);
            linearLayoutRun.setVisibility(View.VISIBLE);
            // Passing null clears the hide-on-end listener left by an earlier fade-out, because
            // the view's animator keeps its listener across animations; otherwise this fade-in
            // would end with the view GONE.
            linearLayoutRun.animate().alpha(1F).setDuration(300).setListener(null);
        }else{

            linearLayoutRun.animate().alpha(0F).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is set to GONE only after the fade, so it stays visible while it
                    // fades out.
                    linearLayoutRun.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_copy_setting, menu);
        MenuItem item =menu.findItem(R.id.action_copy);
        // The shared menu resource includes a copy item that this screen does not offer.
        item.setVisible(false);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu, so the settings item is hidden during a
        // roll and shown otherwise.
        menu.findItem(R.id.action_settings).setVisible(isShowSetting);
        return super.onPrepareOptionsMenu(menu);
    }


    //voice
    private boolean toProcessIsShowVoice(){
        // The sound pool is created only when the preference is on, and once created it is kept
        // until destroy.
        boolean voiceEnabled = MySharedPreferences.getSpVoice1(DiceActivity.this);
        boolean isShow = false;
        if (voiceEnabled) {
            createSoundPoolIfNeeded();
            isShow = true;
        }
        return isShow;
    }

    private void createSoundPoolIfNeeded() {
        if (mSoundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttributes)
                    .build();

            // 监听是否加载完成
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                }
            });
            soundPoolMap = new HashMap<Integer,Integer>();
            soundPoolMap.put(1, mSoundPool.load(this, R.raw.poka01, 1));
        }
    }

    public void playSound(int soundId, int num) {
        Log.i(TAG, "playSound()");
        try{
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Scales playback to the current media volume, e.g. level 5 of a maximum 15 plays at
            // about 0.33 on both channels.
            float streamVolume = streamVolumeCurrent / streamVolumeMax;
            // always loops until stopped
            streamId = mSoundPool.play(soundPoolMap.get(soundId),
                    streamVolume, streamVolume, 1, -1, 1);
        }catch (Exception e){
        }
    }

    public void stopSound(int soundId) {
        Log.i(TAG, "stopSound()");
        if(mSoundPool!=null){
            try{
                // Stops whatever stream the last playSound started; the soundId argument does not
                // select it.
                mSoundPool.stop(streamId);
            }catch (Exception e){
            }
        }
    }

    // keep the app's own configuration while preserving the requested ui mode
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The incoming configuration is replaced by the base context's configuration, which
        // carries the language set in attachBaseContext. Only the requested uiMode, which holds
        // the night mode bits, is kept.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored language before the activity uses it, so
        // resources load in that language.
        int languageCode = LanguageContextWrapper.getLanguageCode(newBase);
        Context context = LanguageContextWrapper.wrap(newBase, languageCode);
        super.attachBaseContext(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        final int languageCode = LanguageContextWrapper.getLanguageCode(this);
        LanguageContextWrapper.wrap(this, languageCode);
    }

    //Paused
    @Override
    protected void onPause() {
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
        Log.i(TAG, "AAA    onStart>> "  +  Debug.getNativeHeapSize()/1048576L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        if (mAdView != null) {
            mAdView.resume();
        }

        // A run view left showing from before the stop is hidden and settings offered again, since
        // onStop has already ended the run threads.
        if(isShowRunView){
            isShowRunView = false;
            setDiceRunViewVisible(false);
            isShowSetting = true;
            invalidateOptionsMenu();
        }

        // Re-read on every resume, so a voice setting changed elsewhere applies to the next roll.
        isShowVoice = toProcessIsShowVoice();

        //diceDto
        diceDto.initData();
        // Settings may have changed while another screen was in front, so the dice count is
        // reloaded and the grid is rebuilt with placeholder sixes.
        initNumberView();

        Log.i(TAG, "BBB    onResume>>>>>>>>>>" +    Debug.getNativeHeapSize()/1048576L);
    }

    /**
     * Same stop steps as toRunEnd, but it draws no results and leaves the run view showing;
     * onResume hides that view later.
     */
    private void toBeforeStop(){
        if(isShowVoice) {
            stopSound(1);
        }

        runStatus = "READY_RUN";
        isRunThreadRunning = false;
        isWorkerThreadRunning = false;

        if(buttonRun!=null){
            buttonRun.setIconResource(R.mipmap.button_run);
        }


        timeHandler.removeCallbacks(timeRunnable);
        // Drops faces and the enable message still queued by the worker threads, so none of them
        // reach the views after the stop.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
        toBeforeStop();
    }

    private void destroyOnce() {
        Log.i(TAG, "destroy()");
        // Guarded by isDestroyed, so repeated calls release the SoundPool only once.
        if (isDestroyed) {
            return;
        }

        toBeforeStop();
        if (mSoundPool != null) {
            // The field is set to null after release, so stopSound skips it.
            mSoundPool.release();
            mSoundPool = null;
        }
        isDestroyed = true;
    }

    @Override
    protected void onDestroy() {
        destroyOnce();

        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

    private void toCopy(){

    }
}
