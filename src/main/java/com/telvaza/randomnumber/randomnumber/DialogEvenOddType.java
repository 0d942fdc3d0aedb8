/*
 * Shows a dialog with three radio options, pre-checks the option matching the index passed in, and
 * reports the option the user picks through the listener before closing. The constructor only
 * stores the index and the callback. onCreate sizes the window, checks the starting button and
 * only then attaches the group listener, which sends the chosen index (0, 1 or 2) and the button
 * label.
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

//奇數偶數選擇自訂對話視窗
public class DialogEvenOddType extends Dialog {
    private Context context;
    /**
     * Valid values are 0 to 2; any other value leaves all three buttons unchecked when the dialog
     * opens.
     */
    private int evenOddType;//奇數偶數種類
    private OnTextChangedListener mListener;

    public DialogEvenOddType(Context context, int theme, int evenOddType, OnTextChangedListener listener) {
        super(context, theme);
        this.context = context;
        this.evenOddType = evenOddType;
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
        // The dialog width becomes 80% of the screen width, truncated to an int; for example, a
        // 1080-pixel-wide screen gives 864.
        width = (int) (width * scal_percentage);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_evenoddtype_layout);

        LinearLayoutCompat dialog_relativelayout = (LinearLayoutCompat) findViewById(R.id.dialog_relativelayout);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog_relativelayout.setLayoutParams(lp);//設定視窗大小

        AppCompatRadioButton radiobutton1 = (AppCompatRadioButton) findViewById(R.id.radiobutton1);
        AppCompatRadioButton radiobutton2 = (AppCompatRadioButton) findViewById(R.id.radiobutton2);
        AppCompatRadioButton radiobutton3 = (AppCompatRadioButton) findViewById(R.id.radiobutton3);

        // This runs before the group listener is attached below, so pre-checking a button neither
        // reports it nor dismisses the dialog.
        switch (evenOddType) {
            case 0:
                radiobutton1.setChecked(true);
                break;
            case 1:
                radiobutton2.setChecked(true);
                break;
            case 2:
                radiobutton3.setChecked(true);
                break;
        }

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the button that was just checked. Its label is sent with a 0-based
                // index fixed by button order, the same scale the constructor accepts.
                RadioButton radioButton = findViewById(checkedId);
                String str = radioButton.getText().toString();
                switch (radioButton.getId()) {
                    case R.id.radiobutton1:
                        mListener.textChanged(0, str);
                        break;
                    case R.id.radiobutton2:
                        mListener.textChanged(1, str);
                        break;
                    case R.id.radiobutton3:
                        mListener.textChanged(2, str);
                        break;
                }

                // The dialog closes after every selection change, so one tap both reports the
                // choice and ends the dialog.
                dismiss();
            }
        });

    }

    /**
     * Receives the chosen index (0, 1 or 2) and the text of the checked button.
     */
    public interface OnTextChangedListener {
        void textChanged(int evenOddType_id, String evenOddType_text);
    }
}
