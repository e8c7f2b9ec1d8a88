/*
 * Tracks live and persisted status for each known device of the signed-in user, in a per-user
 * cache keyed by serial number, and emits a debounced list-changed event whenever that status
 * changes. The inner sync class does all reads and writes: mutators take the cache through
 * getDeviceInfoAndLockCache, change one record, then call saveDeviceInfoAndUnlock, which releases
 * the cache, schedules a save and optionally queues the event. Read-only getters look records up
 * on the unlocked cache, while list queries work on a snapshot taken under the lock. The outer
 * class exposes that sync object and wraps a few operations as runnables on the controller's
 * request executor, so callers on other threads do not block. A broadcast receiver routes
 * notification dismissals into the same path.
 */
package com.brivibex.elstat.controller.controllers.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivibex.elstat.ble.NexoDeviceParser;
import com.brivibex.elstat.cache.MainPreferences;
import com.brivibex.elstat.cache.device.DevicesInfoCache;
import com.brivibex.elstat.controller.BasicController;
import com.brivibex.elstat.controller.BasicDataControllerSync;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.model.BluetoothFirmwareVersion;
import com.brivibex.elstat.model.NodeState;
import com.brivibex.elstat.model.cloud.NexoController;
import com.brivibex.elstat.model.commissioning.CommissioningType;
import com.brivibex.elstat.model.device.ConnectionAttemptRecord;
import com.brivibex.elstat.model.device.ExpiringData;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoDeviceInfoStorage;
import com.brivibex.elstat.model.device.NexoDevicePeriod;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.request.Event;
import com.brivibex.elstat.request.Requests;
import com.brivibex.elstat.sdk.R;
import com.brivibex.elstat.utils.ArraysHelper;
import com.brivibex.elstat.utils.CollectionsUtils;
import com.brivibex.elstat.utils.Prediction;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeviceInfoController extends BasicController {

    /**
     * Single sync instance created with the controller; every request wrapper below and any caller
     * of getSync share it, and so share its cache reference and debounce state.
     */
    private DeviceInfoControllerSync mSync = new DeviceInfoControllerSync();

    public DeviceInfoController(Controller controller) {
        super(controller);
    }

    public DeviceInfoControllerSync getSync() {
        return mSync;
    }

    /**
     * Ignores the intent's contents: any broadcast it receives clears the background notification
     * flag on every device, through the asynchronous request path rather than on the receiver
     * thread.
     */
    public static final class DeviceInfoDeleteNotifcationsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Controller.getInstance(context).getDeviceInfoController().requestCloseShowingNotifications(true);
        }
    }



    /**
     * Holds the per-user cache reference and the state for coalescing list-changed events; public
     * methods here run synchronously and are meant to be reached from the request executor or from
     * BLE callbacks.
     */
    public class DeviceInfoControllerSync extends BasicDataControllerSync<NexoDeviceInfoStorage, DevicesInfoCache> {

        /**
         * Window during which repeated change notifications collapse into one event; see
         * postDeviceListChanged.
         */
        private static final int POST_LIST_CHANGED_DELAY_SECONDS = 1;

        /**
         * Replaced by getCache whenever the authenticated user's email no longer matches, so it
         * always refers to the cache of the most recent user asked for.
         */
        private DevicesInfoCache mDeviceInfoCache;
        /**
         * Sticky flag: set by any forced request inside the current debounce window and cleared
         * only after the event carrying it is posted.
         */
        private boolean mPostListChangedForceRefresh;
        private boolean mPostListChangedScheduled;
        /**
         * Created lazily on first use and reused afterwards; a single thread means scheduled posts
         * run one at a time.
         */
        private ScheduledExecutorService mPostListChangedScheduledExecutor;
        /**
         * Guards the two flags and the executor field, both when a post is scheduled and when the
         * scheduled task runs.
         */
        private final Object mPostListChangedSchedulingMonitor = new Object();
        /**
         * Resource values are in seconds and converted here, e.g. 30 becomes 30000 ms; the product
         * is an int, so settings above 2147483 seconds would overflow.
         */
        private final int mDiscoveredDevicesMaxAgeMillis = getResources().getInteger(R.integer.BLE_DISCOVERED_DEVICES_MAX_AGE_SECONDS) * 1000;
        private final int mDiscoveredDevicesMaxAgeInAutosyncMillis = getResources().getInteger(R.integer.BLE_DISCOVERED_DEVICES_MAX_AGE_IN_AUTOSYNC_SECONDS) * 1000;
        /**
         * Age limit for connection attempt records, used both to prune them and to decide whether
         * a failure still counts as recent.
         */
        private final int mConnectionAttemptsRecordsValidityMillis = getResources().getInteger(R.integer.BLE_CONNECTION_ATTEMPTS_VALIDITY_DURATION_SECONDS) * 1000;

        /**
         * The flag checked and cleared depends on the argument, so a background dismissal leaves
         * foreground notifications untouched. Each device whose notification was showing is also
         * marked as closed through a default-expiring true value. The cache stays locked for the
         * whole loop, and the final save posts a non-forced list-changed event.
         */
        public void closeShowingNotifications(boolean background) {
            NexoDeviceInfoStorage nexoDeviceInfoStorage = getCache(getCurrentUser()).getAndLock();
            Collection<NexoDeviceInfo> deviceInfos = nexoDeviceInfoStorage.getNexoDeviceInfoMap().values();
            for (NexoDeviceInfo nexoDeviceInfo : deviceInfos) {
                if (background ? nexoDeviceInfo.isBackgroundNotificationShowing() : nexoDeviceInfo.isForegroundNotificationShowing()) {
                    if (background) {
                        nexoDeviceInfo.setBackgroundNotificationShowing(false);
                    } else {
                        nexoDeviceInfo.setForegroundNotificationShowing(false);
                    }
                    nexoDeviceInfo.setNotificationClosed(NexoDeviceInfo.createDefaultExpiring(true));
                }
            }
            saveDeviceInfoAndUnlock(true, false);
        }


        /**
         * Checks only devices that retrieveDiscoveredDevices would list; returns false when that
         * list is empty, so having no nearby devices never counts as all synced.
         */
        public boolean allDevicesSynced() {
            List<NexoDeviceInfo> nexoDeviceInfos = retrieveDiscoveredDevices();
            if (nexoDeviceInfos != null && nexoDeviceInfos.size() > 0) {
                for (NexoDeviceInfo nexoDeviceInfo : nexoDeviceInfos) {
                    // A missing or lapsed sync state yields whatever getValueSafely returns
                    // without a default, which is not SYNCED, so such a device makes the result
                    // false.
                    if (ExpiringData.getValueSafely(nexoDeviceInfo.getNexoSyncState()) != NexoDeviceInfo.NexoSyncState.SYNCED) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Searches discovered devices only and compares against the last known MAC value rather
         * than the current expiring value; the first match in the sorted discovered order wins,
         * and null comes back when none match.
         */
        public NexoIdentifier retrieveIdentifierFromMac(String mac) {
            List<NexoDeviceInfo> nexoDeviceInfos = retrieveDiscoveredDevices();
            for (NexoDeviceInfo nexoDeviceInfo : nexoDeviceInfos) {
                // Records whose MAC holder was cleared by clearMacAddress are skipped instead of
                // dereferenced.
                if (nexoDeviceInfo.getMacAddress() != null && TextUtils.equals(mac, nexoDeviceInfo.getMacAddress().getLastKnownValue())) {
                    return nexoDeviceInfo.getNexoIdentifier();
                }
            }
            return null;
        }

        /**
         * Exact lookup by serial number on the unlocked cache; callers get the value produced by
         * copyOfValue instead of the cached instance, and null when no record exists.
         */
        public NexoDeviceInfo retrieveNexoDeviceInfo(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                return getController().copyOfValue(nexoDeviceInfo, new TypeReference<NexoDeviceInfo>() {
                });
            }
            return null;
        }

        /**
         * Same as retrieveNexoDeviceInfo, but a partial identifier is resolved by trying several
         * device types in turn.
         */
        public NexoDeviceInfo retrieveNexoDeviceInfoWithPartial(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfoWithPartial(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                return getController().copyOfValue(nexoDeviceInfo, new TypeReference<NexoDeviceInfo>() {
                });
            }
            return null;
        }

        /**
         * Unlike the other retrieve methods this creates an empty record when the serial is
         * unknown, so it never returns null for a non-null identifier.
         */
        public NexoDeviceInfo retrieveOrCreateNexoDeviceInfo(NexoIdentifier nexoIdentifier) {
            try {
                return getController().copyOfValue(getDeviceInfoAndLockCache(nexoIdentifier, false),
                        new TypeReference<NexoDeviceInfo>() {
                        });
            } finally {
                // The finally releases the lock even if copying throws; passing false for both
                // flags means no list-changed event is posted for the possible new record.
                saveDeviceInfoAndUnlock(false, false);
            }
        }

        /**
         * Debounces list-changed events: the first call in a window schedules one post a second
         * later, and later calls only merge their force flag. For example, calls at 0 s, 0.3 s
         * with force and 0.6 s produce a single event near 1 s with forceRefresh true. A call
         * arriving after the task cleared the scheduled flag starts a new window.
         */
        private void postDeviceListChanged(boolean forceRefresh) {
            synchronized (mPostListChangedSchedulingMonitor) {
                if (forceRefresh) {
                    mPostListChangedForceRefresh = true;
                }
                // While a post is pending no further task is queued; the pending task reads the
                // device list when it runs, so it reflects every change made in the meantime.
                if (!mPostListChangedScheduled) {
                    if (mPostListChangedScheduledExecutor == null) {
                        mPostListChangedScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
                    }
                    mPostListChangedScheduledExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Resetting the flag and posting under the same monitor keeps a
                            // concurrent caller from seeing the window closed before the force
                            // flag is consumed.
                            synchronized (mPostListChangedSchedulingMonitor) {
                                mPostListChangedScheduled = false;
                                getController().getRequestManager().postEvent(Event.createDeviceInfoListChanged(
                                        retrieveDiscoveredDevices(), mPostListChangedForceRefresh
                                ));
                                mPostListChangedForceRefresh = false;
                            }
                        }
                    }, POST_LIST_CHANGED_DELAY_SECONDS, TimeUnit.SECONDS);
                    mPostListChangedScheduled = true;
                }
            }
        }

        /**
         * Takes the lock only for the duration of the copy, so callers can filter and sort the
         * returned collection without holding the cache.
         */
        private Collection<NexoDeviceInfo> getDevicesCollectionSnapshot() {
            NexoDeviceInfoStorage nexoDeviceInfoStorage = getCache(getCurrentUser()).getAndLock();
            Collection<NexoDeviceInfo> collectionSnapshot = getController().copyOfValue(nexoDeviceInfoStorage.getNexoDeviceInfoMap().values(), new TypeReference<Collection<NexoDeviceInfo>>() {
            });
            getCache(getCurrentUser()).unlock();
            return collectionSnapshot;
        }

        /**
         * Returns an empty list when no user email is available; otherwise keeps devices that pass
         * isDiscovered with any non-null state accepted and orders them with two comparators. The
         * first orders by scoreNexoDeviceForOrdering, lower scores first; the second puts the
         * stronger RSSI first, e.g. -40 before -70, with a missing RSSI treated as 0.
         */
        public List<NexoDeviceInfo> retrieveDiscoveredDevices() {
            if (getCurrentUser() != null) {
                List<NexoDeviceInfo> discoveredDevices = CollectionsUtils.filter(getDevicesCollectionSnapshot(), new CollectionsUtils.FilterFunction<NexoDeviceInfo>() {
                    @Override
                    public boolean filter(NexoDeviceInfo nexoDeviceInfo) {
                        return isDiscovered(nexoDeviceInfo, true);
                    }
                });
                discoveredDevices = CollectionsUtils.compoundSort(discoveredDevices, new Comparator<NexoDeviceInfo>() {
                    @Override
                    public int compare(NexoDeviceInfo lhs, NexoDeviceInfo rhs) {
                        return compareInt(scoreNexoDeviceForOrdering(lhs), scoreNexoDeviceForOrdering(rhs));
                    }
                }, new Comparator<NexoDeviceInfo>() {
                    @Override
                    public int compare(NexoDeviceInfo lhs, NexoDeviceInfo rhs) {
                        // Arguments are swapped relative to the first comparator, which is what
                        // makes higher RSSI values sort earlier.
                        return compareInt(ExpiringData.getValueSafely(rhs.getRssi(), 0), ExpiringData.getValueSafely(lhs.getRssi(), 0));
                    }
                });
                return discoveredDevices;
            } else {
                return new ArrayList<>();
            }
        }

        /**
         * Ranks a device for list order: 3 for unauthorized access, 2 for synced, 0 for any of the
         * five busy states, and 1 for every other state, such as DISCONNECTED. The checks run in
         * that order, so an unauthorized synced device scores 3, and a synced device that is
         * connecting scores 2 rather than 0.
         */
        private int scoreNexoDeviceForOrdering(NexoDeviceInfo nexoDeviceInfo) {
            if (isUnauthorizedAcccess(nexoDeviceInfo)) {
                return 3;
            }
            if (ExpiringData.getValueSafely(nexoDeviceInfo.getNexoSyncState(), NexoDeviceInfo.NexoSyncState.UNSYNCED) == NexoDeviceInfo.NexoSyncState.SYNCED) {
                return 2;
            }
            if (nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.SYNCING &&
                    nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.AUTO_COMMISSIONING &&
                    nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.CONNECTING &&
                    nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.CONNECTED &&
                    nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.SEARCHING) {
                return 1;
            }
            return 0;
        }

        /**
         * Keeps every snapshot record whose state is not DISCONNECTED, SEARCHING or RESTARTING; a
         * record with a null state passes all three comparisons and is included.
         */
        public List<NexoDeviceInfo> retrieveActiveDevices() {
            return ArraysHelper.from(getDevicesCollectionSnapshot())
                    .filter(new Prediction<NexoDeviceInfo>() {
                        @Override
                        public boolean apply(NexoDeviceInfo nexoDeviceInfo) {
                            return nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.DISCONNECTED &&
                                    nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.SEARCHING &&
                                    nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.RESTARTING;
                        }
                    }).toList();
        }

        /**
         * Filters on the stored flag alone; the identifier-based isConnectedForIdentification also
         * requires a connected-looking state.
         */
        public List<NexoDeviceInfo> retrieveConnectedForIdentification() {
            return ArraysHelper.from(getDevicesCollectionSnapshot())
                    .filter(new Prediction<NexoDeviceInfo>() {
                        @Override
                        public boolean apply(NexoDeviceInfo nexoDeviceInfo) {
                            return nexoDeviceInfo.isConnectedForIdentification();
                        }
                    }).toList();
        }

        /**
         * Called for an advertisement sighting. Passing true to getDeviceInfoAndLockCache replaces
         * the stored identifier with this one, so the latest advertised identifier wins. RSSI and
         * MAC are refreshed as short-expiring values and the last-seen time is stamped, which
         * keeps a DISCONNECTED device inside the discovered window.
         */
        public void notifyOfSeenDevice(NexoIdentifier nexoIdentifier, int rssi, String macAddress) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, true);
            String oldMacAddress = ExpiringData.getValueSafely(nexoDeviceInfo.getMacAddress());
            // Runs before the new MAC is stored, so the logger receives both values and the
            // connection manager is handed the record while it still holds the old address.
            if (!TextUtils.equals(oldMacAddress, macAddress)) {
                getController().getLogController().requestLogNexoDeviceMacChanged(nexoIdentifier, oldMacAddress, macAddress);
                getController().getNexoBleManager().getConnectionManager().notifyMacAddressChanged(nexoIdentifier, nexoDeviceInfo);
            }
            boolean stateChanged = false;
            // CONNECTING and DISCONNECTED are left as they are; any other state, for example
            // CONNECTED or SEARCHING, becomes DISCONNECTED and makes the event forced.
            if (nexoDeviceInfo.getDeviceState() == NexoDeviceInfo.NexoDeviceState.CONNECTING ||
                    nexoDeviceInfo.getDeviceState() == NexoDeviceInfo.NexoDeviceState.DISCONNECTED) {
            } else {
                nexoDeviceInfo.setDeviceState(NexoDeviceInfo.NexoDeviceState.DISCONNECTED);
                stateChanged = true;
            }
            nexoDeviceInfo.setRssi(NexoDeviceInfo.createShortExpiring(rssi));
            nexoDeviceInfo.setMacAddress(NexoDeviceInfo.createShortExpiring(macAddress));
            nexoDeviceInfo.setLastSeenTime(new Date());
            CommissioningType commissioningType = ExpiringData.getValueSafely(nexoDeviceInfo.getCommissioningType());
            // Only upgrades an unknown or UNCOMMISSIONED type, using what the parser reads from
            // the identifier; a type set by an earlier connection is never downgraded here.
            if (commissioningType == CommissioningType.UNCOMMISSIONED || commissioningType == null) {
                if (NexoDeviceParser.isCommissioned(nexoIdentifier)) {
                    nexoDeviceInfo.setCommissioningType(NexoDeviceInfo.createDefaultExpiring(CommissioningType.FULL_OEM_AND_STORE));
                }
            }
            saveDeviceInfoAndUnlock(true, stateChanged);
        }

        /**
         * Touches only the last-seen time, so any activity keeps a DISCONNECTED device inside the
         * discovered window; posts a non-forced event.
         */
        public void notifyOfDeviceActivity(NexoIdentifier nexoIdentifier) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setLastSeenTime(new Date());
            saveDeviceInfoAndUnlock(true, false);
        }

        /**
         * Prunes expired records first, in its own lock and unlock cycle, then appends the new
         * record under a second lock, which keeps the list ordered oldest first; each cycle queues
         * a list-changed post.
         */
        public void recordConnectionAttempt(ConnectionAttemptRecord record) {
            clearOldConnectionAttemptsRecords(record.getNexoIdentifier());
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(record.getNexoIdentifier(), false);
            nexoDeviceInfo.getConnectionAttemptRecords().add(record);
            saveDeviceInfoAndUnlock(true, false);
        }

        /**
         * Removes records from the front only while they are older than the validity window and
         * stops at the first fresh one, relying on the oldest-first order. With a 60 s window and
         * records that ended 90 s, 70 s and 30 s ago, the first two are removed and the loop stops
         * at the third.
         */
        public void clearOldConnectionAttemptsRecords(NexoIdentifier nexoIdentifier) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            Iterator<ConnectionAttemptRecord> iterator = nexoDeviceInfo.getConnectionAttemptRecords().iterator();
            while (iterator.hasNext()) {
                ConnectionAttemptRecord appendingRecord = iterator.next();
                if (System.currentTimeMillis() - appendingRecord.getEndTimestamp().getTime() > mConnectionAttemptsRecordsValidityMillis) {
                    iterator.remove();
                } else {
                    break;
                }
            }
            saveDeviceInfoAndUnlock(true, false);
        }

        /**
         * Sets the MAC holder itself to null rather than expiring it, which is why the MAC getters
         * and retrieveIdentifierFromMac check for null before reading it.
         */
        public void clearMacAddress(NexoIdentifier nexoIdentifier) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setMacAddress(null);
            saveDeviceInfoAndUnlock(true, false);
        }

        public void updateRssi(NexoIdentifier nexoIdentifier, int rssi) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setRssi(NexoDeviceInfo.createShortExpiring(rssi));
            saveDeviceInfoAndUnlock(true, false);
        }

        /**
         * State changes always post a forced list-changed event, since they can move a device
         * between ordering groups.
         */
        public void updateDeviceState(NexoIdentifier nexoIdentifier, NexoDeviceInfo.NexoDeviceState deviceState) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setDeviceState(deviceState);
            saveDeviceInfoAndUnlock(true, true);
        }

        /**
         * Read-only getters from here on use the unlocked cache and return null, false, 0 or
         * UNSYNCED when the serial has no record.
         */
        public String getFirmwareVersion(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                return nexoDeviceInfo.getFirmwareVersion();
            }
            return null;
        }

        /**
         * False both when there is no record and when the node state has lapsed or was never
         * reported.
         */
        public boolean isNodeInstalling(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                final NodeState nodeState = ExpiringData.getValueSafely(nexoDeviceInfo.getNodeState());
                if (nodeState != null) {
                    return nodeState.isInstalling();
                }
            }
            return false;
        }

        /**
         * Public form uses the stricter rule, so a device that is SEARCHING or RESTARTING is not
         * reported as discovered here, even though the device list includes it.
         */
        public boolean isDiscovered(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            return isDiscovered(nexoDeviceInfo, false);
        }

        /**
         * A DISCONNECTED device counts only while its last sighting is within the configured age,
         * e.g. with 30000 ms a device seen 10 s ago is discovered and one seen 40 s ago is not.
         * Math.abs also admits a last-seen time up to that age in the future. Every other non-null
         * state counts, unless the caller requires strict mode, which rejects SEARCHING and
         * RESTARTING as well.
         */
        private boolean isDiscovered(NexoDeviceInfo nexoDeviceInfo, boolean isAnyStateAccepted) {
            boolean isDiscovered = false;
            if (nexoDeviceInfo != null) {
                NexoDeviceInfo.NexoDeviceState nexoDeviceState = nexoDeviceInfo.getDeviceState();
                Date lastSeenTime = nexoDeviceInfo.getLastSeenTime();
                // The preference is read on each call, so switching auto-sync takes effect
                // immediately without rebuilding the controller.
                long maxAgeMillis = MainPreferences.isAutoSync(getController().getContext()) ? mDiscoveredDevicesMaxAgeInAutosyncMillis : mDiscoveredDevicesMaxAgeMillis;
                if (nexoDeviceState == NexoDeviceInfo.NexoDeviceState.DISCONNECTED) {
                    if (lastSeenTime != null && Math.abs(System.currentTimeMillis() - lastSeenTime.getTime()) < maxAgeMillis) {
                        isDiscovered = true;
                    }
                } else if (isAnyStateAccepted) {
                    isDiscovered = nexoDeviceState != null;
                } else {
                    isDiscovered = nexoDeviceState != null && nexoDeviceState != NexoDeviceInfo.NexoDeviceState.SEARCHING &&
                            nexoDeviceState != NexoDeviceInfo.NexoDeviceState.RESTARTING;
                }
            }
            return isDiscovered;
        }

        public NexoDeviceInfo.NexoDeviceState getDeviceState(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                return nexoDeviceInfo.getDeviceState();
            }
            return null;
        }

        public NexoDevicePeriod getDevicePeriod(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                return nexoDeviceInfo.getDevicePeriod();
            }
            return null;
        }

        /**
         * Goes through the locking accessor, so it also creates an empty record for an unknown
         * serial; the lock is released on both paths without posting an event.
         */
        public boolean isConnectedForIdentification(NexoIdentifier nexoIdentifier) {
            NexoDeviceInfo nexoDeviceInfo;
            boolean connectedForIdentification = false;
            if ((nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false)) != null) {
                try {
                    connectedForIdentification = nexoDeviceInfo.isConnectedForIdentification() &&
                            nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.DISCONNECTED &&
                            nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.RESTARTING &&
                            nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.SEARCHING;
                } catch (Throwable e) {
                    saveDeviceInfoAndUnlock(false, false);
                    throw e;
                }
            }
            saveDeviceInfoAndUnlock(false, false);
            return connectedForIdentification;
        }

        /**
         * A null reason means any unsuccessful attempt counts as a failure, whatever its error
         * reason.
         */
        public boolean hasConnectionFailedRecently(NexoIdentifier nexoIdentifier, int correctConnectionsCount) {
            return hasFailedRecently(nexoIdentifier, null, correctConnectionsCount);
        }

        public boolean hasConnectionTimeoutRecently(NexoIdentifier nexoIdentifier, int correctConnectionsCount) {
            return hasFailedRecently(nexoIdentifier, ConnectionAttemptRecord.ConnectionErrorReason.TIMEOUT, correctConnectionsCount);
        }

        public boolean hasDiscoveryFailedRecently(NexoIdentifier nexoIdentifier, int correctDiscoveriesCount) {
            return hasFailedRecently(nexoIdentifier, ConnectionAttemptRecord.ConnectionErrorReason.DISCOVERY_ERROR, correctDiscoveriesCount);
        }

        /**
         * True only when the newest correctConnectionsCount records are all still within the
         * validity window and all match: the given error reason, or simply not successful when
         * reason is null. For example, with 5 records and a count of 3, indices 4, 3 and 2 are
         * checked. Fewer records than the count gives false, while a count of 0 gives true for any
         * existing record because the loop never runs.
         */
        private boolean hasFailedRecently(NexoIdentifier nexoIdentifier, ConnectionAttemptRecord.ConnectionErrorReason reason, int correctConnectionsCount) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                List<ConnectionAttemptRecord> records = nexoDeviceInfo.getConnectionAttemptRecords();
                int appendingConnectionsCount = records.size();
                if (appendingConnectionsCount >= correctConnectionsCount) {
                    for (int i = 0; i < correctConnectionsCount; i++) {
                        ConnectionAttemptRecord appendingRecord = records.get(appendingConnectionsCount - i - 1);
                        if (System.currentTimeMillis() - appendingRecord.getEndTimestamp().getTime() > mConnectionAttemptsRecordsValidityMillis) {
                            return false;
                        }
                        if (reason != null) {
                            if (appendingRecord.getErrorReason() != reason) {
                                return false;
                            }
                        } else {
                            if (appendingRecord.isSuccess()) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * Scans every record regardless of order and returns true at the first unsuccessful
         * attempt still inside the validity window; unlike hasFailedRecently a single failure is
         * enough.
         */
        public boolean hasConnectionFailedRecently(NexoDeviceInfo nexoDeviceInfo) {
            if (nexoDeviceInfo != null) {
                List<ConnectionAttemptRecord> records = nexoDeviceInfo.getConnectionAttemptRecords();
                for (ConnectionAttemptRecord appendingRecord : records) {
                    if (System.currentTimeMillis() - appendingRecord.getEndTimestamp().getTime() < mConnectionAttemptsRecordsValidityMillis) {
                        if (!appendingRecord.isSuccess()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        public int getRssi(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                // A lapsed or missing RSSI is reported as 0, the same value used when no record
                // exists.
                return ExpiringData.getValueSafely(nexoDeviceInfo.getRssi(), 0);
            }
            return 0;
        }

        /**
         * Returns the expiring value, so it can be null once the MAC lapses even though a last
         * known address is still stored.
         */
        public String getCurrentMacAddress(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null && nexoDeviceInfo.getMacAddress() != null) {
                return ExpiringData.getValueSafely(nexoDeviceInfo.getMacAddress());
            }
            return null;
        }

        /**
         * Returns the stored value even after expiry, which callers can use when the device is no
         * longer advertising.
         */
        public String getLastKnownMacAddress(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null && nexoDeviceInfo.getMacAddress() != null) {
                return (String) nexoDeviceInfo.getMacAddress().getLastKnownValue();
            }
            return null;
        }

        public boolean isUnauthorizedAcccess(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            return isUnauthorizedAcccess(nexoDeviceInfo);
        }

        /**
         * Shared with list ordering; a lapsed flag falls back to false, so the device stops being
         * ranked as unauthorized.
         */
        private boolean isUnauthorizedAcccess(NexoDeviceInfo nexoDeviceInfo) {
            if (nexoDeviceInfo != null) {
                return ExpiringData.getValueSafely(nexoDeviceInfo.getUnauthorizedAccess(), false);
            }
            return false;
        }

        public CommissioningType getCommissioningType(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                return ExpiringData.getValueSafely(nexoDeviceInfo.getCommissioningType());
            }
            return null;
        }

        public NexoDeviceInfo.NexoSyncState getSyncState(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                // Lapsed or missing sync states are reported as UNSYNCED, matching the default
                // used when ordering devices.
                return ExpiringData.getValueSafely(nexoDeviceInfo.getNexoSyncState(), NexoDeviceInfo.NexoSyncState.UNSYNCED);
            }
            return NexoDeviceInfo.NexoSyncState.UNSYNCED;
        }

        public boolean canSendLocationEvents(NexoIdentifier nexoIdentifier) {
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                return nexoDeviceInfo.canSendLocationEvents();
            }
            return false;
        }

        /**
         * Always returns an object carrying the identifier; the firmware version is filled in only
         * when a record exists.
         */
        public NexoController generateNexoControllerData(NexoIdentifier nexoIdentifier) {
            NexoController nexoController = new NexoController();
            nexoController.setNexoIdentifier(nexoIdentifier);
            final NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo != null) {
                nexoController.setFirmwareVersion(nexoDeviceInfo.getFirmwareVersion());
            }
            return nexoController;
        }

        /// locking
        public NexoDevicePeriod updateDevicePeriod(NexoIdentifier nexoIdentifier, int devicePeriod) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setDevicePeriod(new NexoDevicePeriod(devicePeriod, new Date()));
            saveDeviceInfoAndUnlock(false, false);
            return nexoDeviceInfo.getDevicePeriod();
        }

        /**
         * The update methods that pass false, false persist the change without notifying
         * listeners; those that pass true, true post a forced list-changed event.
         */
        public void updateBackgroundUpgradeFirmwareInfo(NexoIdentifier nexoIdentifier, String backgroundUpgradeFirmwareName, int currentPage) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setBackgroundUpgradeFirmwareCurrentPage(currentPage);
            nexoDeviceInfo.setBackgroundUpgradeFirmwareName(backgroundUpgradeFirmwareName);
            saveDeviceInfoAndUnlock(false, false);
        }

        public void updateLastKnownRepairAlarmsRequiredParameters(NexoIdentifier nexoIdentifier,
                                                                  float lastNumberValueForRsfTimeParam,
                                                                  float lastNumberValueForAlarmDelayParam,
                                                                  float lastNumberValueForBuzzerDurationParam) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setLastNumberValueForRsfTimeParam(lastNumberValueForRsfTimeParam);
            nexoDeviceInfo.setLastNumberValueForAlarmDelayParam(lastNumberValueForAlarmDelayParam);
            nexoDeviceInfo.setLastNumberValueForBuzzerDurationParam(lastNumberValueForBuzzerDurationParam);
            saveDeviceInfoAndUnlock(false, false);
        }

        public void updateLastSensorDataUpdate(NexoIdentifier nexoIdentifier, Date lastSensorDataUpdate) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setLastSensorDataUpdate(lastSensorDataUpdate);
            saveDeviceInfoAndUnlock(false, false);
        }

        /**
         * A no-op for every other device type, and in that case no record is created for the
         * serial.
         */
        public void updateShouldExtendTimeout(NexoIdentifier nexoIdentifier, boolean shouldExtendTimeout) {
            if (nexoIdentifier.getNexoType() == NexoDeviceInfo.NexoType.NEXO_NODE || nexoIdentifier.getNexoType() == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT) {
                NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
                nexoDeviceInfo.setShouldExtendTimeout(shouldExtendTimeout);
                saveDeviceInfoAndUnlock(false, false);
            }
        }

        /**
         * Sync state is wrapped as a default-expiring value, so getSyncState falls back to
         * UNSYNCED once it lapses.
         */
        public void updateSyncState(NexoIdentifier nexoIdentifier, NexoDeviceInfo.NexoSyncState syncState) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setNexoSyncState(NexoDeviceInfo.createDefaultExpiring(syncState));
            saveDeviceInfoAndUnlock(true, true);
        }

        public void updateFirmwareVersion(NexoIdentifier nexoIdentifier, String firmwareVersion) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setFirmwareVersion(firmwareVersion);
            saveDeviceInfoAndUnlock(false, false);
        }

        /**
         * Node state uses the short expiry, like RSSI and MAC, so isNodeInstalling goes false
         * quickly unless the state keeps being reported.
         */
        public void updateNexoNodeState(NexoIdentifier nexoIdentifier, NodeState nodeState) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setNodeState(NexoDeviceInfo.createShortExpiring(nodeState));
            saveDeviceInfoAndUnlock(false, false);
        }

        public void updateBluetoothFirmwareVersion(NexoIdentifier nexoIdentifier, BluetoothFirmwareVersion bluetoothFirmwareVersion) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setBluetoothFirmwareVersion(bluetoothFirmwareVersion);
            saveDeviceInfoAndUnlock(false, false);
        }

        /**
         * An empty or null asset id gives UNCOMMISSIONED; an asset id equal to the device's own
         * serial gives PARTIAL_OEM. Any other asset id gives FULL_OEM when the profile id is 0x26
         * and FULL_OEM_AND_STORE otherwise. The asset id is stored in every case, including when
         * it is empty.
         */
        public void updateCommissioningType(NexoIdentifier nexoIdentifier, String assetId, byte configurationProfileId) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            if (!TextUtils.isEmpty(assetId)) {
                // Compares against the identifier held by the stored record, which
                // notifyOfSeenDevice may have replaced, not against the argument.
                if (TextUtils.equals(assetId, nexoDeviceInfo.getNexoIdentifier().getSerialNumber())) {
                    nexoDeviceInfo.setCommissioningType(NexoDeviceInfo.createDefaultExpiring(CommissioningType.PARTIAL_OEM));
                } else {
                    if (configurationProfileId == 0x26) {
                        nexoDeviceInfo.setCommissioningType(NexoDeviceInfo.createDefaultExpiring(CommissioningType.FULL_OEM));
                    } else {
                        nexoDeviceInfo.setCommissioningType(NexoDeviceInfo.createDefaultExpiring(CommissioningType.FULL_OEM_AND_STORE));
                    }
                }
            } else {
                nexoDeviceInfo.setCommissioningType(NexoDeviceInfo.createDefaultExpiring(CommissioningType.UNCOMMISSIONED));
            }
            nexoDeviceInfo.setAssetId(NexoDeviceInfo.createDefaultExpiring(assetId));
            saveDeviceInfoAndUnlock(true, true);
        }

        public void updateLightsState(NexoIdentifier nexoIdentifier, boolean lightOn) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setLastLightStateOn(lightOn);
            saveDeviceInfoAndUnlock(true, true);
        }

        public void updateBuzzerState(NexoIdentifier nexoIdentifier, boolean buzzerOn) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setLastBuzzerStateOn(buzzerOn);
            saveDeviceInfoAndUnlock(true, true);
        }

        /**
         * Changes the stored flag silently; the identifier-based check also looks at the current
         * state before reporting a connection.
         */
        public void updateConnectedForIdentification(NexoIdentifier nexoIdentifier, boolean connectedForIdentification) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setConnectedForIdentification(connectedForIdentification);
            saveDeviceInfoAndUnlock(false, false);
        }

        public void updateAssetOwnerId(NexoIdentifier nexoIdentifier, int assetOwnerId) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setAssetOwnerId(NexoDeviceInfo.createDefaultExpiring(assetOwnerId));
            saveDeviceInfoAndUnlock(true, true);
        }

        public void updateUnauthorizedAccess(NexoIdentifier nexoIdentifier, boolean unauthorizedAccess) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setUnauthorizedAccess(NexoDeviceInfo.createDefaultExpiring(unauthorizedAccess));
            saveDeviceInfoAndUnlock(true, true);
        }

        public void updateAssetId(NexoIdentifier nexoIdentifier, String assetId) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setAssetId(NexoDeviceInfo.createDefaultExpiring(assetId));
            saveDeviceInfoAndUnlock(true, true);
        }

        public void updateCommissioningType(NexoIdentifier nexoIdentifier, CommissioningType commissioningType) {
            NexoDeviceInfo nexoDeviceInfo = getDeviceInfoAndLockCache(nexoIdentifier, false);
            nexoDeviceInfo.setCommissioningType(NexoDeviceInfo.createDefaultExpiring(commissioningType));
            saveDeviceInfoAndUnlock(true, true);
        }

        /**
         * Lookups are keyed by serial number only, so two identifiers with the same serial resolve
         * to the same record. The read skips the lock and sees whatever the cached map holds at
         * that moment.
         */
        private NexoDeviceInfo getDeviceInfo(NexoIdentifier nexoIdentifier) {
            NexoDeviceInfoStorage nexoDeviceInfoStorage = getCache(getCurrentUser()).getUnlocked();
            if (nexoIdentifier != null) {
                return nexoDeviceInfoStorage.getNexoDeviceInfoMap().get(nexoIdentifier.getSerialNumber());
            }
            return null;
        }

        /**
         * Resets every expiring field's timestamp to 0 and both dates to the epoch. With a
         * last-seen time of 0, isDiscovered sees an age far beyond any configured limit, so no
         * DISCONNECTED device is listed until it is seen again. Connection attempt records are
         * cleared and non-null states become DISCONNECTED. The finally releases the lock and posts
         * a non-forced event even if the loop throws.
         */
        public void cleanDevicesInfoTemporaryData() {
            try {
                NexoDeviceInfoStorage nexoDeviceInfoStorage = getCache(getCurrentUser()).getAndLock();
                Collection<NexoDeviceInfo> nexoDeviceInfos = nexoDeviceInfoStorage.getNexoDeviceInfoMap().values();
                for (NexoDeviceInfo nexoDeviceInfo : nexoDeviceInfos) {
                    if (nexoDeviceInfo.getRssi() != null) {
                        nexoDeviceInfo.getRssi().setTimestamp(0);
                    }
                    if (nexoDeviceInfo.getMacAddress() != null) {
                        nexoDeviceInfo.getMacAddress().setTimestamp(0);
                    }
                    if (nexoDeviceInfo.getNodeState() != null) {
                        nexoDeviceInfo.getNodeState().setTimestamp(0);
                    }
                    if (nexoDeviceInfo.getCommissioningType() != null) {
                        nexoDeviceInfo.getCommissioningType().setTimestamp(0);
                    }
                    if (nexoDeviceInfo.getAssetId() != null) {
                        nexoDeviceInfo.getAssetId().setTimestamp(0);
                    }
                    if (nexoDeviceInfo.getAssetOwnerId() != null) {
                        nexoDeviceInfo.getAssetOwnerId().setTimestamp(0);
                    }
                    if (nexoDeviceInfo.getUnauthorizedAccess() != null) {
                        nexoDeviceInfo.getUnauthorizedAccess().setTimestamp(0);
                    }
                    if (nexoDeviceInfo.getNexoSyncState() != null) {
                        nexoDeviceInfo.getNexoSyncState().setTimestamp(0);
                    }
                    if (nexoDeviceInfo.getDeviceState() != null) {
                        nexoDeviceInfo.setDeviceState(NexoDeviceInfo.NexoDeviceState.DISCONNECTED);
                    }
                    nexoDeviceInfo.setLastSeenTime(new Date(0));
                    nexoDeviceInfo.setLastSensorDataUpdate(new Date(0));

                    if (nexoDeviceInfo.getConnectionAttemptRecords() != null) {
                        nexoDeviceInfo.getConnectionAttemptRecords().clear();
                    }
                }
            } finally {
                saveDeviceInfoAndUnlock(true, false);
            }
        }

        /**
         * Complete identifiers are looked up directly. A partial one is expanded to CMS_100,
         * CMS_200, NEXO_THERMOSTAT and then NEXO_NODE, and the first expansion with a record wins;
         * if none match, null is returned.
         */
        private NexoDeviceInfo getDeviceInfoWithPartial(NexoIdentifier nexoIdentifier) {
            if (nexoIdentifier != null) {
                if (nexoIdentifier.isPartial()) {
                    for (NexoDeviceInfo.NexoType nexoType : new NexoDeviceInfo.NexoType[]{
                            NexoDeviceInfo.NexoType.CMS_100,
                            NexoDeviceInfo.NexoType.CMS_200,
                            NexoDeviceInfo.NexoType.NEXO_THERMOSTAT,
                            NexoDeviceInfo.NexoType.NEXO_NODE}) {
                        NexoIdentifier currentNexoType = nexoIdentifier.convertPartialToComplete(nexoType);
                        NexoDeviceInfo nexoDeviceInfo = getDeviceInfo(currentNexoType);
                        if (nexoDeviceInfo != null) {
                            return nexoDeviceInfo;
                        }
                    }
                    return null;
                } else {
                    NexoDeviceInfoStorage nexoDeviceInfoStorage = getCache(getCurrentUser()).getUnlocked();
                    return nexoDeviceInfoStorage.getNexoDeviceInfoMap().get(nexoIdentifier.getSerialNumber());
                }
            }
            return null;
        }

        /**
         * Locks the current user's cache and returns the live record, creating an empty one for an
         * unknown serial, so it never returns null. The identifier must be non-null, because its
         * serial is read before any check. Every caller must follow with saveDeviceInfoAndUnlock
         * to release the lock.
         */
        private NexoDeviceInfo getDeviceInfoAndLockCache(NexoIdentifier nexoIdentifier, boolean updateNexoIdentifier) {
            NexoDeviceInfoStorage nexoDeviceInfoStorage = getCache(getCurrentUser()).getAndLock();
            if (nexoDeviceInfoStorage.getNexoDeviceInfoMap().get(nexoIdentifier.getSerialNumber()) == null) {
                nexoDeviceInfoStorage.getNexoDeviceInfoMap().put(nexoIdentifier.getSerialNumber(), new NexoDeviceInfo(nexoIdentifier));
            } else if (updateNexoIdentifier) {
                // The record is removed and put back under the same serial, so only its identifier
                // changes and every other field is kept.
                NexoDeviceInfo nexoDeviceInfo = nexoDeviceInfoStorage.getNexoDeviceInfoMap().remove(nexoIdentifier.getSerialNumber());
                nexoDeviceInfo.setNexoIdentifier(nexoIdentifier);
                nexoDeviceInfoStorage.getNexoDeviceInfoMap().put(nexoIdentifier.getSerialNumber(), nexoDeviceInfo);
            }
            return nexoDeviceInfoStorage.getNexoDeviceInfoMap().get(nexoIdentifier.getSerialNumber());
        }

        /**
         * Releases the lock taken by getDeviceInfoAndLockCache or getAndLock and schedules a save.
         * The first flag only decides whether a list-changed post is queued, and the second is
         * passed through as that post's force flag.
         */
        private void saveDeviceInfoAndUnlock(boolean fullCloudSync, boolean forceRefresh) {
            getCache(getCurrentUser()).unlock();
            getCache(getCurrentUser()).scheduleSave();
            if (fullCloudSync) {
                postDeviceListChanged(forceRefresh);
            }
        }

        /**
         * The cache is selected by this email, so each call after a user switch works on a
         * different cache.
         */
        private String getCurrentUser() {
            return getController().getCredentialsController().getSync().getAuthenticatedUser().getEmail();
        }

        /**
         * Works on a copy of the entries so the live map can be written while iterating; the same
         * record objects are put back under the same keys after their state is set to
         * DISCONNECTED, and setAndUnlock releases the lock.
         */
        private void clearDeviceInfoConnectionState() {
            NexoDeviceInfoStorage nexoDeviceInfoStorage = mDeviceInfoCache.getAndLock();
            Map<String, NexoDeviceInfo> nexoDeviceInfosMap = nexoDeviceInfoStorage.getNexoDeviceInfoMap();
            Map<String, NexoDeviceInfo> nexoDeviceInfosMapCopy = new HashMap<>(nexoDeviceInfosMap);
            for (Map.Entry<String, NexoDeviceInfo> nexoDeviceInfoEntry : nexoDeviceInfosMapCopy.entrySet()) {
                nexoDeviceInfoEntry.getValue().setDeviceState(NexoDeviceInfo.NexoDeviceState.DISCONNECTED);
                nexoDeviceInfosMap.put(nexoDeviceInfoEntry.getKey(), nexoDeviceInfoEntry.getValue());
            }
            nexoDeviceInfoStorage.setNexoDeviceInfoMap(nexoDeviceInfosMap);
            mDeviceInfoCache.setAndUnlock(nexoDeviceInfoStorage);
        }

        /**
         * On the first access, or when the user changes, loads that user's cache and marks every
         * device DISCONNECTED, so connection states left over from an earlier session or user
         * never show as live.
         */
        @Override
        protected DevicesInfoCache getCache(String currentUserEmail) {
            if (mDeviceInfoCache == null || !mDeviceInfoCache.isValidUser(currentUserEmail)) {
                mDeviceInfoCache = getController().getCacheManager().getDevicesInfoCache(currentUserEmail);
                clearDeviceInfoConnectionState();
            }
            return mDeviceInfoCache;
        }
    }

    /**
     * Returns -1, 0 or 1 for less, equal or greater, without subtracting the arguments.
     */
    private int compareInt(int lhs, int rhs) {
        if (lhs < rhs) {
            return -1;
        } else if (lhs > rhs) {
            return 1;
        } else {
            return 0;
        }
    }

    /// request sync
    public void requestCloseShowingNotifications(final boolean background) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getSync().closeShowingNotifications(background);
            }
        });
    }

    public void requestUpdateRssi(final NexoIdentifier nexoIdentifier, final int rssi) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getSync().updateRssi(nexoIdentifier, rssi);
            }
        });
    }

    /**
     * Returns the request id right away; the record, created if the serial is unknown, is
     * delivered later through commitRequestSuccess on the executor thread.
     */
    public int requestDeviceInfo(final NexoIdentifier nexoIdentifier) {
        final Requests.DeviceInfoRequest request = getController().getRequestManager().createRequest(Requests.DeviceInfoRequest.class);
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                commitRequestSuccess(request, getSync().retrieveOrCreateNexoDeviceInfo(nexoIdentifier));
            }
        });
        return request.getRequestId();
    }
}
