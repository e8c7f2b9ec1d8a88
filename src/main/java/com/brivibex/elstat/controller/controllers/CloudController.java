/*
 * Queues sensor, event and service-log uploads for the cloud and drives their delivery and
 * retries. Enqueue methods run on the cloud queue executor: each turns device readings into a
 * CloudCall and postponeCloudCall appends it to the signed-in user's persisted CloudCallCache.
 * executeCachedCalls later runs those calls with blockers first. processExecutedCloudCall then
 * rewrites the cache, and rescheduleCloudCallRetryAlarm arms an alarm for the earliest retry.
 * Direct methods (commission, location, event uploads) call the API at once on the request
 * executor and post failures as background error events; every cache change goes through
 * getAndLock and a matching setAndUnlock or unlock.
 */
package com.brivibex.elstat.controller.controllers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.brivibex.elstat.cache.CloudCallCache;
import com.brivibex.elstat.cache.MainPreferences;
import com.brivibex.elstat.controller.BasicController;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.model.NexoEvent;
import com.brivibex.elstat.model.cloud.BearerToken;
import com.brivibex.elstat.model.cloud.CloudCall;
import com.brivibex.elstat.model.cloud.CloudCallList;
import com.brivibex.elstat.model.cloud.NexoController;
import com.brivibex.elstat.model.cloud.PayLoadMarkers;
import com.brivibex.elstat.model.cloud.SyncStats;
import com.brivibex.elstat.model.commissioning.CommissioningConfig;
import com.brivibex.elstat.model.device.NexoDevicePeriod;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.model.location.ScoredLocationEvent;
import com.brivibex.elstat.model.log.ServiceEvent;
import com.brivibex.elstat.request.Event;
import com.brivibex.elstat.request.RequestError;
import com.brivibex.elstat.request.Requests;
import com.brivibex.elstat.sdk.R;
import com.brivibex.elstat.sdk.model.payload.PayLoadEntryReadable;
import com.brivibex.elstat.sdk.model.payload.SyncData;
import com.brivibex.elstat.utils.CollectionsUtils;
import com.brivibex.elstat.utils.SyncDataReadableConverter;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

public class CloudController extends BasicController {
    /**
     * One binary semaphore per call group, created lazily by startCallForGroup; access to the map
     * itself is guarded by synchronizing on it.
     */
    private final HashMap<String, Semaphore> mCallGroupSemaphores = new HashMap<String, Semaphore>();
    /**
     * Serializes whole passes of executeCachedCalls so two executor threads never drain the cache
     * at the same time and run the same call twice.
     */
    private final Object mExecuteCachedCallsMonitor = new Object();

    /**
     * Number of periods after which a 2-minute period counter wraps; normalizePeriod uses it when
     * hourlyRollover is false.
     */
    private int mRollOverThreshold2Minutes;
    /**
     * Wrap-around period count for hourly counters, used by normalizePeriod when hourlyRollover is
     * true.
     */
    private int mRollOverThresholdHourly;

    public CloudController(Controller controller) {
        super(controller);
        mRollOverThreshold2Minutes = controller.getContext().getResources().getInteger(R.integer.BLE_DATA_DOWNLOAD_ROLL_OVER_THRESHOLD_2_MINUTES);
        mRollOverThresholdHourly = controller.getContext().getResources().getInteger(R.integer.BLE_DATA_DOWNLOAD_ROLL_OVER_THRESHOLD_HOURLY);
    }

    /**
     * Records one successful upload for the progress figure, then prunes timestamps older than the
     * configured expiration so the sent list stays bounded.
     */
    public void acknowledgeSentCall() {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String email = getController().getCredentialsController().getSync().getAuthenticatedUser().getEmail();
                if (email != null) {
                    // Days are turned into milliseconds in long arithmetic because the 24L factor
                    // widens the int first; a setting of 7 gives 7 * 86,400,000 = 604,800,000 ms.
                    long cloudCallsExpirationPeriod = getResources().getInteger(R.integer.CONFIG_CLOUD_CALLS_EXPIRATION_PERIOD_DAYS) * 24L * 60L * 60L * 1000L;
                    // The lock taken here is released by setAndUnlock below; an exception in
                    // between would leave the cache locked.
                    CloudCallList secureCallCache = getController().getCacheManager().getCloudCallCache(email).getAndLock();
                    secureCallCache.getSentCallsDates().add(new Date());
                    // An explicit Iterator is needed because removing from the list inside a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator<Date> iterator = secureCallCache.getSentCallsDates().iterator();
                    while (iterator.hasNext()) {
                        Date date = iterator.next();
                        if (System.currentTimeMillis() - date.getTime() > cloudCallsExpirationPeriod) {
                            iterator.remove();
                        }
                    }
                    getController().getCacheManager().getCloudCallCache(email).setAndUnlock(secureCallCache);
                    getController().getCacheManager().getCloudCallCache(email).save();
                    broadcastCloudUploadChanged(email);
                }
            }
        });
    }

    /**
     * Returns the request id at once; the outcome arrives later through the commit calls on the
     * request executor.
     */
    public int requestForceCloudUpload() {
        final Requests.ForceCloudUploadRequest request = getController().getRequestManager().createRequest(Requests.ForceCloudUploadRequest.class);
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                commitRequestLoading(request);
                ConnectivityManager conMgr = (ConnectivityManager) getController().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Offline is reported as an internet-connection error before the credentials are
                // checked, so no upload is attempted without a network.
                if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.INTERNET_CONNECTION));
                    return;
                }
                String email = getController().getCredentialsController().getSync().getAuthenticatedUser().getEmail();
                if (email == null) {
                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.INVALID_AUTH_KEY));
                    return;
                }
                // An unlocked read is enough here, since the list is only tested for emptiness.
                CloudCallList unlocked = getController().getCacheManager().getCloudCallCache(email).getUnlocked();
                if (unlocked.getCalls().size() > 0) {
                    // executeCachedCalls posts its own task, so success (true) means pending calls
                    // were handed off, not that they reached the server; false means there was
                    // nothing to send.
                    executeCachedCalls(true);
                    commitRequestSuccess(request, true);
                } else {
                    commitRequestSuccess(request, false);
                }
            }
        });
        return request.getRequestId();
    }

    public void requestCloudUploadStats() {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String email = getController().getCredentialsController().getSync().getAuthenticatedUser().getEmail();
                if (email != null) {
                    broadcastCloudUploadChanged(email);
                }
            }
        });
    }

    /**
     * Posts the share of uploads already done as an integer percentage: sent / (sent + pending).
     * With 3 sent and 1 pending this is 300 / 4 = 75; integer division rounds down, so 1 of 3
     * gives 33.
     */
    public void broadcastCloudUploadChanged(String email) {
        CloudCallList unlocked = getController().getCacheManager().getCloudCallCache(email).getUnlocked();
        // Both lists empty is treated as fully uploaded (100), which also keeps the division from
        // dividing by zero.
        if (unlocked.getSentCallsDates().size() > 0 || unlocked.getCalls().size() > 0) {
            getController().getRequestManager().postEvent(Event.createCloudUploadChangedEvent(100 * unlocked.getSentCallsDates().size() / (unlocked.getSentCallsDates().size() + unlocked.getCalls().size())));
        } else {
            getController().getRequestManager().postEvent(Event.createCloudUploadChangedEvent(100));
        }
    }

    /**
     * Blocks until no other caller holds the group; every call must be paired with
     * finishCallForGroup for the same group or later callers wait forever.
     */
    public void startCallForGroup(String callGroup) {
        Semaphore semaphore;
        // The semaphore is looked up or created under the map lock so two threads for a new group
        // end up sharing one instance.
        synchronized (mCallGroupSemaphores) {
            if (mCallGroupSemaphores.get(callGroup) == null) {
                mCallGroupSemaphores.put(callGroup, new Semaphore(1));
            }
            semaphore = mCallGroupSemaphores.get(callGroup);
        }
        // The wait happens outside the map lock, so a blocked group does not stop other groups
        // from being looked up or released.
        semaphore.acquireUninterruptibly();
    }

    /**
     * Releases the group's permit if the group has been seen; a release without an earlier start
     * lifts the permit count above one and lets two callers in together.
     */
    public void finishCallForGroup(String callGroup) {
        synchronized (mCallGroupSemaphores) {
            if (mCallGroupSemaphores.get(callGroup) != null) {
                mCallGroupSemaphores.get(callGroup).release();
            }
        }
    }

    /**
     * Fire-and-forget logout: any RequestError is dropped and no event is posted.
     */
    public void logoutSilently() {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getController().getCloudApiManager().logout(getBearerToken());
                } catch (final RequestError exception) {
                    /* ignore */
                }
            }
        });
    }

    /**
     * Sends events straight to the API rather than through the persisted queue, so a failure is
     * only reported as a background error and the events are not kept for retry.
     */
    public void uploadEventsToCloud(final NexoController controller, final List<NexoEvent> events) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getController().getCloudApiManager().eventUpload(getBearerToken(), controller, events);
                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Same direct path as uploadEventsToCloud, for service log parameters; nothing is cached on
     * failure.
     */
    public void uploadServiceLogToCloud(final NexoController controller, final List<ServiceEvent> events) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getController().getCloudApiManager().parameterUpload(getBearerToken(), controller, events);
                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Builds the matrix upload for the device's current 2-minute period, copies a readable form of
     * the readings into syncData, and queues the call for later delivery.
     */
    public void enqueueMatrixDataToCloud(final NexoIdentifier identifier, final SyncStats stats, final byte[] rawData, final SyncData syncData) {
        getController().getCloudRequestQueueExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NexoDevicePeriod devicePeriod = getController().getDeviceInfoController().getSync().getDevicePeriod(identifier);

                    // The timestamp comes from the device's current period counter, so the whole
                    // matrix is dated to that one period.
                    Date periodDate = devicePeriod.computeDateTimeForPeriod2Min(getController().getContext(), devicePeriod.getPeriod());
                    // The time-zone offset is stored in minutes: the offset in milliseconds at
                    // that date divided by 60000, so UTC+2 gives 7,200,000 / 60000 = 120, and
                    // daylight saving is taken into account for that date.
                    PayLoadEntryReadable entryReadable = new PayLoadEntryReadable(periodDate,
                            TimeZone.getDefault().getOffset(periodDate.getTime()) / 60000,
                            SyncDataReadableConverter.INSTANCE.convertMatrixReadings(rawData));
                    // syncData is changed in place; the caller sees the readable matrix once this
                    // task has run on the queue executor.
                    syncData.getPayload().setMatrix(entryReadable);

                    // The markers carry only the current period and zeros elsewhere, and the
                    // payload is the raw bytes as a hex string.
                    CloudCall matrixCall = getController().getCloudApiManager().generateUploadDataMatrixCloudCall(
                            getBearerToken(),
                            getUUID(),
                            getController().getDeviceInfoController().getSync().generateNexoControllerData(identifier),
                            stats,
                            rawData.length,
                            periodDate,
                            new PayLoadMarkers(0, 0, 0, devicePeriod.getPeriod()),
                            rawDataToStringData(rawData)
                    );
                    postponeCloudCall(matrixCall);
                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Queues the high-temperature maximum readings for a set of 2-minute period ranges; each range
     * in startPeriods/endPeriods gives one date, count and marker.
     */
    public void enqueueHTTempMaxDataToCloud(final NexoIdentifier identifier, final SyncStats stats, final List<Integer> types,
                                            final List<Integer> startPeriods,
                                            final List<Integer> endPeriods,
                                            final List<byte[]> rawData, final SyncData syncData) {
        getController().getCloudRequestQueueExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NexoDevicePeriod devicePeriod = getController().getDeviceInfoController().getSync().getDevicePeriod(identifier);

                    // One date is computed per start period; the readable entry below uses only
                    // the first.
                    List<Date> periodDates = devicePeriod.computeDateTimeForPeriod2Min(getController().getContext(), startPeriods);

                    // The readable entry is set only when there is at least one range; with none,
                    // syncData is left unchanged while a call with empty lists is still queued.
                    if(startPeriods.size() > 0) {
                        PayLoadEntryReadable entryReadable = new PayLoadEntryReadable(periodDates.get(0),
                                TimeZone.getDefault().getOffset(periodDates.get(0).getTime()) / 60000,
                                SyncDataReadableConverter.INSTANCE.convertHtTempMaxReadings(rawData));
                        syncData.getPayload().setHtMaxTemp(entryReadable);
                    }

                    // Periods are passed to generatePayLoadMarkers with the 2-minute rollover
                    // (false), so they are wrapped by mRollOverThreshold2Minutes.
                    CloudCall htMaxCall = getController().getCloudApiManager().generateUploadDataHTMaxTempCloudCall(
                            getBearerToken(),
                            getUUID(),
                            getController().getDeviceInfoController().getSync().generateNexoControllerData(identifier),
                            stats,
                            periodDates,
                            calculatePeriodsCounts(startPeriods, endPeriods),
                            generatePayLoadMarkers(types, startPeriods, endPeriods, devicePeriod.getPeriod(), false),
                            rawDataToStringData(rawData)
                    );
                    postponeCloudCall(htMaxCall);
                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Same flow as the high-temperature maximum upload but takes no syncData, so no readable entry
     * is produced for these readings.
     */
    public void enqueueHTTempMinDataToCloud(final NexoIdentifier identifier, final SyncStats stats, final List<Integer> types,
                                            final List<Integer> startPeriods,
                                            final List<Integer> endPeriods,
                                            final List<byte[]> rawData) {
        getController().getCloudRequestQueueExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NexoDevicePeriod devicePeriod = getController().getDeviceInfoController().getSync().getDevicePeriod(identifier);

                    CloudCall htMinCall = getController().getCloudApiManager().generateUploadDataHTMinTempCloudCall(
                            getBearerToken(),
                            getUUID(),
                            getController().getDeviceInfoController().getSync().generateNexoControllerData(identifier),
                            stats,
                            devicePeriod.computeDateTimeForPeriod2Min(getController().getContext(), startPeriods),
                            calculatePeriodsCounts(startPeriods, endPeriods),
                            generatePayLoadMarkers(types, startPeriods, endPeriods, devicePeriod.getPeriod(), false),
                            rawDataToStringData(rawData)
                    );
                    postponeCloudCall(htMinCall);
                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Queues evaporator temperature readings on 2-minute periods and, when any range exists,
     * mirrors them into syncData as a readable entry dated to the first period.
     */
    public void enqueueEvapDataToCloud(final NexoIdentifier identifier, final SyncStats stats, final List<Integer> types,
                                       final List<Integer> startPeriods,
                                       final List<Integer> endPeriods,
                                       final List<byte[]> rawData, final SyncData syncData) {
        getController().getCloudRequestQueueExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NexoDevicePeriod devicePeriod = getController().getDeviceInfoController().getSync().getDevicePeriod(identifier);

                    List<Date> periodDates = devicePeriod.computeDateTimeForPeriod2Min(getController().getContext(), startPeriods);

                    if(startPeriods.size() > 0) {
                        PayLoadEntryReadable entryReadable = new PayLoadEntryReadable(periodDates.get(0),
                                TimeZone.getDefault().getOffset(periodDates.get(0).getTime()) / 60000,
                                SyncDataReadableConverter.INSTANCE.convertEvapTempReadings(rawData));
                        syncData.getPayload().setEvapTemp(entryReadable);
                    }

                    CloudCall evapCall = getController().getCloudApiManager().generateUploadDataEvapCloudCall(
                            getBearerToken(),
                            getUUID(),
                            getController().getDeviceInfoController().getSync().generateNexoControllerData(identifier),
                            stats,
                            periodDates,
                            calculatePeriodsCounts(startPeriods, endPeriods),
                            generatePayLoadMarkers(types, startPeriods, endPeriods, devicePeriod.getPeriod(), false),
                            rawDataToStringData(rawData)
                    );
                    postponeCloudCall(evapCall);

                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Queues appliance temperature readings on 2-minute periods, filling syncData's appliance
     * entry from the first range's date when ranges exist.
     */
    public void enqueueAppTempDataToCloud(final NexoIdentifier identifier, final SyncStats stats, final List<Integer> types,
                                          final List<Integer> startPeriods,
                                          final List<Integer> endPeriods,
                                          final List<byte[]> rawData, final SyncData syncData) {
        getController().getCloudRequestQueueExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NexoDevicePeriod devicePeriod = getController().getDeviceInfoController().getSync().getDevicePeriod(identifier);

                    List<Date> periodDates = devicePeriod.computeDateTimeForPeriod2Min(getController().getContext(), startPeriods);

                    if(startPeriods.size() > 0) {
                        PayLoadEntryReadable appTempEntry = new PayLoadEntryReadable(periodDates.get(0),
                                TimeZone.getDefault().getOffset(periodDates.get(0).getTime()) / 60000,
                                SyncDataReadableConverter.INSTANCE.convertApplianceTempReadings(rawData));
                        syncData.getPayload().setAppTemp(appTempEntry);
                    }

                    CloudCall appTempCall = getController().getCloudApiManager().generateUploadDataAppTempCloudCall(
                            getBearerToken(),
                            getUUID(),
                            getController().getDeviceInfoController().getSync().generateNexoControllerData(identifier),
                            stats,
                            periodDates,
                            calculatePeriodsCounts(startPeriods, endPeriods),
                            generatePayLoadMarkers(types, startPeriods, endPeriods, devicePeriod.getPeriod(), false),
                            rawDataToStringData(rawData)
                    );
                    postponeCloudCall(appTempCall);

                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Door counts use hourly periods: dates come from computeDateTimeForPeriodHourly, and markers
     * use the hourly period and the hourly rollover threshold.
     */
    public void enqueueDoorCountDataToCloud(final NexoIdentifier identifier, final SyncStats stats, final List<Integer> types,
                                            final List<Integer> startPeriods,
                                            final List<Integer> endPeriods,
                                            final List<byte[]> rawData, final SyncData syncData) {
        getController().getCloudRequestQueueExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NexoDevicePeriod devicePeriod = getController().getDeviceInfoController().getSync().getDevicePeriod(identifier);

                    List<Date> periodDates = devicePeriod.computeDateTimeForPeriodHourly(getController().getContext(), startPeriods);

                    if(startPeriods.size() > 0) {
                        // The local is named appTempEntry but holds the door-count readings.
                        PayLoadEntryReadable appTempEntry = new PayLoadEntryReadable(periodDates.get(0),
                                TimeZone.getDefault().getOffset(periodDates.get(0).getTime()) / 60000,
                                SyncDataReadableConverter.INSTANCE.convertDoorCountReadings(rawData));
                        syncData.getPayload().setDoorCount(appTempEntry);
                    }

                    CloudCall appTempCall = getController().getCloudApiManager().generateUploadDataDoorCountCloudCall(
                            getBearerToken(),
                            getUUID(),
                            getController().getDeviceInfoController().getSync().generateNexoControllerData(identifier),
                            stats,
                            periodDates,
                            calculatePeriodsCounts(startPeriods, endPeriods),
                            generatePayLoadMarkers(types, startPeriods, endPeriods, devicePeriod.getHourlyPeriod(), true),
                            rawDataToStringData(rawData)
                    );
                    postponeCloudCall(appTempCall);
                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Same hourly flow as door counts, for motion counts; the readable entry goes into syncData's
     * motion-count slot.
     */
    public void enqueueMotionCountDataToCloud(final NexoIdentifier identifier, final SyncStats stats, final List<Integer> types,
                                            final List<Integer> startPeriods,
                                            final List<Integer> endPeriods,
                                            final List<byte[]> rawData, final SyncData syncData) {
        getController().getCloudRequestQueueExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NexoDevicePeriod devicePeriod = getController().getDeviceInfoController().getSync().getDevicePeriod(identifier);

                    List<Date> periodDates = devicePeriod.computeDateTimeForPeriodHourly(getController().getContext(), startPeriods);

                    if(startPeriods.size() > 0) {
                        PayLoadEntryReadable appTempEntry = new PayLoadEntryReadable(periodDates.get(0),
                                TimeZone.getDefault().getOffset(periodDates.get(0).getTime()) / 60000,
                                SyncDataReadableConverter.INSTANCE.convertMotionCountReadings(rawData));
                        syncData.getPayload().setMotionCount(appTempEntry);
                    }

                    CloudCall appTempCall = getController().getCloudApiManager().generateUploadDataMotionCountCloudCall(
                            getBearerToken(),
                            getUUID(),
                            getController().getDeviceInfoController().getSync().generateNexoControllerData(identifier),
                            stats,
                            periodDates,
                            calculatePeriodsCounts(startPeriods, endPeriods),
                            generatePayLoadMarkers(types, startPeriods, endPeriods, devicePeriod.getHourlyPeriod(), true),
                            rawDataToStringData(rawData)
                    );
                    postponeCloudCall(appTempCall);
                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Queues stock readings on hourly periods; the shelves list is passed to the API unchanged and
     * no readable syncData entry is made.
     */
    public void enqueueStockDataToCloud(final NexoIdentifier identifier, final SyncStats stats, final List<Integer> types,
                                        final List<Integer> startPeriods,
                                        final List<Integer> endPeriods,
                                        final List<Integer> shelves,
                                        final List<byte[]> rawData) {
        getController().getCloudRequestQueueExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NexoDevicePeriod devicePeriod = getController().getDeviceInfoController().getSync().getDevicePeriod(identifier);
                    CloudCall callObject = getController().getCloudApiManager().generateUploadDataStockCloudCall(
                            getBearerToken(),
                            getUUID(),
                            getController().getDeviceInfoController().getSync().generateNexoControllerData(identifier),
                            stats,
                            devicePeriod.computeDateTimeForPeriodHourly(getController().getContext(), startPeriods),
                            calculatePeriodsCounts(startPeriods, endPeriods),
                            generatePayLoadMarkers(types, startPeriods, endPeriods, devicePeriod.getHourlyPeriod(), true),
                            shelves,
                            rawDataToStringData(rawData)
                    );
                    postponeCloudCall(callObject);
                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Queues a decommission request in the persisted cache so it is retried until it succeeds or
     * expires, unlike decomission, which calls the API once.
     */
    public void enqueueDecommissionToCloud(final NexoController controller, final String assetId) {
        getController().getCloudRequestQueueExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CloudCall callObject = getController().getCloudApiManager().generateDecommissionCloudCall(getBearerToken(), controller, assetId);
                    postponeCloudCall(callObject);
                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Queues a service-log upload for retry, the cached counterpart of uploadServiceLogToCloud.
     */
    public void enqueueServiceLogUploadToCloud(final NexoController controller, final List<ServiceEvent> events) {
        getController().getCloudRequestQueueExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CloudCall callObject = getController().getCloudApiManager().generateParameterUploadCall(getBearerToken(), controller, events);
                    postponeCloudCall(callObject);
                } catch (RequestError requestError) {
                    handleRequestError(requestError);
                }
            }
        });
    }

    /**
     * Commissions a cooler straight away on the request executor; failures are posted as
     * background error events and not retried.
     */
    public void commission(final CommissioningConfig commissioning) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getController().getCloudApiManager().commissionCooler(getBearerToken(),commissioning);
                } catch (final RequestError exception) {
                    handleRequestError(exception);
                }
            }
        });
    }

    /**
     * One-shot decommission through the API; failures are only reported, not queued.
     */
    public void decomission(final NexoController controller, final String assetId) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getController().getCloudApiManager().decommissionCooler(getBearerToken(), controller, assetId);
                } catch (final RequestError exception) {
                    handleRequestError(exception);
                }
            }
        });
    }

    /**
     * Sends a scored location for the controller, tagged with this device's ANDROID_ID.
     */
    public void uploadAssetLocation(final NexoController controller, final ScoredLocationEvent locationState) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getController().getCloudApiManager().devicePosition(getBearerToken(), getUUID(), locationState, controller);
                } catch (final RequestError exception) {
                    handleRequestError(exception);
                }
            }
        });
    }

    /**
     * Reports whether the live cache still holds a blocking call in this group; a null group or no
     * signed-in user gives false.
     */
    public boolean callGroupContainsBlocker(String callGroup) {
        if (callGroup == null) {
            return false;
        }
        if (getController().getCredentialsController().getSync().isAuthenticated()) {
            String email = getController().getCredentialsController().getSync().getAuthenticatedUser().getEmail();
            CloudCallCache cloudCacheCall = getController().getCacheManager().getCloudCallCache(email);
            // The lock is held only for the scan and released in finally, so a thrown exception
            // cannot leave the cache locked.
            try {
                return callGroupContainsBlocker(callGroup, cloudCacheCall.getAndLock());
            } finally {
                cloudCacheCall.unlock();
            }
        }
        return false;
    }

    /**
     * Scans a given list, locked or not, for a call that both blocks its group and belongs to
     * callGroup; TextUtils.equals also matches two null groups.
     */
    private static boolean callGroupContainsBlocker(String callGroup, CloudCallList cloudCalls) {
        for (CloudCall cloudCall : cloudCalls.getCalls()) {
            if (cloudCall.isCallGroupBlocker() && TextUtils.equals(cloudCall.getCallGroup(), callGroup)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drains the persisted call cache once; true forces a pass even if automatic uploads are off
     * and makes every call count as due.
     */
    public void executeCachedCalls(final boolean ignoreAutomaticUploadsPreference) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Without the forced flag, nothing runs unless automatic background uploads are
                // enabled in the preferences.
                if (MainPreferences.isEnableAutomaticBackgroundCloudUploads(getController().getContext()) || ignoreAutomaticUploadsPreference) {
                    PowerManager pm = (PowerManager) getController().getContext().getSystemService(Context.POWER_SERVICE);
                    // A partial wake lock keeps the CPU running for the whole pass; it is released
                    // in the outer finally even if a call throws.
                    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                    wl.acquire();
                    try {
                        synchronized (mExecuteCachedCallsMonitor) {
                            if (getController().getCredentialsController().getSync().isAuthenticated()) {
                                String email = getController().getCredentialsController().getSync().getAuthenticatedUser().getEmail();
                                CloudCallCache cloudCacheCall = getController().getCacheManager().getCloudCallCache(email);
                                // The loop walks a deep copy of the cache so that
                                // processExecutedCloudCall can rewrite the live cache after each
                                // call without disturbing the iteration.
                                CloudCallList cloudCalls = getController().copyOfValue(cloudCacheCall.getUnlocked(), new TypeReference<CloudCallList>() {
                                });
                                // The comparator compares rhs to lhs, so true sorts before false
                                // and blockers run first; their success clears the way for the
                                // rest of their group in the same pass.
                                List<CloudCall> copiedItems = CollectionsUtils.sort(cloudCalls.getCalls(), new Comparator<CloudCall>() {
                                    @Override
                                    public int compare(CloudCall lhs, CloudCall rhs) {
                                        // call group blockers should go first
                                        return Boolean.valueOf(rhs.isCallGroupBlocker()).compareTo(lhs.isCallGroupBlocker());
                                    }
                                });
                                long currentTimeInMilliseconds = new Date().getTime();
                                for (CloudCall cloudCall : copiedItems) {
                                    // A call runs when it is forced, due, or its group had a
                                    // blocker at the start of the pass, and only if it is itself a
                                    // blocker or the live cache has no blocker left in its group.
                                    // Example: blocker B and non-due N in group G; B succeeds and
                                    // leaves the live cache, so N is sent at once.
                                    if ((ignoreAutomaticUploadsPreference || cloudCall.getNextAttemptTimestamp() <= currentTimeInMilliseconds || callGroupContainsBlocker(cloudCall.getCallGroup(), cloudCalls)) &&
                                            (cloudCall.isCallGroupBlocker() || !getController().getCloudController().callGroupContainsBlocker(cloudCall.getCallGroup()))) {
                                        boolean success = executeCloudCall(cloudCall);
                                        // Passing null as the success id on failure keeps the call
                                        // in the cache, and its attempt counter is raised unless
                                        // the pass was forced.
                                        processExecutedCloudCall(email, success ? cloudCall.getId() : null, cloudCall.getId(), ignoreAutomaticUploadsPreference);
                                    }
                                }
                                // Rescheduled after the whole pass so the alarm reflects the retry
                                // times written for every remaining call.
                                rescheduleCloudCallRetryAlarm();
                            }
                        }
                    } finally {
                        wl.release();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the live cache after one call: the succeeded call is dropped, the failed one gets
     * another attempt, every kept call has its retry time recomputed from now, and calls older
     * than the expiration period are removed.
     */
    private void processExecutedCloudCall(String email, String succeededCallId, String failedCallId, boolean ignoreRecurrence) {
        long cloudCallsExpirationPeriod = getResources().getInteger(R.integer.CONFIG_CLOUD_CALLS_EXPIRATION_PERIOD_DAYS) * 24L * 60L * 60L * 1000L;
        CloudCallList secureCallCache = getController().getCacheManager().getCloudCallCache(email).getAndLock();

        // Copying the locked list keeps its other fields, such as the sent dates, while the calls
        // list is rebuilt from scratch below.
        CloudCallList rez = getController().copyOfValue(secureCallCache, new TypeReference<CloudCallList>() {
        });
        rez.setCalls(new ArrayList<CloudCall>());
        for (CloudCall cloudCall : secureCallCache.getCalls()) {
            // A success id of null never equals a real id, so on failure every call is kept; on
            // success the id matches first and the failure branch is skipped.
            if (!TextUtils.equals(succeededCallId, cloudCall.getId())) {
                // Forced passes do not count toward the attempt limit, so a manual upload cannot
                // push a call into the longer retry delays.
                if (!ignoreRecurrence && TextUtils.equals(failedCallId, cloudCall.getId())) {
                    cloudCall.setAttemptNumber(cloudCall.getAttemptNumber() + 1);
                }
                // Every remaining call, not just the one just run, gets a fresh next-attempt time
                // measured from now.
                resolveCloudCallRetryTime(cloudCall);
                // A call without a creation time is stamped now, so it survives at least one full
                // expiration period from this point.
                if (cloudCall.getCreatedTime() == null) {
                    cloudCall.setCreatedTime(new Date());
                }
                if (System.currentTimeMillis() - cloudCall.getCreatedTime().getTime() < cloudCallsExpirationPeriod) {
                    rez.getCalls().add(cloudCall);
                }
            }
        }
        getController().getCacheManager().getCloudCallCache(email).setAndUnlock(rez);
        getController().getCacheManager().getCloudCallCache(email).save();

        broadcastCloudUploadChanged(email);
    }

    /**
     * Returns true when the call can be removed from the cache and false when it should be kept
     * for retry; the wake lock is always released in finally.
     */
    private boolean executeCloudCall(CloudCall cloudCall) {
        PowerManager pm = (PowerManager) getController().getContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wl.acquire();
        try {
            getController().getCloudApiManager().executeCloudCall(getBearerToken(), cloudCall);
        } catch (RequestError requestError) {
            // a data conflict counts as success
            if (requestError.getErrorType() == RequestError.RequestErrorType.DATA_CONFLICT) {
                return true;
            }
            // Other errors are posted as background errors and the call is kept.
            handleRequestError(requestError);
            return false;
        } finally {
            wl.release();
        }
        return true;
    }

    /**
     * Picks the next attempt time from the attempt count. With a maximum of 3: attempts 0 to 2 use
     * the shortest delay, 3 the short delay, 4 the long delay, and 5 or more get Long.MAX_VALUE.
     */
    public void resolveCloudCallRetryTime(CloudCall cloudCall) {
        long currentTimeInMilliseconds = new Date().getTime();
        if (cloudCall.getAttemptNumber() < getController().getContext().getResources().getInteger(R.integer.API_MAX_ATTEMPTS_NUMBER)) {
            cloudCall.setNextAttemptTimestamp(currentTimeInMilliseconds + getController().getContext().getResources().getInteger(R.integer.API_SHORTEST_RETRY_DELAY_MILLIS));
        } else if (cloudCall.getAttemptNumber() == getController().getContext().getResources().getInteger(R.integer.API_MAX_ATTEMPTS_NUMBER)) {
            cloudCall.setNextAttemptTimestamp(currentTimeInMilliseconds + getController().getContext().getResources().getInteger(R.integer.API_SHORT_RETRY_DELAY_MILLIS));
        } else if (cloudCall.getAttemptNumber() == getController().getContext().getResources().getInteger(R.integer.API_MAX_ATTEMPTS_NUMBER) + 1) {
            cloudCall.setNextAttemptTimestamp(currentTimeInMilliseconds + getController().getContext().getResources().getInteger(R.integer.API_LONG_RETRY_DELAY_MILLIS));
        } else {
            // Long.MAX_VALUE means the call never becomes due by time alone: it still runs in
            // forced passes or when its group had a blocker, and the alarm ignores it.
            cloudCall.setNextAttemptTimestamp(Long.MAX_VALUE);
        }
    }

    /**
     * Arms the retry alarm for the earliest next attempt in the cache, or cancels all retry alarms
     * when no call has a finite time; a signed-in user is assumed.
     */
    public void rescheduleCloudCallRetryAlarm() {
        String email = getController().getCredentialsController().getSync().getAuthenticatedUser().getEmail();
        CloudCallList secureCallCache = getController().getCacheManager().getCloudCallCache(email).getAndLock();
        try {
            // A null cache or calls list leaves any existing alarm as it is; the lock is still
            // released in finally.
            if (secureCallCache != null && secureCallCache.getCalls() != null) {
                long nextReschedule = Long.MAX_VALUE;
                for (CloudCall callObj : secureCallCache.getCalls()) {
                    if (callObj.getNextAttemptTimestamp() < nextReschedule) {
                        nextReschedule = callObj.getNextAttemptTimestamp();
                    }
                }
                // Reaching Long.MAX_VALUE here means the list is empty or every call has run out
                // of retries.
                if (nextReschedule < Long.MAX_VALUE) {
                    CloudCallRetryAlarmReceiver.schedule(getController().getContext(), nextReschedule);
                } else {
                    CloudCallRetryAlarmReceiver.cancelAll(getController().getContext());
                }
            }
        } finally {
            getController().getCacheManager().getCloudCallCache(email).unlock();
        }
    }

    /**
     * Turns a failed background call into an event for listeners instead of rethrowing, so
     * executor tasks never end with an uncaught RequestError.
     */
    private void handleRequestError(final RequestError requestError) {
        getController().getRequestManager().postEvent(Event.createRequestBackgroundError(requestError));
    }

    /**
     * Appends a call to the signed-in user's cache, saves it and posts new progress; a null call,
     * from a failed generate step, is ignored.
     */
    public void postponeCloudCall(CloudCall cloudCall) {
        if (cloudCall != null) {
            String email = getController().getCredentialsController().getSync().getAuthenticatedUser().getEmail();
            CloudCallCache cloudCacheCall = getController().getCacheManager().getCloudCallCache(email);
            // The lock taken by getAndLock is released by setAndUnlock with the updated copy, so
            // the cache object is replaced rather than changed in place.
            CloudCallList cloudCalls = getController().copyOfValue(cloudCacheCall.getAndLock(), new TypeReference<CloudCallList>() {
            });
            cloudCalls.getCalls().add(cloudCall);
            cloudCacheCall.setAndUnlock(cloudCalls);
            cloudCacheCall.save();
            broadcastCloudUploadChanged(email);
        }
    }

    /**
     * Synchronized so threads from both executors fetch the token one at a time; a RequestError
     * from the credentials layer reaches each caller's handler.
     */
    public synchronized BearerToken getBearerToken() throws RequestError {
        return getController().getCredentialsController().getSync().getBearerToken();
    }

    /**
     * Builds one marker per range from the type, wrapped start and end periods, and the interval;
     * a null list or lists of different lengths give an empty list rather than an exception.
     */
    private List<PayLoadMarkers> generatePayLoadMarkers(List<Integer> markers, List<Integer> startPeriods, List<Integer> endPeriods, int intervalInSeconds, boolean hourlyRollover) {
        List<PayLoadMarkers> result = new ArrayList<PayLoadMarkers>();
        if (markers != null && startPeriods != null && endPeriods != null &&
                markers.size() == startPeriods.size() && startPeriods.size() == endPeriods.size()) {
            for (int i = 0; i < startPeriods.size(); i++) {
                result.add(new PayLoadMarkers(markers.get(i),
                        normalizePeriod(startPeriods.get(i), hourlyRollover),
                        normalizePeriod(endPeriods.get(i), hourlyRollover),
                        intervalInSeconds));
            }
        }
        return result;
    }

    /**
     * Maps a period counter into the range 1 to T, where T is the rollover threshold. With T =
     * 100, 100 stays 100 and 101 becomes 1; 0 gives 0 because Java's % keeps the sign of the
     * dividend.
     */
    private int normalizePeriod(int period, boolean hourlyRollover) {
        return (((period - 1) % (hourlyRollover ? mRollOverThresholdHourly : mRollOverThreshold2Minutes)) + 1);
    }

    /**
     * Counts periods in each inclusive range as end minus start plus one, so 5 to 8 gives 4; a
     * null list or lists of different lengths give an empty result.
     */
    private static List<Integer> calculatePeriodsCounts(List<Integer> startPeriods, List<Integer> endPeriods) {
        List<Integer> result = new ArrayList<Integer>();
        if (startPeriods != null && endPeriods != null && startPeriods.size() == endPeriods.size()) {
            for (int i = 0; i < startPeriods.size(); i++) {
                result.add(Integer.valueOf(endPeriods.get(i) - startPeriods.get(i) + 1));
            }
        }
        return result;
    }

    /**
     * Encodes each byte as two lowercase hex digits; %02x on a Byte adds 256 to negative values,
     * so {0x0A, -1} becomes "0aff".
     */
    private static String rawDataToStringData(byte[] rawData) {
        StringBuilder logMessage = new StringBuilder();
        for (byte b : rawData) {
            logMessage.append(String.format("%02x", b));
        }
        return logMessage.toString();
    }

    /**
     * Hex-encodes each block in order; null input gives an empty list.
     */
    private static List<String> rawDataToStringData(List<byte[]> rawData) {
        List<String> result = new ArrayList<String>();
        if (rawData != null) {
            for (int i = 0; i < rawData.size(); i++) {
                result.add(rawDataToStringData(rawData.get(i)));
            }
        }
        return result;
    }

    /**
     * Uses the device's ANDROID_ID secure setting as the identifier sent with uploads.
     */
    private String getUUID() {
        return Settings.Secure.getString(getController().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
