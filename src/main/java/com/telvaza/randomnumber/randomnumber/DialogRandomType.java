/*
 * Shows a dialog with three radio options that pre-checks the current run type and reports the
 * type the user picks, then closes. Values here run from 1 to 3. The three-argument constructor
 * gives an empty listener, and the four-argument one takes the caller's listener. onCreate sizes
 * the window, checks the starting button and only then attaches the group listener.
 */
package com.telvaza.randomnumber.randomnumber;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.telvaza.randomnumber.R;

public class DialogRandomType extends Dialog {
    private Context context;
    /**
     * Valid values are 1 to 3; 0 or any other value leaves every button unchecked.
     */
    private int RUNTYPE;
    private OnTextChangedListener mListener;

    /**
     * Without a listener, picking an option only closes the dialog.
     */
    public DialogRandomType(Context context, int theme, int RUNTYPE) {
        super(context, theme);
        this.context = context;
        this.RUNTYPE = RUNTYPE;
        // An empty lambda fills the callback, so the selection handler can call textChanged
        // without a check.
        this.mListener = (runtype_id, runtype_text) -> { };
    }

    public DialogRandomType(Context context, int theme, int RUNTYPE, OnTextChangedListener listener) {
        super(context, theme);
        this.context = context;
        this.RUNTYPE = RUNTYPE;
        // The listener is stored as given.
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metric = new DisplayMetrics();//取得螢幕解析度
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;//螢幕的高
        int width = metric.widthPixels;
        float scal_percentage = 0.8F;//跳出視窗佔螢幕百分比
        // The dialog width is 80% of the screen width, truncated; for example, a 720-pixel-wide
        // screen gives 576.
        width = (int) (width * scal_percentage);

        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_random_type_layout);

        LinearLayoutCompat dialog_relativelayout = (LinearLayoutCompat) findViewById(R.id.dialog_relativelayout);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog_relativelayout.setLayoutParams(lp);//設定視窗大小

        AppCompatRadioButton radiobutton1 = (AppCompatRadioButton) findViewById(R.id.radiobutton1);
        AppCompatRadioButton radiobutton2 = (AppCompatRadioButton) findViewById(R.id.radiobutton2);
        AppCompatRadioButton radiobutton3 = (AppCompatRadioButton) findViewById(R.id.radiobutton3);

        // Checked before the group listener exists, so opening with a type already set neither
        // reports it nor dismisses the dialog.
        switch (RUNTYPE) {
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

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                String str = radioButton.getText().toString();
                // Indices are 1-based to match RUNTYPE; for example, the second button reports 2
                // along with its label.
                switch (radioButton.getId()) {
                    case R.id.radiobutton1:
                        mListener.textChanged(1, str);
                        break;
                    case R.id.radiobutton2:
                        mListener.textChanged(2, str);
                        break;
                    case R.id.radiobutton3:
                        mListener.textChanged(3, str);
                        break;
                }

                // Every change of selection ends the dialog.
                dismiss();
            }
        });

    }

    /**
     * Receives the chosen type (1, 2 or 3) and the checked button's text.
     */
    public interface OnTextChangedListener {
        void textChanged(int runtype_id, String runtype_text);
    }
}
