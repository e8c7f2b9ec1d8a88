package com.zendeto.androidlelibrary.model;

/**
 * One entry of the server list: id (the prefix index), display name and base URL.
 */
public class ServerInfoModel {
    private Integer id;
    private String name;
    private String url;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
