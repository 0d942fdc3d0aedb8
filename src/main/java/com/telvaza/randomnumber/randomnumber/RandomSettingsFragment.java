/*
 * Shows random-number settings as a preference screen inflated from random_settings_preferences.
 * Once super.onCreate has built the preference hierarchy, it makes "ref_max1" clicks open a
 * DialogInputNumber and limits the "ref_max" editor to numeric input. While resumed, it listens to
 * its "myPreference" file. A change to "ref_max" logs the parsed value and hides the soft
 * keyboard through the context captured in onAttach. The listener is registered in onResume and
 * removed in onPause, so no callbacks arrive while the fragment is paused.
 */
package com.telvaza.randomnumber.randomnumber;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telvaza.randomnumber.PrefManager;
import com.telvaza.randomnumber.R;

public class RandomSettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener ,
        NumberDialogFragment.NumberDialogFragmentListener {

    private static String TAG = "RandomSettingsFragment";

    /**
     * The preference-file name handed to setSharedPreferencesName in onCreatePreferences.
     */
    public static final String PREFERENCES_NAME = "myPreference";

    /**
     * Assigned in onAttach; closeKeyboard uses it to reach the input method service.
     */
    private Context context; //上下文对象


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both setup methods call findPreference, which only works because super.onCreate of
        // PreferenceFragmentCompat has already called onCreatePreferences.
        initMaxClick();  // Lisenter for max edit.
        initMax();
    }

    private void initMaxClick() {
        PrefManager.getInstance();
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        Preference ref_max = findPreference("ref_max1");
        ref_max.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Log.i(TAG, "onPreferenceClick=" + preference.getKey());
                // The summary is set to the fixed text "10" on every click, before the dialog
                // opens.
                ref_max.setSummary("10");

                showDialogInputNumber();

                // Returning false lets the preference go on with its default click handling.
                return false;
            }
        });
    }

    private void showDialogInputNumber() {

        // Opens with an initial value of 0. The callback parses the entered text, and a
        // non-numeric string is caught and ignored.
        new DialogInputNumber(getActivity(), R.style.custom_dialog, 0, new DialogInputNumber.OnTextChangedListener() {
            @Override
            public void textChanged(String str) {
                Log.i(TAG, "textChanged");
                try {
                    int result = Integer.parseInt(str);//将字符串转成整数
                } catch (Exception e) {
                }
            }
        }).show();

    }

    private void showNumberDialogFragment() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        // Removing an existing fragment tagged "dialog" in the same transaction prevents two
        // copies from stacking.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // ===== Create and show the dialog. =====
        DialogFragment inputDialogFragment = NumberDialogFragment.instance("mStackLevel");
        // Registers this fragment as the target, with request code 300, for the dialog fragment.
        // That is the link NumberDialogFragment can use to reach onDialogOKClick.
        inputDialogFragment.setTargetFragment(this, 300);
        inputDialogFragment.show(ft, "dialog");

    }



    private void showMessageDialog() {
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle("Title")
                .setMessage("Your message goes here. Keep it short but clear.")
                .setPositiveButton("GOT IT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "GOT IT");
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "CANCEL");
                    }
                })
                .show();
    }

    private void initMax() {
        PrefManager.getInstance();
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Max
        EditTextPreference ref_max = findPreference("ref_max");
        // findPreference returns null when the key is absent from the inflated XML, so the
        // listener is attached only if the preference exists.
        if (ref_max != null) {
            ref_max.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(@NonNull EditText editText) {
                    // TYPE_CLASS_NUMBER without the signed or decimal flags gives a plain digit
                    // keyboard.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER); // 正整數
                }
            });
        }
    }






    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Named before inflation, so the preferences read their values from the file they save to.
        getPreferenceManager().setSharedPreferencesName(PREFERENCES_NAME);
        setPreferencesFromResource(R.xml.random_settings_preferences, rootKey);
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        Log.d(TAG, "onSharedPreferenceChanged: ");

        int value;

        switch (key) {
            case "ref_max":
                // The value is stored as a string and defaults to "0" when missing; an empty or
                // too long number is only left out of the log.
                try {
                    value = Integer.parseInt(prefs.getString(key, "0"));
                    Log.d(TAG, "value: " + value);
                } catch (NumberFormatException e) {
                }
                closeKeyboard();
                break;
            case "languages":
                String language = prefs.getString(key, "0");
                Log.d(TAG, "onSharedPreferenceChanged: " + language);
                break;
            default:
                Log.d(TAG, "key: " + key);
                break;
        }
    }
    public void closeKeyboard(){
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the listener is active only while the fragment
        // is resumed.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }


    @Override
    public void onDialogOKClick(DialogFragment dlg, String result) {
        Log.d(TAG, "onDialogOKClick()");
    }



}
