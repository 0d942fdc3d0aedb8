/*
 * Runs the settings screen for the random number picker, where the user edits the minimum,
 * maximum, quantity, run type, even/odd type, countdown value and a voice switch. onCreate loads a
 * banner ad and sets up the toolbar. It then builds the shared RandomDto and calls its initData
 * before initView and this class's initData run. The order matters because every click listener
 * and the render read the data field. Each editor writes into data and then calls initData, which
 * refreshes every result TextView at once. The voice switch is the exception: it writes straight
 * to MySharedPreferences. The locale is applied by wrapping the base context, and the ad view is
 * paused, resumed and destroyed along with the activity.
 */
package com.telvaza.randomnumber.randomnumber;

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

import androidx.annotation.NonNull;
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

public class RandomSettingsActivity extends AppCompatActivity {

    private TextView min_tvResult;
    private TextView max_tvResult;
    private TextView qty_tvResult;
    private TextView tvResult_type;
    private TextView tvResult_evenodd;
    /**
     * Set only by destroyOnce, so that the body of destroyOnce runs at most once for each activity
     * instance.
     */
    private boolean isDestroyed = false;
    private TextView tvResult_timer;
    /**
     * Kept as a field so that onPause, onResume and onDestroy can pass lifecycle calls on to the
     * banner; those methods null-check it before use.
     */
    private AdView mAdView = null;
    /**
     * Created in onCreate before any listener exists. All dialogs and initData read it and write
     * it, so it must be non-null before initView attaches handlers.
     */
    private RandomDto data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_settings);

        // ===== initiate a Google Mobile Ads SDK Banner =====
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        // loadAd only starts the request. The banner fills in later and does not block the rest of
        // onCreate.
        mAdView.loadAd(adRequest);
        
        initMaterialToolbar();


        // RandomDto takes the activity as its context, and its initData runs before the first
        // render so the TextViews show its values rather than layout defaults.
        data = new RandomDto(this);
        data.initData();

        initView();
        initData();
    }


    private void initMaterialToolbar() {
        MaterialToolbar materialToolbar = findViewById(R.id.topAppBar);

        // Making the toolbar the support action bar comes first; the navigation listener is
        // attached to the same toolbar object afterwards.
        setSupportActionBar(materialToolbar);

        // Navigation click saves the settings and closes the screen.
        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.toWriteJsonStr();
                // toWriteJsonStr is called while the activity is still alive, before finish()
                // starts tearing it down.
                finish();
            }
        });
    }

    private void initView() {
        min_tvResult = findViewById(R.id.min_tvResult);
        max_tvResult = findViewById(R.id.max_tvResult);
        qty_tvResult = findViewById(R.id.qty_tvResult);
        tvResult_type = findViewById(R.id.tvResult_type);
        tvResult_evenodd = findViewById(R.id.tvResult_evenodd);
        tvResult_timer = findViewById(R.id.tvResult_timer);


        // Edit for minimum number.
        LinearLayout linearlayoutMin = findViewById(R.id.min_linearlayout);
        linearlayoutMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "linearlayoutMin onClick");

                LayoutInflater factory = getLayoutInflater();
                // Inflated with a null parent because the dialog supplies its own container. Each
                // click builds a fresh view, so no state carries over between dialogs.
                final View inputView = factory.inflate (R.layout.dialog_edittext, null);

                // == init ==
                final AppCompatEditText editText = inputView.findViewById(R.id.editText);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);  //设置输入类型.
                // The key listener accepts only the digits 0 to 9, so no minus sign can be typed.
                // The entered value is never negative, but it can still be too long for an int.
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

                //== Dialog标题: 事先显示Min ==
                editText.setText("" + data.getNumberMin());  //输入框显示内容

                AppCompatTextView textview = inputView.findViewById(R.id.textView);
                textview.setVisibility(View.VISIBLE);
                textview.setText(getResources().getString(R.string.number_dialog_description1));


                //== Construct/初始化 dialog ==
                new MaterialAlertDialogBuilder(RandomSettingsActivity .this,
                        R.style.MaterialAlertDialog_Rounded)
                        .setTitle(getResources().getString(R.string.number_min))
                        .setView(inputView)
                        .setPositiveButton(getResources().getString(R.string.item_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                String str = "" + editText.getText().toString();

                                // Empty text leaves every setting untouched. The dialog still
                                // closes because the builder's positive button dismisses it.
                                if (str.equals("")) {
                                }
                                else {
                                    try {
                                        // parseInt throws for digit strings beyond
                                        // Integer.MAX_VALUE, such as "9999999999". The catch below
                                        // swallows that, so neither the value nor the display
                                        // changes.
                                        int result = Integer.parseInt(str);//将字符串转成整数
                                        data.setNumberMin(result);

                                        // Min > Max
                                        int min = data.getNumberMin();
                                        // Keeps min at or below max by raising max. For example,
                                        // entering 50 while max is 10 sets both to 50.
                                        if (min > data.getNumberMax()) {
                                            data.setNumberMax(min);
                                        }

                                        // Re-renders every field, not just the minimum, because
                                        // the maximum may also have moved.
                                        initData(); // XML display
                                    } catch (Exception e) {
                                    }
                                }

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.item_cancel), null)
                        .show();
            }
        });



        // Edit for maximum number.
        LinearLayout linearlayoutMax = findViewById(R.id.max_linearlayout);
        linearlayoutMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "onClick onClick onClick");

                LayoutInflater factory = getLayoutInflater();
                final View inputView = factory.inflate (R.layout.dialog_edittext, null);

                // == init ==
                final AppCompatEditText editText = inputView.findViewById(R.id.editText);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);  //设置输入类型.
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

                editText.setText("" + data.getNumberMax());  //输入框显示内容

                AppCompatTextView textview = inputView.findViewById(R.id.textView);
                textview.setVisibility(View.VISIBLE);
                textview.setText(getResources().getString(R.string.number_dialog_description2));

                //== Construct/初始化 dialog ==
                new MaterialAlertDialogBuilder(RandomSettingsActivity.this,
                        R.style.MaterialAlertDialog_Rounded)
                        .setTitle(getResources().getString(R.string.number_max))
                        .setView(inputView)
                        .setPositiveButton(getResources().getString(R.string.item_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                String str = "" + editText.getText().toString();

                                if (str.equals("")) {
                                }
                                else {
                                    try {
                                        int result = Integer.parseInt(str);//将字符串转成整数
                                        data.setNumberMax(result);

                                        // Min > Max
                                        int min = data.getNumberMin();
                                        int max = data.getNumberMax();
                                        // Mirrors the minimum editor: lowering max below min pulls
                                        // min down. For example, entering 5 while min is 20 sets
                                        // both to 5.
                                        if (min > max) {
                                            data.setNumberMin(max);
                                        }

                                        // Both range labels are refreshed because either bound may
                                        // have changed.
                                        initData(); // XML display
                                    } catch (Exception e) {
                                    }
                                }

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.item_cancel), null)
                        .show();

            }
        });



        // Edit for quanity.
        LinearLayout linearlayoutQty = findViewById(R.id.qty_linearlayout);
        linearlayoutQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "onClick onClick onClicCk");

                LayoutInflater factory = getLayoutInflater();
                final View inputView = factory.inflate (R.layout.dialog_edittext, null);

                // == init ==
                final AppCompatEditText editText = inputView.findViewById(R.id.editText);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);  //设置输入类型.
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

                editText.setText("" + data.getNumberPick());  //输入框显示内容
                // setFilters replaces any filters the layout declared with InputFilterMinMax built
                // from "1" and "1000". The prefill on the previous line was set before this filter
                // existed.
                editText.setFilters(new InputFilter[]{ new InputFilterMinMax("1", "1000") });

                AppCompatTextView textview = inputView.findViewById(R.id.textView);
                textview.setVisibility(View.VISIBLE);
                textview.setText(getResources().getString(R.string.number_dialog_description3));

                //== Construct/初始化 dialog ==
                new MaterialAlertDialogBuilder(RandomSettingsActivity.this,
                        R.style.MaterialAlertDialog_Rounded)
                        .setTitle(getResources().getString(R.string.number_quanity))
                        .setView(inputView)
                        .setPositiveButton(getResources().getString(R.string.item_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                String str = "" + editText.getText().toString();

                                // Quantity is stored as entered and is not checked against the min
                                // to max range.
                                if (str.equals("")) {
                                }
                                else {
                                    try {
                                        int result = Integer.parseInt(str);//将字符串转成整数
                                        data.setNumberPick(result);

                                        initData(); // XML display
                                    } catch (Exception e) {
                                    }
                                }

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.item_cancel), null)
                        .show();
            }
        });


        // Edit for Random Type.
        LinearLayout linearlayoutType = findViewById(R.id.linearlayout_type);
        linearlayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "linearlayout_type onClicCk");

                // Call widget
                DialogRandomType dialog_modeRandomType = new DialogRandomType(RandomSettingsActivity.this, R.style.custom_dialog,
                        data.getRunType(), new DialogRandomType.OnTextChangedListener() {
                    @Override
                    public void textChanged(int value, String key) {
                        data.setRunType(value);
                        initData(); // XML display
                    }
                });
                dialog_modeRandomType.show();
            }
        });


        // Edit for Evenodd Type.
        LinearLayout linearlayoutEvenOdd = findViewById(R.id.linearlayout_evenodd);
        linearlayoutEvenOdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "linearlayout_evenodd onClicCk");

                // Call widget
                DialogEvenOddType dialog = new DialogEvenOddType(RandomSettingsActivity.this, R.style.custom_dialog,
                        data.getEvenOddType(), new DialogEvenOddType.OnTextChangedListener() {
                    @Override
                    public void textChanged(int value, String key) {
                        data.setEvenOddType(value);
                        initData(); // XML display
                    }
                });
                dialog.show();
            }
        });


        // == Quick Run Timer ==
        LinearLayout linearlayoutTimer1 = findViewById(R.id.linearlayout_timer);
        linearlayoutTimer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "linearlayout_type onClicCk");

                // Countdown choices as strings. The which index passed to the click handler points
                // back into this array, so the order here defines the mapping.
                String[] freqs = new String[]{"0","1","2","3","4","5","10","20","30","60"};

                new MaterialAlertDialogBuilder(RandomSettingsActivity.this,
                        R.style.MaterialAlertDialog_Rounded)
                        .setTitle(getResources().getString(R.string.item_countdown))
                        .setSingleChoiceItems(freqs, -1, (dialog, which) -> {
                            try {
                                // Parsing first means a non-numeric entry would skip the store.
                                // Every listed entry parses, so the value is stored in its string
                                // form.
                                Integer seconds = Integer.parseInt(freqs[which]);
                                data.setTimer1Value(freqs[which]);
                                initData(); // XML display
                            } catch (Exception e) {
                            }
                            // Dismissed after any tap, because a single-choice list does not close
                            // on selection by itself.
                            dialog.dismiss();
                        })
                        .setNegativeButton(getResources().getString(R.string.item_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        ).show();
            }
        });

        LinearLayout linearlayout_voice = findViewById(R.id.linearlayout_voice);
        linearlayout_voice.setVisibility(View.VISIBLE);
        SwitchMaterial switchVoice = findViewById(R.id.switch_gps);
        // The initial state is set before the listener is attached, so this setChecked does not
        // trigger a write back to preferences.
        switchVoice.setChecked(MySharedPreferences.getSpVoice1(this)); // 同步
        switchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved immediately and independently of the toolbar navigation
                // path.
                toWriteSoundCode(isChecked);
            }
        });
    }


    // 显示数据
    private void initData() {
        // Minimum
        min_tvResult.setText(String.valueOf(data.getNumberMin()));

        // maximum
        max_tvResult.setText(String.valueOf(data.getNumberMax()));

        // item quanity
        qty_tvResult.setText(String.valueOf(data.getNumberPick()));


        // Run Type
        switch (data.getRunType()) {
            // Run types 1 to 3 map to labels. Any other value leaves the previous text, which on
            // the first render is the layout's own text.
            case 1:
                tvResult_type.setText(getResources().getString(R.string.dialog_type_1));
                break;
            case 2:
                tvResult_type.setText(getResources().getString(R.string.dialog_type_2));
                break;
            case 3:
                tvResult_type.setText(getResources().getString(R.string.dialog_type_3));
                break;

            default: break;
        }


        // Run Evenodd Type
        switch (data.getEvenOddType()) {
            // Even/odd types are numbered from 0, unlike run types, which start at 1.
            case 0:
                tvResult_evenodd.setText(getResources().getString(R.string.dialog_evenoddtype_1));
                break;
            case 1:
                tvResult_evenodd.setText(getResources().getString(R.string.dialog_evenoddtype_2));
                break;
            case 2:
                tvResult_evenodd.setText(getResources().getString(R.string.dialog_evenoddtype_3));
                break;

            // Out-of-range even/odd values keep the old text. The timer line below casts
            // getTimer1Value to int, so any fractional part is dropped before display.
            default: break;
        }

        // Quick Timer.
        tvResult_timer.setText(String.valueOf((int) data.getTimer1Value()));
    }


    // == boolean ==
    private void toWriteSoundCode(boolean switchState) {
        // The voice flag lives in MySharedPreferences rather than in data, so it does not depend
        // on the toolbar navigation handler.
        MySharedPreferences.setSpVoice1(this, switchState);
    }


    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A null override is passed to super unchanged.
        if(overrideConfiguration!=null){
            int uiMode = overrideConfiguration.uiMode;
            // setTo copies every field from the base resources' configuration, and the next line
            // restores the saved uiMode. As a result, only the night-mode setting differs from the
            // base context.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode=uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);

    }  // 解決night mode被改變問題*

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language code is read from the incoming context and the wrapped context is handed to
        // super. This way, resources resolve in the chosen language from the first lookup.
        int languageCode = LanguageContextWrapper.getLanguageCode(newBase);
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, languageCode));
    }


    private static String TAG = "RandomSettingsActivity";

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");

        int languageCode = LanguageContextWrapper.getLanguageCode(this);
        LanguageContextWrapper.wrap(this, languageCode);
    }


    @Override
    protected void onPause()
    {
        // super.onPause runs before the ad view is paused, and the null check guards the banner
        // field.
        super.onPause();

        // ===== Google Mobile Ads SDK =====
        if (mAdView != null)
            mAdView.pause();

        // Saved here too, before the number screen resumes and reads them, so system back keeps
        // the edits.
        data.toWriteJsonStr();


        Log.i(TAG, "onPause()");
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        Log.i(TAG, "onRestart()");
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        Log.i(TAG, "onStart()");

        // getNativeHeapSize returns bytes, and dividing by 1048576 gives whole MiB by integer
        // division. For example, 25,165,824 bytes logs 24.
        Log.i(TAG, "AAA    onStart>> " + Debug.getNativeHeapSize()/1048576L);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Log.i(TAG, "onResume()");
        // Resumes the banner that onPause paused, after super.onResume.
        if (mAdView != null)
            mAdView.resume();

        Log.i(TAG, "BBB    onResume>>>>>>>>>>" + Debug.getNativeHeapSize()/1048576L);
    }


    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG, "onStop()");

        // Called on every stop, and also from destroyOnce before the destroyed flag is set.
        toBeforeStop();
    }


    private void destroyOnce() {
        Log.i(TAG, "destroy()");

        // if already isDestroy then return
        if (isDestroyed) {
            return;
        }

        toBeforeStop();

        isDestroyed = true;
    }


    private void toBeforeStop() {

    }



    @Override
    protected void onDestroy() {

        // Runs the activity's own teardown before the ad view is destroyed and before
        // super.onDestroy.
        destroyOnce();

        // The banner is destroyed after the pause that onPause already issued, so it is released
        // only once the activity is ending.
        if (mAdView != null)
            mAdView.destroy();

        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

}
