package com.zendeto.androidlelibrary.config;

/**
 * The credentials of the logged-in user and the server (prefix index) they belong to.
 */
public class HarborCredentials {
    private final String userName;
    private final String password;
    private final int prefixIndex;

    public HarborCredentials(String userName, String password, int prefixIndex) {
        this.userName = userName;
        this.password = password;
        this.prefixIndex = prefixIndex;
    }
}
