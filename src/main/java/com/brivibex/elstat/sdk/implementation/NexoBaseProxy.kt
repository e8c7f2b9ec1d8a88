/*
 * Base class for proxies that run SDK calls on background threads and report failures to a
 * listener on the main thread. The context-taking execute obtains the shared Controller,
 * authenticates if needed, checks permissions and only then runs the caller's block. A
 * RequestError from these steps is turned into a NexoError and posted to the main thread. Device
 * connections run separately on one dedicated thread, one at a time and with retries. Helpers
 * convert server device info and request errors into SDK model types, and all of them need the
 * controller set first.
 */
package com.brivibex.elstat.sdk.implementation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.brivibex.elstat.controller.Controller
import com.brivibex.elstat.model.commissioning.CommissioningType
import com.brivibex.elstat.model.device.ExpiringData
import com.brivibex.elstat.model.device.NexoDeviceInfo
import com.brivibex.elstat.model.device.NexoIdentifier
import com.brivibex.elstat.request.BasicRequest
import com.brivibex.elstat.request.RequestError
import com.brivibex.elstat.sdk.api.NexoError
import com.brivibex.elstat.sdk.api.NexoErrorListener
import com.brivibex.elstat.sdk.model.NexoCooler
import com.brivibex.elstat.sdk.model.identifier.NexoAssetIdentifier
import com.brivibex.elstat.sdk.model.identifier.NexoBluetoothIdentifier
import java.util.concurrent.Executors

open class NexoBaseProxy {

    /**
     * Assigned only by init, which runs inside the context-taking execute; getNexoCooler,
     * executeWithConnection and processAll read it and throw UninitializedPropertyAccessException
     * if no such execute has run yet.
     */
    protected lateinit var controller: Controller
    /**
     * Four threads for general work, while connectionExecutor has one thread, so connection
     * attempts run one after another in submission order.
     */
    private val executor = Executors.newFixedThreadPool(4)
    private val connectionExecutor = Executors.newSingleThreadExecutor()
    private val mainThreadHandler =  Handler(Looper.getMainLooper())
    /**
     * Set after the first init so later calls reuse the same controller instead of asking
     * Controller.getInstance again.
     */
    private var initialized = false

    private fun init(context: Context) {
        if (!initialized) {
            controller = Controller.getInstance(context)
            initialized = true
        }
    }

    /**
     * Runtime permissions start at API 23 (M), so older devices report true; from M on, all eight
     * listed permissions must be granted.
     */
    private fun verifyPermissions(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasPermissions(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.WAKE_LOCK)
        }
        return true
    }

    private fun hasPermission(context: Context, permission: String): Boolean {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Stops at the first missing permission and returns false; an empty list returns true.
     */
    private fun hasPermissions(context: Context, vararg permission: String): Boolean {
        for (p in permission) {
            if (!hasPermission(context, p)) {
                return false
            }
        }
        return true
    }

    /**
     * When permissions are missing the block never runs, and a SECURITY_ERROR tagged with nexoId
     * is posted to the main thread.
     */
    private fun withAllPermissions(context: Context, nexoId: String?, errorCallback: NexoErrorListener, block: () -> Unit) {
        if (verifyPermissions(context)) {
            block()
        } else {
            mainThread { errorCallback.onError(nexoId, NexoError(NexoError.NexoErrorType.SECURITY_ERROR)) }
        }
    }

    protected fun execute(block: () -> Unit) {
        executor.execute { block() }
    }

    /**
     * Steps run in the order init, authentication, permission check, block, all on a pool thread.
     * A RequestError from authentication or from the block is reported through errorCallback;
     * other exceptions are not caught here.
     */
    protected fun execute(context: Context, nexoId: String?, errorCallback: NexoErrorListener, block: () -> Unit) {
        executor.execute {
            init(context)
            try {
                // The lock on this proxy keeps two pool threads from starting transparent
                // authentication at once; once it succeeds, the second thread finds
                // isAuthenticated already true and skips it.
                synchronized(this) {
                    if (!controller.credentialsController.sync.isAuthenticated) {
                        controller.credentialsController.sync.transparentAuthentication()
                    }
                }
                withAllPermissions(context, nexoId, errorCallback, block)
            } catch (e: RequestError) {
                mainThread { errorCallback.onError(nexoId, e.toNexoError()) }
            }
        }
    }

    /**
     * Returns Handler.post's result, which is false when the message could not be queued on the
     * main looper.
     */
    protected fun mainThread(block: () -> Unit): Boolean {
        return mainThreadHandler.post { block() }
    }

    /**
     * Runs the server lookup on the caller's thread and returns null when the lookup yields no
     * info.
     */
    protected fun getNexoCooler(nexoId: NexoIdentifier): NexoCooler? {
        val serverInfo = controller.deviceInfoController.sync.retrieveNexoDeviceInfo(nexoId)
        return serverInfo?.toNexoCooler()
    }

    // Retries connecting and running the block until it succeeds or the attempts run out
    protected fun executeWithConnection(identifier: NexoIdentifier, maxAttempts: Int,
                                        onConnectionAttempt: () -> Unit,
                                        onAttemptsExceeded: () -> Unit,
                                        block: () -> Unit) {
        // A failure in either connectDevice or the block counts as a failed attempt and triggers a
        // reconnect. For example, with maxAttempts 3 and two failures followed by a success,
        // onConnectionAttempt runs 3 times, the block runs 3 times and onAttemptsExceeded never
        // runs. If all 3 attempts fail, onAttemptsExceeded runs once after the third. With 0 or
        // fewer attempts nothing is invoked.
        connectionExecutor.execute {
            for (i in 0 until maxAttempts) {
                try {
                    onConnectionAttempt.invoke()
                    controller.deviceConnectionController.sync.connectDevice(identifier,
                            null, null, false, false)
                    block()
                    break
                } catch (e: Exception) {
                    if (i + 1 >= maxAttempts) {
                        onAttemptsExceeded.invoke()
                    }
                }
            }
        }
    }

    // Finished requests get unregistered after the block has seen their state
    protected fun <T : BasicRequest<*, *, *>> T.processAll(registeredObject: Any, block: (BasicRequest.RequestState, T) -> Unit) {
        // The state is read once, so the block sees the same value that decides unregistering; a
        // request that is still pending stays registered for later calls.
        val requestState = getRequestState(controller)
        block(requestState, this)
        if (requestState in arrayOf(BasicRequest.RequestState.SUCCESS, BasicRequest.RequestState.ERROR)) {
            controller.requestManager.unregister(registeredObject)
        }
    }

    /**
     * The serial number comes straight from the identifier, and the synced flag is true only for
     * NexoSyncState.SYNCED.
     */
    private fun NexoDeviceInfo.toNexoCooler(): NexoCooler {
        return NexoCooler(NexoBluetoothIdentifier(nexoIdentifier.serialNumber),
                NexoAssetIdentifier(ExpiringData.getValueSafely(assetId)),
                deviceState.toCoolerState(),
                ExpiringData.getValueSafely(commissioningType).toCoolerCommissioningState(),
                ExpiringData.getValueSafely(nexoSyncState).let {
                    it == NexoDeviceInfo.NexoSyncState.SYNCED
                })
    }

    /**
     * Several device states collapse into one cooler state: SEARCHING and RESTARTING report
     * DISCONNECTED, and AUTO_COMMISSIONING reports SYNCING just like SYNCING.
     */
    private fun NexoDeviceInfo.NexoDeviceState.toCoolerState(): NexoCooler.CoolerState {
        return when (this) {
            NexoDeviceInfo.NexoDeviceState.AUTO_COMMISSIONING ->
                NexoCooler.CoolerState.SYNCING
            NexoDeviceInfo.NexoDeviceState.SEARCHING ->
                NexoCooler.CoolerState.DISCONNECTED
            NexoDeviceInfo.NexoDeviceState.CONNECTED ->
                NexoCooler.CoolerState.CONNECTED
            NexoDeviceInfo.NexoDeviceState.CONNECTING ->
                NexoCooler.CoolerState.CONNECTING
            NexoDeviceInfo.NexoDeviceState.DISCONNECTED ->
                NexoCooler.CoolerState.DISCONNECTED
            NexoDeviceInfo.NexoDeviceState.RESTARTING ->
                NexoCooler.CoolerState.DISCONNECTED
            NexoDeviceInfo.NexoDeviceState.SYNCING ->
                NexoCooler.CoolerState.SYNCING
        }
    }

    /**
     * The receiver may be null; null and any unlisted type give UNCOMMISSIONED. FULL_OEM and
     * PARTIAL_OEM give OEM_COMMISSIONED, and IN_STORE and FULL_OEM_AND_STORE give COMMISSIONED.
     */
    private fun CommissioningType?.toCoolerCommissioningState(): NexoCooler.CommissioningState {
        return when (this) {
            CommissioningType.FULL_OEM ->
                NexoCooler.CommissioningState.OEM_COMMISSIONED
            CommissioningType.FULL_OEM_AND_STORE ->
                NexoCooler.CommissioningState.COMMISSIONED
            CommissioningType.IN_STORE ->
                NexoCooler.CommissioningState.COMMISSIONED
            CommissioningType.PARTIAL_OEM ->
                NexoCooler.CommissioningState.OEM_COMMISSIONED
            CommissioningType.UNCOMMISSIONED ->
                NexoCooler.CommissioningState.UNCOMMISSIONED
            else ->
                NexoCooler.CommissioningState.UNCOMMISSIONED
        }
    }

    /**
     * Many request errors share one SDK error: both account errors map to invalid credentials, and
     * six BLE types map to a Bluetooth connection error. BLE_UNAUTHORIZED_ACCECSS maps to
     * DEVICE_NOT_AUTHORIZED, and every unlisted type falls back to GENERIC_ERROR.
     */
    protected fun RequestError.toNexoError(): NexoError {
        return NexoError(when (errorType) {
            RequestError.RequestErrorType.ACCOUNT_UNKNOWN -> NexoError.NexoErrorType.INVALID_CREDENTIALS_ERROR
            RequestError.RequestErrorType.INVALID_AUTH_KEY -> NexoError.NexoErrorType.INVALID_CREDENTIALS_ERROR
            RequestError.RequestErrorType.INTERNET_CONNECTION -> NexoError.NexoErrorType.NO_NETWORK_ERROR
            RequestError.RequestErrorType.BLE_DISCONNECTED -> NexoError.NexoErrorType.BLUETOOTH_CONNECTION_ERROR
            RequestError.RequestErrorType.BLE_INVALID_DATA_FORMAT -> NexoError.NexoErrorType.BLUETOOTH_CONNECTION_ERROR
            RequestError.RequestErrorType.BLE_NOT_FOUND -> NexoError.NexoErrorType.BLUETOOTH_CONNECTION_ERROR
            RequestError.RequestErrorType.BLE_PROCEDURE_ERROR -> NexoError.NexoErrorType.BLUETOOTH_CONNECTION_ERROR
            RequestError.RequestErrorType.BLE_PROCEDURE_STATE -> NexoError.NexoErrorType.BLUETOOTH_CONNECTION_ERROR
            RequestError.RequestErrorType.BLE_TIMEOUT -> NexoError.NexoErrorType.BLUETOOTH_CONNECTION_ERROR
            RequestError.RequestErrorType.BLE_UNAUTHORIZED_ACCECSS -> NexoError.NexoErrorType.DEVICE_NOT_AUTHORIZED
            else -> NexoError.NexoErrorType.GENERIC_ERROR
        })
    }
}
