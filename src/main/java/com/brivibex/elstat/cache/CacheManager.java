/*
 * Builds and hands out the app's file-backed caches, giving each one this manager so it can reach
 * the controller's Context and string resources. The credentials cache is made once in the
 * constructor; every other cache is made lazily on first request. Caches that take a username are
 * rebuilt whenever the held one reports that it no longer fits that user, so at most one instance
 * of each kind is held at a time. Cache getters are synchronized on this manager, so two threads
 * asking at once get the same instance.
 */
package com.brivibex.elstat.cache;

import android.content.Context;
import android.text.TextUtils;

import com.brivibex.elstat.cache.device.DevicesInfoCache;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.sdk.R;
import com.brivibex.elstat.utils.HashUtils;

import java.io.File;

public class CacheManager {

    /**
     * Supplies the Context behind every resource and storage lookup here; it is assigned before
     * initGeneralCaches runs because that call already reads a string through it.
     */
    private Controller mController;
    private CredentialsCache mCredentialsCache;
    /**
     * Each cache field holds at most one instance; a per-user getter overwrites it when the user
     * changes, and this manager keeps no reference to the old one.
     */
    private DecommissioningConfigCache mDecommissioningConfigCache;
    private LogCache mLogCache;
    private ServiceLogCache mServiceLogCache;
    private CloudCallCache mCloudCallCache;
    private LocationEventCache mLocationEventCache;
    private CommissioningPackageCache mCommissioningPackageCache;
    private DevicesInfoCache mDevicesInfoCache;

    public CacheManager(Controller controller) {
        mController = controller;
        initGeneralCaches();
    }
    
    private synchronized void initGeneralCaches() {
        mCredentialsCache = new CredentialsCache(this, getContext().getString(R.string.STORAGE_CREDENTIALS_FILENAME));
    }

    /**
     * @return the controller's context
     */
    public Context getContext() {
        return mController.getContext();
    }
    
    /**
     * @return folder that contains all app's storage files
     */
    public File getRootFolder() {
        // Context.getDir creates the folder when it does not exist yet, and MODE_PRIVATE keeps it
        // private to this app.
        return getContext().getDir(getContext().getString(R.string.STORAGE_ROOT_FOLDER), Context.MODE_PRIVATE);
    }
    
    public String getUsersFolderName(String username) {
        // TextUtils.isEmpty is true for both null and "", so either one yields null instead of a
        // hashed folder name.
        if (!TextUtils.isEmpty(username)) {
            return HashUtils.hash128(username);
        } else {
            return null;
        }
    }
    
    public Controller getController() {
        return mController;
    }
    
    /* GENERAL CACHES */
    
    public synchronized CredentialsCache getCredentialsCache() {
        return mCredentialsCache;
    }

    public synchronized LogCache getLogCache(String username) {
        // Rebuilds when nothing is held yet or the held cache fails isValidUser; e.g. after a call
        // for user A, a call for user B replaces the A instance, and a later call for A builds a
        // new one again.
        if (mLogCache == null || !mLogCache.isValidUser(username)) {
            mLogCache = new LogCache(this, username, getContext().getString(R.string.STORAGE_LOG_FILENAME));
        }
        return mLogCache;
    }

    public synchronized ServiceLogCache getServiceLogCache(String username) {
        // Same replace-on-user-change rule as getLogCache; the username is passed in the cache's
        // sub-folder position.
        if (mServiceLogCache == null || !mServiceLogCache.isValidUser(username)) {
            mServiceLogCache = new ServiceLogCache(this, username, getContext().getString(R.string.STORAGE_SERVICE_LOG_FILENAME));
        }
        return mServiceLogCache;
    }

    public synchronized CloudCallCache getCloudCallCache(String username) {
        if (mCloudCallCache == null || !mCloudCallCache.isValidUser(username)) {
            mCloudCallCache = new CloudCallCache(this, username, getContext().getString(R.string.STORAGE_CLOUD_CALL_FILENAME));
        }
        return mCloudCallCache;
    }

    public synchronized DecommissioningConfigCache getDecommissioningConfigCache(String username) {
        if (mDecommissioningConfigCache == null || !mDecommissioningConfigCache.isValidUser(username)) {
            mDecommissioningConfigCache = new DecommissioningConfigCache(this, username, getContext().getString(R.string.STORAGE_DECOMMISSIONING_CONFIG_FILENAME));
        }
        return mDecommissioningConfigCache;
    }

    public synchronized LocationEventCache getLocationEventCache() {
        // Takes no username, so it is built once and then kept for the life of this manager.
        if (mLocationEventCache == null) {
            mLocationEventCache = new LocationEventCache(this, getContext().getString(R.string.STORAGE_LOCATION_EVENTS_FILENAME));
        }
        return mLocationEventCache;
    }

    public synchronized CommissioningPackageCache getCommissioningPackageCache(String username) {
        if (mCommissioningPackageCache == null || !mCommissioningPackageCache.isValidUser(username)) {
            mCommissioningPackageCache = new CommissioningPackageCache(this, username, getContext().getString(R.string.STORAGE_COMMISSIONING_PACKAGE_CACHE_FILENAME));
        }
        return mCommissioningPackageCache;
    }

    public synchronized DevicesInfoCache getDevicesInfoCache(String username) {
        if (mDevicesInfoCache == null || !mDevicesInfoCache.isValidUser(username)) {
            mDevicesInfoCache = new DevicesInfoCache(this, username, getContext().getString(R.string.STORAGE_DEVICES_INFO_FILENAME));
        }
        return mDevicesInfoCache;
    }
}
