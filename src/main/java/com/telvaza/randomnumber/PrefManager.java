/*
 * Gives access to a launch count, rating and ad-removal flags, a countdown duration, and theme and
 * voice settings through one lazily created shared instance. The instance keeps no fields of its
 * own. Every method opens the default SharedPreferences file for the given Context, so its values
 * share that file with MySharedPreferences and anything else using it. Each setter writes through
 * commit before returning.
 */
package com.telvaza.randomnumber;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PrefManager{

    public static String REF_MIN = "ref_min";
    public static String REF_MAX = "ref_max";
    public static String REF_TYPE = "ref_type";
    public static String REF_PICK_NUMBER = "ref_pick_number";
    public static String REF_EVEN_ODD_TYPE = "ref_even_odd_type";
    private static PrefManager prefManager;

    private PrefManager() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static PrefManager getInstance() {
        if (prefManager == null) {
            synchronized (PrefManager.class) {
                if (prefManager == null) {
                    prefManager = new PrefManager();
                }
            }
        }
        return prefManager;
    }

    public int getPrefLaunchCount(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        return sp.getInt("launch_count", 1);
    }

    public void setPrefLaunchCount(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Counting starts at 1 when unset, so the first call stores 2, while a get with nothing
        // stored returns 1.
        int count = sp.getInt("launch_count", 1) + 1;
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putInt("launch_count", count);
        editor.commit();
    }

    public boolean getIsRatePreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return  sp.getBoolean("israte", false);
    }

    public void setIsRatePreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        // This method and setAdsPreferences only ever write true, so this class can set these
        // flags but not clear them.
        editor.putBoolean("israte",true );
        editor.commit();
    }

    public boolean getAdsPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        boolean adFree=sp.getBoolean("timer_removead", false);
        return adFree;
    }

    public void setAdsPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putBoolean("timer_removead",true );
        editor.commit();
    }

    public Long getCountDownSharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        return sp.getLong("countdown", 60000L); //預設一分鐘
    }

    /**
     * The time is a boxed Long, so null throws NullPointerException when putLong unboxes it.
     */
    public void setCountDownSharedPreferences(Context context, Long time) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putLong("countdown", time);
        editor.commit();
    }

    public String getPreThemeSharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        // The theme is stored as text under the key themes. MainActivity reads it in onCreate and
        // onResume to detect a change.
        return sp.getString("themes", "default");
    }


    public  int getThemeSharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        return sp.getInt("themes", 0);
    }


    public boolean getVoiceSharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        // Key voice_switch is distinct from the pre_voice_switch key used by MySharedPreferences.
        return sp.getBoolean("voice_switch", false);
    }


}
