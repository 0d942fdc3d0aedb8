/*
 * A text-input dialog fragment using the custom_dialog style, sized to 80% of the screen width.
 * instance() hands out one static instance and sets its title argument. onAttach records the host
 * activity as the context and the listener, and fails if the host does not implement the listener
 * interface. OK with empty text shows an error message inside the dialog instead of reporting, and
 * neither button dismisses the dialog itself. The keyboard helpers rely on onAttach having run,
 * and closeKeyboard also on onCreateView.
 */
package com.telvaza.randomnumber.randomnumber;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvaza.randomnumber.R;

/**
 * Text-input dialog kept as a single shared instance while it lives. OK sends non-empty text to
 * the host activity, and Cancel reports to it.
 */
public class RandomNumberDialogFragment extends DialogFragment {


    private String TAG = "RandomNumberDialogFragment";


    /**
     * Host activity from onAttach; used for the error string and the input method service.
     */
    private Context context;
    /**
     * Shared instance handed out by instance() and cleared in onDestroy.
     */
    private static RandomNumberDialogFragment dialog;

    private EditText editText;

    private TextView textViewExplain;


    /**
     * Both callbacks pass the fragment itself, so the host can dismiss it.
     */
    public interface RandomNumberDialogFragmentListener {
        public void onDialogOKClick(DialogFragment dialog, String s);
        public void onDialogCancelClick(DialogFragment dialog);
    }


    private RandomNumberDialogFragmentListener listener;









    /**
     * Every call until the instance is destroyed returns it and replaces its arguments.
     * setArguments throws if that instance is already attached and its state has been saved.
     */
    public static RandomNumberDialogFragment instance(String title) {

        // The outer check skips the lock once an instance exists. The inner check makes sure that
        // two threads passing the outer check together still create only one instance.
        if (dialog == null) {

            synchronized (RandomNumberDialogFragment.class) {
                //二次檢查實體是否存在
                if (dialog == null) {
                    dialog = new RandomNumberDialogFragment();
                }
            }

        }

        //塞值
        Bundle bundle = new Bundle();
        // Stored under "title", the key onCreateView reads back.
        bundle.putString("title", title);
        dialog.setArguments(bundle);

        return dialog;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //設定Theme、方式
        setStyle(STYLE_NORMAL, R.style.custom_dialog);




    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next instance() makes a new dialog, so this one and its host activity can go.
        dialog = null;
    }



    @Override
    public void onStart() {

        //取得這台Android裝置可用的螢幕尺寸
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // For example, 1080 px wide gives 864 px.
        int dialogWidth = (int) ((metrics.widthPixels) * 0.8f);


        // Set before super.onStart, which shows the dialog, so the width is in place when the
        // window appears.
        getDialog().getWindow().getAttributes().width = dialogWidth;

        super.onStart();
    }







    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getArguments().getString("title");

        // Requested here because the dialog exists but its content has not been set yet.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);

        View view = inflater.inflate(R.layout.dialog_inputstring_layout, container, false);

        editText = (EditText) view.findViewById(R.id.editview_number);
        editText.requestFocus();

        textViewExplain = (TextView) view.findViewById(R.id.tvExplain);


        Button positiveButton = (Button) view.findViewById(R.id.dialog_button_ok);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the exact empty string is rejected; text of spaces goes to the host, and
                // the dialog stays open either way.
                if (listener != null) {

                    String resultString = editText.getText().toString();



                    if (resultString.equals("")) {
                        textViewExplain.setText(context.getResources().getString(R.string.numberlist_edit_dialog_error1));
                    } else {
                        listener.onDialogOKClick(RandomNumberDialogFragment.this, resultString);
                    }

                }

            }
        });

        Button negativeButton = (Button) view.findViewById(R.id.dialog_button_cancel);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Cancel does not close the dialog here; the host decides what to do with it.
                if (listener != null) {
                    listener.onDialogCancelClick(RandomNumberDialogFragment.this);
                }
            }
        });

        return view;
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept before the cast so the error string and keyboard helpers can use the activity.
        this.context = activity;

        try {
             listener = (RandomNumberDialogFragmentListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }




    }



    public void showKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility, so calling this while the keyboard is
        // showing can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void closeKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token, so onCreateView must have run first.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }




}
