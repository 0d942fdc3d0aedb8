package com.telvaza.randomnumber.settings;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the stored theme value ("light", "dark"; anything else, such as PrefManager's default,
 * follows the system).
 */
public class ThemeHelper {
    public static void applyTheme(String themePref) {
        switch (themePref) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }
}
