/*
 * Exposes cooler authorization, beacon verification and data sync on top of NexoBaseProxy's
 * execute helpers. The blocking authorize and verifyBeacon overloads wrap their listener-based
 * versions: they wait on a private monitor until a callback stores a result and notifies it.
 * syncCooler marks the cooler as locked in nexoCoolersLockedMap and keeps device discovery
 * running. It also registers a download observer filtered through dataDownloadRequestIdToNexoId,
 * then runs connection and download. handleDataDownloadRequest turns each download state into
 * progress, success or error calls and clears the lock. verifyBeacon reads the same lock map, so a
 * cooler with a sync in progress is reported as unauthorized.
 */
package com.brivibex.elstat.sdk.implementation

import android.bluetooth.BluetoothDevice
import android.content.Context

import com.brivibex.elstat.ble.NexoDeviceParser
import com.brivibex.elstat.controller.controllers.LogController
import com.brivibex.elstat.model.device.ExpiringData
import com.brivibex.elstat.model.device.NexoDeviceInfo
import com.brivibex.elstat.model.device.NexoIdentifier
import com.brivibex.elstat.model.cloud.SyncStats
import com.brivibex.elstat.request.BasicRequest
import com.brivibex.elstat.request.Requests
import com.brivibex.elstat.sdk.api.NexoAuthorizationListener
import com.brivibex.elstat.sdk.api.NexoAuthorizationResult
import com.brivibex.elstat.sdk.api.NexoError
import com.brivibex.elstat.sdk.api.NexoErrorListener
import com.brivibex.elstat.sdk.api.NexoSyncListener
import com.brivibex.elstat.sdk.api.NexoVerificationListener
import com.brivibex.elstat.sdk.api.NexoVerificationResult
import com.brivibex.elstat.sdk.model.NexoCooler
import com.squareup.otto.Subscribe

class NexoSyncProxy : NexoBaseProxy() {

    /**
     * Maps the request id returned by requestDataDownload to the cooler it was issued for, so the
     * observer can pick that cooler's events out of every DataDownloadRequest event.
     */
    internal val dataDownloadRequestIdToNexoId: MutableMap<Int, NexoIdentifier> = mutableMapOf()
    /**
     * A cooler is locked while its value is true. syncCooler sets it and
     * dataDownloadFinishedAction sets it back to false. A missing key counts as unlocked, because
     * both readers compare against true.
     */
    internal val nexoCoolersLockedMap: MutableMap<NexoIdentifier, Boolean> = mutableMapOf()

    /**
     * Blocks the calling thread until a callback fires. Only onError stores a result, so a wake-up
     * with result still null means the success callback ran.
     */
    fun authorize(context: Context): NexoAuthorizationResult {
        var result: NexoAuthorizationResult? = null
        val syncObject = java.lang.Object()
        val listener = object : NexoErrorListener {
            override fun onError(nexoId: String?, error: NexoError) {
                result = NexoAuthorizationResult(false, error)
                synchronized(syncObject) {
                    syncObject.notify()
                }
            }
        }
        // The monitor is taken before execute starts. A callback that fires at once then blocks on
        // synchronized until wait releases the monitor, so its notify cannot be lost before the
        // wait begins.
        synchronized(syncObject) {
            execute(context, null, listener,
                { synchronized(syncObject) { syncObject.notify() } })
            syncObject.wait()
            return result ?: NexoAuthorizationResult(true, null)
        }
    }

    /**
     * Non-blocking variant in which the caller's listener receives both the success and the error
     * callbacks.
     */
    fun authorize(context: Context, listener: NexoAuthorizationListener) {
        execute(context, null, listener,
            { listener.onAuthorizationSuccessful() })
    }

    /**
     * Blocking wrapper around the listener overload that uses the same monitor pattern as
     * authorize. Each of the three callbacks stores its own result before notifying.
     */
    fun verifyBeacon(context: Context, device: BluetoothDevice, rssi: Int): NexoVerificationResult {
        var result: NexoVerificationResult? = null
        val syncObject = java.lang.Object()

        val nexoVerificationListener = object : NexoVerificationListener {

            override fun onAuthorized(device: BluetoothDevice, nexoId: String) {
                result = NexoVerificationResult(NexoVerificationResult.NexoVerificationStatus.AUTHORIZED, nexoId, null)
                synchronized(syncObject) {
                    syncObject.notify()
                }
            }

            override fun onUnauthorized(bluetoothDevice: BluetoothDevice) {
                result = NexoVerificationResult(NexoVerificationResult.NexoVerificationStatus.NOT_AUTHORIZED, null, null)
                synchronized(syncObject) {
                    syncObject.notify()
                }
            }

            override fun onError(nexoId: String?, error: NexoError) {
                result = NexoVerificationResult(
                    NexoVerificationResult.NexoVerificationStatus.ERROR_DURING_VERIFICATION, nexoId, error
                )
                synchronized(syncObject) {
                    syncObject.notify()
                }
            }
        }
        synchronized(syncObject) {
            verifyBeacon(context, device, rssi, nexoVerificationListener)
            syncObject.wait()
            // Reached only if wait returns without any callback having stored a result, which is
            // then reported as a generic verification error.
            return result ?: NexoVerificationResult(
                NexoVerificationResult.NexoVerificationStatus.ERROR_DURING_VERIFICATION,
                null, NexoError(NexoError.NexoErrorType.GENERIC_ERROR)
            )
        }
    }

    /**
     * Authorization is decided from locally held state. The serial is parsed from the Bluetooth
     * name using the customer id, the sighting is recorded, and the beacon is authorized only if
     * the cooler is unlocked, commissioned, disconnected and not flagged for unauthorized access.
     */
    fun verifyBeacon(context: Context, device: BluetoothDevice, rssi: Int,
                     listener: NexoVerificationListener) {
        execute(context, null, listener, {
            val userId = controller.credentialsController.sync.authenticatedUser.customerId
            // A customer id of 0 is treated as no authenticated user, and no parsing is attempted.
            if (userId == 0) {
                listener.onError(null, NexoError(NexoError.NexoErrorType.INVALID_CREDENTIALS_ERROR))
                return@execute
            }
            // parsing Nexo serial number from bluetooth device
            var nexoIdBluetooth = NexoDeviceParser.parseBluetoothName(userId, device.name)
            // A name that cannot be parsed for this customer is reported as unauthorized, with no
            // sighting recorded.
            if (nexoIdBluetooth == null) {
                // unable to parse id
                listener.onUnauthorized(device)
            } else {
                // notify of seen beacon
                controller.deviceInfoController.sync.notifyOfSeenDevice(nexoIdBluetooth, rssi, device.address)
                controller.locationController.requestAppendRSSIEvent(nexoIdBluetooth, rssi)
                val nexoInfo = controller.deviceInfoController.sync.retrieveNexoDeviceInfo(nexoIdBluetooth)
                synchronized(nexoCoolersLockedMap) {
                    // Example: when nexoInfo is null, the commissioning check passes (null !=
                    // true) but deviceState == DISCONNECTED fails, so the else branch runs. This
                    // is why the !! on the next line cannot hit null.
                    if (nexoCoolersLockedMap[nexoIdBluetooth] != true // no pending operations in sdk
                        && nexoInfo?.isUncommissioned != true // nexo device is commissioned (e.g. authorized)
                        && nexoInfo?.deviceState == NexoDeviceInfo.NexoDeviceState.DISCONNECTED) {
                        // An unauthorizedAccess value that getValueSafely cannot supply falls back
                        // to false, which means authorized.
                        if (!ExpiringData.getValueSafely(nexoInfo!!.unauthorizedAccess, false)) {
                            listener.onAuthorized(device, nexoIdBluetooth.serialNumber)
                        } else {
                            listener.onUnauthorized(device)
                        }
                    } else {
                        listener.onUnauthorized(device)
                    }
                }
            }
        })
    }

    /**
     * connectionAttempts is passed straight to executeWithConnection. Errors and progress are
     * reported with the caller's nexoId string.
     */
    fun syncCooler(context: Context, nexoId: String, connectionAttempts: Int, listener: NexoSyncListener) {
        val nexoIdentifier = NexoIdentifier(nexoId)
        synchronized(nexoCoolersLockedMap) {
            // A second sync for a locked cooler fails immediately and leaves the existing lock and
            // operation untouched.
            if (nexoCoolersLockedMap[nexoIdentifier] == true) { // another operation with nexo is in progress
                listener.onError(nexoId, NexoError(NexoError.NexoErrorType.OPERATION_ALREADY_IN_PROGRESS))
            } else { // lock nexo coolers
                // The lock is set inside the synchronized block so that a concurrent syncCooler or
                // verifyBeacon call sees it at once.
                nexoCoolersLockedMap[nexoIdentifier] = true

                execute(context, nexoId, listener, {
                    val nexoState = controller.deviceInfoController.sync.getDeviceState(nexoIdentifier)
                    // The sync needs a disconnected cooler. Any other state, such as an existing
                    // connection, is reported as a Bluetooth connection error.
                    if (nexoState != NexoDeviceInfo.NexoDeviceState.DISCONNECTED) { // cooler should be free to complete sync
                        listener.onError(nexoId, NexoError(NexoError.NexoErrorType.BLUETOOTH_CONNECTION_ERROR))
                        return@execute
                    }

                    // automatically renew discovery process during download
                    val requestDiscovery = object {
                        // Each DiscoverDevicesRequest event issues a new discovery request, so
                        // scanning keeps renewing itself until this subscriber is unregistered.
                        @Subscribe
                        fun onRequest(request: Requests.DiscoverDevicesRequest) {
                            request.getRequestState(controller)
                            controller.deviceConnectionController.requestDiscoverDevices(true)
                        }
                    }

                    // Registration and the first discovery request run on the main thread.
                    mainThread {
                        controller.requestManager.register(requestDiscovery)
                        controller.deviceConnectionController.requestDiscoverDevices(true)
                    }

                    // Shared by the SUCCESS and ERROR paths: it unlocks the cooler and stops the
                    // discovery renewal registered above.
                    val dataDownloadFinishedAction: () -> Unit = {
                        nexoCoolersLockedMap[nexoIdentifier] = false
                        mainThread { controller.requestManager.unregister(requestDiscovery) }
                    }

                    // register data download observer, which decides when to issue next step (disconnection)
                    // or handle error
                    observerDataDownload(nexoIdentifier) { state: BasicRequest.RequestState, request: Requests.DataDownloadRequest ->
                        execute {
                            // Observer callbacks are handed off through execute before the
                            // download state is handled.
                            handleDataDownloadRequest(nexoIdentifier, listener, state, request, dataDownloadFinishedAction)
                        }
                    }

                    // execute all sync steps (discovery, connection, data download)
                    executeWithConnection(nexoIdentifier, connectionAttempts, {
                        mainThread { listener.onCoolerProgress(nexoId, 0f) }
                    }, {
                        mainThread { listener.onError(nexoId, NexoError(NexoError.NexoErrorType.BLUETOOTH_CONNECTION_ERROR)) }
                    }, {
                        dataDownloadRequestIdToNexoId[controller.deviceDataController.requestDataDownload(
                            nexoIdentifier, SyncStats.SyncType.FOREGROUND, false)] = nexoIdentifier
                    })
                })
            }
        }
    }

    /**
     * Called for each matching download event. LOADING forwards progress, SUCCESS and ERROR end
     * the operation, and any other state is ignored.
     */
    internal fun handleDataDownloadRequest(nexoId: NexoIdentifier, listener: NexoSyncListener, state: BasicRequest.RequestState, request: Requests.DataDownloadRequest,
                                           dataDownloadFinishedAction: (() -> Unit)) {
        // unless nexo disconnects itself during data download it should always be retrievable from store
        val nexo = getNexoCooler(nexoId)
        // A cooler missing from the store is reported as a connection error.
        if (nexo != null) {
            when (state) {
                BasicRequest.RequestState.LOADING -> mainThread {
                    listener.onCoolerProgress(nexoId.serialNumber, request.value1.progressNormalized.toFloat())
                }
                BasicRequest.RequestState.SUCCESS -> mainThread {
                    dataDownloadFinishedAction.invoke()
                    // A download can succeed while the cooler has meanwhile dropped its
                    // connection, and that case is reported as a connection error.
                    if (nexo.coolerState == NexoCooler.CoolerState.DISCONNECTED) {
                        listener.onError(nexoId.serialNumber, NexoError(NexoError.NexoErrorType.BLUETOOTH_CONNECTION_ERROR))
                    } else {
                        listener.onCoolerProgress(nexoId.serialNumber, 1f)
                        // A cooler still uncommissioned after download failed verification, so the
                        // downloaded data is not passed to onSuccess.
                        if (nexo.commissioningState == NexoCooler.CommissioningState.UNCOMMISSIONED) {
                            // nexo verification failed
                            listener.onError(nexoId.serialNumber, NexoError(NexoError.NexoErrorType.DEVICE_NOT_AUTHORIZED))
                        } else {
                            listener.onSuccess(nexoId.serialNumber, request.value2)
                        }
                        // Disconnects once the outcome is reported, on both the authorized and the
                        // not-authorized path.
                        controller.deviceConnectionController.requestDisconnectDevice(nexoId, LogController.OperationCause.LEAVING_DEVICE_SCREEN)
                    }
                }
                // Unlocks before the error is reported and converts the request's own error into a
                // NexoError.
                BasicRequest.RequestState.ERROR -> mainThread {
                    dataDownloadFinishedAction.invoke()
                    listener.onError(nexoId.serialNumber, request.requestError.toNexoError())
                }
                else -> {
                }
            }
        } else mainThread {
            listener.onError(nexoId.serialNumber, NexoError(NexoError.NexoErrorType.BLUETOOTH_CONNECTION_ERROR))
        }
    }

    /**
     * Registers on the main thread an observer that passes matching DataDownloadRequest events,
     * together with the observer itself and block, to processAll.
     */
    internal fun observerDataDownload(nexoId: NexoIdentifier, block: (BasicRequest.RequestState, Requests.DataDownloadRequest) -> Unit) = mainThread {
        val observer = object {
            @Subscribe
            fun onRequest(request: Requests.DataDownloadRequest) {
                // Events whose request id is unknown or belongs to another cooler are ignored.
                if (dataDownloadRequestIdToNexoId[request.requestId] == nexoId) {
                    request.processAll(this, block)
                }
            }
        }
        controller.requestManager.register(observer)
    }
}
