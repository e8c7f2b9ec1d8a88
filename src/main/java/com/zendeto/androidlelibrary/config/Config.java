package com.zendeto.androidlelibrary.config;

import android.content.Context;

import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.util.List;

/**
 * Server addresses.
 */
public final class Config {

    private Config() {}

    /**
     * The base URL (ending in "/") of the server whose list id is prefixIndex, from the stored
     * server list. Without that entry it is the host that serves the list.
     */
    public static String getBaseURL(Context context, int prefixIndex) {
        List<ServerInfoModel> serverInfoList = ServerConfig.getOfflineList(context);
        if (serverInfoList != null) {
            for (ServerInfoModel serverInfoModel : serverInfoList) {
                if (serverInfoModel != null && serverInfoModel.getId() != null && serverInfoModel.getId() == prefixIndex
                        && serverInfoModel.getUrl() != null) {
                    String url = serverInfoModel.getUrl();
                    return url.endsWith("/") ? url : url + "/";
                }
            }
        }
        return ServerConfig.getListHost();
    }
}
