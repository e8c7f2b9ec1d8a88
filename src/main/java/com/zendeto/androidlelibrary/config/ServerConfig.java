package com.zendeto.androidlelibrary.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The list of servers the user can log in to. It is fetched from the list host, the system
 * property "factory.server" when set, else the URL given to setBaseUrl, and kept in the app's
 * preferences for getOfflineList.
 */
public final class ServerConfig {
    private static final String TAG = "ServerConfig";
    private static final String SERVER_LIST_PATH = "Controllers/mobilev2/serverList";
    private static final String SERVER_LIST = "ServerList";

    private static String baseUrl;

    public interface OnServerListListener {
        /**
         * Runs on the main thread; the list is null when the fetch failed.
         */
        void onServerList(List<ServerInfoModel> serverInfoList);
    }

    private ServerConfig() {}

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The host that serves the list, with a trailing "/".
     */
    static String getListHost() {
        String host = System.getProperty("factory.server");
        if (TextUtils.isEmpty(host))
            host = baseUrl;
        if (host != null && !host.endsWith("/"))
            host += "/";
        return host;
    }

    /**
     * Fetches the list on a worker thread and stores it; listener gets the list on the main thread.
     */
    public static void fetchServerList(Context context, OnServerListListener listener) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            List<ServerInfoModel> serverInfoList = null;
            try {
                Request request = new Request.Builder().url(getListHost() + SERVER_LIST_PATH).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        String json = body.string();
                        serverInfoList = parse(json);
                        if (serverInfoList != null) {
                            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString(SERVER_LIST, json).commit();
                        }
                    } else {
                        MyBugfender.Log.e(TAG, "fetchServerList Http Code => " + response.code());
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            final List<ServerInfoModel> result = serverInfoList;
            new Handler(Looper.getMainLooper()).post(() -> listener.onServerList(result));
        }, TAG).start();
    }

    /**
     * The list stored by the last successful fetch, or null when there is none.
     */
    public static List<ServerInfoModel> getOfflineList(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(SERVER_LIST, null);
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return parse(json);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return null;
        }
    }

    /**
     * The names of the list, in the list's order (empty for no list).
     */
    public static String[] getServerNameList(List<ServerInfoModel> serverInfoList) {
        if (serverInfoList == null)
            return new String[0];
        String[] names = new String[serverInfoList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = serverInfoList.get(i).getName();
        }
        return names;
    }

    private static List<ServerInfoModel> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<List<ServerInfoModel>>() {}.getType());
    }
}
