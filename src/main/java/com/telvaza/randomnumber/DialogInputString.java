/*
 * Shows a width-limited dialog with one text field, forces the soft keyboard open and, on OK,
 * passes non-empty input to an OnTextChangedListener before closing. The listener comes from the
 * three-argument constructor or setmListener. It must be set before OK is pressed, because without
 * one the OK button does nothing, not even close. Empty input keeps the dialog open and shows an
 * error in the explanation view instead of calling the listener.
 */
package com.telvaza.randomnumber;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public class DialogInputString extends Dialog {
    private Context context;

    private EditText edtxt_number;
    private TextView textViewExplain;
    /**
     * Receives the text only when OK is pressed with non-empty input.
     */
    private OnTextChangedListener mListener;

    public DialogInputString(@NonNull Context context) {
        this(context, R.style.custom_dialog);
    }

    public DialogInputString(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public DialogInputString(@NonNull Context context, @StyleRes int themeResId, OnTextChangedListener listener) {
        super(context, themeResId);
        this.context = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 定義Dialog布局和参數
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Only the width is fixed (a 1080-pixel-wide screen gives 864); the height follows the
        // content through WRAP_CONTENT.
        int width = (int) (dm.widthPixels * 0.8F);// 宽度设置为屏幕的0.8

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_inputstring_layout);
        LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_relativelayout);
        layout.setLayoutParams(new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        edtxt_number = (EditText) findViewById(R.id.editview_number);
        // Focus goes to the field before showKeyboard is called, so typed input lands there.
        edtxt_number.requestFocus();

        textViewExplain = (TextView) findViewById(R.id.tvExplain);

        Button button_ok = (Button) findViewById(R.id.dialog_button_ok);
        showKeyboard();
        button_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener the click is ignored and the dialog stays open.
                if(mListener != null){
                    String inputTxt = edtxt_number.getText().toString();
                    // Only a truly empty string is rejected; whitespace-only text is passed on
                    // unchanged.
                    if(inputTxt.equals("")) {
                        textViewExplain.setText(context.getResources().getString(R.string.numberlist_edit_dialog_error1));
                    }
                    else {
                        mListener.textChanged(inputTxt);
                        // Closes the keyboard that showKeyboard forced open, using the input
                        // field's window token.
                        closeKeyboard();
                        dismiss();
                    }
                }
            }
        });

        Button button_cancel = (Button) findViewById(R.id.dialog_button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeKeyboard();
                dismiss();
            }
        });
    }

    public OnTextChangedListener getmListener() {
        return mListener;
    }

    public void setmListener(OnTextChangedListener mListener) {
        this.mListener = mListener;
    }

    public void showKeyboard() {
        //如果軟鍵盤沒顯示，則用此方法顯示
        InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so a second call while it is shown would
        // hide it; onCreate calls this once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void closeKeyboard() {
        //關閉軟鍵盤
        InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtxt_number.getWindowToken(), 0);
    }

    /**
     * Callback the caller implements to receive the accepted text; ListEditActivity uses it to
     * insert a new category.
     */
    public interface OnTextChangedListener{
        void textChanged(String str);
    }
}
