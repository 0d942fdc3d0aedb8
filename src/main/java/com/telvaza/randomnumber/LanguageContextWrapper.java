/*
 * Turns a stored language index into a Context whose configuration carries the chosen locale, so
 * resources load in that language. The index lives in a private SharedPreferences file:
 * setLanguageCode writes it, getLanguageCode reads it, and activities pass it to wrap from
 * attachBaseContext. The get/set helper pairs pick the Configuration API by SDK level. They use
 * the locale list on Android N and later and the single locale field before that.
 */
package com.telvaza.randomnumber;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * 切換語言類
 */
public class LanguageContextWrapper extends ContextWrapper {
	public LanguageContextWrapper(Context base) {
		super(base);
	}

	public static int getLanguageCode(Context context) {
		// These names must match the ones in setLanguageCode, because both methods address the
		// same preference entry.
		final String PREF_FILE_NAME = "LOCALE_FILE";
		final String PKEY_LANGUAGE = "currentLanguage";

		// Returns -1 when no language has been saved, and wrap treats that as its default case.
		return context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE).getInt(PKEY_LANGUAGE, -1);
	}

	public static void setLanguageCode(Context context,int codeindex) {
		final String PREF_FILE_NAME = "LOCALE_FILE";
		final String PKEY_LANGUAGE = "currentLanguage";

		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(PKEY_LANGUAGE, codeindex);
		// commit writes synchronously and returns only after the change is stored.
		editor.commit();
	}

	/**
	 * Besides building the wrapper, this sets the JVM-wide default Locale and changes the
	 * Configuration object obtained from the passed context's resources.
	 */
	public static ContextWrapper wrap(Context context, int codeindex) {
		Configuration config = context.getResources().getConfiguration();
		Locale sysLocale = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sysLocale = getSystemLocale(config);
		} else {
			sysLocale = getSystemLocaleLegacy(config);
		}

		Locale appLocale = null;
		switch(codeindex) {
			// 0:English, 1:Japanese, 2:Korea, 3:Taiwan, 4:China, 5:German, 6:Spanish, 7:Finnish, 8:french, 9:Norwegian, 10:Portuguese, 11:Russian, 12:swedish, 13:italian, 14:thai
			case 0:
				appLocale = Locale.ENGLISH;
				break;
			case 1:
				appLocale = Locale.JAPAN;
				break;
			case 2:
				appLocale = Locale.KOREA;
				break;
			case 3:
				appLocale = Locale.TRADITIONAL_CHINESE;
				break;
			case 4:
				appLocale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 5:
				appLocale = new Locale("de");
				break;
			case 6:
				appLocale = new Locale("es");// es:español / es/ES:es_ES / es_US:Español (Estados Unidos)
				break;
			case 7:
				appLocale = new Locale("fi");
				break;
			case 8:
				appLocale = new Locale("fr");
				break;
			case 9:
				appLocale = new Locale("no");
				break;
			case 10:
				appLocale = new Locale("pt");
				break;
			case 11:
				appLocale = new Locale("ru");
				break;
			case 12:
				appLocale = new Locale("sv");
				break;
			case 13:
				appLocale = new Locale("it");
				break;
			case 14:
				appLocale = new Locale("th");
				break;
			// Any index outside 0 to 14, including the -1 for an unsaved choice, keeps the
			// context's current locale.
			default:
				appLocale = context.getResources().getConfiguration().locale;
				break;
		}

		// Changes the process default, so locale-sensitive formatting elsewhere in the process
		// also follows the chosen language.
		Locale.setDefault(appLocale);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			setSystemLocale(config, appLocale);
		} else {
			setSystemLocaleLegacy(config, appLocale);
		}
		// On API 17 and later a new Context with the changed configuration is created and wrapped;
		// on older versions the existing resources are updated in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Log.i("Locale","context = context.createConfigurationContext(config)");
			context = context.createConfigurationContext(config);
		} else {
			Log.i("Locale","context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics())");
			context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics());
		}
		return new LanguageContextWrapper(context);
	}



	public static String getSystemLanguage(Context context) {
		Configuration config = context.getResources().getConfiguration();
		Locale sysLocale = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sysLocale = getSystemLocale(config);
		} else {
			sysLocale = getSystemLocaleLegacy(config);
		}

		// Returns the upper-cased language code, e.g. "en" gives "EN".
		return sysLocale.getLanguage().toUpperCase();
	}

	@SuppressWarnings("deprecation")
	public static Locale getSystemLocaleLegacy(Configuration config){
		return config.locale;
	}

	@TargetApi(Build.VERSION_CODES.N)
	public static Locale getSystemLocale(Configuration config){
		// The first entry of the locale list is the highest-priority locale.
		return config.getLocales().get(0);
	}

	@SuppressWarnings("deprecation")
	public static void setSystemLocaleLegacy(Configuration config, Locale locale){
		config.locale = locale;
	}

	@TargetApi(Build.VERSION_CODES.N)
	public static void setSystemLocale(Configuration config, Locale locale){
		config.setLocale(locale);
	}
}
