/*
 * Runs a random number draw screen. A setup panel edits the minimum, maximum, quantity and type
 * stored in a RandomDto, and a run button starts and stops a draw. Each settings change passes
 * through initDataToView, which caps the range, rebuilds the result grid and saves the settings
 * with toWriteJsonStr. Starting a run launches two threads. One posts random preview values every
 * 100 ms to mHandler, which shows them on NumberRunView on the main thread; the other runs the
 * chosen type's draw on data and then posts a message that re-enables the button. A run ends by a
 * second press or by the countdown in timeRunnable, both through toRunEnd, while onStop tears down
 * the threads, timer and sound through toBeforeStop.
 */
package com.telvaza.randomnumber.randomnumber;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telvaza.randomnumber.InputFilterMinMax;
import com.telvaza.randomnumber.LanguageContextWrapper;
import com.telvaza.randomnumber.MySharedPreferences;
import com.telvaza.randomnumber.R;
import com.telvaza.randomnumber.ScreenParamUtil;

import java.util.HashMap;

public class RandomNumberActivity extends AppCompatActivity {
    private static String TAG = "RandomNumberActivity";

    /**
     * Set by destroyOnce so its teardown runs at most once and queued countdown ticks return
     * early; nothing resets it.
     */
    private boolean isDestroyed = false;

    private AdView mAdView = null;

    private LinearLayout linearLayout_Setup;
    /**
     * Holds the settings and results that the views, both threads and the timer all read and
     * write; built in onCreate and loaded again by initData on every resume.
     */
    private RandomDto data;

    private TextView min_tvResult;
    private TextView max_tvResult;
    private TextView qty_tvResult;

    private TextView tvResult_type;

    private MaterialButton buttonRun;

    private LinearLayoutCompat linearLayoutRun;
    private NumberRunView numberRunView;
    private GridViewAdapter gridViewAdapter;

    /**
     * True from toRunStart until toRunEnd; onResume uses it to hide a rolling view still shown
     * when the screen returns.
     */
    private boolean isShowRunView = false;

    /**
     * Menu flags read by onPrepareOptionsMenu: isShowCopy drives the copy item, isShowUp drives
     * action_less and isShowDown drives action_more. A change shows only after
     * invalidateOptionsMenu.
     */
    private boolean isShowCopy = false;
    private boolean isShowDown = false;
    private boolean isShowUp = true;
    /**
     * Recomputed on each resume from the saved voice preference; when true, toRunStart starts the
     * looping sound and the stop paths stop it.
     */
    private boolean isShowVoice = false;
    private boolean isShowSetting = true;

    /**
     * Each running flag is the only stop signal for its thread; the code never joins or interrupts
     * the threads, it just clears these plain fields.
     */
    private Thread runThread;
    private boolean isRunThreadRunning = false;
    private Thread workerThread;
    private boolean isWorkerThreadRunning = false;

    /**
     * Holds READY_RUN or READY_STOP; the run button's switch uses it to decide whether a press
     * starts or ends a run.
     */
    private String runStatus = "READY_RUN";

    /**
     * Stream id from the last play call, kept so stopSound can stop that exact stream.
     */
    private int streamId;
    private SoundPool mSoundPool;
    /**
     * Maps the sound key passed to playSound to the sample id SoundPool returned when loading;
     * only key 1 is filled.
     */
    private HashMap<Integer, Integer> soundPoolMap;

    private TextView tvResult_evenodd;

    /**
     * Shared by the run button and the settings row, so a press on either within TIME_INTERVAL
     * milliseconds of an accepted press on the other is dropped.
     */
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 300;
    /**
     * Created without a Looper, so it binds to the thread that builds the activity, the main
     * thread, and timeRunnable runs there.
     */
    private Handler timeHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_number);



        // Keeps the display awake while the screen is in front, so a long countdown is not cut
        // short by the screen turning off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);

        initMaterialToolbar();

        // data must be built and loaded before initView, which passes it to the new NumberRunView.
        data = new RandomDto(this);
        data.initData();

        initView();
        initDataToView();
    }

    /**
     * Uses the app bar as the action bar; the navigation icon closes the screen, and the menu
     * items collapse or expand the setup panel or open the copy dialog.
     */
    private void initMaterialToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.topAppBar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String strR = "";

                int itemId = item.getItemId();
                // action_less hides the panel and swaps itself for action_more, and action_more
                // does the reverse; the swap shows once invalidateOptionsMenu makes
                // onPrepareOptionsMenu run again.
                if (itemId == R.id.action_less) {
                    strR += "less ";
                    isShowUp = false;
                    isShowDown = true;
                    toChangeSetupVisible(false);
                } else if (itemId == R.id.action_more) {
                    strR += "more ";
                    isShowUp = true;
                    isShowDown = false;
                    toChangeSetupVisible(true);
                } else if (itemId == R.id.action_copy) {
                    strR += "action_copy ";
                    toCopy();
                }
                Log.d(TAG, "onMenuItemClick>" + strR);
                invalidateOptionsMenu();
                return false;
            }
        });

    }

    /**
     * Each branch acts only when the panel is in the opposite state, so asking to show a shown
     * panel or hide a hidden one does nothing.
     */
    private void toChangeSetupVisible(boolean isShow) {
        if (isShow) {
            if (linearLayout_Setup.getVisibility() == View.GONE) {
                linearLayout_Setup.setVisibility(View.VISIBLE);
                // Alpha starts at 0 so the panel fades in while sliding back down from the spot
                // the hide slid it to; clearing the listener below drops a pending hide listener
                // that would otherwise set it GONE afterwards.
                linearLayout_Setup.setAlpha(0f);
                linearLayout_Setup.animate()
                        .translationY(0)
                        .alpha(1.0f)
                        .setListener(null);
            }
        } else {
            if (linearLayout_Setup.getVisibility() == View.VISIBLE) {
                // Slides the panel up by its own height while fading out; it turns GONE only when
                // the animation ends, so it holds its space during the slide.
                linearLayout_Setup.animate()
                        .translationY(linearLayout_Setup.getHeight() * -1)
                        .alpha(0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                linearLayout_Setup.setVisibility(View.GONE);
                            }
                        });
            }
        }

    }

    /**
     * Shows the text of getResultCopy in a dialog and, on OK, copies the same text to the
     * clipboard as plain text and confirms with a toast.
     */
    private void toCopy() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Rounded);
        builder.setMessage(data.getResultCopy().toString()).setTitle(R.string.item_copytoclipboard);
        builder.setPositiveButton(R.string.item_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int wichtButton) {
                try {
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    // The label text is the clip description; the pasted content is the result
                    // text.
                    ClipData clip = ClipData.newPlainText("text", data.getResultCopy().toString());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(RandomNumberActivity.this, getResources().getString(R.string.item_finish), Toast.LENGTH_SHORT).show();
                }catch(Exception e){

                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.item_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int wichtButton) {

                dialog.dismiss();
            }
        });
        AlertDialog alter = builder.create();
        alter.show();
    }



    /**
     * For run type 3 only, keeps max minus min at most 9999 by lowering the maximum: min 5 and max
     * 20000 give a span of 19995, so max becomes 10004.
     */
    private void capType3Range() {
        int min =  data.getNumberMin();
        int max =  data.getNumberMax();
        if (data.getRunType() == 3) {

            if ((max - min) > 9999) {

                data.setNumberMax(min + 9999);
            }
        }
    }

    /**
     * Finds the setup views and wires each row to a dialog that edits one field of data, the run
     * button to start and stop, and the more row to the settings screen; it then adds a
     * NumberRunView sized to the screen width.
     */
    private void initView() {
        linearLayout_Setup = (LinearLayout) findViewById(R.id.linearlayout_setup);

        min_tvResult = (TextView) findViewById(R.id.min_tvResult);
        max_tvResult = (TextView) findViewById(R.id.max_tvResult);
        qty_tvResult = (TextView) findViewById(R.id.qty_tvResult);

        LinearLayout linearlayoutMin = (LinearLayout) findViewById(R.id.min_linearlayout);
        linearlayoutMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "linearlayoutMin onClick");

                LayoutInflater mInflater = getLayoutInflater();
                View mView = mInflater.inflate(R.layout.dialog_edittext, null);
                final AppCompatEditText et = (AppCompatEditText) mView.findViewById(R.id.editText);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                // The dialog opens with the current value, and the key listener accepts digits
                // only, so a minus sign cannot be typed.
                et.setText("" + data.getNumberMin());

                AppCompatTextView tvHint = mView.findViewById(R.id.textView);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(getResources().getString(R.string.number_dialog_description1));
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(RandomNumberActivity.this, R.style.MaterialAlertDialog_Rounded);
                builder.setTitle(getResources().getString(R.string.number_min)).setView(mView)
                        .setPositiveButton(getResources().getString(R.string.item_ok),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Empty input is ignored; text that parseInt rejects, such
                                        // as a number beyond the int range, is caught and dropped
                                        // with no change.
                                        String value = "" + et.getText().toString();
                                        if (!value.equals("")) {
                                            try {
                                                int newValue = Integer.parseInt(value);
                                                data.setNumberMin(newValue);

                                                // The stored minimum is read back before comparing;
                                                // a minimum above the maximum lifts the maximum to
                                                // match, so entering 50 with max 10 leaves both at
                                                // 50.
                                                newValue = data.getNumberMin();
                                                if (newValue > data.getNumberMax()) {
                                                    data.setNumberMax(newValue);
                                                }


                                                initDataToView();
                                            }catch(Exception e){

                                            }
                                        }

                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.item_cancel), null).show();
            }
        });

        LinearLayout linearlayoutMax = (LinearLayout) findViewById(R.id.max_linearlayout);
        linearlayoutMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick onClick onClick");

                LayoutInflater mInflater = getLayoutInflater();
                View mView = mInflater.inflate(R.layout.dialog_edittext, null);
                final AppCompatEditText et = (AppCompatEditText) mView.findViewById(R.id.editText);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                et.setText("" + data.getNumberMax());

                AppCompatTextView tvHint = mView.findViewById(R.id.textView);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(getResources().getString(R.string.number_dialog_description2));
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(RandomNumberActivity.this, R.style.MaterialAlertDialog_Rounded);
                builder.setTitle(getResources().getString(R.string.number_max)).setView(mView)
                        .setPositiveButton(getResources().getString(R.string.item_ok),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        String value = "" + et.getText().toString();
                                        if (!value.equals("")) {

                                            try {

                                                int newValue = Integer.parseInt(value);
                                                // Keeps min at or below max by lowering the minimum:
                                                // entering 3 while min is 10 leaves both at 3.
                                                data.setNumberMax(newValue);
                                                int min = data.getNumberMin();
                                                int max = data.getNumberMax();
                                                if (min > max) {
                                                    data.setNumberMin(max);
                                                }


                                                initDataToView();
                                            }catch(Exception e){

                                            }

                                        }

                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.item_cancel), null).show();
            }
        });

        LinearLayout linearlayoutQty = (LinearLayout) findViewById(R.id.qty_linearlayout);
        linearlayoutQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick onClick onClicCk");

                LayoutInflater mInflater = getLayoutInflater();
                View mView = mInflater.inflate(R.layout.dialog_edittext, null);
                final AppCompatEditText et = (AppCompatEditText) mView.findViewById(R.id.editText);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                et.setText("" + data.getNumberPick());
                // InputFilterMinMax gets bounds 1 and 1000 for the quantity field, and the
                // prefilled value passes through the same field.
                et.setFilters(new InputFilter[]{new InputFilterMinMax("1", "1000")});

                AppCompatTextView tvHint = mView.findViewById(R.id.textView);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(getResources().getString(R.string.number_dialog_description3));
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(RandomNumberActivity.this, R.style.MaterialAlertDialog_Rounded);
                builder.setTitle(getResources().getString(R.string.number_quanity)).setView(mView)
                        .setPositiveButton(getResources().getString(R.string.item_ok),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        String value = "" + et.getText().toString();
                                        if (!value.equals("")) {

                                            try {
                                                int newValue = Integer.parseInt(value);
                                                // The new quantity makes initDataToView rebuild the
                                                // grid with that many cells and a matching column
                                                // count.
                                                data.setNumberPick(newValue);
                                                initDataToView();
                                            }catch(Exception e){

                                            }
                                        }

                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.item_cancel), null).show();
            }
        });


        tvResult_type = (TextView) findViewById(R.id.tvResult_type);

        LinearLayout linearlayoutType = (LinearLayout) findViewById(R.id.linearlayout_type);
        linearlayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "linearlayout_type onClicCk");
                // Opens the type picker on the current type; the chosen type is stored, and
                // initDataToView applies the type 3 range cap and relabels the row.
                DialogRandomType dlg = new DialogRandomType(RandomNumberActivity.this, R.style.custom_dialog, data.getRunType(), new DialogRandomType.OnTextChangedListener() {
                    @Override
                    public void textChanged(int selectType, String strType) {
                        data.setRunType(selectType);
                        initDataToView();
                    }
                });
                dlg.show();

            }
        });

        LinearLayout linearlayoutMore = (LinearLayout) findViewById(R.id.linearlayout_more);
        linearlayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Drops a press that comes within TIME_INTERVAL of the last accepted one, so a
               // double tap starts the settings screen once.
               long currentTime = System.currentTimeMillis();
                if (currentTime - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = currentTime;
                } else {
                    return;
                }
                Intent i = new Intent();
                i.setClass(getApplicationContext(), RandomSettingsActivity.class);
                startActivity(i);
            }
        });

        buttonRun = (MaterialButton) findViewById(R.id.button_run);
        buttonRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = currentTime;
                } else {
                    return;
                }
                Log.i(TAG, "buttonRun onClick 1 "+ runStatus);

                // A start disables the button until mHandler gets the worker's finish message, so
                // a stop press cannot arrive before the draw ends; any other runStatus value
                // matches no case and the press does nothing.
                switch (runStatus) {
                    case "READY_STOP":
                        toRunEnd();
                        break;
                    case "READY_RUN":
                        buttonRun.setEnabled(false);
                        toRunStart();
                        // The status flips only after toRunStart has launched both threads, so the
                        // next accepted press goes to toRunEnd.
                        runStatus = "READY_STOP";
                        break;
                }
            }
        });

        int widthPercent = 100;
        // Multiplying by 100 and dividing by 100 leaves the full screen width in pixels, used for
        // both sides of the square NumberRunView.
        int width = (ScreenParamUtil.GetScreenWidthPx(this) * widthPercent) / (100);


        linearLayoutRun = findViewById(R.id.linearLayoutCompat_run);
        numberRunView = new NumberRunView(this, width, width);
        numberRunView.init(data);

        linearLayoutRun.addView(numberRunView);

        updateView();

    }

    /**
     * Runs after every settings change and on resume: caps the type 3 range, resets the pick
     * position to 0, rebuilds the grid, updates the three labels and the type label, and saves
     * data with toWriteJsonStr.
     */
    private void initDataToView() {

        capType3Range();
        data.setPickPositionStart(0);
        initNumberView();


        min_tvResult.setText("" + data.getNumberMin());
        max_tvResult.setText("" + data.getNumberMax());
        qty_tvResult.setText("" + data.getNumberPick());

        int type = data.getRunType();
        // A type other than 1, 2 or 3 leaves the label text as it was.
        switch (type) {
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
        data.toWriteJsonStr();
    }

    /**
     * Resets the pick position and rebuilds the number view and grid without touching the labels
     * or saving.
     */
    private void updateView() {

        data.setPickPositionStart(0);
        initNumberView();
    }

    /**
     * Hides the setup panel and all menu items, shows the rolling view, has data prepare with
     * toRunStart, then starts the preview thread, the worker thread and, when a timer is set, the
     * countdown.
     */
    private void toRunStart() {

        // playSound needs soundPoolMap, which createSoundPoolIfNeeded builds only when the voice
        // preference is on, the same case that makes isShowVoice true.
        if (isShowVoice) {
            playSound(1, -1);
        }

        isShowUp = false;
        isShowDown = false;
        isShowCopy = false;
        invalidateOptionsMenu();


        buttonRun.setIconResource(R.mipmap.button_stop);
        isShowRunView = true;

        setNumberViewVisible(true);

        if (linearLayout_Setup.getVisibility() == View.VISIBLE) {
            linearLayout_Setup.setVisibility(View.GONE);
        }

        // NumberRunView is given the current data before data.toRunStart prepares the run.
        numberRunView.init(data);
        data.toRunStart();


        isRunThreadRunning = true;
        runThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {


                    int max = data.getNumberMax();
                    int min = data.getNumberMin();
                    int value = 0;
                    // The loop runs until toRunEnd or toBeforeStop clears isRunThreadRunning, posting
                    // one value about every 100 ms. The flag is a plain field, so the thread reads
                    // it without any synchronization.
                    while (isRunThreadRunning) {

                        // min and max are read once, so the preview uses the range from the start
                        // of the run. The long cast keeps max - min + 1 from overflowing int: min
                        // 0 and max Integer.MAX_VALUE give 2147483648 choices, not a negative
                        // count. With min 1 and max 6, a random value in [0, 1) times 6 plus 1
                        // floors to 1 through 6.
                        value = (int) Math.floor(Math.random() * ((long) max - min + 1) + min);
                        Message msg = new Message();
                        // Values travel as strings in what 0 messages, so only mHandler on the
                        // main thread touches numberRunView.
                        msg.obj = String.valueOf(value);
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        runThread.start();


        isWorkerThreadRunning = true;
        workerThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The flag is checked once before the single draw; clearing it later does not stop
                // a draw already running.
                if (isWorkerThreadRunning) {

                    try {

                        int type = data.getRunType();
                        switch (type) {

                            case 1:

                                data.toRunType1();

                                break;
                            case 2:

                                data.toRuntype2();

                                break;
                            case 3:

                                data.toRuntype3();
                                break;
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "workerThread>error");
                        e.printStackTrace();
                    } finally {
                        // The finally block posts what 1 even when the draw throws, so the run
                        // button is re-enabled either way.
                        isWorkerThreadRunning = false;
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);

                    }

                }
            }
        });
        workerThread.start();


        // A timer value of 0 means no countdown; otherwise the first tick comes one second after
        // the start.
        if (data.getTimer1Value() != 0) {
            timeHandler.postDelayed(timeRunnable, 1000);
        }
    }

    /**
     * Ends a run from a button press or the countdown: stops the sound and the preview loop, has
     * data produce its results with toWhat2, shows them in the grid, resets the button and rolling
     * view, and shows the copy and more items.
     */
    private void toRunEnd() {


        if (isShowVoice) {
            stopSound(1);
        }

        isRunThreadRunning = false;

        // toWhat2 runs before the grid update so updateResults gets the new list from
        // getmNumberViewList.
        data.toWhat2();
        if (gridViewAdapter != null) {
            gridViewAdapter.toChangePaintCycleColor();
            gridViewAdapter.updateResults(data.getmNumberViewList());
        }


        data.setSweepAngle(0);
        // Removing the pending tick ends the countdown as well when the run is stopped by a press.
        timeHandler.removeCallbacks(timeRunnable);

        // Once the pick position reaches the length of the flag array, a toast reports it and the
        // position returns to 0.
        if (data.getFlagArray() != null && data.getPickPositionStart() >= data.getFlagArray().length) {
            Toast.makeText(RandomNumberActivity.this, "" + getResources().getString(R.string.number_repeat_finish), Toast.LENGTH_SHORT).show();
            data.setPickPositionStart(0);
        }

        runStatus = "READY_RUN";

        isRunThreadRunning = false;
        isWorkerThreadRunning = false;
        if (buttonRun != null) {
            buttonRun.setIconResource(R.mipmap.button_run);
        }

        isShowRunView = false;
        setNumberViewVisible(false);

        isShowCopy = true;
        isShowDown = true;
        invalidateOptionsMenu();
    }

    /**
     * Rebuilds the results grid. It picks a column count from the quantity, makes each cell a
     * square of the screen width divided by that count, and fits a text size to the longer of min
     * and max. It then sets a new GridViewAdapter over the number list in data.
     */
    private void initNumberView() {

        if (numberRunView != null) {
            numberRunView.init(data);
        }

        int width = (ScreenParamUtil.GetScreenWidthPx(this) * 100) / 100;
        int numColumns = data.getNumberPick();

        // Quantities 1, 2 and 3 use that many columns, 13 or more use 5, and every other value, 0
        // included, uses 3. A quantity of 20 on a 1080 pixel screen gives 5 columns of 216 pixels.
        switch (numColumns) {

            case 1:
                break;
            case 2:
                numColumns = 2;
                break;
            case 3:
                numColumns = 3;
                break;
            default:
                if (numColumns >= 13) {
                    numColumns = 5;
                } else {
                    numColumns = 3;
                }
                break;
        }
        width = width / numColumns;

        int height = width;
        // The longer of the two strings is used for sizing.
        String maxText = "" + data.getNumberMax();
        String minText = "" + data.getNumberMin();

        // Compares the decimal strings by length, so min 5 and max 100 size the text for 100; on
        // equal lengths the maximum is used.
        String longerText = minText;
        if (minText.length() > maxText.length()) {
            longerText = minText;
        } else {
            longerText = maxText;
        }


        Rect mRect = new Rect();


        // This paint, white and left aligned with its size set below, goes to the adapter for
        // drawing the cell text.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);

        setTextSizeForWidth(paint, width, longerText);

        // The list is rebuilt for the quantity before the adapter is built over it, so the grid
        // has one entry per pick.
        data.toNewmNumberViewList(data.getNumberPick());
        GridView gridView = findViewById(R.id.gridview1);
        gridView.setNumColumns(numColumns);

        gridViewAdapter = new GridViewAdapter(this, data.getmNumberViewList(), width, height, paint, numColumns);
        gridView.setAdapter(gridViewAdapter);
    }

    /**
     * Fades the rolling view in or out over 300 ms; on hide it turns GONE only when the fade ends,
     * and clearing the listener on show keeps an earlier hide from making it GONE afterwards.
     */
    private void setNumberViewVisible(boolean isShow) {
        if (isShow) {
            linearLayoutRun.setAlpha(0f);
            linearLayoutRun.setVisibility(View.VISIBLE);
            linearLayoutRun.animate()
                    .alpha(1.0f)
                    .setDuration(300)
                    .setListener(null);
        } else {
            linearLayoutRun.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            linearLayoutRun.setVisibility(View.GONE);
                        }
                    });
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_number, menu);
        return true;
    }

    /**
     * Runs after each invalidateOptionsMenu and applies the three flags to the copy, less and more
     * items.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        menu.findItem(R.id.action_copy).setVisible(isShowCopy);
        menu.findItem(R.id.action_less).setVisible(isShowUp);
        menu.findItem(R.id.action_more).setVisible(isShowDown);

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Sets bit 1 of save_voice from the voice preference and returns whether it is set. When it
     * is, it also rebuilds the SoundPool, which toBeforeStop releases on every stop.
     */
    private boolean toProcessIsShowVoice() {

        int save_voice = 0;
        boolean bVoice1 = MySharedPreferences.getSpVoice1(this);
        if (bVoice1) {
            save_voice = save_voice | 1;
        }
        boolean bRetrunValue = false;

        if ((save_voice & 1) != 0) {
            bRetrunValue = true;
            createSoundPoolIfNeeded();
        }
        return bRetrunValue;
    }

    /**
     * Builds a single stream SoundPool for media playback and loads one sound under key 1. Since
     * the build runs only when mSoundPool is null, a resume after toBeforeStop makes a new pool
     * and loads again.
     */
    private void createSoundPoolIfNeeded() {

        if (mSoundPool == null) {
            AudioAttributes mAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mSoundPool = new SoundPool.Builder().setMaxStreams(1)
                    .setAudioAttributes(mAttributes)
                    .build();


            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                }
            });

            soundPoolMap = new HashMap<Integer, Integer>();
            // load returns a sample id at once while the sound is read in the background; the map
            // keeps that id for playSound.
            soundPoolMap.put(1, mSoundPool.load(this, R.raw.poka01, 1));
        }
    }

    /**
     * Plays the sound at the music stream's current volume scaled to 0 through 1: volume 7 of a
     * maximum 15 gives about 0.47 on both channels. Any exception here, such as a null pool or
     * map, is caught and ignored.
     */
    public void playSound(int sound, int repeat) {
        Log.i(TAG, "playSound()");
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volumnCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumnCurrent = volumnCurrent / audioMaxVolumn;
            int soundId = soundPoolMap.get(sound).intValue();

            int rate = 1;

            // loops forever until stopSound is called
            streamId = mSoundPool.play(soundId, volumnCurrent, volumnCurrent, 1, -1, rate);

        } catch (Exception e) {
        }

    }

    /**
     * Stops the stream id stored by the last playSound and does nothing once the pool has been
     * released and set to null.
     */
    public void stopSound(int sound) {
        Log.i(TAG, "stopSound()");
        if (mSoundPool != null) {
            try {
                mSoundPool.stop(streamId);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies the base context's resource configuration over the requested override but keeps
        // the requested uiMode, so day and night changes apply while every other field comes from
        // the base context.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language code is read from the incoming context, and the wrapped context is attached
        // before any resources are loaded.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, LanguageContextWrapper.getLanguageCode(newBase)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        LanguageContextWrapper.wrap(this, LanguageContextWrapper.getLanguageCode(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            // Pauses the ad view while the screen is not in front; onResume resumes it.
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
        // Dividing the native heap size by 1048576 logs it in whole mebibytes.
        Log.i(TAG, "AAA    onStart>> " + Debug.getNativeHeapSize() / 1048576L);
    }

    /**
     * Brings the screen back in step with stored data: hides a rolling view left from a run,
     * recomputes the voice flag, reloads data with initData, rebuilds the views and hides copy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        if (mAdView != null) {
            mAdView.resume();
        }
        if (isShowRunView) {

            isShowRunView = false;
            setNumberViewVisible(false);
        }
        if (data.getResultCopy().size() == 0) {
            isShowCopy = false;
        }
        // When both setup items are hidden, as during a run, the more item is shown again so the
        // menu always offers one of them.
        if (!isShowUp && !isShowDown) {
            isShowDown = true;
        }
        isShowVoice = toProcessIsShowVoice();
        RandomDto dto = new RandomDto(this);
        dto.initData();

        Log.i(TAG, "isUpdataView==true");
        data.initData();

        // initDataToView also saves the settings back with toWriteJsonStr after capping the range.
        initDataToView();
        updateView();

        // Copy is hidden after every resume whatever the earlier checks set, because the grid was
        // rebuilt from reloaded data.
        isShowCopy = false;
        invalidateOptionsMenu();

        Log.i(TAG, "BBB    onResume>>>>>>>>>>" + Debug.getNativeHeapSize() / 1048576L);
    }

    /**
     * Shared by onStop and destroyOnce. It stops the sound, the threads and the timer, drops any
     * pending handler messages, and releases the SoundPool, which toProcessIsShowVoice rebuilds on
     * resume.
     */
    private void toBeforeStop() {

        if (isShowVoice) {
            stopSound(1);
        }

        isRunThreadRunning = false;
        data.setSweepAngle(0);

        runStatus = "READY_RUN";

        isRunThreadRunning = false;
        isWorkerThreadRunning = false;
        if (buttonRun != null) {
            buttonRun.setIconResource(R.mipmap.button_run);
        }

        timeHandler.removeCallbacks(timeRunnable);

        mHandler.removeCallbacksAndMessages(null);

        if (mSoundPool != null) {

            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
        // Cleanup runs on each stop, so leaving the screen mid-run stops the preview loop, the
        // countdown and the sound.
        toBeforeStop();
    }

    @Override
    protected void onDestroy() {
        // destroyOnce runs the stop cleanup once more, guarded so it cannot repeat; the pool is
        // already null after an earlier stop and is skipped.
        destroyOnce();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

    private void destroyOnce() {
        Log.i(TAG, "destroy()");
        // The guard makes a second call return before toBeforeStop; isDestroyed is set only after
        // the cleanup finishes.
        if (isDestroyed) {
            return;
        }
        toBeforeStop();
        isDestroyed = true;
    }

    /**
     * Measures the text at a test size of 48 pixels, scales that size so the text would span
     * desiredWidth, then uses half. For a 216 pixel cell and text 96 pixels wide at size 48, 48
     * times 216 over 96 is 108, so the size set is 54.
     */
    private static void setTextSizeForWidth(Paint paint, float desiredWidth, String text) {

        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float desiredTextSize = testTextSize * desiredWidth / bounds.width();

        float desiredTextSize2 = desiredTextSize;

        // For text taller than it is wide, the height sets the scale so the glyphs fit the square
        // cell vertically.
        if (bounds.height() > bounds.width()) {

            desiredTextSize2 = testTextSize * desiredWidth / bounds.height();
        }

        paint.setTextSize(desiredTextSize2 * 50 / 100);
    }


    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops a tick that was already queued from touching the views after destroyOnce has
            // run.
            if (isDestroyed) {
                return;
            }
            float sweepAngle = data.getSweepAngle();
            // The angle grows by getTimer1Value2 each tick. With a step of 90 it reads 90, 180 and
            // 270 a second apart, 360 then draws the full circle, and 450, 100 ms later, calls
            // toRunEnd.
            sweepAngle = sweepAngle + data.getTimer1Value2();
            data.setSweepAngle(sweepAngle);

            if (sweepAngle < 360) {
                numberRunView.setSweepAngle(sweepAngle);
                timeHandler.postDelayed(this, 1000);
            } else if (sweepAngle < 361) {
                numberRunView.setSweepAngle(sweepAngle);
                timeHandler.postDelayed(this, 100);
            } else {

                toRunEnd();
            }

        }
    };


    // what 0: show the rolling number, what 1: worker finished, re-enable the button
    private Handler mHandler = new Handler() {

        // Created without a Looper, so it is bound to the main thread that builds the activity,
        // and each message posted by the threads is handled there.
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                String value = (String) msg.obj;
                numberRunView.setNumberString("" + value);
            } else if (msg.what == 1) {
                buttonRun.setEnabled(true);
                // The stop icon is set again only while the run goes on; a countdown may have
                // ended it before the worker finished.
                if (runStatus.equals("READY_STOP"))
                    buttonRun.setIconResource(R.mipmap.button_stop);
            }
        }
    };

    /**
     * A confirm dialog that shows the message it is made with.
     */
    public static class FireMissilesDialogFragment extends DialogFragment {
        /**
         * Puts the message in the arguments bundle, which the fragment keeps when it is recreated,
         * and onCreateDialog reads it back under the same key.
         */
        public static FireMissilesDialogFragment newInstance(String message) {
            FireMissilesDialogFragment fragment = new FireMissilesDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", message);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Both buttons have a null listener, so either one only closes the dialog.
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.number_dialog_missiles_title)
                    .setMessage(requireArguments().getString("message"))
                    .setPositiveButton(R.string.item_ok, null)
                    .setNegativeButton(R.string.item_cancel, null)
                    .create();
        }
    }
}
