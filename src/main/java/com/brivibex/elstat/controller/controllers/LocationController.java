/*
 * Estimates where each device is by pairing the phone's own location fixes with signal-strength
 * (RSSI) readings of that device taken at about the same time, and uploads the best pairing per
 * device. An RSSI reading above the threshold starts location updates and arms a timer that stops
 * them. Geo fixes and RSSI readings wait in pending lists, and a throttled save task merges them
 * into the cached LocationEvents, scores them, uploads and prunes. The outer methods post their
 * work to the controller's request executor, while LocationControllerSync holds all the state.
 * Pending lists are guarded by mEventsMonitor, and every cache getAndLock is paired with
 * setAndUnlock or unlock.
 */
package com.brivibex.elstat.controller.controllers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.brivibex.elstat.controller.BasicController;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.model.location.LocationEvents;
import com.brivibex.elstat.model.location.LocationGeoEvent;
import com.brivibex.elstat.model.location.LocationRSSIEvent;
import com.brivibex.elstat.model.location.ScoredLocationEvent;
import com.brivibex.elstat.request.RequestError;
import com.brivibex.elstat.request.Requests;
import com.brivibex.elstat.sdk.R;
import com.brivibex.elstat.utils.ArraysHelper;
import com.brivibex.elstat.utils.CollectionsUtils;
import com.brivibex.elstat.utils.Prediction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Asynchronous front end: each public method queues a call to the matching LocationControllerSync
 * method on the controller's request executor and returns at once.
 */
public class LocationController extends BasicController {

    /**
     * Created together with the controller, so its resource-backed config fields are read at
     * construction time.
     */
    private LocationControllerSync mSync = new LocationControllerSync();

    public LocationController(Controller controller) {
        super(controller);
    }

    public LocationControllerSync getSync() {
        return mSync;
    }

    /**
     * Runs a send with ignorePrevious false, so scored events whose device has just become allowed
     * to send are uploaded, apart from those already sent or marked previous-sent.
     */
    public void notifyDevicesCommissioningStateChanged() {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getSync().sendLocationEvents(false);
            }
        });
    }

    public void requestAppendRSSIEvent(final NexoIdentifier nexoIdentifier, final int rssi) {
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getSync().appendRSSIEvent(nexoIdentifier, rssi);
            }
        });
    }

    /**
     * Returns the request id at once. The result arrives later through commitRequestLoading and
     * then either commitRequestSuccess or a NOT_FOUND error when no scored event exists for the
     * device.
     */
    public int requestBestGeoLocation(final NexoIdentifier nexoIdentifier) {
        final Requests.BestGeoLocationRequest request = getController().getRequestManager().createRequest(Requests.BestGeoLocationRequest.class);
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                commitRequestLoading(request);

                LocationGeoEvent bestLocation = getSync().getBestLocation(nexoIdentifier);
                if (bestLocation != null) {
                    commitRequestSuccess(request, nexoIdentifier, bestLocation);
                } else {
                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.NOT_FOUND));
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Synchronous core. Its methods may run on the request executor, the main looper (native
     * listener), the save executor and the stop executor. Locks are always taken mEventsMonitor
     * first, then one executor object, which keeps the nesting order consistent.
     */
    public class LocationControllerSync {

        /**
         * Non-null only while a fused-location connection is live or being set up. It is reset to
         * null on connect failure or on stop, so the next start builds a new client.
         */
        private GoogleApiClient mGoogleApiClient;

        /**
         * Set while a save task is queued, so a burst of events produces one save per throttling
         * period. It is read and written only under the mSaveDataExecutor lock.
         */
        private boolean mSaveDataScheduled;
        /**
         * Pending fixes and readings not yet merged into the cache. saveEvents empties both after
         * merging.
         */
        private List<LocationGeoEvent> mUpdateGeoEvents = new ArrayList<>();
        private List<LocationRSSIEvent> mUpdateRSSIEvents = new ArrayList<>();
        private final ScheduledExecutorService mSaveDataExecutor = Executors.newSingleThreadScheduledExecutor();
        private final Object mEventsMonitor = new Object();

        /**
         * Its monitor also guards mGoogleApiClient and mScheduledStopLocationUpdatesFuture.
         */
        private final ScheduledExecutorService mStopLocationUpdatesExecutor = Executors.newSingleThreadScheduledExecutor();
        /**
         * Only the latest stop task is kept. Scheduling a new one cancels the previous one, so
         * updates stop a fixed time after the last accepted RSSI reading.
         */
        private ScheduledFuture<?> mScheduledStopLocationUpdatesFuture;
        /**
         * Fused-location results arrive on the main looper and are moved onto the request executor
         * before being appended. A result with a null location list is ignored.
         */
        private LocationCallback mLocationCallbackGmsApi = new LocationCallback() {
            @Override
            public void onLocationResult(final LocationResult result) {
                getController().getRequestExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getLocations() != null) {
                            for (Location location : result.getLocations()) {
                                appendGeoEvent(location);
                            }
                        }
                    }
                });
            }
        };
        /**
         * Used by the platform LocationManager. Unlike the fused callback, it appends on the
         * main-looper thread directly, which works because appendGeoEvent takes mEventsMonitor
         * itself.
         */
        private LocationListener mLocationCallbackNativeApi = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                appendGeoEvent(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        /**
         * Tuning values read once from resources. The time difference and accuracy limits act both
         * as cut-offs and as divisors in scoreLocationPair, and the minutes values are turned into
         * milliseconds where they are used.
         */
        private final int mMaxTimeDifferenceSeconds = getResources().getInteger(R.integer.CONFIG_LOCATION_MAX_TIME_DIFFERENCE_SECONDS);
        private final int mMaxAccuracy = getResources().getInteger(R.integer.CONFIG_LOCATION_MAX_ACCURACY);
        private final int mMinRSSI = getResources().getInteger(R.integer.CONFIG_LOCATION_MIN_RSSI);
        private final int mDataMaxProcessingTimeMinutes = getResources().getInteger(R.integer.CONFIG_LOCATION_DATA_MAX_PROCESSING_TIME_MINUTES);
        private final int mLocationDataExpirationTimeMinutes = getResources().getInteger(R.integer.CONFIG_LOCATION_DATA_EXPIRATION_TIME_MINUTES);
        /**
         * Base and pbase of 1 return the fraction value unscaled. A cached score below this value
         * counts as accurate enough to stop collecting RSSI for that device.
         */
        private final float mLocationAccurateLocationMaxScore = getResources().getFraction(R.fraction.CONFIG_LOCATION_ACCURATE_LOCATION_MAX_SCORE, 1, 1);

        /**
         * Copies only accuracy, coordinates and fix time. The fix's own time, not the arrival
         * time, is what later gets paired with RSSI timestamps.
         */
        public void appendGeoEvent(Location location) {
            LocationGeoEvent geoEvent = new LocationGeoEvent();
            geoEvent.setAccuracy(location.getAccuracy());
            geoEvent.setLatitude(location.getLatitude());
            geoEvent.setLongitude(location.getLongitude());
            geoEvent.setTimestamp(new Date(location.getTime()));

            appendGeoEvent(geoEvent);
        }

        public void appendGeoEvent(LocationGeoEvent locationGeoEvent) {
            // Fixes whose accuracy is not strictly below mMaxAccuracy are dropped. This keeps the
            // accuracy term in scoreLocationPair below 1.
            if (locationGeoEvent.getAccuracy() < mMaxAccuracy) {
                synchronized (mEventsMonitor) {
                    mUpdateGeoEvents.add(locationGeoEvent);
                    scheduleSaveEvents();
                }
            }
        }

        /**
         * Runs entirely under mEventsMonitor, so starting updates and scheduling the save cannot
         * interleave with a save or stop task. A skipped reading still triggers pruning of expired
         * cache data.
         */
        private void appendRSSIEvent(LocationRSSIEvent rssiEvent) {
            synchronized (mEventsMonitor) {
                if (!shouldSkipRSSIData(rssiEvent.getNexoIdentifier())) {
                    mUpdateRSSIEvents.add(rssiEvent);
                    // Records the first-seen time only on the first accepted reading. That time
                    // starts the processing window checked in shouldSkipRSSIData.
                    acknowledgeDevice(rssiEvent.getNexoIdentifier());
                    scheduleSaveEvents();
                    // Called for every accepted reading. Even when updates are already running, it
                    // reschedules the stop, extending collection.
                    startLocationUpdates();
                } else {
                    removeExpiredData();
                }
            }
        }

        public void appendRSSIEvent(NexoIdentifier nexoIdentifier, int RSSI) {
            // Strict comparison, so a reading equal to mMinRSSI is dropped. The event is stamped
            // with the current time because RSSI carries no time of its own.
            if (RSSI > mMinRSSI) {
                LocationRSSIEvent rssiEvent = new LocationRSSIEvent();
                rssiEvent.setTimestamp(new Date());
                rssiEvent.setNexoIdentifier(nexoIdentifier);
                rssiEvent.setRSSI(RSSI);

                appendRSSIEvent(rssiEvent);
            }
        }

        /**
         * Returns the cached lowest-score pairing for the device, or null. The unlock in finally
         * runs even when the lookup throws.
         */
        public LocationGeoEvent getBestLocation(final NexoIdentifier nexoIdenticifer) {
            try {
                LocationEvents locationEvents = getController().getCacheManager().getLocationEventCache().getAndLock();
                ScoredLocationEvent scoredLocationEvent = locationEvents.getHighestScore(nexoIdenticifer);
                return scoredLocationEvent != null ? scoredLocationEvent.getLocationGeoEvent() : null;
            } finally {
                getController().getCacheManager().getLocationEventCache().unlock();
            }
        }

        /**
         * Each branch releases the cache lock: set-and-save when a date was added, plain unlock
         * when one already existed.
         */
        public void acknowledgeDevice(NexoIdentifier nexoIdentifier) {
            LocationEvents locationEvents = getController().getCacheManager().getLocationEventCache().getAndLock();
            if (locationEvents.getDeviceFirstSeenDate(nexoIdentifier) == null) {
                locationEvents.addDeviceFirstSeenDate(nexoIdentifier, new Date());
                getController().getCacheManager().getLocationEventCache().setAndUnlock(locationEvents);
                getController().getCacheManager().getLocationEventCache().save();
            } else {
                getController().getCacheManager().getLocationEventCache().unlock();
            }
        }

        public void sendLocationEvents(boolean ignorePrevious) {
            synchronized (mEventsMonitor) {
                sendLocationEventsInternal(ignorePrevious);
            }
        }

        /**
         * Double-checks the flag under the executor lock. The task clears the flag only after
         * saveEvents finishes, so events added during a save trigger the next schedule.
         */
        private void scheduleSaveEvents() {
            synchronized (mSaveDataExecutor) {
                if (!mSaveDataScheduled) {
                    mSaveDataScheduled = true;
                    mSaveDataExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Takes mEventsMonitor before mSaveDataExecutor, in the same order as
                            // the callers of scheduleSaveEvents, which hold mEventsMonitor when
                            // they enter.
                            synchronized (mEventsMonitor) {
                                synchronized (mSaveDataExecutor) {
                                    saveEvents(false);
                                    mSaveDataScheduled = false;
                                }
                            }
                        }
                    }, getResources().getInteger(R.integer.CONFIG_LOCATION_EVENTS_SAVE_THROTTLING_SECONDS), TimeUnit.SECONDS);
                }
            }
        }

        /**
         * Merge, score, send and prune all happen on one locked LocationEvents before a single
         * setAndUnlock and save. The pending lists are cleared only afterwards. Nothing happens
         * when both lists are empty.
         */
        private void saveEvents(boolean ignorePrevious) {
            synchronized (mEventsMonitor) {
                if (mUpdateGeoEvents.size() > 0 || mUpdateRSSIEvents.size() > 0) {
                    LocationEvents locationEvents = getController().getCacheManager().getLocationEventCache().getAndLock();
                    if (mUpdateGeoEvents.size() > 0) {
                        locationEvents.getGeoEvents().addAll(mUpdateGeoEvents);
                    }
                    if (mUpdateRSSIEvents.size() > 0) {
                        locationEvents.getRSSIEvents().addAll(mUpdateRSSIEvents);
                    }
                    scoreReadings(locationEvents);
                    sendLocationEventsInternal(locationEvents, ignorePrevious);

                    getController().getCacheManager().getLocationEventCache().setAndUnlock(locationEvents);
                    getController().getCacheManager().getLocationEventCache().save();

                    mUpdateGeoEvents.clear();
                    mUpdateRSSIEvents.clear();
                }
            }
        }

        /**
         * The resource flag picks the platform LocationManager or the fused Google API, and
         * stopLocationUpdates reads the same flag to undo the same choice.
         */
        private void startLocationUpdates() {
            if (getResources().getBoolean(R.bool.CONFIG_LOCATION_USE_NATIVE_API)) {
                startLocationUpdatesNativeApi();
            } else {
                startLocationUpdatesGmsApi();
            }
        }

        @SuppressWarnings("ResourceType")
        private void startLocationUpdatesGmsApi() {
            synchronized (mStopLocationUpdatesExecutor) {
                // A connect is attempted only when no client exists or it is neither connected nor
                // connecting, so repeated RSSI readings while updates run only push back the stop.
                if (mGoogleApiClient == null || (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting())) {
                    // Uploads what is already scored before blocking on the connection.
                    sendLocationEventsInternal(false);

                    mGoogleApiClient = new GoogleApiClient.Builder(getController().getContext())
                            .addApi(LocationServices.API)
                            .build();
                    // blockingConnect blocks the calling thread, normally the request executor,
                    // until the connection succeeds or fails.
                    if (mGoogleApiClient.blockingConnect().isSuccess()) {
                        LocationRequest request = new LocationRequest();
                        //noinspection ResourceType
                        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        // The interval resource is in seconds, while LocationRequest takes
                        // milliseconds.
                        request.setInterval(getResources().getInteger(R.integer.CONFIG_LOCATION_GEO_EVENTS_INTERVAL_SECONDS) * 1000);

                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                                request, mLocationCallbackGmsApi, Looper.getMainLooper());
                    } else {
                        mGoogleApiClient = null;
                    }
                }
                // Scheduled even when the connect failed, so a pending stop task is always
                // replaced.
                scheduleStopLocationUpdates();
            }
        }

        @SuppressWarnings("ResourceType")
        private void startLocationUpdatesNativeApi() {
            synchronized (mStopLocationUpdatesExecutor) {
                // Unlike the fused path, nothing checks whether updates are already active. Each
                // call re-requests both providers with the same listener and then reschedules the
                // stop.
                sendLocationEventsInternal(false);

                LocationManager locationManager = (LocationManager) getController().getContext().getSystemService(Context.LOCATION_SERVICE);
                try {
                    // Both GPS and network providers feed the same listener. LocationManager
                    // throws IllegalArgumentException for a provider it does not have, and that
                    // provider is then simply skipped.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            getResources().getInteger(R.integer.CONFIG_LOCATION_GEO_EVENTS_INTERVAL_SECONDS) * 1000,
                            getResources().getInteger(R.integer.CONFIG_LOCATION_GEO_EVENTS_DISTANCE_METERS),
                            mLocationCallbackNativeApi, Looper.getMainLooper());
                } catch (IllegalArgumentException e) {
                    // no-op
                }
                try {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            getResources().getInteger(R.integer.CONFIG_LOCATION_GEO_EVENTS_INTERVAL_SECONDS) * 1000,
                            getResources().getInteger(R.integer.CONFIG_LOCATION_GEO_EVENTS_DISTANCE_METERS),
                            mLocationCallbackNativeApi, Looper.getMainLooper());
                } catch (IllegalArgumentException e) {
                    // no-op
                }
                scheduleStopLocationUpdates();
            }
        }

        private void scheduleStopLocationUpdates() {
            synchronized (mStopLocationUpdatesExecutor) {
                if (mScheduledStopLocationUpdatesFuture != null) {
                    // cancel(true) interrupts a task already running, and the task checks the
                    // interrupt flag before doing any work.
                    mScheduledStopLocationUpdatesFuture.cancel(true);
                }
                mScheduledStopLocationUpdatesFuture = mStopLocationUpdatesExecutor.schedule((new Runnable() {
                    @Override
                    public void run() {
                        // Lock order matches appendRSSIEvent: events monitor, then executor. A
                        // task cancelled while waiting for these locks returns without stopping.
                        synchronized (mEventsMonitor) {
                            synchronized (mStopLocationUpdatesExecutor) {
                                if (Thread.interrupted()) {
                                    return;
                                }
                                // The stop path sends with ignorePrevious true, so improved
                                // locations held back during collection are uploaded now.
                                // Afterwards raw readings are wiped while scored events stay.
                                stopLocationUpdates();
                                saveEvents(true);
                                cleanAllReadingsData();
                            }
                        }
                    }
                }), getResources().getInteger(R.integer.CONFIG_LOCATION_STOP_UPDATES_SECONDS), TimeUnit.SECONDS);
            }
        }

        private void stopLocationUpdates() {
            if (getResources().getBoolean(R.bool.CONFIG_LOCATION_USE_NATIVE_API)) {
                stopLocationUpdatesNativeApi();
            } else {
                stopLocationUpdatesGmsApi();
            }
        }

        private void stopLocationUpdatesGmsApi() {
            // The client is disconnected and nulled, so the next start builds a new connection.
            if (!Thread.interrupted() && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationCallbackGmsApi);
                mGoogleApiClient.disconnect();
                mGoogleApiClient = null;
            }
        }

        private void stopLocationUpdatesNativeApi() {
            if (!Thread.interrupted()) {
                LocationManager locationManager = (LocationManager) getController().getContext().getSystemService(Context.LOCATION_SERVICE);
                locationManager.removeUpdates(mLocationCallbackNativeApi);
            }
        }

        /**
         * Returns true when the device may not send, when its processing window since first seen
         * is over, or when a fresh score below the accuracy limit exists. For example, with a
         * 10-minute window, a device first seen 11 minutes ago is skipped.
         */
        private boolean shouldSkipRSSIData(NexoIdentifier nexoIdentifier) {
            try {
                LocationEvents locationEvents = getController().getCacheManager().getLocationEventCache().getAndLock();
                if (!getController().getDeviceInfoController().getSync().canSendLocationEvents(nexoIdentifier)) {
                    return true;
                }

                Date deviceFirstSeenDate = locationEvents.getDeviceFirstSeenDate(nexoIdentifier);
                if (deviceFirstSeenDate != null &&
                        new Date().after(new Date(deviceFirstSeenDate.getTime() + (mDataMaxProcessingTimeMinutes * 60 * 1000)))) {
                    return true;
                }

                ScoredLocationEvent highestScore = locationEvents.getHighestScore(nexoIdentifier);
                // A cached score counts only while younger than the data expiration time, measured
                // from when it was calculated, not from its readings.
                return highestScore != null &&
                        getController().getDeviceInfoController().getSync().canSendLocationEvents(highestScore.getNexoIdentifier()) &&
                        new Date().before(new Date(highestScore.getScoreCalculatedTime().getTime() + (mLocationDataExpirationTimeMinutes * 60 * 1000))) &&
                        highestScore.getScore() < mLocationAccurateLocationMaxScore;
            } finally {
                getController().getCacheManager().getLocationEventCache().unlock();
            }
        }

        /**
         * Lower is better and each term grows with its error. With a 60-second limit, mMinRSSI -90
         * and mMaxAccuracy 50, readings 30 seconds apart at RSSI -45 and accuracy 10 score 0.5 +
         * 0.5 + 0.2 = 1.2. Pairs at least the limit apart return NaN and are never chosen.
         */
        private float scoreLocationPair(LocationRSSIEvent rssiEvent, LocationGeoEvent gpsEvent) {
            long timeDifference = Math.abs(rssiEvent.getTimestamp().getTime() - gpsEvent.getTimestamp().getTime());
            long timeDifferenceSeconds = timeDifference / 1000;
            // The cut-off uses whole seconds after truncation, while the score term uses the exact
            // milliseconds.
            if (timeDifferenceSeconds < mMaxTimeDifferenceSeconds) {
                return timeDifference / (1000F * mMaxTimeDifferenceSeconds) +
                        rssiEvent.getRSSI() / (float) mMinRSSI +
                        gpsEvent.getAccuracy() / (float) mMaxAccuracy;
            } else {
                return Float.NaN;
            }
        }

        /**
         * Groups RSSI readings by device identifier so each device is scored only against its own
         * readings.
         */
        private Map<NexoIdentifier, List<LocationRSSIEvent>> getRSSIMultimap(Collection<LocationRSSIEvent> rssiEvents) {
            return CollectionsUtils.createMultimap(rssiEvents, new CollectionsUtils.TransformFunction<LocationRSSIEvent, NexoIdentifier>() {
                @Override
                public NexoIdentifier transform(LocationRSSIEvent rssiEvent) {
                    return rssiEvent.getNexoIdentifier();
                }
            });
        }

        /**
         * The cache is written back and saved only when sending or pruning changed something.
         * Otherwise it is just unlocked.
         */
        private void sendLocationEventsInternal(boolean ignorePrevious) {
            LocationEvents locationEvents = getController().getCacheManager().getLocationEventCache().getAndLock();
            if (sendLocationEventsInternal(locationEvents, ignorePrevious)) {
                getController().getCacheManager().getLocationEventCache().setAndUnlock(locationEvents);
                getController().getCacheManager().getLocationEventCache().save();
            } else {
                getController().getCacheManager().getLocationEventCache().unlock();
            }
        }

        private boolean sendLocationEventsInternal(LocationEvents locationEvents, boolean ignorePrevious) {
            boolean wasChanged = false;
            Map<NexoIdentifier, ScoredLocationEvent> highestScores = locationEvents.getHighestScores();
            if (highestScores != null) {
                for (ScoredLocationEvent scoredLocationEvent : locationEvents.getHighestScores().values()) {
                    // An event is uploaded only if the device may send, it is not yet sent, and no
                    // earlier best for the device was sent, unless ignorePrevious overrides that
                    // last check. It is then marked sent in the cached object.
                    if (getController().getDeviceInfoController().getSync().canSendLocationEvents(scoredLocationEvent.getNexoIdentifier()) &&
                            !scoredLocationEvent.isSent() && (!scoredLocationEvent.isPreviousSent() || ignorePrevious)) {
                        getController().getCloudController().uploadAssetLocation(
                                getController().getDeviceInfoController().getSync().generateNexoControllerData(scoredLocationEvent.getNexoIdentifier()),
                                scoredLocationEvent);
                        scoredLocationEvent.setSent(true);
                        wasChanged = true;
                    }
                }
            }
            // Pruning runs even after uploads, and either one reports a change so that the caller
            // saves.
            return removeExpiredData(locationEvents) || wasChanged;
        }

        private void removeExpiredData() {
            LocationEvents locationEvents = getController().getCacheManager().getLocationEventCache().getAndLock();
            if (removeExpiredData(locationEvents)) {
                getController().getCacheManager().getLocationEventCache().setAndUnlock(locationEvents);
                getController().getCacheManager().getLocationEventCache().save();
            } else {
                getController().getCacheManager().getLocationEventCache().unlock();
            }
        }

        /**
         * Each remover returns whether it deleted anything. The result decides whether the caller
         * writes the cache back.
         */
        private boolean removeExpiredData(LocationEvents locationEvents) {
            return removeExpiredDevicesInfo(locationEvents) || removeExpiredGeoEvents(locationEvents)
                    || removeExpiredRSSIEvents(locationEvents) || removeExpiredHighestScores(locationEvents);
        }

        private boolean removeExpiredDevicesInfo(LocationEvents locationEvents) {
            // Device first-seen dates live for the full expiration time, while raw readings and
            // scores below live for the expiration time minus the processing window.
            int expirationTime = mLocationDataExpirationTimeMinutes * 60 * 1000;
            boolean wasChanged = false;
            if (locationEvents.getDeviceFirstSeenDates() != null) {
                Iterator<Map.Entry<NexoIdentifier, Date>> iterator = locationEvents.getDeviceFirstSeenDates().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<NexoIdentifier, Date> entry = iterator.next();
                    if (System.currentTimeMillis() > entry.getValue().getTime() + expirationTime) {
                        iterator.remove();
                        wasChanged = true;
                    }
                }
            }
            return wasChanged;
        }

        private boolean removeExpiredHighestScores(LocationEvents locationEvents) {
            // Measured from the score's calculation time. A removed score lets the next saveEvents
            // store a new best for the device with previous-sent false.
            int expirationTime = (mLocationDataExpirationTimeMinutes - mDataMaxProcessingTimeMinutes) * 60 * 1000;
            boolean wasChanged = false;
            if (locationEvents.getHighestScores() != null) {
                Iterator<Map.Entry<NexoIdentifier, ScoredLocationEvent>> iterator = locationEvents.getHighestScores().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<NexoIdentifier, ScoredLocationEvent> entry = iterator.next();
                    if (System.currentTimeMillis() > entry.getValue().getScoreCalculatedTime().getTime() + expirationTime) {
                        iterator.remove();
                        wasChanged = true;
                    }
                }
            }
            return wasChanged;
        }

        private boolean removeExpiredGeoEvents(LocationEvents locationEvents) {
            int expirationTime = (mLocationDataExpirationTimeMinutes - mDataMaxProcessingTimeMinutes) * 60 * 1000;
            boolean wasChanged = false;
            // The head of the deque is tested first. If even that event has not expired, the full
            // scan is skipped.
            if (locationEvents.getGeoEvents().size() > 0 && System.currentTimeMillis() > locationEvents.getGeoEvents().getFirst().getTimestamp().getTime() + expirationTime) {
                Iterator<LocationGeoEvent> iterator = locationEvents.getGeoEvents().iterator();
                while (iterator.hasNext()) {
                    LocationGeoEvent geoEvent = iterator.next();
                    if (System.currentTimeMillis() > geoEvent.getTimestamp().getTime() + expirationTime) {
                        iterator.remove();
                        wasChanged = true;
                    }
                }
            }
            return wasChanged;
        }

        private boolean removeExpiredRSSIEvents(LocationEvents locationEvents) {
            int expirationTime = (mLocationDataExpirationTimeMinutes - mDataMaxProcessingTimeMinutes) * 60 * 1000;
            boolean wasChanged = false;
            if (locationEvents.getRSSIEvents().size() > 0 && System.currentTimeMillis() > locationEvents.getRSSIEvents().getFirst().getTimestamp().getTime() + expirationTime) {
                Iterator<LocationRSSIEvent> iterator = locationEvents.getRSSIEvents().iterator();
                while (iterator.hasNext()) {
                    LocationRSSIEvent rssiEvent = iterator.next();
                    if (System.currentTimeMillis() > rssiEvent.getTimestamp().getTime() + expirationTime) {
                        iterator.remove();
                        wasChanged = true;
                    }
                }
            }
            return wasChanged;
        }

        /**
         * For each device seen in the RSSI data, every geo fix is paired with each of that
         * device's readings, and the lowest non-NaN score wins, with ties keeping the first pair
         * found. The winner replaces the cached score only if it is strictly lower.
         */
        private void scoreReadings(LocationEvents locationEvents) {
            Map<NexoIdentifier, List<LocationRSSIEvent>> rssiMap = getRSSIMultimap(locationEvents.getRSSIEvents());

            Collection<LocationGeoEvent> allGeoEvents = locationEvents.getGeoEvents();
            for (NexoIdentifier nexoIdentifier : rssiMap.keySet()) {
                ScoredLocationEvent locationEvent = null;
                for (LocationGeoEvent geoEvent : allGeoEvents) {
                    for (LocationRSSIEvent rssiEvent : rssiMap.get(nexoIdentifier)) {
                        float score = scoreLocationPair(rssiEvent, geoEvent);
                        if (!Float.isNaN(score)) {
                            // The check is score greater than new, so "highest score" here means
                            // the lowest value and therefore the best pairing.
                            if (locationEvent == null || locationEvent.getScore() > score) {
                                locationEvent = new ScoredLocationEvent();
                                locationEvent.setNexoIdentifier(nexoIdentifier);
                                locationEvent.setLocationGeoEvent(geoEvent);
                                locationEvent.setLocationRSSIEvent(rssiEvent);
                                locationEvent.setScore(score);
                                locationEvent.setScoreCalculatedTime(new Date());
                            }
                        }
                    }
                }
                ScoredLocationEvent highestScore = locationEvents.getHighestScore(nexoIdentifier);
                if (locationEvent != null && (highestScore == null || highestScore.getScore() > locationEvent.getScore())) {
                    if (highestScore != null) {
                        // The replacement inherits sent-status from the whole chain of earlier
                        // bests. Without this, every improvement would upload at once rather than
                        // waiting for the ignorePrevious send on stop.
                        locationEvent.setPreviousSent(highestScore.isSent() || highestScore.isPreviousSent());
                    }
                    locationEvents.setHighestScore(locationEvent);
                }
            }

            // Runs after scoring, so readings dropped here have already had their chance to pair.
            cleanOldReadingsData(locationEvents);
        }

        @SuppressWarnings("unchecked")
        private void cleanAllReadingsData() {
            // Called from the stop task after saveEvents(true). It removes all raw readings but
            // keeps the first-seen dates and scores.
            LocationEvents locationEvents = getController().getCacheManager().getLocationEventCache().getAndLock();
            locationEvents.getRSSIEvents().clear();
            locationEvents.getGeoEvents().clear();
            getController().getCacheManager().getLocationEventCache().setAndUnlock(locationEvents);
            getController().getCacheManager().getLocationEventCache().save();
        }

        @SuppressWarnings("unchecked")
        private void cleanOldReadingsData(LocationEvents locationEvents) {
            ArrayDeque<LocationRSSIEvent> rssiEvents = locationEvents.getRSSIEvents();
            if (rssiEvents.size() > 0) {
                final LocationRSSIEvent latestRSSIEvent = rssiEvents.getLast();

                List<LocationGeoEvent> keepGeoEvents = ArraysHelper.from(locationEvents.getGeoEvents()).filter(new Prediction<LocationGeoEvent>() {
                    @Override
                    public boolean apply(LocationGeoEvent locationGeoEvent) {
                        return Math.abs(locationGeoEvent.getTimestamp().getTime() - latestRSSIEvent.getTimestamp().getTime()) < mMaxTimeDifferenceSeconds * 1000;
                    }
                }).toList();
                locationEvents.getGeoEvents().clear();
                locationEvents.getGeoEvents().addAll(keepGeoEvents);
            }

            ArrayDeque<LocationGeoEvent> geoEvents = locationEvents.getGeoEvents();
            // When every fix was filtered out, this block is skipped, so the RSSI readings are
            // left as they were.
            if (geoEvents.size() > 0) {
                final LocationGeoEvent latestGeoEvent = geoEvents.getLast();

                List<LocationRSSIEvent> keepRSSIEvents = ArraysHelper.from(locationEvents.getRSSIEvents()).filter(new Prediction<LocationRSSIEvent>() {
                    @Override
                    public boolean apply(LocationRSSIEvent locationRSSIEvent) {
                        return Math.abs(locationRSSIEvent.getTimestamp().getTime() - latestGeoEvent.getTimestamp().getTime()) < mMaxTimeDifferenceSeconds * 1000;
                    }
                }).toList();
                locationEvents.getRSSIEvents().clear();
                locationEvents.getRSSIEvents().addAll(keepRSSIEvents);
            }
        }
    }
}
