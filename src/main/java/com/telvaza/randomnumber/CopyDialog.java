/*
 * Shows a dialog that joins caller-supplied strings into one text, displays it, and on OK copies
 * that same text to the clipboard as plain text. Callers hand in the two lists through
 * toAddNumberView and toAddList before the dialog is first shown, because onCreate reads them only
 * once while it builds the text. The StringBuilder field then holds that text for the OK button.
 */
package com.telvaza.randomnumber;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import java.util.List;

public class CopyDialog extends Dialog {

    /**
     * Built in onCreate and read again by the OK listener, so the copied text always matches the
     * displayed text.
     */
    private StringBuilder sb;
    private Context context;
    /**
     * Both lists stay null unless set. A null list is skipped, so with neither one set the dialog
     * shows and copies an empty string.
     */
    private List<String> mNumberViewString = null;
    private List<String> mList = null;


    public CopyDialog(@NonNull Context context) {
        this(context, R.style.custom_dialog);
    }

    public CopyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void toAddNumberView(List<String> l){
        mNumberViewString = l;
    }
    public void toAddList(List<String> l){
        mList = l;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080x1920 screen this gives height 1152 and width 864 pixels; the int cast drops
        // any fraction.
        int height = (int) (dm.heightPixels * 0.6F);// height 60%
        int width = (int) (dm.widthPixels * 0.8F);// width 80%

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_copy_layout);

        LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_relativelayout);
        layout.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        TextView textView = (TextView) findViewById(R.id.textView2);
        sb = new StringBuilder();
        String show;

        try{
            if(mNumberViewString != null)
            {
                // Number strings are joined with no separator, so ["12","7"] yields "127".
                for(String s: mNumberViewString)
                {
                    sb.append(s);
                }
            }
            if(mList != null)
            {
                // Each entry is followed by a comma, the last one included, so ["a","b"] yields
                // "a,b,".
                for(String s: mList)
                {
                    sb.append(s);
                    sb.append(",");
                }
            }
        }catch(Exception ex){
            // On failure "Error" is appended after whatever was already built rather than
            // replacing it.
            show = "Error";
            sb.append(show);
        }
        show = sb.toString();
        textView.setText(show);

        Button button_ok = (Button) findViewById(R.id.dialog_button_ok);

        button_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    //clipboard
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text",sb.toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, context.getResources().getString(R.string.item_copytoclipboard), Toast.LENGTH_SHORT).show();
                }catch (Exception ex){}

                // Runs whether or not the copy succeeded, since exceptions above are caught.
                dismiss();
            }
        });

        Button button_cancel = (Button) findViewById(R.id.dialog_button_cancel);

        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


}
