/*
 * Loads the localization file of the selected server end to end. After the SDK is initialised, the
 * server list is fetched and cached and prefix index 1 selects a server. getLocalizationFile then
 * fills the Language singleton, so the Deutsch login text can be looked up.
 */
package com.zendeto.androidlelibrary.localization.webservice;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.melretia.factory.FlowTestHelper;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.localization.Language;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilsTest {
    @Rule
    public final FlowTestHelper h = new FlowTestHelper();

    @Test
    public void localizationFileOfTheSelectedServerIsLoadedIntoLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        SDKInsigma.init(context);
        ServerConfig.fetchServerList(context, list -> { });
        // fetchServerList runs asynchronously, and the prefix index only selects a server once the
        // list is cached, so this waits for it first.
        FlowTestHelper.waitFor(() -> ServerConfig.getOfflineList(context) != null);
        SPreferences.setPrefix_Index(context, 1);

        // The assert follows directly, with no wait, so this call has finished loading the texts
        // by the time it returns.
        LanguageUtils.getInstance().getLocalizationFile();

        Language language = Language.getInstance();
        language.setCurrentLanguageName(context, "Deutsch");
        assertEquals("Anmelden", language.get("Login", "Login"));
    }
}
