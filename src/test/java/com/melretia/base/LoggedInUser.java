package com.melretia.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.melretia.factory.login.model.LoginResponseModel;
import com.melretia.network.FactoryApiCallbackImpl;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the factory server stand-in, and the state the app holds after a login, produced as
 * BackgroundService's login produces it (server list, login request, the same SPreferences setters).
 */
public final class LoggedInUser {
    public static final String USER = "factory", PASSWORD = "factory123";

    private LoggedInUser() {}

    public static FactoryServer startServer() throws Exception {
        FactoryServer server = new FactoryServer().start();
        System.setProperty("factory.server", server.baseUrl());
        return server;
    }

    public static void logIn(Context context) {
        Object[] list = new Object[1];
        ServerConfig.fetchServerList(context, servers -> list[0] = servers);
        waitFor(() -> list[0] != null);
        @SuppressWarnings("unchecked")
        ServerInfoModel server = ((List<ServerInfoModel>) list[0]).get(0);
        int prefixIndex = server.getId();
        String baseUrl = Config.getBaseURL(context, prefixIndex);
        Map<String, String> params = new HashMap<>();
        params.put("bdId", USER);
        params.put("password", PASSWORD);
        params.put("gwRegFlag", "false");
        params.put("limit", "1");
        LoginResponseModel login = new Gson().fromJson(new FactoryApiCallbackImpl(baseUrl, context).callLogin(baseUrl, params).getResponse(),
                LoginResponseModel.class);
        // BackgroundService.setLoginResponse and loginSuccess
        SPreferences.setIsStop(context, false);
        SPreferences.setPrefix_Index(context, prefixIndex);
        SPreferences.setUserId(context, login.getUserId());
        SPreferences.setLastLogin(context);
        SPreferences.setBdToken(context, login.getBdToken());
        SPreferences.setUserName(context, USER);
        SPreferences.setPassword(context, PASSWORD);
        SPreferences.setUserType(context, login.getUserType());
        SPreferences.setServerName(context, server.getName());
        SPreferences.setServerURL(context, server.getUrl());
    }

    /** Runs the main looper until the condition holds (background replies arrive through it), at most 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met within 5 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
