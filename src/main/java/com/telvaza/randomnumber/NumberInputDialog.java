/*
 * A dialog for editing one integer, whose mode is chosen by the id passed to the four-argument
 * constructor. Ids 0 and 1 edit the stored minimum and maximum, 2 edits the cycle number, and 3
 * edits an amount capped by the category count. onCreate prefills the field from preferences and
 * selects the text. OK parses and range-checks the input. For ids 0 and 1 it then moves the
 * opposite bound so that min ≤ max stays true. The edited value itself is not written here: it
 * goes to the listener as text, and only then does the dialog close.
 */
package com.telvaza.randomnumber;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.telvaza.randomnumber.database.CategoryDAO;

public class NumberInputDialog extends Dialog {
    private Context context;
    /**
     * Set only in mode 3, from the category count read when the dialog opens, and used there as
     * the inclusive upper limit; it stays 0 in every other mode.
     */
    private int listCount=0;
    private EditText edtxt_number;
    private TextView textViewExplain;
    private OnTextChangedListener mListener;
    /**
     * The two shorter constructors leave this at 0, so those dialogs open in minimum mode.
     */
    private int ID;

    public interface OnTextChangedListener {
        void textChanged(String text);
    }

    public NumberInputDialog(@NonNull Context context) {
        // Uses the app's dialog style and leaves the listener null, so OK cannot close this dialog
        // until setmListener supplies one.
        this(context,R.style.custom_dialog);

    }

    public NumberInputDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public NumberInputDialog(@NonNull Context context, @StyleRes int themeResId,int id , OnTextChangedListener mListener) {
        super(context, themeResId);
        this.context= context;
        this.mListener =mListener;
        ID = id;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog is 80% of the screen width: on a 1080 px wide display, (int)(1080 × 0.8f)
        // gives 864 px.
        int width = (int)(displayMetrics.widthPixels*0.8f);

        // Window features must be requested before setContentView adds content, so these two calls
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_numberinput_layout);

        LinearLayout dialog = findViewById(R.id.dialog_relativelayout);
        // Fixes the root layout at the computed width while the height wraps the content.
        dialog.setLayoutParams(new FrameLayout.LayoutParams(
                width, FrameLayout.LayoutParams.WRAP_CONTENT));

        edtxt_number  = (EditText) findViewById(R.id.editview_number);
        textViewExplain = (TextView) findViewById(R.id.tvExplain);
        TextView textViewTitle = (TextView) findViewById(R.id.textview);
        // An id outside 0–3 matches no case, so the title, field and explanation keep whatever the
        // layout gives them.
        switch (ID){
            case 3:
                textViewTitle.setText(context.getResources().getString(R.string.number_quanity));
                int amount = MySharedPreferences.getSpNumberListSize(context);
                String numberString = String.valueOf(amount);
                edtxt_number.setText(numberString);
                CategoryDAO categoryDAO = new CategoryDAO(context);
                // The count is read once when the dialog opens and the DAO is closed straight
                // away; categories added while it is open do not raise the limit.
                listCount = categoryDAO.getCount();
                categoryDAO.close();
                textViewExplain.setText(context.getResources().getString(R.string.number_max)+" "+ String.valueOf(listCount));
                break;
            case 2:
                textViewTitle.setText(context.getResources().getString(R.string.number_quanity));
                int sp_number = MySharedPreferences.getSpCycleNumber(context);
                String number = String.valueOf(sp_number);
                edtxt_number.setText(number);
                textViewExplain.setText(context.getResources().getString(R.string.number_dialog_description3));
                break;
            case 1:
                textViewTitle.setText(context.getResources().getString(R.string.number_max));
                int max = MySharedPreferences.getSpMunmerMax(context);
                String maxNumber = String.valueOf(max);
                edtxt_number.setText(maxNumber);
                textViewExplain.setText(context.getResources().getString(R.string.number_dialog_description2));
                break;
            case 0:
                textViewTitle.setText(context.getResources().getString(R.string.number_min));
                int min = MySharedPreferences.getSpMunmerMin(context);
                String minString = String.valueOf(min);
                edtxt_number.setText(minString);
                textViewExplain.setText(context.getResources().getString(R.string.number_dialog_description1));
                break;
        }

        edtxt_number.requestFocus();
        // Selecting the whole prefilled value lets the first keystroke replace it rather than
        // append to it.
        edtxt_number.setSelection(0,edtxt_number.getText().toString().length());
        showKeyboard();

        //ok
        Button btnSetting = (Button)findViewById(R.id.dialog_button_ok);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = edtxt_number.getText().toString();
                int value = 0;
                try{
                    // Empty text, non-digits and values outside int range such as "3000000000" all
                    // throw here. The field turns red and the dialog stays open. A leading minus
                    // parses, so negative numbers pass this check.
                    value = Integer.valueOf(text).intValue();
                }catch (Exception e){
                    edtxt_number.setBackgroundColor(Color.RED);
                    textViewExplain.setText(context.getResources().getString(R.string.item_input_error));
                    return;
                }

                //The amount to add cannot exceed the number of lists
                if (ID == 3){
                    // This re-parse cannot fail, because the same text already parsed above. With
                    // listCount 12, an input of 12 passes and 13 is rejected.
                    int amount=Integer.valueOf(String.valueOf(edtxt_number.getText())).intValue();
                    if (amount > listCount) {
                        edtxt_number.setBackgroundColor(Color.RED);
                        String exceedingQuantity = context.getResources().getString(R.string.item_input_error)+">"+context.getResources().getString(R.string.number_max)+String.valueOf(listCount);
                        textViewExplain.setText(exceedingQuantity);
                        return;
                    }
                }else if (ID == 2){
                    //loop times not over 1000
                    if (Integer.valueOf(String.valueOf(edtxt_number.getText())).intValue() > 1000) {
                        edtxt_number.setBackgroundColor(Color.RED);
                        String exceedingQuantity = context.getResources().getString(R.string.item_input_error)+ "\n" +context.getResources().getString(R.string.number_dialog_description3);
                        textViewExplain.setText(exceedingQuantity);
                        return;
                    }
                }

                // Modes 3 and 2 have no partner value to adjust, so they fall straight through to
                // the listener call.
                switch (ID) {
                    case 3:
                        //SpNumberListSize
                        break;
                    case 2:
                        //SpCycleNumber
                        break;
                    case 1:
                        //SpMunmerMax
                        int currentMin = MySharedPreferences.getSpMunmerMin(context);

                        // a new max below the stored min pulls the min down with it
                        int newMax = Integer.valueOf(String.valueOf(edtxt_number.getText())).intValue();
                        // Example: stored min 10 and new max 5 give 10 > 5, so the min is saved as
                        // 5. A new max of 10 or more leaves the min alone.
                        if(currentMin > newMax){
                            currentMin = newMax;
                            MySharedPreferences.setSpMunmerMin(context, currentMin);
                        }

                        break;
                    case 0:
                        //SpMunmerMin
                        int currentMax = MySharedPreferences.getSpMunmerMax(context);

                        // a new min above the stored max pushes the max up with it
                        int newMin = Integer.valueOf(String.valueOf(edtxt_number.getText())).intValue();
                        // Example: stored max 50 and new min 80 give 50 < 80, so the max is saved
                        // as 80. The new min itself is left for the listener.
                        if(currentMax < newMin){
                            currentMax = newMin;
                            MySharedPreferences.setSpMunmerMax(context, currentMax);
                        }

                        break;
                }
                // The keyboard is hidden and the dialog dismissed only inside this check. Without
                // a listener, a valid OK press changes at most the partner bound and leaves the
                // dialog open.
                if (mListener != null) {
                    String number = edtxt_number.getText().toString();
                    mListener.textChanged(number);
                    closeKeyboard();
                    dismiss();
                }
            }
        });

        //cancel
        Button btnQuit = (Button)findViewById(R.id.dialog_button_cancel);
        // Cancel touches no preferences and never calls the listener.
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                dismiss();

            }
        });
    }

    /**
     * Called from onCreate after the field takes focus; the toggle does not depend on which view
     * is focused.
     */
    public void showKeyboard() {
        InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until closeKeyboard hides it for the field's window.
        methodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Relies on edtxt_number, which onCreate assigns, so this must not be called before the dialog
     * has been created.
     */
    public void closeKeyboard() {
        InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.hideSoftInputFromWindow(edtxt_number.getWindowToken(), 0);
    }

    /**
     * Returns true only when parseInt accepts the whole string. Null, empty, "12a" and
     * out-of-range text like "2147483648" all return false, while "-7" returns true.
     */
    public static boolean isInteger(String string) {
        try {
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException | NullPointerException er) {
            return false;
        }
    }

    public OnTextChangedListener getmListener() {
        return mListener;
    }

    /**
     * Replaces any listener given to the constructor. It takes effect on the next OK press, since
     * the click handler reads the field each time.
     */
    public void setmListener(OnTextChangedListener mListener) {
        this.mListener = mListener;
    }
}
