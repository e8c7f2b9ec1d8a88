/*
 * Commissions and decommissions BLE-connected controllers. Each public request method creates a
 * request, runs the blocking work on an executor and reports loading, success or error for it,
 * while the inner sync class makes the actual device, cache and cloud calls. Commissioning
 * connects to the device and writes an asset record: the asset id, a 0xFF delimiter and an owner
 * id in decimal or two-character OEM form. It then reads the beacon config and firmware into the
 * config, reports it to the cloud and, for non-OEM types, syncs data and either restores saved
 * parameters or syncs them. Decommissioning may sync data and zero markers, then clears the
 * record, stores the serial and queues a cloud decommission. Per-user caches hold the
 * commissioning package and, per customer asset id, the parameters, matrix and serial saved for
 * later; every cache access pairs getAndLock with unlock or setAndUnlock.
 */
package com.brivibex.elstat.controller.controllers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import com.brivibex.elstat.ble.NexoBleError;
import com.brivibex.elstat.ble.NexoParameterReader;
import com.brivibex.elstat.ble.command.NexoProcedureCommand;
import com.brivibex.elstat.controller.BasicController;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.controller.controllers.device.DeviceDataController;
import com.brivibex.elstat.controller.controllers.device.DeviceTransferProgressListener;
import com.brivibex.elstat.controller.controllers.device.DeviceTransferProgressProcessor;
import com.brivibex.elstat.controller.controllers.device.ExecutionProgressListener;
import com.brivibex.elstat.controller.controllers.device.ExecutionProgressWithStepsListener;
import com.brivibex.elstat.model.NexoParameter;
import com.brivibex.elstat.model.NodeState;
import com.brivibex.elstat.model.cloud.NexoController;
import com.brivibex.elstat.model.cloud.ParameterValue;
import com.brivibex.elstat.model.cloud.SyncStats;
import com.brivibex.elstat.model.commissioning.AssetData;
import com.brivibex.elstat.model.commissioning.CommissioningConfig;
import com.brivibex.elstat.model.commissioning.CommissioningPackage;
import com.brivibex.elstat.model.commissioning.CommissioningType;
import com.brivibex.elstat.model.commissioning.DecommissionConfigStorage;
import com.brivibex.elstat.model.commissioning.DecommissioningConfig;
import com.brivibex.elstat.model.device.DeviceTransferProgressInfo;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.request.RequestError;
import com.brivibex.elstat.request.Requests;
import com.brivibex.elstat.sdk.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CommissioningController extends BasicController {
    /**
     * Base of the two-character OEM customer id: the id is split into quotient and remainder by
     * 40, and each part is offset by the first character index. Ids from 0 to 2559 keep both
     * characters within 64..127; for example 1234 gives 30 and 34, stored as 94 and 98.
     */
    public static final int OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_CHARACTERS_COUNT = 40;
    /**
     * Offset added to both OEM characters, so for ids up to 2559 every stored character is at
     * least 64 and has bit 6 set, which is what isOldOemCommissioningFormat tests.
     */
    public static final int OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_FIRST_CHARACTER_INDEX = 64;
    /**
     * First owner-id byte of a partial OEM record; decoding treats this byte or FULL_OEM_MARKER as
     * the sign of an OEM owner id instead of decimal digits.
     */
    public static final byte PARTIAL_OEM_MARKER = '#';
    /**
     * First owner-id byte of a full OEM record; updateOemCustomerIdEncoding maps any marker other
     * than the partial one back to FULL_OEM.
     */
    public static final byte FULL_OEM_MARKER = '&';

    /**
     * Single instance of the inner class holding the blocking operations; the request methods call
     * it from executor threads and outside callers reach it through getSync.
     */
    private CommissioningControllerSync mSync = new CommissioningControllerSync();
    /**
     * Field sizes of the asset record, read from integer resources: asset id field, then the 0xFF
     * delimiter, then the owner id. The leading-zeros count is part of the allocated size and of
     * some decode offsets, but encodeAssetData writes no bytes for it.
     */
    private final int mAssetDataDelimeterByteCount;
    private final int mAssetDataIdByteCount;
    private final int mAssetDataIdLeadingZerosByteCount;
    private final int mAssetDataOwnerIdByteCount;

    /**
     * Reads the four record sizes once, so every encode and decode in this instance uses the same
     * layout.
     */
    public CommissioningController(Controller controller) {
        super(controller);
        mAssetDataDelimeterByteCount = getResources().getInteger(R.integer.CONFIG_ASSET_DATA_DELIMETER_BYTE_COUNT);
        mAssetDataIdByteCount = getResources().getInteger(R.integer.CONFIG_ASSET_DATA_ID_BYTE_COUNT);
        mAssetDataIdLeadingZerosByteCount = getResources().getInteger(R.integer.CONFIG_ASSET_DATA_ID_LEADING_ZEROS_BYTE_COUNT);
        mAssetDataOwnerIdByteCount = getResources().getInteger(R.integer.CONFIG_ASSET_DATA_OWNER_ID_BYTE_COUNT);
    }

    public CommissioningControllerSync getSync() {
        return mSync;
    }

    /**
     * Blocking operations on the device, the cloud and the per-user caches; the request methods
     * below call these from executor threads.
     */
    public class CommissioningControllerSync {
        /**
         * Cache keys are the signed-in user's email, so each user has separate decommission and
         * commissioning-package caches.
         */
        private String getCurrentUser() {
            return getController().getCredentialsController().getSync().getAuthenticatedUser().getEmail();
        }

        /**
         * True only if an entry exists for the asset id with at least one saved parameter and a
         * non-empty raw matrix. The cloud branch of storeParams stores parameters but no matrix,
         * so such an entry passes only if an earlier device read left a matrix for the same asset
         * id. commissioningProcessParams uses this to choose between restoring and plain syncing.
         */
        public boolean checkDecommissionConfig(String customerAssetId) {
            try {
                DecommissionConfigStorage decommissioningConfigStorage = getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).getAndLock();
                return decommissioningConfigStorage.getStorageMap().containsKey(customerAssetId)
                        && decommissioningConfigStorage.getStorageMap().get(customerAssetId).getSavedParameters() != null
                        && decommissioningConfigStorage.getStorageMap().get(customerAssetId).getSavedParameters().size() > 0
                        && decommissioningConfigStorage.getStorageMap().get(customerAssetId).getRawMatrix() != null
                        && decommissioningConfigStorage.getStorageMap().get(customerAssetId).getRawMatrix().length > 0;
            } finally {
                // Released in finally so a throw from the lookup does not leave the cache locked.
                getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).unlock();
            }
        }

        /**
         * Drops the saved parameters and the cloud flag but keeps matrix and serial, so
         * checkDecommissionConfig returns false afterwards. getConfig creates an empty entry if
         * none exists, and that entry is then persisted; setAndUnlock both writes the storage back
         * and releases the lock taken here.
         */
        public void clearParams(String customerAssetId) {
            DecommissionConfigStorage decommissioningConfigStorage = getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).getAndLock();
            DecommissioningConfig decommissioningConfig = getConfig(decommissioningConfigStorage, customerAssetId);

            decommissioningConfig.setSavedParameters(null);
            decommissioningConfig.setSavedParametersFromCloud(false);
            getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).setAndUnlock(decommissioningConfigStorage);
            getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).save();
        }

        /**
         * Returns the saved parameters or an empty list, never null, so callers can iterate
         * without a check; an unknown asset id yields an empty list.
         */
        public List<NexoParameter> getStoredParams(String customerAssetId) {
            try {
                DecommissionConfigStorage decommissioningConfigStorage = getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).getAndLock();
                List<NexoParameter> parameters = getConfig(decommissioningConfigStorage, customerAssetId).getSavedParameters();
                return parameters != null ? parameters : new ArrayList<NexoParameter>();
            } finally {
                getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).unlock();
            }
        }

        /**
         * Saves parameters for a later recommissioning of the asset. With a device identifier it
         * downloads the parameters and then the raw matrix over BLE, reporting both as two stages
         * of one progress stream. Without one it rebuilds the list from the cloud's values for
         * customerAssetId, marks it as cloud-sourced and stores no matrix. BLE failures come back
         * as RequestError from handleBleError.
         */
        public void storeParams(NexoIdentifier identifier, String customerAssetId, int requestId, final DeviceTransferProgressListener progressListener) throws RequestError {
            try {
                DecommissionConfigStorage decommissioningConfigStorage = getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).getAndLock();
                DecommissioningConfig decommissioningConfig = getConfig(decommissioningConfigStorage, customerAssetId);
                if (identifier != null) {
                    final DeviceTransferProgressProcessor progressProcessor = new DeviceTransferProgressProcessor(progressListener);

                    // The parameter stage is sized from the count of the locally defined parameter
                    // list; the matrix stage follows it, and each acknowledgeStageFinished moves
                    // on to the next stage.
                    progressProcessor.addParametersTransferStage(new NexoParameterReader(getController().getContext()).getParametersList().size());
                    progressProcessor.addMatrixDownloadStage();

                    List<NexoParameter> nexoParameters = getController().getDeviceDataController().getSync().downloadParameterList(identifier, requestId, new DeviceDataController.ParameteresDownloadProgressListener() {
                        @Override
                        public void onProgress(int i, int count) {
                            // Two packets are counted per parameter and i is zero-based, so after
                            // the fifth parameter (i = 4) 10 packets are acknowledged in total.
                            progressProcessor.acknowledgeTransferredSinglePackets(2 * (i + 1));
                        }
                    });
                    progressProcessor.acknowledgeStageFinished();

                    decommissioningConfig.setSavedParameters(nexoParameters);
                    decommissioningConfig.setSavedParametersFromCloud(false);
                    try {
                        // Upload progress is ignored; only download byte counts feed the matrix
                        // stage.
                        byte[] matrix = getController().getNexoBleManager().getProceduresManager().getMatrix(identifier, new NexoProcedureCommand.MultipacketProgressCallback() {
                            @Override
                            public void onUploadProgress(float progressNormalized) {

                            }

                            @Override
                            public void onDownloadProgress(int alreadyDownloadedBytes, int allBytes) {
                                progressProcessor.acknowledgeTransferredBytes(alreadyDownloadedBytes);
                            }
                        });
                        progressProcessor.acknowledgeStageFinished();
                        // The matrix is set only after the download returns; on a BLE error the
                        // throw skips both this and the write-back below.
                        decommissioningConfig.setRawMatrix(matrix);
                    } catch (NexoBleError e) {
                        throw getController().handleBleError(identifier, e);
                    }
                    // Write-back happens only on success; the finally block still calls unlock, so
                    // the lock is released on every path.
                    getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).setAndUnlock(decommissioningConfigStorage);
                    getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).save();
                } else {
                    // Cloud path: values and codes are keyed by firmware code, and entries with a
                    // code of zero or below are skipped. Duplicate firmware codes overwrite each
                    // other, so the last one wins.
                    List<ParameterValue> parameterValues = getController().getCloudApiManager().getDeviceParameters(getController().getCloudController().getBearerToken(), customerAssetId);
                    SparseArray<Integer> values = new SparseArray<>();
                    SparseArray<String> codes = new SparseArray<>();
                    for (ParameterValue parameterValue : parameterValues) {
                        if (parameterValue.getFirmwareCode() > 0) {
                            values.put(parameterValue.getFirmwareCode(), parameterValue.getRawValue());
                            codes.put(parameterValue.getFirmwareCode(), parameterValue.getCode());
                        }
                    }
                    // Local parameters are kept only where the cloud supplied both a value and a
                    // code for their id. For example, cloud firmware code 17 with raw value 5
                    // fills local parameter 17, while a local parameter 18 with no cloud entry is
                    // removed.
                    List<NexoParameter> nexoParameterList = new NexoParameterReader(getController().getContext()).getParametersList();
                    for (Iterator<NexoParameter> iterator = nexoParameterList.iterator(); iterator.hasNext(); ) {
                        NexoParameter nexoParameter = iterator.next();
                        if (values.get(nexoParameter.getId()) != null && codes.get(nexoParameter.getId()) != null) {
                            nexoParameter.setValue(values.get(nexoParameter.getId()));
                            nexoParameter.setCode(codes.get(nexoParameter.getId()));
                        } else {
                            iterator.remove();
                        }
                    }
                    decommissioningConfig.setSavedParameters(nexoParameterList);
                    // The cloud flag is true here and false for device downloads; the raw matrix
                    // is left as it was.
                    decommissioningConfig.setSavedParametersFromCloud(true);
                    getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).setAndUnlock(decommissioningConfigStorage);
                    getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).save();
                }

            } finally {
                getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).unlock();
            }
        }

        /**
         * Records the device serial in the asset's entry during decommissioning, creating the
         * entry if needed, and persists it.
         */
        public void storeSerialNumber(String customerAssetId, String serial) {
            try {
                DecommissionConfigStorage decommissioningConfigStorage = getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).getAndLock();
                getConfig(decommissioningConfigStorage, customerAssetId).setNexoSerialNumber(serial);
                getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).setAndUnlock(decommissioningConfigStorage);
                getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).save();
            } finally {
                getController().getCacheManager().getDecommissioningConfigCache(getCurrentUser()).unlock();
            }
        }

        /**
         * Get-or-create by asset id: a missing entry is created with the id set and inserted into
         * the storage map. Changes made through the returned object reach the cache only when the
         * caller writes the storage back.
         */
        private DecommissioningConfig getConfig(DecommissionConfigStorage decommissioningConfigStorage, String customerAssetId) {
            DecommissioningConfig decommissioningConfig;
            if (!decommissioningConfigStorage.getStorageMap().containsKey(customerAssetId)) {
                decommissioningConfig = new DecommissioningConfig();
                decommissioningConfig.setCustomerAssetId(customerAssetId);
                decommissioningConfigStorage.getStorageMap().put(customerAssetId, decommissioningConfig);
            } else {
                decommissioningConfig = decommissioningConfigStorage.getStorageMap().get(customerAssetId);
            }
            return decommissioningConfig;
        }

        /**
         * Returns the commissioning package from the cache or the cloud. Without force, a cached
         * package is returned while its save time plus CONFIG_COMMISSIONING_PACKAGE_VALID_HOURS is
         * still ahead of now; otherwise the cloud is asked, passing force on, and the result is
         * stamped, cached and saved. On a cloud error, failOnError false falls back to whatever is
         * cached, which may be stale or null, and failOnError true rethrows.
         */
        public CommissioningPackage getCommissioningPackage(boolean force, boolean failOnError) throws RequestError {
            if (!force) {
                try {
                    CommissioningPackage commissioningPackage = getController().getCacheManager().getCommissioningPackageCache(getCurrentUser()).getAndLock();
                    // Hours are turned into milliseconds: for example 24 hours adds 24 * 3,600,000
                    // = 86,400,000 ms to the save time. A package without a save date is treated
                    // as expired.
                    if (commissioningPackage != null && commissioningPackage.getSaveDate() != null && commissioningPackage.getSaveDate().getTime() + getResources().getInteger(R.integer.CONFIG_COMMISSIONING_PACKAGE_VALID_HOURS) * 60 * 60 * 1000 > new Date().getTime()) {
                        return commissioningPackage;
                    }
                } finally {
                    getController().getCacheManager().getCommissioningPackageCache(getCurrentUser()).unlock();
                }
            }
            try {
                CommissioningPackage commissioningPackage = getController().getCloudApiManager().getCommissioningPackage(getController().getCredentialsController().getSync().getBearerToken(), force);
                // The save date stamped here is what both the validity check above and the
                // freshness check in requestCommissioningPackage measure from.
                commissioningPackage.setSaveDate(new Date());
                getController().getCacheManager().getCommissioningPackageCache(getCurrentUser()).setAndUnlock(commissioningPackage);
                getController().getCacheManager().getCommissioningPackageCache(getCurrentUser()).save();
                return commissioningPackage;
            } catch (RequestError requestError) {
                if (!failOnError) {
                    try {
                        // The fallback ignores the validity window and returns the cached package
                        // as it is.
                        return getController().getCacheManager().getCommissioningPackageCache(getCurrentUser()).getAndLock();
                    } finally {
                        getController().getCacheManager().getCommissioningPackageCache(getCurrentUser()).unlock();
                    }
                }
                throw requestError;
            }
        }

        /**
         * Reads the raw asset record from the device and decodes it. A record where every byte is
         * 0xFF (-1 as a signed byte), a null record, a zero-length record or a null identifier all
         * count as empty. They yield an AssetData with null id, marker 0, customer id 0 and
         * old-format false.
         */
        public AssetData getAssetData(NexoIdentifier NexoIdentifier) throws NexoBleError {
            byte[] assetDataRaw;
            boolean empty = true;
            if (NexoIdentifier != null) {
                assetDataRaw = getController().getNexoBleManager().getProceduresManager().getAssetRaw(NexoIdentifier);
                if (assetDataRaw != null) {
                    for (byte b : assetDataRaw) {
                        if (b != -1) {
                            empty = false;
                        }
                    }
                }
            } else {
                assetDataRaw = null;
            }

            if (!empty) {
                // Each decoder checks the record length on its own and returns null, 0 or false
                // when the record is too short for the field it reads.
                return new AssetData(decodeCustomerAssetId(assetDataRaw), decodeCommissioningTypeMarker(assetDataRaw), decodeCustomerId(assetDataRaw), isOldOemCommissioningFormat(assetDataRaw));
            } else {
                return new AssetData(null, (byte) 0, 0, false);
            }
        }

        /**
         * Only NEXO_NODE devices are queried over BLE; every other type gets a synthesized state
         * of INSTALLED at progress 100.
         */
        public NodeState getNodeState(NexoIdentifier NexoIdentifier) throws NexoBleError {
            NodeState nodeState;
            if (NexoIdentifier.getNexoType() == NexoDeviceInfo.NexoType.NEXO_NODE) {
                nodeState = getController().getNexoBleManager().getProceduresManager().getNodeStatus(NexoIdentifier);
            } else {
                nodeState = new NodeState();
                nodeState.setProgress(100);
                nodeState.setState(NodeState.State.INSTALLED);
            }
            return nodeState;
        }

        /**
         * Rewrites the device record in the current two-character OEM encoding only when the
         * decoded data came from the old two-byte format. The '#' marker maps to PARTIAL_OEM and
         * any other marker to FULL_OEM; asset id and customer id are taken from assetData, so the
         * record is rebuilt from what getAssetData decoded.
         */
        public void updateOemCustomerIdEncoding(NexoIdentifier NexoIdentifier, AssetData assetData) throws NexoBleError {
            if (assetData.isCustomerIdInOldOemFormat()) {
                getController().getNexoBleManager().getProceduresManager().setAssetRaw(NexoIdentifier, encodeAssetData(assetData.getAssetId(), assetData.getCustomerId(), assetData.getCommissioningTypeMarker() == PARTIAL_OEM_MARKER ? CommissioningType.PARTIAL_OEM : CommissioningType.FULL_OEM));
            }
        }

        /**
         * Runs commissioning as numbered steps reported through progressListener: 0 connecting, 1
         * writing and reading the record, then, for non-OEM types, 2 syncing registered data and 3
         * applying parameters. A final step reports 100 percent, at index 2 for OEM types and 4
         * otherwise. The config goes to the cloud after step 1, so the beacon config and firmware
         * version read there are included. BLE errors become RequestError.
         */
        public void commissionController(CommissioningConfig commissioningConfig, CommissioningType commissioningType, boolean afterAddScanOrImportExport, ExecutionProgressWithStepsListener progressListener) throws RequestError {
            // Held in a one-element array so the anonymous connection listener reads the current
            // step value as it advances.
            final int[] currentStep = new int[]{0};

            NexoIdentifier nexoIdentifier = commissioningConfig.getNexoController().getNexoIdentifier();

            if (progressListener != null) {
                progressListener.onExecutionProgress(0, 0);
            }

            try {
                if (nexoIdentifier != null) {
                    getController().getDeviceConnectionController().getSync().establishConnectionForRequest(nexoIdentifier, new ExecutionProgressListener() {
                        @Override
                        public void onExecutionProgress(float progress) {
                            if (progressListener != null) {
                                progressListener.onExecutionProgress(currentStep[0], progress);
                            }
                        }

                        @Override
                        public void onExecutionProgress(DeviceTransferProgressInfo progressInfo) {
                            if (progressListener != null) {
                                // Normalized progress (0..1) is scaled to the 0..100 percent the
                                // step listener expects; for example 0.4 becomes 40.
                                progressListener.onExecutionProgress(currentStep[0], (float) (progressInfo.getProgressNormalized() * 100d));
                            }
                        }
                    });

                    // Marking the device AUTO_COMMISSIONING after connecting lets the finally
                    // block recognise and undo it.
                    getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceInfo.NexoDeviceState.AUTO_COMMISSIONING);
                } else {
                    // Without an identifier there is no device to write to, so commissioning fails
                    // before any step beyond 0 is reported.
                    throw new RequestError(RequestError.RequestErrorType.BLE_NOT_FOUND);
                }

                if (progressListener != null) {
                    progressListener.onExecutionProgress(++currentStep[0], 0);
                }

                commissioningWriteReadControllerStep(currentStep[0], nexoIdentifier, commissioningType, commissioningConfig, progressListener);

                // The cloud commission and location events happen for every commissioning type,
                // before the type-dependent sync steps.
                getController().getCloudController().commission(commissioningConfig);

                getController().getLocationController().getSync().sendLocationEvents(true);

                // OEM types stop after the record is written and reported; only other types sync
                // data and parameters and end marked SYNCED.
                if (commissioningType != CommissioningType.PARTIAL_OEM && commissioningType != CommissioningType.FULL_OEM) {
                    if (progressListener != null) {
                        progressListener.onExecutionProgress(++currentStep[0], 0);
                    }
                    commissioningSyncController(currentStep[0], nexoIdentifier, progressListener);

                    if (progressListener != null) {
                        progressListener.onExecutionProgress(++currentStep[0], 0);
                    }
                    commissioningProcessParams(currentStep[0], nexoIdentifier, commissioningConfig.getCooler().getCustomerAssetId(), progressListener);

                    getController().getDeviceInfoController().getSync().updateSyncState(nexoIdentifier, NexoDeviceInfo.NexoSyncState.SYNCED);
                }

                if (progressListener != null) {
                    progressListener.onExecutionProgress(++currentStep[0], 100);
                }
            } catch (NexoBleError NexoBleError) {
                throw getController().handleBleError(nexoIdentifier, NexoBleError);
            } finally {
                // Restores CONNECTED only if the state is still AUTO_COMMISSIONING, so a state
                // changed by other code during the run is left alone.
                if (getController().getDeviceInfoController().getSync().getDeviceState(nexoIdentifier) == NexoDeviceInfo.NexoDeviceState.AUTO_COMMISSIONING) {
                    getController().getDeviceInfoController().getSync().updateDeviceState(nexoIdentifier, NexoDeviceInfo.NexoDeviceState.CONNECTED);
                }
                // Devices connected for an add, scan or import/export flow are disconnected once
                // commissioning ends, whether it succeeded or not.
                if (afterAddScanOrImportExport) {
                    getController().getDeviceConnectionController().requestDisconnectDevice(nexoIdentifier, NexoDeviceInfo.NexoDeviceState.DISCONNECTED, LogController.OperationCause.BACKGROUND_SYNC_FINISHED);
                }
                // With an active or connecting network, cached cloud calls are executed now;
                // without one, the cloud call retry alarm is rescheduled.
                ConnectivityManager cm =
                        (ConnectivityManager) getController().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();
                if (isConnected) {
                    getController().getCloudController().executeCachedCalls(false);
                } else {
                    getController().getCloudController().rescheduleCloudCallRetryAlarm();
                }
            }
        }
    }

    /**
     * Fetches the commissioning package on the request executor and returns the request id at
     * once. fresh is true for any non-null package when not forced. When forced, it is true only
     * if the package was saved within CONFIG_COMMISSIONING_PACKAGE_FRESH_EXPIRATION_SECONDS, which
     * separates a new cloud result from a cached fallback. A null package gives fresh false.
     */
    public int requestCommissioningPackage(final boolean force, final boolean failOnError) {
        final Requests.CommissioningPackageRequest request = getController().getRequestManager().createRequest(Requests.CommissioningPackageRequest.class);
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                commitRequestLoading(request);
                try {
                    CommissioningPackage commissioningPackage = getSync().getCommissioningPackage(force, failOnError);
                    // For example, with a 60-second window, a package stamped 30 seconds ago
                    // counts as fresh, while a fallback package stamped hours ago does not.
                    boolean fresh = commissioningPackage != null && (!force || commissioningPackage.getSaveDate().getTime() + getResources().getInteger(R.integer.CONFIG_COMMISSIONING_PACKAGE_FRESH_EXPIRATION_SECONDS) * 1000 > new Date().getTime());
                    commitRequestSuccess(request, commissioningPackage, fresh);
                } catch (RequestError requestError) {
                    commitRequestError(request, requestError);
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Runs storeParams on the request executor, forwarding each progress update as a loading
     * state. It starts at the starting progress and posts finished progress on success; a null
     * identifier selects the cloud path.
     */
    public int requestStoreParamsInDecommissionConfig(final NexoIdentifier NexoIdentifier, final String customerAssetId) {
        final Requests.StoreParamsInDecommissionConfigRequest request = getController().getRequestManager().createRequest(Requests.StoreParamsInDecommissionConfigRequest.class);
        getController().getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                commitRequestLoading(request, DeviceTransferProgressInfo.createStartingProgress());
                try {
                    getSync().storeParams(NexoIdentifier, customerAssetId, request.getRequestId(), new DeviceTransferProgressListener() {
                        @Override
                        public void onProgress(DeviceTransferProgressInfo progressInfo) {
                            commitRequestLoading(request, progressInfo);
                        }
                    });
                    commitRequestSuccess(request, DeviceTransferProgressInfo.createFinishedProgress());
                } catch (RequestError requestError) {
                    commitRequestError(request, requestError);
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Runs commissionController on the device connection executor rather than the general request
     * executor; each loading update carries the device identifier and the step index.
     */
    public int requestCommissioning(final CommissioningConfig commissioningConfig, final CommissioningType commissioningType, final boolean afterAddScanOrImportExport) {
        final Requests.CommissioningRequest request = getController().getRequestManager().createRequest(Requests.CommissioningRequest.class);
        getController().getDeviceConnectionExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Remembers the last step index reported, so the success result is posted
                    // under the same step the final progress used.
                    final int[] lastStepIndex = new int[]{0};
                    getSync().commissionController(commissioningConfig, commissioningType, afterAddScanOrImportExport, new ExecutionProgressWithStepsListener() {
                        @Override
                        public void onExecutionProgress(int index, float progress) {
                            // The sync layer reports percent, so dividing by 100 converts it back
                            // to the normalized value DeviceTransferProgressInfo takes.
                            commitRequestLoading(request, commissioningConfig.getNexoController().getNexoIdentifier(), index, new DeviceTransferProgressInfo(progress / 100f));
                            lastStepIndex[0] = index;
                        }

                        @Override
                        public void onExecutionProgress(int index, DeviceTransferProgressInfo progressInfo) {
                            commitRequestLoading(request, commissioningConfig.getNexoController().getNexoIdentifier(), index, progressInfo);
                            lastStepIndex[0] = index;
                        }
                    });
                    commitRequestSuccess(request, commissioningConfig.getNexoController().getNexoIdentifier(), lastStepIndex[0], DeviceTransferProgressInfo.createFinishedProgress());
                } catch (RequestError requestError) {
                    commitRequestError(request, requestError);
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Step 2 of non-OEM commissioning: a foreground sync of registered data, with each progress
     * update reported under the given step index.
     */
    private void commissioningSyncController(final int currentStep, NexoIdentifier NexoIdentifier, final ExecutionProgressWithStepsListener progressListener) throws NexoBleError, RequestError {
        getController().getDeviceDataController().getSync().syncRegisteredData(NexoIdentifier, new DeviceTransferProgressListener() {
            @Override
            public void onProgress(DeviceTransferProgressInfo deviceTransferProgressInfo) {
                if (progressListener != null) progressListener.onExecutionProgress(currentStep, deviceTransferProgressInfo);
            }
        }, SyncStats.SyncType.FOREGROUND, false);
    }

    /**
     * Step 3: if checkDecommissionConfig accepts the asset's stored entry, its saved parameters
     * are written to the device and then cleared while the matrix stays. A later commissioning of
     * the same asset id therefore runs syncParameters unless parameters are saved again. Without a
     * usable entry, syncParameters runs directly.
     */
    private void commissioningProcessParams(final int currentStep, NexoIdentifier nexoIdentifier, String customerAssetId, final ExecutionProgressWithStepsListener progressListener) throws RequestError {
        if (getSync().checkDecommissionConfig(customerAssetId)) {
            List<NexoParameter> nexoParameterList = getSync().getStoredParams(customerAssetId);
            try {
                getController().getDeviceDataController().getSync().updateNexoParameterList(nexoIdentifier, nexoParameterList, true, new ExecutionProgressListener() {
                    @Override
                    public void onExecutionProgress(float v) {
                        progressListener.onExecutionProgress(currentStep, v);
                    }

                    @Override
                    public void onExecutionProgress(DeviceTransferProgressInfo deviceTransferProgressInfo) {
                        progressListener.onExecutionProgress(currentStep, deviceTransferProgressInfo);
                    }
                });
                progressListener.onExecutionProgress(currentStep, 100);
                // Cleared only after the write succeeds; a BLE error before this point leaves the
                // saved parameters in place.
                getSync().clearParams(customerAssetId);
            } catch (NexoBleError NexoBleError) {
                throw getController().handleBleError(nexoIdentifier, NexoBleError);
            }

        } else {
            getController().getDeviceDataController().getSync().syncParameters(nexoIdentifier, new DeviceTransferProgressListener() {
                @Override
                public void onProgress(DeviceTransferProgressInfo deviceTransferProgressInfo) {
                    if (progressListener != null) progressListener.onExecutionProgress(currentStep, deviceTransferProgressInfo);
                }
            });
        }
    }

    /**
     * Step 1, split into four sub-steps reported as 25, 50, 75 and 100 percent (integer division:
     * 100 * 1 / 4 = 25). It writes the encoded asset record and mirrors asset id, owner id and
     * type into local device info. It then reads the beacon config unless the type is PARTIAL_OEM
     * and stores the device firmware version into the config.
     */
    private void commissioningWriteReadControllerStep(final int currentStep, final NexoIdentifier NexoIdentifier, final CommissioningType commissioningType, CommissioningConfig commissioningConfig, final ExecutionProgressWithStepsListener progressListener) throws NexoBleError, RequestError {
        int subStep = 0;
        // The owner id is the signed-in user's customer id, encoded as decimal or OEM characters
        // according to commissioningType.
        getController().getNexoBleManager().getProceduresManager().setAssetRaw(NexoIdentifier, encodeAssetData(commissioningConfig.getCooler().getCustomerAssetId(), getController().getCredentialsController().getSync().getUserDetails().getCustomerId(), commissioningType));
        if (progressListener != null) progressListener.onExecutionProgress(currentStep, 100 * ++subStep / 4);
        getController().getDeviceInfoController().getSync().updateAssetId(NexoIdentifier, commissioningConfig.getCooler().getCustomerAssetId());
        getController().getDeviceInfoController().getSync().updateAssetOwnerId(NexoIdentifier, getController().getCredentialsController().getSync().getUserDetails().getCustomerId());
        getController().getDeviceInfoController().getSync().updateCommissioningType(NexoIdentifier, commissioningType);

        // UNSYNCED is set for every type except PARTIAL_OEM and UNCOMMISSIONED; for non-OEM types
        // commissionController later replaces it with SYNCED.
        if (commissioningType != CommissioningType.PARTIAL_OEM && commissioningType != CommissioningType.UNCOMMISSIONED) {
            getController().getDeviceInfoController().getSync().updateSyncState(NexoIdentifier, NexoDeviceInfo.NexoSyncState.UNSYNCED);
        }
        if (progressListener != null) progressListener.onExecutionProgress(currentStep, 100 * ++subStep / 4);
        if (commissioningType != CommissioningType.PARTIAL_OEM) {
            // PARTIAL_OEM leaves the config's beacon unset.
            commissioningConfig.setBeacon(getController().getNexoBleManager().getProceduresManager().getBeaconConfig(NexoIdentifier));
        }
        if (progressListener != null) progressListener.onExecutionProgress(currentStep, 100 * ++subStep / 4);
        commissioningConfig.getNexoController().setFirmwareVersion(getController().getNexoBleManager().getProceduresManager().getDeviceFirmwareVersion(NexoIdentifier));
        if (progressListener != null) progressListener.onExecutionProgress(currentStep, 100 * ++subStep / 4);
    }

    /**
     * Decommissions on the device connection executor in numbered steps: 1 data sync, 2 marker
     * reset, 3 clearing the record and storing the serial. The cloud decommission is then queued
     * and success is posted at step 4. BLE errors go through handleBleError, and either error type
     * ends the run with an error and skips the cloud queueing.
     */
    public int requestDecommissioning(final NexoIdentifier NexoIdentifier, final String customerAssetId) {
        final Requests.DecommissioningRequest request = getController().getRequestManager().createRequest(Requests.DecommissioningRequest.class);
        getController().getDeviceConnectionExecutor().execute(new Runnable() {
            @Override
            public void run() {
                commitRequestLoading(request, 0, DeviceTransferProgressInfo.createStartingProgress());
                int currentProgressStep = 0;
                try {
                    decommissioningSyncController(request, ++currentProgressStep, NexoIdentifier);
                    decommissioningResetMarkers(request, ++currentProgressStep, NexoIdentifier);
                    decommissioningReadWriteController(request, ++currentProgressStep, NexoIdentifier, customerAssetId);
                    // Generated after step 3, when local device info already has no asset id and
                    // the UNCOMMISSIONED type.
                    NexoController nexoController = getController().getDeviceInfoController().getSync().generateNexoControllerData(NexoIdentifier);
                    getController().getCloudController().enqueueDecommissionToCloud(nexoController, customerAssetId);
                    commitRequestSuccess(request, ++currentProgressStep, DeviceTransferProgressInfo.createFinishedProgress());
                } catch (NexoBleError NexoBleError) {
                    commitRequestError(request, getController().handleBleError(NexoIdentifier, NexoBleError));
                } catch (RequestError requestError) {
                    commitRequestError(request, requestError);
                } finally {
                    // The same cloud flush-or-retry as commissioning, run whether decommissioning
                    // succeeded or failed.
                    ConnectivityManager cm =
                            (ConnectivityManager) getController().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnectedOrConnecting();
                    if (isConnected) {
                        getController().getCloudController().executeCachedCalls(false);
                    } else {
                        getController().getCloudController().rescheduleCloudCallRetryAlarm();
                    }
                }
            }
        });
        return request.getRequestId();
    }

    /**
     * Only FULL_OEM_AND_STORE devices get a full data sync before decommissioning; for other types
     * the step is reported finished at once. The type is read from local device info, which step 3
     * overwrites with UNCOMMISSIONED, so this step has to run before it.
     */
    private void decommissioningSyncController(final Requests.DecommissioningRequest request, final int currentProgressStep, NexoIdentifier NexoIdentifier) throws NexoBleError, RequestError {
        if (getController().getDeviceInfoController().getSync().getCommissioningType(NexoIdentifier) == CommissioningType.FULL_OEM_AND_STORE) {
            commitRequestLoading(request, currentProgressStep, DeviceTransferProgressInfo.createStartingProgress());
            getController().getDeviceDataController().getSync().syncData(NexoIdentifier, new DeviceTransferProgressListener() {
                @Override
                public void onProgress(DeviceTransferProgressInfo deviceTransferProgressInfo) {
                    commitRequestLoading(request, currentProgressStep, deviceTransferProgressInfo);
                }
            }, SyncStats.SyncType.FOREGROUND, false);
        } else {
            commitRequestLoading(request, currentProgressStep, DeviceTransferProgressInfo.createFinishedProgress());
        }
    }

    /**
     * Uses the same type check as the sync step. Progress is posted before each write as i / 8, so
     * it reads 0, 0.125 and so on up to 0.875, then finished once all writes succeed.
     */
    private void decommissioningResetMarkers(Requests.DecommissioningRequest request, final int currentProgressStep, NexoIdentifier NexoIdentifier) throws NexoBleError {
        if (getController().getDeviceInfoController().getSync().getCommissioningType(NexoIdentifier) == CommissioningType.FULL_OEM_AND_STORE) {
            // Marker ids that are reset to zero on the device
            int[] values = new int[]{11, 12, 13, 8, 9, 7, 83, 4};

            for (int i = 0; i < values.length; i++) {
                final int progress = i;
                commitRequestLoading(request, currentProgressStep, new DeviceTransferProgressInfo((float) progress / values.length));
                getController().getNexoBleManager().getProceduresManager().setMarker(NexoIdentifier, values[i], 0);
            }
            commitRequestLoading(request, currentProgressStep, DeviceTransferProgressInfo.createFinishedProgress());
        } else {
            commitRequestLoading(request, currentProgressStep,  DeviceTransferProgressInfo.createFinishedProgress());
        }
    }

    private void decommissioningReadWriteController(final Requests.DecommissioningRequest request, final int currentProgressStep, final NexoIdentifier NexoIdentifier, String customerAssetId) throws NexoBleError {
        // Clears the record on the device first, then sets local info to no asset id and
        // UNCOMMISSIONED and stops location events. Finally it stores the serial in the
        // decommission entry for customerAssetId.
        getController().getNexoBleManager().getProceduresManager().clearAsset(NexoIdentifier);
        commitRequestLoading(request, currentProgressStep, new DeviceTransferProgressInfo(0));
        getController().getDeviceInfoController().getSync().updateAssetId(NexoIdentifier, null);
        getController().getDeviceInfoController().getSync().updateCommissioningType(NexoIdentifier, CommissioningType.UNCOMMISSIONED);
        getController().getLocationController().getSync().sendLocationEvents(false);
        commitRequestLoading(request, currentProgressStep, new DeviceTransferProgressInfo(0));
        getSync().storeSerialNumber(customerAssetId, NexoIdentifier.getSerialNumber());
        commitRequestLoading(request, currentProgressStep, new DeviceTransferProgressInfo(1));
    }

    /**
     * Polls a device's node state on that device's own executor until it stops installing, the
     * request is no longer active, or an error occurs. Each pass updates local device info, and
     * INSTALLED also refreshes the firmware version. An installing state posts loading and waits
     * before the next pass; a null state posts BLE_NOT_FOUND; any other state posts success.
     */
    public int requestNodeState(final NexoIdentifier nexoIdentifier) {
        final Requests.NodeStateRequest nodeStateRequest = getController().getRequestManager().createRequest(Requests.NodeStateRequest.class);
        getController().getNexoBleManager().getDeviceExecutor(nexoIdentifier.getTag()).execute(new Runnable() {
            @Override
            public void run() {
                boolean installing;

                commitRequestLoading(nodeStateRequest, getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier));
                // Poll the node state while it is still installing and the request is active
                do {
                    // Reset on each pass, so the loop repeats only when this pass saw an
                    // installing state.
                    installing = false;

                    try {
                        // An inactive request skips the whole pass and leaves installing false,
                        // which stops polling without posting anything.
                        if (getController().getRequestManager().isActive(nodeStateRequest.getRequestId())) {
                            NodeState nodeState = getSync().getNodeState(nexoIdentifier);
                            getController().getDeviceInfoController().getSync().updateNexoNodeState(nexoIdentifier, nodeState);
                            if (nodeState != null && nodeState.getState() == NodeState.State.INSTALLED) {
                                getController().getDeviceInfoController().getSync().updateFirmwareVersion(nexoIdentifier, getController().getNexoBleManager().getProceduresManager().getDeviceFirmwareVersion(nexoIdentifier));
                            }

                            if (nodeState == null) {
                                commitRequestError(nodeStateRequest, new RequestError(RequestError.RequestErrorType.BLE_NOT_FOUND, nexoIdentifier));
                            } else if (nodeState.isInstalling()) {
                                commitRequestLoading(nodeStateRequest, getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier));
                                // The wait is given in milliseconds, so the seconds from resources
                                // are multiplied by 1000; for example 5 becomes 5000.
                                getController().getDeviceConnectionController().getSync().stabilityPause(getResources().getInteger(R.integer.BLE_NODE_STATUS_CHECK_RATE_SECONDS) * 1000);
                                installing = true;
                            } else {
                                commitRequestSuccess(nodeStateRequest, getController().getDeviceInfoController().getSync().retrieveNexoDeviceInfo(nexoIdentifier));
                            }
                        }
                    } catch (NexoBleError bleError) {
                        commitRequestError(nodeStateRequest, getController().handleBleError(nexoIdentifier, bleError));
                    }
                } while (installing);
            }
        });

        return nodeStateRequest.getRequestId();
    }

    /**
     * Builds the asset record: asset id bytes, trimmed to the last bytes if too long and followed
     * by zero bytes up to the id field size, then the 0xFF delimiter bytes, then the owner id.
     * With a 10-byte id field, one delimiter byte and a 6-byte owner field, asset id "AB12" and
     * customer 345 in a non-OEM type give "AB12", six zero bytes, 0xFF, "000345". The bytes
     * counted by mAssetDataIdLeadingZerosByteCount are allocated but not written, so when the
     * fields fit they stay zero at the end.
     */
    private byte[] encodeAssetData(String assetId, int customerId, CommissioningType commissioningType) {
        ByteBuffer bb = ByteBuffer.allocate(mAssetDataDelimeterByteCount + mAssetDataOwnerIdByteCount + mAssetDataIdLeadingZerosByteCount + mAssetDataIdByteCount);
        byte[] assetIdBytes = new byte[0];
        // A null asset id writes nothing here, and the next step fills the whole id field with
        // zeros.
        if (assetId != null) {
            assetIdBytes = trimAssetId(assetId);
            bb.put(assetIdBytes);
        }

        if (assetIdBytes.length < mAssetDataIdByteCount) {
            byte[] leadingNulls = new byte[mAssetDataIdByteCount - assetIdBytes.length];
            Arrays.fill(leadingNulls, (byte) 0);
            bb.put(leadingNulls);
        }

        byte[] assetDelim = new byte[mAssetDataDelimeterByteCount];

        Arrays.fill(assetDelim, (byte) 0xFF);

        bb.put(assetDelim);

        byte[] customerIdBytes;

        if (commissioningType == CommissioningType.PARTIAL_OEM || commissioningType == CommissioningType.FULL_OEM) {

            // OEM: marker byte followed by the customer id encoded as two characters
            byte commissioningTypeMarker = (commissioningType == CommissioningType.PARTIAL_OEM ? PARTIAL_OEM_MARKER : FULL_OEM_MARKER);
            // The buffer has the full owner field size, so bytes after the marker and the two
            // characters stay zero. For example, customer 1234 as FULL_OEM gives '&', 94, 98
            // followed by zeros.
            ByteBuffer customerIdByteBuffer = ByteBuffer.allocate(mAssetDataOwnerIdByteCount);
            customerIdByteBuffer.put(commissioningTypeMarker);
            customerIdByteBuffer.put((byte) (customerId / OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_CHARACTERS_COUNT + OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_FIRST_CHARACTER_INDEX));
            customerIdByteBuffer.put((byte) (customerId % OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_CHARACTERS_COUNT + OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_FIRST_CHARACTER_INDEX));
            customerIdBytes = customerIdByteBuffer.array();

        } else {

            // Non-OEM: the decimal digits of customerId, left-padded with '0' (0x30) to the owner
            // field size; the padding goes straight into the main buffer ahead of the digits.
            customerIdBytes = String.valueOf(customerId).getBytes();
            if (customerIdBytes.length < mAssetDataOwnerIdByteCount) {
                byte[] leadingZeros = new byte[mAssetDataOwnerIdByteCount - customerIdBytes.length];
                Arrays.fill(leadingZeros, (byte) 0x30);
                bb.put(leadingZeros);
            }
        }
        bb.put(customerIdBytes);

        return bb.array();
    }

    /**
     * Compares byte length in the platform default charset, not character count, so a multi-byte
     * character counts more than once.
     */
    public boolean shouldTrimAssetId(String value) {
        return (value != null) && value.getBytes().length > mAssetDataIdByteCount;
    }

    /**
     * Keeps the last mAssetDataIdByteCount bytes when the value is too long: with a 10-byte field,
     * "ABCDEFGHIJKL" becomes "CDEFGHIJKL". The cut is by bytes, so it can fall inside a multi-byte
     * character.
     */
    public byte[] trimAssetId(String value) {
        if (shouldTrimAssetId(value)) {
            byte[] rawValue = value.getBytes();
            return Arrays.copyOfRange(rawValue, rawValue.length - mAssetDataIdByteCount, rawValue.length);
        } else {
            return value.getBytes();
        }
    }

    /**
     * String form of trimAssetId, decoded with the platform default charset.
     */
    public String trimAssetIdAsString(String value) {
        return new String(trimAssetId(value));
    }

    /**
     * Returns null when the record is shorter than the id field plus delimiter. If the byte right
     * after the id field is 0xFF, the id is taken from the id field; otherwise the whole record is
     * used. Trailing zero bytes are then dropped, and the loop stops at index 0. For example, with
     * a 10-byte field, "AB123", five zeros, 0xFF starts at end 9, steps down to 4 and returns
     * "AB123".
     */
    private String decodeCustomerAssetId(byte[] rawData) {
        if (rawData.length < mAssetDataIdByteCount + mAssetDataDelimeterByteCount) {
            return null;
        }
        int end = rawData[mAssetDataIdByteCount] != (byte) 0xFF ? rawData.length - 1 : mAssetDataIdByteCount - 1;
        while (end > 0 && end < rawData.length && rawData[end] == (byte) 0) {
            end--;
        }
        byte[] newData = Arrays.copyOf(rawData, end + 1);
        String result = new String(newData);
        return result;
    }

    /**
     * Reads the marker from the first byte after the delimiter, without the leading-zeros offset
     * that decodeCustomerId adds; returns 0 when the record is too short.
     */
    private byte decodeCommissioningTypeMarker(byte[] rawData) {
        if (rawData.length < mAssetDataIdByteCount + mAssetDataDelimeterByteCount + 1) {
            return 0;
        }
        return rawData[mAssetDataIdByteCount + mAssetDataDelimeterByteCount];
    }

    /**
     * Returns 0 when the record is shorter than the full layout, has no 0xFF right after the id
     * field, or holds an owner field that does not parse. The owner id is read at the id,
     * delimiter and leading-zeros offsets combined.
     */
    private int decodeCustomerId(byte[] rawData) {
        if (rawData.length < mAssetDataDelimeterByteCount + mAssetDataOwnerIdByteCount
                + mAssetDataIdLeadingZerosByteCount + mAssetDataIdByteCount) {
            return 0;
        }

        if (rawData[mAssetDataIdByteCount] != (byte) 0xFF) {
            return 0;
        }

        int customerIdIndex = mAssetDataIdByteCount + mAssetDataDelimeterByteCount + mAssetDataIdLeadingZerosByteCount;
        if (rawData[customerIdIndex] == PARTIAL_OEM_MARKER || rawData[customerIdIndex] == FULL_OEM_MARKER) {
            if (isOldOemCommissioningFormat(rawData)) {
                // Old OEM format: the two bytes after the marker are read as a big-endian signed
                // short, the ByteBuffer default; for example 0x04 0xD2 gives 1234.
                ByteBuffer customerIdByteBuffer = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
                customerIdByteBuffer.put(rawData, customerIdIndex + 1, Short.SIZE / Byte.SIZE);
                return customerIdByteBuffer.getShort(0);
            } else {
                // Current OEM format reverses encodeAssetData: for example, characters 94 and 98
                // give 40 * 30 + 34 = 1234.
                return OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_CHARACTERS_COUNT * (rawData[customerIdIndex + 1] - OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_FIRST_CHARACTER_INDEX)
                        + (rawData[customerIdIndex + 2] - OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_FIRST_CHARACTER_INDEX);
            }
        } else {
            try {
                // Decimal form: the whole owner field is parsed, so leading '0' padding is
                // accepted ("000345" gives 345), while a zero byte or a letter in the field makes
                // the result 0.
                return Integer.valueOf(new String(rawData, customerIdIndex, mAssetDataOwnerIdByteCount));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * True only for an OEM marker followed by a first character with bit 6 clear; false for null,
     * short records or non-OEM markers. The marker index is the same one decodeCustomerId uses.
     * For example, 0x04 has bit 6 clear (old format), while 94 (0x5E) has it set (current format).
     */
    private boolean isOldOemCommissioningFormat(byte[] rawData) {
        if (rawData != null) {
            if (rawData.length >= mAssetDataOwnerIdByteCount + mAssetDataDelimeterByteCount
                    + mAssetDataIdLeadingZerosByteCount + mAssetDataIdByteCount) {
                int commissioningTypeMarkerIndex = mAssetDataDelimeterByteCount
                        + mAssetDataIdLeadingZerosByteCount + mAssetDataIdByteCount;
                if (rawData[commissioningTypeMarkerIndex] != PARTIAL_OEM_MARKER
                        && rawData[commissioningTypeMarkerIndex] != FULL_OEM_MARKER) {
                    return false;
                }
                // The current encoding always has bit 6 set in the first customer id character
                boolean bitIsValid = (rawData[commissioningTypeMarkerIndex + 1] >> 6 & 1) == 0;
                return bitIsValid;
            }
        }
        return false;
    }
}
