/*
 * Downloads the localization file of the server the user selected and hands its text to
 * Language.setLocalization, which parses it, writes it to the files folder and swaps the texts in
 * use. The URL is the base URL Config.getBaseURL returns for the prefix index SPreferences
 * returns, plus LOCALIZATION_PATH. The request runs on the calling thread and blocks it until the
 * reply is read.
 */
package com.zendeto.androidlelibrary.localization.webservice;

import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.localization.Language;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the localization file of the selected server into Language.
 */
public final class LanguageUtils {
    private static final String TAG = "LanguageUtils";
    private static final String LOCALIZATION_PATH = "Controllers/mobilev2/localization";

    private static LanguageUtils instance;

    private LanguageUtils() {}

    public static synchronized LanguageUtils getInstance() {
        if (instance == null)
            instance = new LanguageUtils();
        return instance;
    }

    /**
     * Blocks until the file is downloaded and stored; on failure the texts loaded before stay.
     */
    public void getLocalizationFile() {
        Context context = SDKInsigma.getContext();
        // Without SDKInsigma.init there is no context, so nothing is downloaded and Language keeps
        // the texts it had.
        if (context == null) {
            MyBugfender.Log.e(TAG, "getLocalizationFile: SDKInsigma.init was not called");
            return;
        }
        // getBaseURL already ends in "/", so the path is simply appended; with no stored entry for
        // the index it falls back to the list host.
        String url = Config.getBaseURL(context, SPreferences.getPrefix_Index(context)) + LOCALIZATION_PATH;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                // setLocalization parses before writing, so invalid JSON throws here and is logged
                // below, and neither the file nor the texts change.
                Language.getInstance().setLocalization(context, body.string());
            } else {
                MyBugfender.Log.e(TAG, "getLocalizationFile Http Code => " + response.code());
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
