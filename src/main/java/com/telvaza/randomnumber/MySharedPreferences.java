/*
 * Reads and writes the app's number range, list, timer and voice settings as separate keys in the
 * default SharedPreferences file, through static methods that need only a Context. Each getter
 * supplies its own default when the key is absent, so callers get a usable value before anything
 * is saved. Each setter opens an editor, writes one key and calls commit, which writes to storage
 * before returning. Key names are plain strings repeated in each getter and setter pair, so both
 * must spell a key the same way to share it.
 */
package com.telvaza.randomnumber;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * description: 取得與儲存設定
 */
public class MySharedPreferences {
    public static int getSpMunmerMin(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        // Lower bound of the number range, 1 until set. With the max default of 9, this gives a
        // first range of 1 to 9.
        return sp.getInt("min", 1);
    }

    /**
     * putInt unboxes the Integer, so passing null throws NullPointerException. The same holds for
     * every setter here that takes an Integer or a Boolean.
     */
    public static void setSpMunmerMin(Context context, Integer data) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putInt("min", data);
        editor.commit();
    }

    public static int getSpMunmerMax(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        return sp.getInt("max", 9);
    }

    public static void setSpMunmerMax(Context context, Integer data) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putInt("max", data);
        editor.commit(); //同步寫入
    }

    public static int getSpCycleNumber(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        return sp.getInt("cyclenumber", 1);
    }

    public static void setSpCycleNumber(Context context, Integer data) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putInt("cyclenumber", data);
        editor.commit();
    }

    public static int getSpRuntype(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        // Run type defaults to 2 and even/odd type to 0 when unset.
        return sp.getInt("runtype", 2);
    }

    public static void setSpRuntype(Context context, int runType) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putInt("runtype", runType);
        editor.commit();
    }

    public static int getSpEvenOddtype(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        return sp.getInt("evenoddtype", 0);
    }

    public static void setSpEvenOddtype(Context context, int data) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putInt("evenoddtype", data);
        editor.commit();
    }

    public static int getRatePreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("ratecount", 0);
    }

    public static void setRatePreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Increments the stored count from a default of 0, so the first call stores 1. At
        // Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
        int count = sp.getInt("ratecount", 0) + 1;
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putInt("ratecount", count);
        editor.commit();
    }

    // list size
    public static int getSpNumberListSize(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("numberlistsize", 3);
    }

    public static void setSpNumberListSize(Context context, Integer data) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putInt("numberlistsize", data);
        editor.commit();
    }

    public static int getSpRepeat(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        return sp.getInt("repeat", 0);
    }

    public static String getSpTimer1(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        // The timer is kept as text with default "5", so callers parse it themselves. Reading this
        // key with getInt would throw ClassCastException, because SharedPreferences checks the
        // stored type.
        return sp.getString("timer1", "5");
    }

    public static void setSpTimer1(Context context, String timer1) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putString("timer1", timer1);
        editor.commit();
    }

    public static Boolean getSpVoice1(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        // Key pre_voice_switch is separate from the voice_switch key that PrefManager reads, so
        // the two values are stored independently. The primitive result is autoboxed, so this
        // never returns null.
        return sp.getBoolean("pre_voice_switch", false);
    }

    public static void setSpVoice1(Context context, Boolean voice1) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); //獲得SharedPreferences對象
        SharedPreferences.Editor editor = sp.edit();//獲得編輯對象
        editor.putBoolean("pre_voice_switch", voice1);
        editor.commit();
    }
}
