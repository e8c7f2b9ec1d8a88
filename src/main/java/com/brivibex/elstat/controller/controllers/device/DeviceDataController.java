/*
 * Runs device-side work over BLE for one device at a time: reading and writing parameters, and a
 * data sync that downloads events, per-sensor period data and a matrix, then parameters, and hands
 * the results to the cloud controller. Each public request method creates a request, queues a
 * Runnable on the executor for the device's tag and returns the request id at once, before the
 * work runs. The Runnable reports loading, success or error through the commit calls. The inner
 * DeviceDataControllerSync holds the blocking work those Runnables call. A data sync first builds
 * a staged progress processor, then acknowledges those stages in the same order while downloading,
 * and per-sensor markers stored on the device decide which periods an incremental sync fetches.
 */
package com.brivibex.elstat.controller.controllers.device;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;

import com.brivibex.elstat.ble.NexoBleError;
import com.brivibex.elstat.ble.NexoBleError.NexoBleErrorType;
import com.brivibex.elstat.ble.NexoParameterReader;
import com.brivibex.elstat.ble.command.NexoProcedureCommand.MultipacketProgressCallback;
import com.brivibex.elstat.cache.MainPreferences;
import com.brivibex.elstat.controller.BasicController;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.controller.RolesHelper;
import com.brivibex.elstat.controller.controllers.LogController.OperationCause;
import com.brivibex.elstat.model.NexoEvent;
import com.brivibex.elstat.model.NexoParameter;
import com.brivibex.elstat.model.cloud.SyncStats;
import com.brivibex.elstat.model.cloud.SyncStats.SyncType;
import com.brivibex.elstat.model.commissioning.CommissioningType;
import com.brivibex.elstat.model.device.DeviceTransferProgressInfo;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoDeviceInfo.NexoDeviceState;
import com.brivibex.elstat.model.device.NexoDeviceInfo.NexoType;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.model.service.NexoControllerAssets.TemperatureUnit;
import com.brivibex.elstat.request.RequestError;
import com.brivibex.elstat.request.Requests;
import com.brivibex.elstat.sdk.R;
import com.brivibex.elstat.sdk.model.payload.SyncData;
import com.brivibex.elstat.utils.ArraysHelper;
import com.brivibex.elstat.utils.ListHelper;
import com.brivibex.elstat.utils.Prediction;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Controller which implements the logic of processes which happen inside the device,
 * such as synchronization of data or parameters values, handling errors and playing specific sounds</p>
 */
public class DeviceDataController extends BasicController {

    /**
     * Single shared instance of the inner class. Because the class is non-static, it reaches the
     * owning controller through getController() for every BLE, device-info and cloud call, and
     * every caller of getSync() works with this same object.
     */
    private DeviceDataControllerSync mSync = new DeviceDataControllerSync();

    public DeviceDataController(Controller controller) {
        super(controller);
    }

    public DeviceDataControllerSync getSync() {
        return mSync;
    }

    /**
     * Writes the given parameters on the device's executor. Unlike the download methods, it
     * accepts only a CONNECTED device, so SYNCING, AUTO_COMMISSIONING or missing device info all
     * end in BLE_DISCONNECTED. A BLE failure is turned into a RequestError by handleBleError.
     */
    public int requestUpdateNexoParameterList(final NexoIdentifier nexoIdentifier, final List<NexoParameter> nexoParameters) {
        final Requests.UpdateNexoParameterListRequest request = getController().getRequestManager().createRequest(Requests.UpdateNexoParameterListRequest.class);
        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {

            @Override
            public void run() {
                // Loading at 0 is committed before the state check, so even a request that is
                // rejected next first reports loading.
                commitRequestLoading(request, 0);
                NexoDeviceInfo nexoDeviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
                if(nexoDeviceInfo != null && nexoDeviceInfo.getDeviceState() == NexoDeviceInfo.NexoDeviceState.CONNECTED){
                    try {
                        getSync().updateNexoParameterList(nexoIdentifier, nexoParameters, true, new ExecutionProgressListener() {

                            @Override
                            public void onExecutionProgress(float progress) {
                                // The float progress is truncated by the int cast, e.g. 42.9
                                // becomes 42.
                                commitRequestLoading(request, (int) progress);
                            }

                            @Override
                            public void onExecutionProgress(DeviceTransferProgressInfo progressInfo) {
                                // Normalized progress is scaled to percent and truncated, e.g.
                                // 0.375 becomes 37.
                                commitRequestLoading(request, (int) (progressInfo.getProgressNormalized() * 100));
                            }
                        });
                        // Success at 100 is committed only after every write has returned. An
                        // exception from any write skips it and goes to the error branch.
                        commitRequestSuccess(request, 100);
                    } catch (NexoBleError nexoBleError) {
                        commitRequestError(request, getController().handleBleError(nexoIdentifier, nexoBleError));
                    }
                } else {
                    commitRequestError(request, new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier));
                }
            }
        });

        return request.getRequestId();
    }

    /**
     * Downloads the visible parameters of the device. The request id is passed on, so the download
     * can stop early when the request is no longer active, and in that case an empty list is
     * committed as the success result.
     */
    public int requestNexoParameterList(final NexoIdentifier nexoIdentifier) {
        final Requests.NexoParameterListRequest request = getController().getRequestManager().createRequest(Requests.NexoParameterListRequest.class);
        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {

            @Override
            public void run() {
                commitRequestLoading(request);
                try {
                    List<NexoParameter> nexoParameters = getSync().downloadParameterList(nexoIdentifier, request.getRequestId(), new ParameteresDownloadProgressListener() {

                        @Override
                        public void onProgress(int index, int count) {
                            // Progress carries the zero-based index and the total count, with no
                            // percentage value, e.g. index 0 of 40 after the first parameter.
                            commitRequestLoading(request, null, index, count);
                        }
                    });
                    commitRequestSuccess(request, nexoParameters);
                } catch (RequestError requestError) {
                    commitRequestError(request, requestError);
                }
            }
        });

        return request.getRequestId();
    }

    /**
     * Reads one parameter by id. A null result, which downloadParameter returns when the id has no
     * local definition, is still committed as success.
     */
    public int requestNexoParameter(final NexoIdentifier nexoIdentifier, final int nexoParameterId) {
        final Requests.NexoParameterRequest request = getController().getRequestManager().createRequest(Requests.NexoParameterRequest.class);
        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {
            @Override
            public void run() {
                commitRequestLoading(request);
                try {
                    NexoParameter nexoParameter = getSync().downloadParameter(nexoIdentifier, nexoParameterId);
                    commitRequestSuccess(request, nexoParameter);
                } catch (RequestError requestError) {
                    commitRequestError(request, requestError);
                }
            }
        });

        return request.getRequestId();
    }

    /**
     * Sets one parameter from a float that setParameterValue converts as Celsius. The success
     * result is always true. Any failure, including an unknown id reported as NOT_FOUND, arrives
     * as a RequestError.
     */
    public int requestSetNexoParameter(final NexoIdentifier nexoIdentifier, final int parameterId, final float value) {
        final Requests.SetNexoParameterRequest request = getController().getRequestManager().createRequest(Requests.SetNexoParameterRequest.class);
        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {

            @Override
            public void run() {
                commitRequestLoading(request);
                try {
                    getSync().setParameterValue(nexoIdentifier, parameterId, value);
                    commitRequestSuccess(request, true);
                } catch (RequestError requestError) {
                    commitRequestError(request, requestError);
                }
            }
        });

        return request.getRequestId();
    }

    /**
     * Result of calculateCheckpoints for one sensor: where the download starts, how many periods
     * it covers, the marker read from the device and what to do with that marker afterwards. A
     * fresh instance holds zeros and false, which is what a disabled sensor yields: nothing to
     * download and no marker write.
     */
    private static class DataStageCheckpointInfo {
        /**
         * First period index to request. downloadDataStage advances a local copy of it, not this
         * field.
         */
        private int mStartingPosition;
        /**
         * Marker value read from the device before the download. It is passed unchanged to every
         * chunk of the stage.
         */
        private int mMarker;
        /**
         * Number of periods from the starting position. A value of 0 or less means the stage
         * downloads nothing.
         */
        private int mTotalPeriodsToDownload;
        /**
         * Set when the marker read exceeds the roll-over threshold. downloadDataStage then writes
         * the marker back as 1, because a corrupted marker is never also marked to be set.
         */
        private boolean mMarkerCorrupted;
        /**
         * When true, downloadDataStage writes a new marker from the current period count after all
         * chunks succeed. It is false for full syncs and for corrupted markers.
         */
        private boolean mMarkerToSet;

        public int getStartingPosition() {
            return mStartingPosition;
        }

        public void setStartingPosition(int startingPosition) {
            mStartingPosition = startingPosition;
        }

        public int getTotalPeriodsToDownload() {
            return mTotalPeriodsToDownload;
        }

        public void setTotalPeriodsToDownload(int totalPeriodsToDownload) {
            mTotalPeriodsToDownload = totalPeriodsToDownload;
        }

        public boolean isMarkerCorrupted() {
            return mMarkerCorrupted;
        }

        public void setMarkerCorrupted(boolean markerCorrupted) {
            mMarkerCorrupted = markerCorrupted;
        }

        public boolean isMarkerToSet() {
            return mMarkerToSet;
        }

        public void setMarkerToSet(boolean markerToSet) {
            this.mMarkerToSet = markerToSet;
        }

        public int getMarker() {
            return mMarker;
        }

        public void setMarker(int marker) {
            this.mMarker = marker;
        }
    }

    /**
     * Per-sensor download callback. It is called once per chunk with an inclusive period range,
     * e.g. 201 to 328, and with the marker read before the stage. It must both fetch and collect
     * the data, since downloadDataStage keeps none of it.
     */
    private static interface DownloadDataStageExecution {
        void execute(MultipacketProgressCallback progressCallback, int marker, int startPeriod, int endPeriod) throws NexoBleError;
    }

    /**
     * Runs a whole data sync for one device on its executor. Three cases commit a finished
     * progress without reading the device: commissioning that is null, UNCOMMISSIONED or
     * PARTIAL_OEM, and an already synced device under auto sync without fullSync. Otherwise the
     * device is moved into SYNCING for the download and back to CONNECTED afterwards, whether the
     * sync succeeded or failed.
     */
    public int requestDataDownload(final NexoIdentifier nexoIdentifier, final SyncType syncType, final boolean fullSync) {
        final Requests.DataDownloadRequest request = getController().getRequestManager().createRequest(Requests.DataDownloadRequest.class);
        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {

            @Override
            public void run() {
                // Both values are read once here, and the same commissioningType is tested again
                // after the sync.
                CommissioningType commissioningType = getController().getDeviceInfoController().getSync().getCommissioningType(nexoIdentifier);
                NexoDeviceInfo.NexoSyncState nexoSyncState = getController().getDeviceInfoController().getSync().getSyncState(nexoIdentifier);

                // If auto sync is on and the device is already synced, nothing is done unless a full sync is requested.
                if(commissioningType == null || commissioningType == CommissioningType.UNCOMMISSIONED || commissioningType == CommissioningType.PARTIAL_OEM){
                    commitRequestSuccess(request, DeviceTransferProgressInfo.createFinishedProgress());
                    // The device is marked UNSYNCED even though the request reports a finished
                    // transfer.
                    getController().getDeviceInfoController().getSync().updateSyncState(nexoIdentifier, NexoDeviceInfo.NexoSyncState.UNSYNCED);
                } else if(nexoSyncState == NexoDeviceInfo.NexoSyncState.SYNCED && MainPreferences.isAutoSync(getController().getContext()) && !fullSync) {
                    // This case reports finished without touching the device or its sync state.
                    commitRequestSuccess(request, DeviceTransferProgressInfo.createFinishedProgress());
                } else {
                    // Only this branch moves the device into SYNCING, and the check below reads
                    // the state back from the device info controller.
                    getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceInfo.NexoDeviceState.SYNCING);
                }

                // A device that is not in SYNCING here gets a finished progress and skips the
                // download, but the BACKGROUND handling below still runs for it.
                if (getController().getDeviceInfoController().getSync().getDeviceState(nexoIdentifier) != NexoDeviceInfo.NexoDeviceState.SYNCING) {
                    commitRequestSuccess(request, DeviceTransferProgressInfo.createFinishedProgress());
                } else {
                    // The device state was set to SYNCING, which allows the synchronization process to begin

                    commitRequestLoading(request, DeviceTransferProgressInfo.createStartingProgress());

                    try
                    {
                        // Data is synced only when the firmware supports it, the device is commissioned and the user may sync data.
                        boolean canDownloadData = getController().getFirmwareHelper().canDownloadData(nexoIdentifier.getNexoType(), getController().getDeviceInfoController().getSync().getFirmwareVersion(nexoIdentifier));
                        // This repeats the commissioning test from the start. syncData stays null
                        // when the firmware, the commissioning or the user's roles forbid
                        // downloading, and the request still succeeds in that case. Because &&
                        // short-circuits, the authenticated user's roles are read only when the
                        // first two conditions hold.
                        boolean commissioned  = commissioningType != null && commissioningType != CommissioningType.UNCOMMISSIONED && commissioningType != CommissioningType.PARTIAL_OEM;
                        SyncData syncData     = canDownloadData && commissioned
                                && RolesHelper.canSyncData(getController().getCredentialsController().getSync().getAuthenticatedUser().getUserRoles())
                                ? getSync().syncData(nexoIdentifier, new DeviceTransferProgressListener() {

                            @Override
                            public void onProgress(DeviceTransferProgressInfo progressInfo) {
                                commitRequestLoading(request, progressInfo);
                            }
                        }, syncType, fullSync)
                                : null;

                        // This stays null when nothing was synced or serialization fails, so the
                        // success commit can carry a null JSON string.
                        String syncDataJson = null;
                        if (syncData != null) {
                            try {
                                syncDataJson = getController().getJsonMapper().writeValueAsString(syncData);
                            } catch (JsonProcessingException e) {
                                // Ignored.
                            }
                        }

                        // Success is committed before the sync state and sound updates, so those
                        // updates run after the request is already reported finished.
                        commitRequestSuccess(request, DeviceTransferProgressInfo.createFinishedProgress(), syncDataJson);

                        // Updating the prop. value stored on the device data manager.
                        if(commissioningType == null || commissioningType == CommissioningType.UNCOMMISSIONED || commissioningType == CommissioningType.PARTIAL_OEM){
                            //Update property stored in device data we mark device as not synced
                            getController().getDeviceInfoController().getSync().updateSyncState(nexoIdentifier, NexoDeviceInfo.NexoSyncState.UNSYNCED);
                        } else {
                            // Update property stored in device data we mark device as synced
                            getController().getDeviceInfoController().getSync().updateSyncState(nexoIdentifier, NexoDeviceInfo.NexoSyncState.SYNCED);
                        }

                        // This is checked after this device was marked SYNCED, so the device
                        // already counts toward the check.
                        if (getController().getDeviceInfoController().getSync().allDevicesSynced()) {
                            // Plays sound when all devices are synchronized
                            getSync().playNotificationSound();
                        }
                    }
                    catch (NexoBleError nexoBleError)
                    {
                        // BLE errors from the sync are mapped through handleBleError. Both catch
                        // blocks leave the sync state unchanged, unlike the success path.
                        commitRequestError(request, getController().handleBleError(nexoIdentifier, nexoBleError));
                    }
                    catch (RequestError requestError)
                    {
                        commitRequestError(request, requestError);
                    }

                    // Mark the device as connected.
                    getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceState.CONNECTED);
                }

                // A background sync that reaches this point always requests a disconnect, with
                // BACKGROUND_SYNC_FINISHED as the cause. This includes the cases where nothing was
                // downloaded or where the sync failed.
                if (syncType == SyncType.BACKGROUND)
                {
                    getController().getDeviceConnectionController().requestDisconnectDevice(nexoIdentifier, NexoDeviceState.DISCONNECTED, OperationCause.BACKGROUND_SYNC_FINISHED);
                }
            }
        });

        return request.getRequestId();
    }

    /**
     * <p>Class which implements methods which are working directly with the NexoBleManager</p>
     */
    public class DeviceDataControllerSync {

        /**
         * The parameter is read fresh from the device first, so the conversion uses its current
         * definition, and numberValueToInt turns the float into the raw int by taking it as
         * Celsius. The value is stored on the object before the write, so the logged copy carries
         * it. The log request runs only after a successful write, and a BLE failure is rethrown as
         * the RequestError that handleBleError returns.
         */
        public void setParameterValue(NexoIdentifier nexoIdentifier, int parameterId, float floatValue) throws RequestError {
            final NexoParameter nexoParameter = downloadParameter(nexoIdentifier, parameterId);
            if (nexoParameter == null) {
                throw new RequestError(RequestError.RequestErrorType.NOT_FOUND, nexoIdentifier);
            }
            int value = NexoParameterReader.numberValueToInt(nexoParameter, TemperatureUnit.CELSIUS, floatValue);
            nexoParameter.setValue(value);

            try {
                getController().getNexoBleManager().getProceduresManager().setNexoParameter(nexoIdentifier, nexoParameter, value);
                getController().getServiceLogController().requestLogParametersUpdatedWithDelayedUpload(nexoIdentifier, ListHelper.newArrayList(nexoParameter));
            } catch (NexoBleError e) {
                throw getController().handleBleError(nexoIdentifier, e);
            }
        }

        /**
         * <p>Updates the parameter list from given input list</p>
         *
         * @param nexoIdentifier       - reference to the nexo information object
         * @param nexoParameters       - input list defining the new parameters values
         * @param logUpdate            - flag indicating if the updated parameters are logged with delayed upload
         * @param progressListener - progress listener used to acknowledge the current progress of the method
         * @throws NexoBleError - the exception which is thrown when there was an error while communicating over ble
         */
        public void updateNexoParameterList(NexoIdentifier nexoIdentifier, final List<NexoParameter> nexoParameters, boolean logUpdate, final ExecutionProgressListener progressListener) throws NexoBleError {
            // Adapts processor progress to the caller's listener. An extended listener gets a
            // timeout and two percentages, a plain listener gets the progress info, and a null
            // listener gets nothing.
            DeviceTransferProgressListener deviceTransferProgressListener = new DeviceTransferProgressListener() {

                @Override
                public void onProgress(DeviceTransferProgressInfo progressInfo) {
                    if (progressListener instanceof ExecutionProgressExtendedListener) {
                        // The timeout resource is in seconds, and multiplying by 1000 gives
                        // milliseconds, e.g. 30 becomes 30000.
                        int progressTimeout = getController().getContext().getResources().getInteger(R.integer.BLE_PROCEDURE_BASE_TIMEOUT_SECONDS) * 1000;
                        float progress = (float) progressInfo.getProgressNormalized() * 100f;
                        // Adds one parameter's share to estimate where the next step ends. With 10
                        // parameters and 0.3 normalized, progress is 30 and nextSectionProgress is
                        // 40.
                        float nextSectionProgress = (float) (progressInfo.getProgressNormalized() + 1f / nexoParameters.size()) * 100f;
                        ((ExecutionProgressExtendedListener) progressListener).onExtendedExecutionProgress(progressTimeout, progress, nextSectionProgress);
                    } else if (progressListener != null) {
                        progressListener.onExecutionProgress(progressInfo);
                    }
                }
            };
            DeviceTransferProgressProcessor progressProcessor = new DeviceTransferProgressProcessor(deviceTransferProgressListener);
            // One transfer stage is sized by the list length. Each loop pass below reports inside
            // it, and acknowledgeStageFinished closes it.
            progressProcessor.addParametersTransferStage(nexoParameters.size());

            for (int i = 0; i < nexoParameters.size(); i++) {
                NexoParameter nexoParameter = nexoParameters.get(i);

                // Only visible parameters are written to the device.
                if (nexoParameter.isVisible()) {
                    // This writes the value already stored on the object. No unit conversion is
                    // applied here, unlike in setParameterValue.
                    getController().getNexoBleManager().getProceduresManager().setNexoParameter(nexoIdentifier, nexoParameter, nexoParameter.getValue());
                }

                // Hidden parameters still advance progress. The argument grows by 2 per parameter,
                // e.g. 2 after the first and 10 after the fifth, which is the same count
                // syncParameters reports.
                progressProcessor.acknowledgeTransferredSinglePackets((i+1) * 2);
            }

            // This is reached only if no write threw. A NexoBleError leaves the stage unfinished
            // and skips logging.
            progressProcessor.acknowledgeStageFinished();

            // Logging is performed after updating all parameters.
            if (logUpdate) {
                // Every parameter in the input list is logged, including hidden ones that were not
                // written.
                getController().getServiceLogController().requestLogParametersUpdatedWithDelayedUpload(nexoIdentifier, nexoParameters);
            }
        }

        /**
         * Passes id -1, which disables the cancellation check, so the whole list is always read.
         */
        public List<NexoParameter> downloadParameterList(NexoIdentifier nexoIdentifier, ParameteresDownloadProgressListener parameteresDownloadProgressListener) throws RequestError {
            return downloadParameterList(nexoIdentifier, -1, parameteresDownloadProgressListener);
        }

        /**
         * Accepts a device in CONNECTED, SYNCING or AUTO_COMMISSIONING. It takes the local
         * parameter definitions from NexoParameterReader and overwrites each one with the value,
         * default, range, visibility, code and configuration read from the device, using one BLE
         * read per parameter in list order. Only visible parameters are returned. The listener is
         * called for every parameter, so it must not be null.
         */
        public List<NexoParameter> downloadParameterList(final NexoIdentifier nexoIdentifier, int requestId, ParameteresDownloadProgressListener parameteresDownloadProgressListener) throws RequestError {
            // Validating the device state.
            NexoDeviceInfo nexoDeviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo == null || (nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.CONNECTED
                    && nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.SYNCING
                    && nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.AUTO_COMMISSIONING)) {
                throw new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier);
            }

            try {
                ArrayList<NexoParameter> nexoParameterList = new NexoParameterReader(getController().getContext()).getParametersList();
                for (int i = 0; i < nexoParameterList.size(); i++) {
                    // If canceled, we stop.
                    if (requestId >= 0 && !getController().getRequestManager().isActive(requestId)) {
                        // Parameters already read are dropped, and the caller gets an empty list
                        // rather than a partial one.
                        return new ArrayList<NexoParameter>();
                    }
                    final NexoParameter nexoParameter = nexoParameterList.get(i);
                    NexoParameter updatingNexoParameter = getController().getNexoBleManager().getProceduresManager().getNexoParameter(nexoIdentifier, nexoParameter.getId());

                    nexoParameter.setValue(updatingNexoParameter.getValue());
                    nexoParameter.setDefault(updatingNexoParameter.getDefault());
                    nexoParameter.setMin(updatingNexoParameter.getMin());
                    nexoParameter.setMax(updatingNexoParameter.getMax());
                    nexoParameter.setVisible(updatingNexoParameter.isVisible());
                    nexoParameter.setCode(updatingNexoParameter.getCode());
                    nexoParameter.resolveConfiguration(updatingNexoParameter.getConfiguration());

                    // Called after each parameter with index i, so a list of 40 reports indexes 0
                    // through 39.
                    parameteresDownloadProgressListener.onProgress(i, nexoParameterList.size());
                }
                // Filtering happens after all reads, so hidden parameters still cost a BLE read
                // and a progress step.
                return ArraysHelper.from(nexoParameterList)
                        .filter(new Prediction<NexoParameter>() {

                            @Override
                            public boolean apply(NexoParameter input) {
                                return input.isVisible();
                            }
                        })
                        .toList();
            } catch (NexoBleError e) {
                // BLE failures leave as the RequestError that handleBleError builds, which matches
                // the method's throws clause.
                throw getController().handleBleError(nexoIdentifier, e);
            }
        }

        /**
         * Uses the same state check as downloadParameterList but reads only the parameter whose id
         * matches, returning the first match in local definition order. When no local definition
         * has the id, it returns null without any BLE read. Unlike the list version, it also
         * returns hidden parameters.
         */
        public NexoParameter downloadParameter(NexoIdentifier nexoIdentifier, int parameterId) throws RequestError {
            // Validating the device state.
            NexoDeviceInfo nexoDeviceInfo = getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier);
            if (nexoDeviceInfo == null || (nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.CONNECTED
                    && nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.SYNCING
                    && nexoDeviceInfo.getDeviceState() != NexoDeviceInfo.NexoDeviceState.AUTO_COMMISSIONING)) {
                throw new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, nexoIdentifier);
            }

            try {
                List<NexoParameter> nexoParameterList = new NexoParameterReader(getController().getContext()).getParametersList();
                for (int i = 0; i < nexoParameterList.size(); i++) {
                    final NexoParameter nexoParameter = nexoParameterList.get(i);
                    if (nexoParameter.getId() == parameterId) {
                        NexoParameter updatingNexoParameter = getController().getNexoBleManager().getProceduresManager().getNexoParameter(nexoIdentifier, nexoParameter.getId());

                        nexoParameter.setValue(updatingNexoParameter.getValue());
                        nexoParameter.setDefault(updatingNexoParameter.getDefault());
                        nexoParameter.setMin(updatingNexoParameter.getMin());
                        nexoParameter.setMax(updatingNexoParameter.getMax());
                        nexoParameter.setVisible(updatingNexoParameter.isVisible());
                        nexoParameter.setCode(updatingNexoParameter.getCode());
                        nexoParameter.resolveConfiguration(updatingNexoParameter.getConfiguration());

                        return nexoParameter;
                    }
                }
                return null;
            } catch (NexoBleError e) {
                throw getController().handleBleError(nexoIdentifier, e);
            }
        }

        /**
         * Builds the progress stages a sync will acknowledge, in the order that
         * syncRegisteredDataInternal and syncParameters close them. The order is: events or an
         * empty stage, four sensor stages, the evap sensor or an empty stage, the matrix or an
         * empty stage, a trailing empty stage, then parameters. Each sensor stage is sized by
         * calling calculateCheckpoints with the same arguments downloadDataStage passes later, and
         * each such call makes its own BLE reads.
         */
        private DeviceTransferProgressProcessor createTransferProgressProcessorForDataSync(NexoIdentifier nexoIdentifier, int numberOfCurrentPeriods, boolean fullSync, DeviceTransferProgressListener deviceTransferProgressListener, boolean dataDownload, boolean parametersDownload) throws NexoBleError {
            final NexoType nexoType = nexoIdentifier.getNexoType();
            final String firmwareVersion = getController().getDeviceInfoController().getSync().getFirmwareVersion(nexoIdentifier);
            DeviceTransferProgressProcessor deviceTransferProgressProcessor = new DeviceTransferProgressProcessor(deviceTransferProgressListener);
            if (dataDownload) {
                if (getController().getFirmwareHelper().canReadEvents(nexoType, firmwareVersion)) {
                    deviceTransferProgressProcessor.addEvapDownloadStage();
                } else {
                    deviceTransferProgressProcessor.addEmptyStage();
                }
                // Each sensor stage gets its period total from its own sensor id, marker
                // identifier and flag. The first two stages pass true, so their period count is
                // divided by 30 before the checkpoints are computed.
                deviceTransferProgressProcessor.addSensorDownloadStage(calculateCheckpoints(nexoIdentifier, 84, numberOfCurrentPeriods, true, true, 11, fullSync).getTotalPeriodsToDownload(), 1);
                deviceTransferProgressProcessor.addSensorDownloadStage(calculateCheckpoints(nexoIdentifier, 85, numberOfCurrentPeriods, true, true, 12, fullSync).getTotalPeriodsToDownload(), 2);
                deviceTransferProgressProcessor.addSensorDownloadStage(calculateCheckpoints(nexoIdentifier, 80, numberOfCurrentPeriods, false, true, 7, fullSync).getTotalPeriodsToDownload(), 2);
                deviceTransferProgressProcessor.addSensorDownloadStage(calculateCheckpoints(nexoIdentifier, 82, numberOfCurrentPeriods, false, true, 8, fullSync).getTotalPeriodsToDownload(), 1);
                if (getController().getFirmwareHelper().canReadEvap(nexoType, firmwareVersion)) {
                    deviceTransferProgressProcessor.addSensorDownloadStage(calculateCheckpoints(nexoIdentifier, 83, numberOfCurrentPeriods, false, true, 83, fullSync).getTotalPeriodsToDownload(), 1);
                } else {
                    deviceTransferProgressProcessor.addEmptyStage();
                }
                if (getController().getFirmwareHelper().canReadMatrix(nexoType, firmwareVersion)) {
                    deviceTransferProgressProcessor.addMatrixDownloadStage();
                } else {
                    deviceTransferProgressProcessor.addEmptyStage();
                }
                // Placeholder stage. The final acknowledgeStageFinished in
                // syncRegisteredDataInternal closes it.
                deviceTransferProgressProcessor.addEmptyStage();
            }
            if (parametersDownload) {
                // Sized by the full local definition list, which matches the one progress step per
                // parameter that syncParameters reports, hidden ones included.
                deviceTransferProgressProcessor.addParametersTransferStage(new NexoParameterReader(getController().getContext()).getParametersList().size());
            }
            return deviceTransferProgressProcessor;
        }

        /**
         * Reads the current period count once, caches it in device info and uses that single value
         * for every sensor stage. Registered data goes first, then parameters, both reporting into
         * the same processor. The finally block runs on success and on error alike. On success,
         * the SyncData built from the controller data is returned, after being passed to every
         * enqueue call.
         */
        public SyncData syncData(NexoIdentifier nexoIdentifier, DeviceTransferProgressListener deviceTransferProgressListener, SyncType syncType, boolean fullSync) throws NexoBleError, RequestError {
            SyncData syncData = null;
            try {
                // Retrieving the period value and caching it within the device data.
                int numberOfCurrentPeriods = getController().getNexoBleManager().getProceduresManager().getPeriod(nexoIdentifier);
                getController().getDeviceInfoController().getSync().updateDevicePeriod(nexoIdentifier, numberOfCurrentPeriods);
                DeviceTransferProgressProcessor deviceTransferProgressProcessor = createTransferProgressProcessorForDataSync(nexoIdentifier, numberOfCurrentPeriods, fullSync, deviceTransferProgressListener, true, true);

                // Creating the sync payload from the device info details.
                syncData = new SyncData(getController().getDeviceInfoController().getSync().generateNexoControllerData(nexoIdentifier));

                syncRegisteredDataInternal(nexoIdentifier, deviceTransferProgressProcessor, numberOfCurrentPeriods, syncType, fullSync, syncData);
                syncParameters(nexoIdentifier, deviceTransferProgressProcessor);
            } finally {
                // getActiveNetworkInfo can return null when no network is active, hence the null
                // test. With an active or connecting network the cached cloud calls run now;
                // otherwise the retry alarm is rescheduled.
                ConnectivityManager connectivityManager = (ConnectivityManager) getController().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    getController().getCloudController().executeCachedCalls(false);
                } else {
                    getController().getCloudController().rescheduleCloudCallRetryAlarm();
                }
            }
            return syncData;
        }

        /**
         * Does the same work as syncData without the parameter stage. Its processor is built with
         * parametersDownload false, and null is passed as SyncData to every enqueue call.
         */
        public void syncRegisteredData(NexoIdentifier nexoIdentifier, DeviceTransferProgressListener deviceTransferProgressListener, SyncType syncType, boolean fullSync) throws NexoBleError {
            try {
                // Retrieving the period value and caching it within the device data.
                int numberOfCurrentPeriods = getController().getNexoBleManager().getProceduresManager().getPeriod(nexoIdentifier);
                getController().getDeviceInfoController().getSync().updateDevicePeriod(nexoIdentifier, numberOfCurrentPeriods);
                DeviceTransferProgressProcessor deviceTransferProgressProcessor = createTransferProgressProcessorForDataSync(nexoIdentifier, numberOfCurrentPeriods, fullSync, deviceTransferProgressListener, true, false);

                syncRegisteredDataInternal(nexoIdentifier, deviceTransferProgressProcessor, numberOfCurrentPeriods, syncType, fullSync, null);
            } finally {
                ConnectivityManager connectivityManager = (ConnectivityManager) getController().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    getController().getCloudController().executeCachedCalls(false);
                } else {
                    getController().getCloudController().rescheduleCloudCallRetryAlarm();
                }
            }
        }

        /**
         * Parameter-only sync. With dataDownload false, calculateCheckpoints is never called, so
         * the period count of 0 and fullSync false have no effect, and the processor holds only
         * the parameters stage.
         */
        public void syncParameters(NexoIdentifier nexoIdentifier, DeviceTransferProgressListener deviceTransferProgressListener) throws RequestError {
            try {
                int numberOfCurrentPeriods = 0;
                DeviceTransferProgressProcessor deviceTransferProgressProcessor = createTransferProgressProcessorForDataSync(nexoIdentifier, numberOfCurrentPeriods, false, deviceTransferProgressListener, false, true);
                syncParameters(nexoIdentifier, deviceTransferProgressProcessor);
            } catch (NexoBleError e) {
                throw getController().handleBleError(nexoIdentifier, e);
            }
        }

        /**
         * Downloads the events and the sensor data of the device and enqueues them to the cloud.
         *
         * @param nexoIdentifier         - information object regarding the currently interacting device
         * @param syncType           - synchronization type
         * @param fullSync               - flag to indicate if the sync will be full or incremental
         * @throws NexoBleError
         */
        private void syncRegisteredDataInternal(NexoIdentifier nexoIdentifier, DeviceTransferProgressProcessor deviceTransferProgressProcessor, int numberOfCurrentPeriods, SyncType syncType, boolean fullSync, SyncData syncData) throws NexoBleError {
            final NexoType nexoType = nexoIdentifier.getNexoType();
            final String firmwareVersion = getController().getDeviceInfoController().getSync().getFirmwareVersion(nexoIdentifier);

            // Each branch here and below closes exactly one stage, in the order
            // createTransferProgressProcessorForDataSync added them; a skipped download still
            // acknowledges its stage. Event download has no error tolerance, so any BLE error from
            // it ends the whole registered-data sync.
            if (getController().getFirmwareHelper().canReadEvents(nexoType, firmwareVersion)) {
                downloadEvents(nexoIdentifier, deviceTransferProgressProcessor);
            } else {
                // Acknowledge progress for UI reasons.
                deviceTransferProgressProcessor.acknowledgeStageFinished();
            }
            // Sensor downloads run in the order the processor added their stages: door, motion,
            // app temperature, then HT max. Each one passes true for tryResolveError, so a
            // tolerated failure in one sensor does not stop the next.
            downloadDoorCount(nexoIdentifier, deviceTransferProgressProcessor, syncType, numberOfCurrentPeriods, fullSync, true, syncData);
            downloadMotionCount(nexoIdentifier, deviceTransferProgressProcessor, syncType, numberOfCurrentPeriods, fullSync, true, syncData);
            downloadAppTemp(nexoIdentifier, deviceTransferProgressProcessor, syncType, numberOfCurrentPeriods, fullSync, true, syncData);
            downloadHtTempMax(nexoIdentifier, deviceTransferProgressProcessor, syncType, numberOfCurrentPeriods, fullSync, true, syncData);

            if (getController().getFirmwareHelper().canReadEvap(nexoType, firmwareVersion)) {
                downloadEvap(nexoIdentifier, deviceTransferProgressProcessor, syncType, numberOfCurrentPeriods, fullSync, true, syncData);
            } else {
                deviceTransferProgressProcessor.acknowledgeStageFinished();
            }
            if (getController().getFirmwareHelper().canReadMatrix(nexoType, firmwareVersion)) {
                downloadMatrix(nexoIdentifier, syncType, deviceTransferProgressProcessor, syncData);
            } else {
                // Acknowledge progress for UI reasons.
                deviceTransferProgressProcessor.acknowledgeStageFinished();
            }
            // Finishing the trailing empty stage.
            deviceTransferProgressProcessor.acknowledgeStageFinished();
        }

        private void resolveDataDownloadError(NexoBleError e) throws NexoBleError {
            // Disabled or failing procedures are tolerated, any other error is rethrown.
            if (e.getErrorType() == NexoBleErrorType.PROCEDURE_DISABLED_BY_SERVICE
                    || e.getErrorType() == NexoBleErrorType.PROCEDURE_DISABLED_BY_PARAM
                    || e.getErrorType() == NexoBleErrorType.PROCEDURE_ERROR
                    || e.getErrorType() == NexoBleErrorType.PROCEDURE_FAILURE) {
                // Do nothing.
            } else {
                // Rethrowing passes every other error type up and stops the sync. For the
                // tolerated types, the data collected for that sensor is dropped, because the
                // exception skips the enqueue call that follows downloadDataStage.
                throw e;
            }
        }

        /**
         * Reuses downloadParameterList without cancellation, and each parameter adds 2 to the
         * packet count, e.g. 20 after the tenth. After the stage is closed, the visible list is
         * logged and the service log is queued for cloud upload.
         */
        private void syncParameters(NexoIdentifier nexoIdentifier, final DeviceTransferProgressProcessor progressProcessor) throws RequestError {
            List<NexoParameter> nexoParameters = downloadParameterList(nexoIdentifier, new ParameteresDownloadProgressListener() {

                @Override
                public void onProgress(int index, int count) {
                    progressProcessor.acknowledgeTransferredSinglePackets((index + 1) * 2);
                }
            });

            // Acknowledge progress for UI reasons.
            progressProcessor.acknowledgeStageFinished();

            getController().getServiceLogController().getSync().logParametersUpdated(nexoIdentifier, nexoParameters);
            getController().getServiceLogController().getSync().enqueueServeLogToCloud();
        }

        private void downloadEvap(final NexoIdentifier nexoIdentifier, final DeviceTransferProgressProcessor progressProcessor, final SyncType syncType, final int numberOfCurrentPeriods, boolean fullSync, boolean tryResolveError, SyncData syncData) throws NexoBleError {
            // When tryResolveError is set, tolerated procedure errors do not stop the sync.
            if (tryResolveError) {
                try {
                    downloadEvap(nexoIdentifier, progressProcessor, syncType, numberOfCurrentPeriods, fullSync, syncData);
                } catch (NexoBleError e) {
                    // A swallowed error skips enqueueEvapDataToCloud. downloadDataStage has
                    // already closed this sensor's progress stage before rethrowing.
                    resolveDataDownloadError(e);
                }
            } else {
                downloadEvap(nexoIdentifier, progressProcessor, syncType, numberOfCurrentPeriods, fullSync, syncData);
            }
        }

        private void downloadEvap(final NexoIdentifier nexoIdentifier, final DeviceTransferProgressProcessor progressProcessor, final SyncType syncType, final int numberOfCurrentPeriods, boolean fullSync, SyncData syncData) throws NexoBleError {
            // EVAP data is only downloaded from CMS-200 devices.
            if (nexoIdentifier.getNexoType() == NexoType.CMS_200) {
                // The callback fills these four lists in step, one entry per chunk, so index k of
                // each list describes the same chunk.
                final List<Integer> startPeriods = new ArrayList<Integer>();
                final List<Integer> endPeriods = new ArrayList<Integer>();
                final List<Integer> currentMotionNumbers = new ArrayList<Integer>();
                final List<byte[]> dataList = new ArrayList<byte[]>();

                SyncStats syncStats = new SyncStats(syncType);
                // This stage uses sensor 83 and marker identifier 83 with the flag false, so the
                // count is not divided by 30. The elapsed stage time becomes the sync time.
                syncStats.setSyncTime(downloadDataStage(nexoIdentifier, 83, new DownloadDataStageExecution() {

                    @Override
                    public void execute(MultipacketProgressCallback progressCallback, int marker, int startPeriod, int endPeriod) throws NexoBleError {
                        byte[] evapData = getController().getNexoBleManager().getProceduresManager().getEvap(nexoIdentifier, startPeriod, endPeriod, progressCallback);
                        startPeriods.add(startPeriod);
                        endPeriods.add(endPeriod);
                        currentMotionNumbers.add(marker);
                        dataList.add(evapData);
                    }
                }, progressProcessor, numberOfCurrentPeriods, false, true, 83, fullSync));

                // Enqueue data to cloud.
                getController().getCloudController().enqueueEvapDataToCloud(nexoIdentifier, syncStats, currentMotionNumbers, startPeriods, endPeriods, dataList, syncData);
            }
        }

        private void downloadMotionCount(NexoIdentifier nexoIdentifier, DeviceTransferProgressProcessor progressProcessor, SyncType syncType, int numberOfCurrentPeriods, boolean fullSync, boolean tryResolveError, SyncData syncData) throws NexoBleError {
            // When tryResolveError is set, tolerated procedure errors do not stop the sync.
            if (tryResolveError) {
                try {
                    downloadMotionCount(nexoIdentifier, progressProcessor, syncType, numberOfCurrentPeriods, fullSync, syncData);
                } catch (NexoBleError e) {
                    // Only the four tolerated procedure error types are swallowed, so the sensors
                    // after this one still run.
                    resolveDataDownloadError(e);
                }
            } else {
                downloadMotionCount(nexoIdentifier, progressProcessor, syncType, numberOfCurrentPeriods, fullSync, syncData);
            }
        }

        private void downloadMotionCount(final NexoIdentifier nexoIdentifier, final DeviceTransferProgressProcessor progressProcessor, final SyncType syncType, final int numberOfCurrentPeriods, boolean fullSync, SyncData syncData) throws NexoBleError {
            final List<Integer> startPeriods = new ArrayList<Integer>();
            final List<Integer> endPeriods = new ArrayList<Integer>();
            final List<Integer> currentDoorNumbers = new ArrayList<Integer>();
            final List<byte[]> dataList = new ArrayList<byte[]>();

            SyncStats syncStats = new SyncStats(syncType);
            // Sensor 85 with marker identifier 12. The true flag divides the period count by 30
            // before the checkpoints are computed. The list named for door numbers actually holds
            // the marker passed to each chunk.
            syncStats.setSyncTime(downloadDataStage(nexoIdentifier, 85, new DownloadDataStageExecution() {

                @Override
                public void execute(MultipacketProgressCallback progressCallback, int marker, int startPeriod, int endPeriod) throws NexoBleError {
                    byte[] motionCountData = getController().getNexoBleManager().getProceduresManager().getMotionCount(nexoIdentifier, startPeriod, endPeriod, progressCallback);
                    startPeriods.add(startPeriod);
                    endPeriods.add(endPeriod);
                    currentDoorNumbers.add(marker);
                    dataList.add(motionCountData);
                }
            }, progressProcessor, numberOfCurrentPeriods, true, true, 12, fullSync));

            // Enqueue data to cloud.
            getController().getCloudController().enqueueMotionCountDataToCloud(nexoIdentifier, syncStats, currentDoorNumbers, startPeriods, endPeriods, dataList, syncData);
        }

        private void downloadDoorCount(NexoIdentifier nexoIdentifier, DeviceTransferProgressProcessor progressProcessor, SyncType syncType, int numberOfCurrentPeriods, boolean fullSync, boolean tryResolveError, SyncData syncData) throws NexoBleError {
            // When tryResolveError is set, tolerated procedure errors do not stop the sync.
            if (tryResolveError) {
                try {
                    downloadDoorCount(nexoIdentifier, progressProcessor, syncType, numberOfCurrentPeriods, fullSync, syncData);
                } catch (NexoBleError e) {
                    // Same tolerance as the other sensors: a swallowed error drops this sensor's
                    // data and the sync continues.
                    resolveDataDownloadError(e);
                }
            } else {
                downloadDoorCount(nexoIdentifier, progressProcessor, syncType, numberOfCurrentPeriods, fullSync, syncData);
            }
        }

        private void downloadDoorCount(final NexoIdentifier nexoIdentifier, final DeviceTransferProgressProcessor progressProcessor, final SyncType syncType, final int numberOfCurrentPeriods, boolean fullSync, SyncData syncData) throws NexoBleError {
            final List<Integer> startPeriods = new ArrayList<Integer>();
            final List<Integer> endPeriods = new ArrayList<Integer>();
            final List<Integer> currentDoorNumbers = new ArrayList<Integer>();
            final List<byte[]> dataList = new ArrayList<byte[]>();

            SyncStats syncStats = new SyncStats(syncType);
            // Sensor 84 with marker identifier 11, also divided by 30. The marker entries are
            // identical across chunks, because the marker is read once per stage.
            syncStats.setSyncTime(downloadDataStage(nexoIdentifier, 84, new DownloadDataStageExecution() {

                @Override
                public void execute(MultipacketProgressCallback progressCallback, int marker, int startPeriod, int endPeriod) throws NexoBleError {
                    byte[] doorCountData = getController().getNexoBleManager().getProceduresManager().getDoorCount(nexoIdentifier, startPeriod, endPeriod, progressCallback);
                    startPeriods.add(startPeriod);
                    endPeriods.add(endPeriod);
                    currentDoorNumbers.add(marker);
                    dataList.add(doorCountData);
                }
            }, progressProcessor, numberOfCurrentPeriods, true, true, 11, fullSync));

            // Enqueue data to cloud.
            getController().getCloudController().enqueueDoorCountDataToCloud(nexoIdentifier, syncStats, currentDoorNumbers, startPeriods, endPeriods, dataList, syncData);
        }

        private void downloadAppTemp(NexoIdentifier nexoIdentifier, DeviceTransferProgressProcessor progressProcessor, SyncType syncType, int numberOfCurrentPeriods, boolean fullSync, boolean tryResolveError, SyncData syncData) throws NexoBleError {
            // When tryResolveError is set, tolerated procedure errors do not stop the sync.
            if (tryResolveError) {
                try {
                    downloadAppTemp(nexoIdentifier, progressProcessor, syncType, numberOfCurrentPeriods, fullSync, syncData);
                } catch (NexoBleError e) {
                    // Tolerated errors end only this sensor's download.
                    resolveDataDownloadError(e);
                }
            } else {
                downloadAppTemp(nexoIdentifier, progressProcessor, syncType, numberOfCurrentPeriods, fullSync, syncData);
            }
        }

        private void downloadAppTemp(final NexoIdentifier nexoIdentifier, final DeviceTransferProgressProcessor progressProcessor, final SyncType syncType, final int numberOfCurrentPeriods, boolean fullSync, SyncData syncData) throws NexoBleError {
            final List<Integer> startPeriods = new ArrayList<Integer>();
            final List<Integer> endPeriods = new ArrayList<Integer>();
            final List<Integer> currentDoorNumbers = new ArrayList<Integer>();
            final List<byte[]> dataList = new ArrayList<byte[]>();

            SyncStats syncStats = new SyncStats(syncType);
            // Sensor 80 with marker identifier 7 uses the period count as read, and the threshold
            // resource is chosen for the false flag.
            syncStats.setSyncTime(downloadDataStage(nexoIdentifier, 80, new DownloadDataStageExecution() {

                @Override
                public void execute(MultipacketProgressCallback progressCallback, int marker, int startPeriod, int endPeriod) throws NexoBleError {
                    byte[] appTempData = getController().getNexoBleManager().getProceduresManager().getAppTemp(nexoIdentifier, startPeriod, endPeriod, progressCallback);
                    startPeriods.add(startPeriod);
                    endPeriods.add(endPeriod);
                    currentDoorNumbers.add(marker);
                    dataList.add(appTempData);
                }
            }, progressProcessor, numberOfCurrentPeriods, false, true, 7, fullSync));

            // Enqueue data to cloud.
            getController().getCloudController().enqueueAppTempDataToCloud(nexoIdentifier, syncStats, currentDoorNumbers, startPeriods, endPeriods, dataList, syncData);
        }

        private void downloadHtTempMax(NexoIdentifier nexoIdentifier, DeviceTransferProgressProcessor progressProcessor, SyncType syncType, int numberOfCurrentPeriods, boolean fullSync, boolean tryResolveError, SyncData syncData) throws NexoBleError {
            // When tryResolveError is set, tolerated procedure errors do not stop the sync.
            if (tryResolveError) {
                try {
                    downloadHtTempMax(nexoIdentifier, progressProcessor, syncType, numberOfCurrentPeriods, fullSync, syncData);
                } catch (NexoBleError e) {
                    // Tolerated errors end only this sensor's download.
                    resolveDataDownloadError(e);
                }
            } else {
                downloadHtTempMax(nexoIdentifier, progressProcessor, syncType, numberOfCurrentPeriods, fullSync, syncData);
            }
        }

        private void downloadHtTempMax(final NexoIdentifier nexoIdentifier, final DeviceTransferProgressProcessor progressProcessor, final SyncType syncType, final int numberOfCurrentPeriods, boolean fullSync, SyncData syncData) throws NexoBleError {
            final List<Integer> startPeriods = new ArrayList<Integer>();
            final List<Integer> endPeriods = new ArrayList<Integer>();
            final List<Integer> currentDoorNumbers = new ArrayList<Integer>();
            final List<byte[]> dataList = new ArrayList<byte[]>();

            SyncStats syncStats = new SyncStats(syncType);
            // Sensor 82 with marker identifier 8 uses the same flag settings as the app
            // temperature stage.
            syncStats.setSyncTime(downloadDataStage(nexoIdentifier, 82, new DownloadDataStageExecution() {

                @Override
                public void execute(MultipacketProgressCallback progressCallback, int marker, int startPeriod, int endPeriod) throws NexoBleError {
                    byte[] htTempMaxData = getController().getNexoBleManager().getProceduresManager().getHTTempMax(nexoIdentifier, startPeriod, endPeriod, progressCallback);
                    startPeriods.add(startPeriod);
                    endPeriods.add(endPeriod);
                    currentDoorNumbers.add(marker);
                    dataList.add(htTempMaxData);
                }
            }, progressProcessor, numberOfCurrentPeriods, false, true, 8, fullSync));

            // Enqueue data to cloud.
            getController().getCloudController().enqueueHTTempMaxDataToCloud(nexoIdentifier, syncStats, currentDoorNumbers, startPeriods, endPeriods, dataList, syncData);
        }

        /**
         * A single transfer with no periods or markers, reporting only downloaded bytes. Errors
         * from getMatrix are not caught here, so they end syncRegisteredDataInternal before its
         * remaining acknowledgements.
         */
        private void downloadMatrix(final NexoIdentifier nexoIdentifier, final SyncType syncType, final DeviceTransferProgressProcessor progressProcessor, SyncData syncData) throws NexoBleError {
            MultipacketProgressCallback progressCallback = new MultipacketProgressCallback() {

                @Override
                public void onDownloadProgress(int progress, int total) {
                    progressProcessor.acknowledgeTransferredBytes(progress);
                }

                @Override
                public void onUploadProgress(float progress) {
                    // Ignored.
                }
            };

            SyncStats syncStats = new SyncStats(syncType);
            // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock
            // changes.
            long startSyncTime = SystemClock.elapsedRealtime();
            byte[] matrix = getController().getNexoBleManager().getProceduresManager().getMatrix(nexoIdentifier, progressCallback);
            syncStats.setSyncTime(SystemClock.elapsedRealtime() - startSyncTime);
            progressProcessor.acknowledgeStageFinished();

            // Enqueue data to cloud.
            if (matrix != null) {
                // A null matrix is not enqueued, even though its stage was already acknowledged.
                getController().getCloudController().enqueueMatrixDataToCloud(nexoIdentifier, syncStats, matrix, syncData);
            }
        }

        /**
         * Public, and it accepts a null processor, in which case no progress is tracked. Each
         * callback passes both the bytes so far and the reported total to the processor. Events
         * are uploaded directly through uploadEventsToCloud only when the list is non-empty, and
         * errors propagate without any tolerance wrapper.
         */
        public void downloadEvents(final NexoIdentifier nexoIdentifier, final DeviceTransferProgressProcessor progressProcessor) throws NexoBleError {
            MultipacketProgressCallback progressCallback = new MultipacketProgressCallback() {

                @Override
                public void onDownloadProgress(int progress, int total) {
                    if (progressProcessor != null) {
                        progressProcessor.acknowledgeTransferredBytes(progress);
                        progressProcessor.updateTotalBytesNumber(total);
                    }
                }

                @Override
                public void onUploadProgress(float progress) {
                    // Ignored.
                }
            };
            final List<NexoEvent> events = getController().getNexoBleManager().getProceduresManager().getEvents(nexoIdentifier, progressCallback);
            if (progressProcessor != null) {
                progressProcessor.acknowledgeStageFinished();
            }

            if (events != null && events.size() > 0) {
                getController().getCloudController().uploadEventsToCloud(getController().getDeviceInfoController().getSync().generateNexoControllerData(nexoIdentifier), events);
            }
        }

        /**
         * Works out which periods a sensor stage downloads. A disabled sensor returns the empty
         * default. Otherwise an incremental sync starts one past the marker read from the device
         * and is capped at the roll-over threshold. Example with threshold 1000, 500 current
         * periods and marker 200: start 201 and total 299, so periods 201 to 499.
         */
        private DataStageCheckpointInfo calculateCheckpoints(NexoIdentifier nexoIdentifier, int sensor, int numberOfCurrentPeriods, boolean skipTimersFromNumberOfPeriodsValue, boolean useMarker, int markerIdentifier, boolean fullSync) throws NexoBleError {
            final DataStageCheckpointInfo hourlyDataCheckpointInfo = new DataStageCheckpointInfo();

            // Nothing is downloaded for a disabled sensor.
            if (getController().getNexoBleManager().getProceduresManager().verifySensorEnabled(nexoIdentifier, sensor)) {
                hourlyDataCheckpointInfo.setMarkerToSet(useMarker);
                // The flag picks the threshold resource and, below, whether the count is divided
                // by 30. The resulting limit both caps a stage and decides when a marker counts as
                // corrupted.
                int periodsDownloadLimit = getResources().getInteger(skipTimersFromNumberOfPeriodsValue ? R.integer.BLE_DATA_DOWNLOAD_ROLL_OVER_THRESHOLD_HOURLY : R.integer.BLE_DATA_DOWNLOAD_ROLL_OVER_THRESHOLD_2_MINUTES);

                int numberOfCurrentHourlyPeriods = numberOfCurrentPeriods;
                if (skipTimersFromNumberOfPeriodsValue) {
                    // Integer division, e.g. 3000 becomes 100 and 29 becomes 0.
                    numberOfCurrentHourlyPeriods = numberOfCurrentHourlyPeriods / 30;
                }
                hourlyDataCheckpointInfo.setMarker(getController().getNexoBleManager().getProceduresManager().getMarker(nexoIdentifier, markerIdentifier));
                // A marker above the threshold counts as corrupted and is not advanced.
                // downloadDataStage resets it to 1 instead.
                if (hourlyDataCheckpointInfo.getMarker() > periodsDownloadLimit) {
                    hourlyDataCheckpointInfo.setMarkerCorrupted(true);
                    hourlyDataCheckpointInfo.setMarkerToSet(false);
                }

                if (fullSync) {
                    hourlyDataCheckpointInfo.setMarkerToSet(false);
                    // A full sync ignores the marker and fetches exactly the threshold number of
                    // periods, starting one past the current count. With 50 periods and threshold
                    // 1000, the start is 51, the end count is 1051 and the total is 1000.
                    hourlyDataCheckpointInfo.setStartingPosition(numberOfCurrentHourlyPeriods + 1);
                    numberOfCurrentHourlyPeriods = hourlyDataCheckpointInfo.getStartingPosition() + periodsDownloadLimit;
                } else {
                    // The incremental start is one past the stored marker. The two branches below
                    // can override it.
                    hourlyDataCheckpointInfo.setStartingPosition(hourlyDataCheckpointInfo.getMarker() + 1);

                    // A corrupted marker takes priority and serves as roll-over protection.
                    if (hourlyDataCheckpointInfo.getMarker() > periodsDownloadLimit) {
                        // The marker is above the roll-over threshold, so the download starts right after the current periods.
                        numberOfCurrentHourlyPeriods++;
                        // Corrupted marker example: 50 periods, marker 1500 and threshold 1000
                        // give start 51 and a total of 1000, the same range as a full sync.
                        hourlyDataCheckpointInfo.setStartingPosition(numberOfCurrentHourlyPeriods);
                        numberOfCurrentHourlyPeriods = hourlyDataCheckpointInfo.getStartingPosition() + periodsDownloadLimit;
                    } else if (hourlyDataCheckpointInfo.getMarker() >= numberOfCurrentHourlyPeriods && hourlyDataCheckpointInfo.getMarker() > 0) {
                        // A positive marker not below the current periods means the periods have rolled over.
                        numberOfCurrentHourlyPeriods = numberOfCurrentHourlyPeriods + periodsDownloadLimit;
                    }

                    // Roll-over example: marker 499, 50 current periods and threshold 1000 give an
                    // end count of 1050 and a start of 500, so 550 periods. The cap here moves the
                    // start up, e.g. marker 10 with 2000 periods gives a start of 1000 rather than
                    // 11.
                    if (numberOfCurrentHourlyPeriods - hourlyDataCheckpointInfo.getStartingPosition() > periodsDownloadLimit) {
                        // Never download more periods than the roll-over threshold.
                        hourlyDataCheckpointInfo.setStartingPosition(numberOfCurrentHourlyPeriods - periodsDownloadLimit);
                    }
                }

                // The total can come out 0 or negative. Marker 499 with 500 periods gives start
                // 500 and total 0, and marker 0 with 0 periods gives -1. The download loop treats
                // both as nothing to do.
                hourlyDataCheckpointInfo.setTotalPeriodsToDownload(numberOfCurrentHourlyPeriods - hourlyDataCheckpointInfo.getStartingPosition());
            }

            return hourlyDataCheckpointInfo;
        }

        /**
         * Downloads one sensor stage in chunks of at most BLE_MAX_PERIODS_DOWNLOAD periods,
         * calling the callback once per chunk with inclusive bounds. It then updates the device
         * marker and returns the elapsed milliseconds. Example: start 201, total 299 and a chunk
         * limit of 128 give the ranges 201-328, 329-456 and 457-499.
         */
        private long downloadDataStage(NexoIdentifier nexoIdentifier, int sensorId, DownloadDataStageExecution downloadDataStageExecution, final DeviceTransferProgressProcessor progressProcessor, int numberOfCurrentPeriods, boolean skipTimersFromNumberOfPeriodsValue, boolean useMarker, int markerIdentifier, boolean fullSync) throws NexoBleError {
            // Getting the current system time.
            long startSyncTime = SystemClock.elapsedRealtime();
            int maxDownloadPeriods = getResources().getInteger(R.integer.BLE_MAX_PERIODS_DOWNLOAD);

            // Recomputed here with the same arguments the processor used to size this stage, so
            // the marker is read from the device again.
            DataStageCheckpointInfo hourlyDataCheckpointInfo = calculateCheckpoints(nexoIdentifier, sensorId, numberOfCurrentPeriods, skipTimersFromNumberOfPeriodsValue, useMarker, markerIdentifier, fullSync);
            int totalPeriodsToDownload = hourlyDataCheckpointInfo.getTotalPeriodsToDownload();
            int currentStartingPosition = hourlyDataCheckpointInfo.getStartingPosition();

            while (totalPeriodsToDownload > 0) {
                int numberOfPeriodsToDownload;
                if (totalPeriodsToDownload > maxDownloadPeriods) {
                    numberOfPeriodsToDownload = maxDownloadPeriods;
                } else {
                    numberOfPeriodsToDownload = totalPeriodsToDownload;
                }

                try {
                    downloadDataStageExecution.execute(new MultipacketProgressCallback() {

                        @Override
                        public void onDownloadProgress(int progress, int total) {
                            progressProcessor.acknowledgeTransferredBytes(progress);
                        }

                        @Override
                        public void onUploadProgress(float progress) {
                            // Ignored.
                        }
                    }, hourlyDataCheckpointInfo.getMarker(), currentStartingPosition, currentStartingPosition + numberOfPeriodsToDownload - 1);

                    // A chunk ends at start plus count minus one, so the next chunk begins one
                    // period later with no gap or overlap.
                    totalPeriodsToDownload = totalPeriodsToDownload - numberOfPeriodsToDownload;
                    currentStartingPosition += numberOfPeriodsToDownload;
                    progressProcessor.acknowledgeSubStageFinished();
                } catch (Throwable e) {
                    // The stage is closed before the error is rethrown, so the processor stays
                    // aligned with the later stages when an upstream wrapper swallows a tolerated
                    // error. No marker is written on failure, so the next incremental sync starts
                    // from the old marker again. The rethrow of a Throwable compiles because Java
                    // rethrows only what the try block can throw.
                    progressProcessor.acknowledgeStageFinished();
                    throw e;
                }
            }

            progressProcessor.acknowledgeStageFinished();

            // A marker is written only after every chunk has succeeded.
            if (!hourlyDataCheckpointInfo.isMarkerToSet()) {
                // Resetting the marker when it is corrupted.
                if (hourlyDataCheckpointInfo.isMarkerCorrupted()) {
                    // Only a corrupted marker is reset to 1. For a full sync with an uncorrupted
                    // marker, the marker is left as it was.
                    getController().getNexoBleManager().getProceduresManager().setMarker(nexoIdentifier, markerIdentifier, 1);
                }
            } else {
                // The new marker is the last period covered: the current count minus one, divided
                // by 30 first when the flag is set. For example, 3000 with the flag gives 99 and
                // 500 without it gives 499. A count of 0 would give -1, so the value is floored at
                // 0.
                int finalMarkerValue = skipTimersFromNumberOfPeriodsValue ? numberOfCurrentPeriods / 30 : numberOfCurrentPeriods;
                finalMarkerValue = finalMarkerValue - 1;
                if (finalMarkerValue < 0) {
                    finalMarkerValue = 0;
                }
                getController().getNexoBleManager().getProceduresManager().setMarker(nexoIdentifier, markerIdentifier, finalMarkerValue);
            }

            // Finishes counting the time required for sync and return it
            long finishSyncTime = SystemClock.elapsedRealtime();
            // The duration includes the checkpoint reads and the marker write as well as the chunk
            // downloads.
            return (finishSyncTime - startSyncTime);
        }

        /**
         * <p>Plays the default notification sound</p>
         */
        private void playNotificationSound() {
            // Asks RingtoneManager for the default notification Uri and plays that sound once for
            // the controller's context.
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(getController().getContext(), notificationSound);
            ringtone.play();
        }
    }

    /**
     * <p>Interface which is notified about the parameters download progress</p>
     */
    public interface ParameteresDownloadProgressListener {

        /**
         * <p>Notify about the current index"/"count" progress of the parameters loading method parameters</p>
         *
         * @param index - the current index
         * @param count - the total value of parameters
         */
        public void onProgress(int index, int count);
    }
}
