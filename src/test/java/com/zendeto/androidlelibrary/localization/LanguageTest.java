/*
 * Checks that Language.get returns the caller's default until a localization JSON is loaded, and
 * after that the text for the current language.
 */
package com.zendeto.androidlelibrary.localization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void getFallsBackToDefaultUntilATranslationIsLoaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Language is a singleton, so the loaded texts and the current language name carry over to
        // later calls.
        Language language = Language.getInstance();
        language.setCurrentLanguageName(context, "English");
        assertEquals("Please select server first.", language.get("SelectServer", "Please select server first."));

        // The JSON is keyed by language name, then by text key. The language names are listed in
        // the order they appear in the JSON.
        language.setLocalization(context, "{\"English\":{\"OK\":\"Okay\",\"Login\":\"\"},\"Deutsch\":{\"OK\":\"Gut\"}}");
        assertEquals("Okay", language.get("OK", "Ok"));
        // An empty or missing text keeps the caller's default.
        assertEquals("Login", language.get("Login", "Login"));
        assertEquals("Username", language.get("UserNameHint", "Username"));
        assertArrayEquals(new String[]{"English", "Deutsch"}, language.getLanguageNameList());

        // Switching languages after loading picks another map from the same JSON, with no reload.
        language.setCurrentLanguageName(context, "Deutsch");
        assertEquals("Gut", language.get("OK", "Ok"));
        assertEquals("Deutsch", language.getCurrentLanguageName());
    }
}
