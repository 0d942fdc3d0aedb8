/*
 * Checks LanguageContextWrapper.wrap under Robolectric. Codes 0 to 14 must set both the wrapped
 * context's first locale and the JVM default locale to the listed value. The codes -1 and 15 must
 * leave the app's current locale in place.
 */
package com.telvaza.randomnumber;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageContextWrapperTest {

    private static Locale localeOf(Context context) {
        // Reads the first, highest-priority entry of the locale list, the same entry
        // getSystemLocale returns.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void codeOutsideTheListKeepsTheCurrentLocale() {
        Context app = RuntimeEnvironment.getApplication();
        Locale current = localeOf(app);
        // Nothing has been saved in a fresh test application, so the stored code falls back to -1.
        assertEquals(-1, LanguageContextWrapper.getLanguageCode(app));
        assertEquals(current, localeOf(LanguageContextWrapper.wrap(app, -1)));
        assertEquals(current, localeOf(LanguageContextWrapper.wrap(app, 15)));
        // wrap's default branch sets the JVM default to the context's own locale, so the default
        // must equal the one read at the start.
        assertEquals(current, Locale.getDefault());
    }

    @Test
    public void knownCodesGiveTheirLocale() {
        Context app = RuntimeEnvironment.getApplication();
        Locale[] expected = {Locale.ENGLISH, Locale.JAPAN, Locale.KOREA, Locale.TRADITIONAL_CHINESE,
                Locale.SIMPLIFIED_CHINESE, new Locale("de"), new Locale("es"), new Locale("fi"), new Locale("fr"),
                new Locale("no"), new Locale("pt"), new Locale("ru"), new Locale("sv"), new Locale("it"), new Locale("th")};
        // The index into expected is the code itself, so this array must follow the same order as
        // wrap's switch cases.
        for (int code = 0; code < expected.length; code++) {
            assertEquals(expected[code], localeOf(LanguageContextWrapper.wrap(app, code)));
            assertEquals(expected[code], Locale.getDefault());
        }
    }
}
