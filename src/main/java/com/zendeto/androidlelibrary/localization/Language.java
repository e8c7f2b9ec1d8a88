package com.zendeto.androidlelibrary.localization;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The UI texts in the chosen language. The translations come from the server's localization file
 * (language name, then key, then text), kept in the app's files folder; a key without a translation
 * shows the caller's default text. The chosen language and the file's path are saved under the
 * preference names SPreferences uses for them ("LanguageName", "LanguagePath").
 */
public final class Language {
    private static final String TAG = "Language";
    private static final String LANGUAGE_NAME = "LanguageName";
    private static final String LANGUAGE_PATH = "LanguagePath";
    private static final String FILE_NAME = "localization.json";
    private static final String DEFAULT_LANGUAGE = "English";

    private static Language instance;

    private volatile Map<String, Map<String, String>> languages = Collections.emptyMap();
    private volatile String currentLanguageName = DEFAULT_LANGUAGE;

    private Language() {}

    /**
     * The first call reads the saved language and localization file (when the library has its
     * context from SDKInsigma.init).
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            Context context = SDKInsigma.getContext();
            if (context != null)
                instance.load(context);
        }
        return instance;
    }

    public String get(String key, String defaultText) {
        Map<String, String> texts = languages.get(currentLanguageName);
        if (texts != null) {
            String text = texts.get(key);
            if (!TextUtils.isEmpty(text))
                return text;
        }
        return defaultText;
    }

    public String getCurrentLanguageName() {
        return currentLanguageName;
    }

    /**
     * The languages of the localization file, or only the default language before one is loaded.
     */
    public String[] getLanguageNameList() {
        Map<String, Map<String, String>> current = languages;
        if (current.isEmpty())
            return new String[]{DEFAULT_LANGUAGE};
        return current.keySet().toArray(new String[0]);
    }

    public void setCurrentLanguageName(Context context, String name) {
        currentLanguageName = name;
        getPreferences(context).edit().putString(LANGUAGE_NAME, name).apply();
    }

    /**
     * Stores a downloaded localization file and uses it from now on.
     */
    public void setLocalization(Context context, String json) throws Exception {
        Map<String, Map<String, String>> parsed = parse(json);
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        getPreferences(context).edit().putString(LANGUAGE_PATH, file.getAbsolutePath()).apply();
        languages = parsed;
    }

    private void load(Context context) {
        SharedPreferences preferences = getPreferences(context);
        currentLanguageName = preferences.getString(LANGUAGE_NAME, DEFAULT_LANGUAGE);
        if (TextUtils.isEmpty(currentLanguageName))
            currentLanguageName = DEFAULT_LANGUAGE;
        String path = preferences.getString(LANGUAGE_PATH, "");
        if (TextUtils.isEmpty(path) || !new File(path).exists())
            return;
        try (FileInputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0)
                    break;
                read += count;
            }
            languages = parse(new String(data, 0, read, StandardCharsets.UTF_8));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private static Map<String, Map<String, String>> parse(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        Map<String, Map<String, String>> parsed = new LinkedHashMap<>();
        for (Iterator<String> names = root.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject texts = root.getJSONObject(name);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = texts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, texts.optString(key));
            }
            parsed.put(name, map);
        }
        return parsed;
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
