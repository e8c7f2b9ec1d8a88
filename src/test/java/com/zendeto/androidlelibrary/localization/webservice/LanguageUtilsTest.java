package com.zendeto.androidlelibrary.localization.webservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.localization.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilsTest {

    @Test
    public void localizationFileOfTheSelectedServerIsLoadedIntoLanguage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FactoryServer server = new FactoryServer().start();
        try {
            System.setProperty("factory.server", server.baseUrl());
            SDKInsigma.init(context);
            AtomicBoolean fetched = new AtomicBoolean();
            ServerConfig.fetchServerList(context, list -> fetched.set(true));
            for (int i = 0; i < 100 && !fetched.get(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            SPreferences.setPrefix_Index(context, 1);

            LanguageUtils.getInstance().getLocalizationFile();

            Language language = Language.getInstance();
            language.setCurrentLanguageName(context, "Deutsch");
            assertEquals("Anmelden", language.get("Login", "Login"));
        } finally {
            System.clearProperty("factory.server");
            server.stop();
        }
    }
}
