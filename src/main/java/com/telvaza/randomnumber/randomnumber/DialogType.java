/*
 * A dialog at 80% of screen width offers three radio choices and pre-checks the one matching the
 * run type it was built with. When the user checks a different choice, it passes that choice's
 * number (1 to 3) and its label text to the listener, then closes itself. The listener comes from
 * the four-argument constructor or from setmListener, and it should be in place before the user
 * picks.
 */
package com.telvaza.randomnumber.randomnumber;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.telvaza.randomnumber.R;

public class DialogType extends Dialog {

    private Context context;

    //當前類別
    private int RUNTYPE;

    private OnTextChangedListener mListener;


    // 定義個接口回傳
    public interface OnTextChangedListener {
        /**
         * Receives the chosen number, 1 to 3 matching radiobutton1 to radiobutton3, and that
         * button's displayed text.
         */
        void textChanged(int fromRuntype, String fromTvWhatValue);
    }


    public DialogType(@NonNull Context context) {
        // Uses the custom_dialog style and run type 1, with no listener, so one must be supplied
        // through setmListener.
        this(context, R.style.custom_dialog, 1);
    }

    public DialogType(@NonNull Context context,@StyleRes int themeResId , int runtype) {
        super(context, themeResId);
        this.context = context;
        this.RUNTYPE = runtype;
    }

    public DialogType(@NonNull Context context, @StyleRes int themeResId, int runtype, OnTextChangedListener listener) {
        super(context, themeResId);
        this.context = context;
        this.RUNTYPE = runtype;
        this.mListener = listener;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //取得這台Android裝置可用的螢幕尺寸
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the default display's size in pixels; only the width is used below.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;


        //顯示寬度調整
        widthPixels = (int) (widthPixels * 0.8f);

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_type_layout);

        LinearLayout dialog_relativelayout = (LinearLayout) this.findViewById(R.id.dialog_relativelayout);
        // Sets the root layout to the computed width, with height wrapping its content.
        dialog_relativelayout.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT));


        RadioButton radiobutton1 = (RadioButton) this.findViewById(R.id.radiobutton1);
        RadioButton radiobutton2 = (RadioButton) this.findViewById(R.id.radiobutton2);
        RadioButton radiobutton3 = (RadioButton) this.findViewById(R.id.radiobutton3);


        // Runs before the change listener is attached below, so this initial check does not fire
        // the callback or dismiss the dialog.
        switch (RUNTYPE)
        {
            case 1:
                radiobutton1.setChecked(true);
                break;
            case 2:
                radiobutton2.setChecked(true);
                break;
            case 3:
                radiobutton3.setChecked(true);
                break;
        }




        //radioGroup加上事件
        RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId is the id of the newly checked button, so the lookup returns that
                // button and its label.
                RadioButton checkedRadioButton = (RadioButton)findViewById(checkedId);
                String what = checkedRadioButton.getText().toString();



                // Maps the button id back to 1 to 3. The dialog is dismissed after any change, so
                // it reports at most one pick per showing.
                switch (checkedRadioButton.getId())
                {
                    case R.id.radiobutton1:
                        mListener.textChanged(1,what);
                        break;

                    case R.id.radiobutton2:
                        mListener.textChanged(2,what);
                        break;

                    case R.id.radiobutton3:
                        mListener.textChanged(3,what);
                        break;
                }

                //關閉視窗
                dismiss();
            }
        });



    }




    public OnTextChangedListener getmListener() {
        return mListener;
    }

    /**
     * Replaces the callback used by the radio group; used when the dialog was built without a
     * listener.
     */
    public void setmListener(OnTextChangedListener listener) {
        this.mListener = listener;
    }








}
