/*
 * Shows a number-entry dialog with a name label, an explanation line and an edit box. The box is
 * pre-filled, fully selected and focused, and the soft keyboard is raised. OK parses the text as
 * an int. Text that fails to parse, or, when ID is 2, a value over 1000, turns the box red and
 * puts an error in the explanation line while the dialog stays open. Valid text goes to the
 * listener unchanged, then the keyboard is hidden and the dialog dismissed. Cancel only hides the
 * keyboard and dismisses.
 */
package com.telvaza.randomnumber.randomnumber;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvaza.randomnumber.R;

public class DialogInputNumber extends Dialog {
    private Context context;
    private int listCount=0;
    private AppCompatEditText edtxt_number;
    private AppCompatTextView textViewExplain;
    private OnTextChangedListener mListener;
    /**
     * Only the value 2 changes behaviour: it adds the upper limit of 1000 on OK.
     */
    private int ID;//固定值當判斷使用
    private int valueInt=0;//預設顯示的數字
    private String nameText="";
    private String explainText="";

    public DialogInputNumber(Context context, int theme, int ID, int valueInt, String nameText, String explainText, OnTextChangedListener listener) {
        super(context, theme);
        this.context = context;
        this.ID = ID;
        this.mListener = listener;
        this.valueInt = valueInt;
        this.nameText = nameText;
        this.explainText = explainText;
    }

    /**
     * With this constructor the box shows 0 and both labels are empty, from the field defaults.
     */
    public DialogInputNumber(Context context, int theme, int ID,OnTextChangedListener listener) {
        super(context, theme);
        this.context = context;
        this.ID = ID;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number_layout);

        DisplayMetrics metric = new DisplayMetrics();//取得螢幕解析度
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;//螢幕的高
        int width = metric.widthPixels;
        float scal_percentage = 0.8F;//跳出視窗佔螢幕百分比
        width = (int) (width * scal_percentage);

        ConstraintLayout rootLayout = (ConstraintLayout) findViewById(R.id.constraint);
        // The width is fixed at 80% of the screen and the height wraps the content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(lp);//設定視窗大小

        AppCompatTextView textViewName = (AppCompatTextView)this.findViewById(R.id.textview1);
        edtxt_number = (AppCompatEditText) findViewById(R.id.edittext1);
        textViewExplain = (AppCompatTextView) findViewById(R.id.textview2);
        textViewName.setText(nameText);
        textViewExplain.setText(explainText);
        edtxt_number.setText(String.valueOf(valueInt));
        edtxt_number.requestFocus();
        // Selects the whole starting number so the first keystroke replaces it; for example, "25"
        // is selected from 0 to 2.
        edtxt_number.setSelection(0, edtxt_number.getText().toString().length());
        showKeyboard();

        Button button_ok = (Button)this.findViewById(R.id.button_ok);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = edtxt_number.getText().toString();
                // -1 is never used as a result: every path that reaches the checks below has
                // parsed a real value.
                int inputNumber=-1;
                try{
                    // Empty text, decimals and values outside int range such as "3000000000" all
                    // throw here and end up in the catch.
                    inputNumber=Integer.valueOf(input);
                } catch (Exception ex) {
                    edtxt_number.setBackgroundColor(Color.RED);//設定背景顏色
                    textViewExplain.setText(context.getResources().getString(R.string.item_input_error));
                    return;
                }

                // The limit applies only when ID is 2. 1000 itself passes, and so do negative
                // numbers.
                if(ID==2&&inputNumber>1000){
                    edtxt_number.setBackgroundColor(Color.RED);//設定背景顏色
                    textViewExplain.setText(context.getResources().getString(R.string.item_input_error)+"\n"+
                            context.getResources().getString(R.string.number_dialog_description3));
                }else {
                    // With no listener set, valid input leaves the dialog open and changes nothing
                    // on screen.
                    if(mListener != null) {
                        // The listener gets the original text, not the parsed int; "007" parses as
                        // 7 but arrives as "007".
                        mListener.textChanged(input);
                        closeKeyboard();
                        dismiss();
                    }
                }
            }
        });

        Button button_cancel = (Button)this.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                dismiss();
            }
        });
    }

    public void showKeyboard(){
        //将软键盘显示出来
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This call toggles, so if the keyboard is already showing it is hidden instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void closeKeyboard() {
        //關閉軟鍵盤
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, so it needs onCreate to have run first.
        inputManager.hideSoftInputFromWindow(edtxt_number.getWindowToken(), 0);
    }

    /**
     * Returns true only when str parses as an int; null and text such as "12a" both return false.
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch(NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public interface OnTextChangedListener {
        void textChanged(String text);
    }

    public OnTextChangedListener getmListener() {
        return mListener;
    }

    /**
     * The OK handler reads this field on every click, so a replacement listener applies from the
     * next press.
     */
    public void setmListener(OnTextChangedListener mListener) {
        this.mListener = mListener;
    }
}
