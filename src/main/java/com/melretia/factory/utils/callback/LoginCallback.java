/*
 * Callback pair for login: one for success, one for no internet access.
 */
package com.melretia.factory.utils.callback;

public interface LoginCallback {
    public void onLoginSuccess();
    public void onNoInternetAccess();
}
