/*
 * Provides one reusable DialogFragment that asks for a number. instance() creates it if needed and
 * writes the title into its arguments. onCreateView shows that title in the number layout, and
 * onViewCreated focuses the input and asks for the keyboard. The run button sends any non-empty
 * text to the target fragment, hides the keyboard and dismisses. onDestroy clears the static
 * instance so that the next instance() builds a new fragment.
 */
package com.telvaza.randomnumber.randomnumber;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.telvaza.randomnumber.R;

public class NumberDialogFragment  extends DialogFragment {

    private String TAG = "NumberDialogFragment";
    private NumberDialogFragmentListener listener;
    /**
     * One shared instance while it lives: each call to instance() replaces its arguments.
     */
    private static NumberDialogFragment dialog;
    private AppCompatEditText edittext1;
    private Context context;

    //單例寫法產生dialog
    public static NumberDialogFragment instance(String title){
        // The outer test skips the lock once an instance exists; the inner test stops two threads
        // that both saw null from each creating one.
        if(null == dialog) {
            synchronized (NumberDialogFragment.class) {
                if(null == dialog) {
                    dialog = new NumberDialogFragment();
                }
            }
        }
        // A new Bundle on each call replaces any earlier title.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next instance() makes a new dialog, so this one and its old activity can go.
        dialog = null;
    }

    @Override
    public void onStart() {
        // The width is set before super.onStart, which shows the dialog, so it applies from the
        // first frame; for example, a 720-pixel-wide screen gives 576.
        Dialog dialog = getDialog();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dialog.getWindow().getAttributes().width = (int) (metrics.widthPixels * 0.8F);
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //取得輸入傳值
        String title = getArguments().getString("title");
        // Requested before the content view is inflated and attached, as Android requires for
        // window features.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inputView = inflater.inflate(R.layout.dialog_number_layout, container, false);
        // Shown where DialogInputNumber shows its name, in the same layout.
        ((AppCompatTextView) inputView.findViewById(R.id.textview1)).setText(title);
        return inputView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Declared final so the click listener can read it; edittext1 below refers to the same
        // view and is kept for sendBackResult.
        final AppCompatEditText edtxt_number = (AppCompatEditText) view.findViewById(R.id.edittext1);
        edtxt_number.requestFocus();

        final AppCompatTextView explainView = (AppCompatTextView) view.findViewById(R.id.textview2);

        edittext1 = (AppCompatEditText) view.findViewById(R.id.edittext1);
        edittext1.requestFocus();
        //將軟鍵盤顯示在螢幕上
        showKeyboard();
        Button bt_run = (AppCompatButton)view.findViewById(R.id.button_run);
        bt_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,"onClick()");
                // Only empty text is refused: any other text, numeric or not, is sent on, and on
                // empty text the dialog just stays open.
                if(!edtxt_number.getText().toString().equals(""))
                    sendBackResult();
            }
        });

    }

    public void sendBackResult() {
        //Call back to the target fragment and send the result message
        NumberDialogFragmentListener listener =
                (NumberDialogFragmentListener) getTargetFragment();

        // The target fragment must implement NumberDialogFragmentListener or the cast above fails.
        // It receives the raw text and does its own parsing.
        listener.onDialogOKClick(this,edittext1.getText().toString());
        //關閉軟鍵盤
        closeKeyboard();
        // Dismissing removes the fragment, and its onDestroy then clears the shared instance.
        dismiss();
    }

    public interface NumberDialogFragmentListener {
        public void onDialogOKClick(DialogFragment dialog, String string);
    }

    /**
     * Sets the window's soft input state rather than toggling it, so calling it twice still leaves
     * the keyboard visible.
     */
    public void showKeyboard(){
        //将软键盘显示出来
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * The counterpart of showKeyboard, through the same dialog window.
     */
    public void closeKeyboard() {
        //關閉軟鍵盤
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
