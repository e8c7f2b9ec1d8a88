/*
 * Keeps nearby Bluetooth devices syncing in the background for as long as this Android service
 * runs. Each start first checks authentication, and a positive result starts discovery. Discovered
 * devices are then ranked and connected up to a parallel limit, and unsynced devices get a data
 * download after they connect. Results come back through Otto @Subscribe handlers registered on
 * the controller's request manager. Request IDs are kept per device in paired maps, one pair per
 * operation, and a device counts as active while any of its recorded requests is still active. A
 * partial wake lock and a periodic device-list refresh timer last from onCreate to onDestroy.
 */
package com.brivibex.elstat.ble;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.brivibex.elstat.cache.MainPreferences;
import com.brivibex.elstat.controller.Controller;
import com.brivibex.elstat.controller.FirmwareHelper;
import com.brivibex.elstat.controller.RolesHelper;
import com.brivibex.elstat.controller.controllers.LogController.OperationCause;
import com.brivibex.elstat.model.cloud.SyncStats.SyncType;
import com.brivibex.elstat.model.device.ExpiringData;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoDeviceInfo.NexoDeviceState;
import com.brivibex.elstat.model.device.NexoDeviceInfo.NexoSyncState;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.request.BasicRequest.RequestState;
import com.brivibex.elstat.request.Event;
import com.brivibex.elstat.request.RequestError.RequestErrorType;
import com.brivibex.elstat.request.Requests;
import com.brivibex.elstat.sdk.R;
import com.brivibex.elstat.utils.CollectionsUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceManagerService extends Service {
	/**
	 * When onStartCommand receives this action, it runs Bluetooth recovery instead of the usual
	 * discovery path.
	 */
	public static final String ACTION_RECOVER_BLUETOOTH = "com.brivibex.elstat.ble.ACTION_RECOVER_BLUETOOTH";
	/**
	 * Boolean extra, read with a default of false and passed on to requestBluetoothRecovery.
	 */
	public static final String EXTRA_RECOVER_BLUETOOTH_TURN_OFF_WIFI = "com.brivibex.elstat.ble.EXTRA_RECOVER_BLUETOOTH_TURN_OFF_WIFI";

	/**
	 * Acquired in onCreate and released in onDestroy; it stays null if no PowerManager was
	 * returned.
	 */
	private PowerManager.WakeLock mWakeLock;

	/**
	 * IDs of the latest recovery and discovery requests. They are zero until the first request is
	 * assigned, and the matching handlers compare incoming request IDs against them.
	 */
	private int mRecoverBluetoothRequestId;
	private int mDiscoverDevicesRequestId;

	private Timer mRecheckDevicesStateTimer;

	/**
	 * Each pair maps device to request ID and back, and both maps are written together through
	 * safeBiMapPut. This class never removes entries, so whether an entry still counts is always
	 * checked through isActive.
	 */
	private Map<Integer, NexoIdentifier> mConnectionRequestIdToNexoId;
	private Map<NexoIdentifier, Integer> mConnectionNexoIdToRequestId;
	private Map<Integer, NexoIdentifier> mDownloadDataRequestIdToNexoId;
	private Map<NexoIdentifier, Integer> mDownloadDataNexoIdToRequestId;
	/**
	 * This map has no reverse map; it is counted in getActiveDevicesCount and filters
	 * onCommissioningRequest.
	 */
	private Map<NexoIdentifier, Integer> mCommissioningNexoIdToRequestId;
	/**
	 * Written only by upgradeFirmware and read by onFirmwareUpgradeRequest and
	 * getActiveDevicesCount.
	 */
	private Map<Integer, NexoIdentifier> mFirmwareUpgradeRequestIdToNexoId;
	private Map<NexoIdentifier, Integer> mFirmwareUpgradeNexoIdToRequestId;

	private Controller mController;
	/* Whether the authenticated user's roles allow syncing */
	private boolean mUserAllowedToSync;

	/**
	 * Records when each device last connected successfully without needing a commissioning update.
	 */
	private HashMap<NexoIdentifier, Date> mConnectionModifiedTimes;

	/**
	 * Runs on the Timer's own thread. It only refreshes the discovered-device list, whose result
	 * is handled by onDiscoveredDevicesRequest.
	 */
	private TimerTask mRecheckDevicesStateTask = new TimerTask() {

		@Override
		public void run() {
			mController.getDeviceConnectionController().requestDiscoveredDevices();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
		if (powerManager != null) {
			// A partial wake lock keeps the CPU running while the screen is off; the class name
			// serves as the tag.
			mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
			mWakeLock.acquire();
		}

		mController = Controller.getInstance(this);
		// Registering here lets the @Subscribe methods below receive request and event updates
		// until onDestroy unregisters them.
		mController.getRequestManager().register(this);

		mConnectionRequestIdToNexoId = new HashMap<Integer, NexoIdentifier>();
		mConnectionNexoIdToRequestId = new HashMap<NexoIdentifier, Integer>();

		mDownloadDataRequestIdToNexoId = new HashMap<Integer, NexoIdentifier>();
		mDownloadDataNexoIdToRequestId = new HashMap<NexoIdentifier, Integer>();

		mCommissioningNexoIdToRequestId = new HashMap<NexoIdentifier, Integer>();

		mFirmwareUpgradeRequestIdToNexoId = new HashMap<Integer, NexoIdentifier>();
		mFirmwareUpgradeNexoIdToRequestId = new HashMap<NexoIdentifier, Integer>();

		mConnectionModifiedTimes = new HashMap<NexoIdentifier, Date>();

		// The setting is in seconds, so 60 gives 60000 ms. The first run comes one period after
		// creation and then repeats every period.
		long recheckPeriod = getResources().getInteger(R.integer.BLE_MANAGER_SERVICE_RECHECK_STATE_PERIOD_SECONDS) * 1000;
		mRecheckDevicesStateTimer = new Timer();
		mRecheckDevicesStateTimer.schedule(mRecheckDevicesStateTask, recheckPeriod, recheckPeriod);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mController.getRequestManager().unregister(this);

		if (mRecheckDevicesStateTimer != null) {
			// Stops further runs of the recheck task.
			mRecheckDevicesStateTimer.cancel();
		}

		if (mWakeLock != null) {
			// Balances the acquire in onCreate.
			mWakeLock.release();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as delivered when a sticky service is recreated, falls through to the
		// discovery branch.
		if (intent != null && ACTION_RECOVER_BLUETOOTH.equals(intent.getAction())) {
			recoverBluetooth(intent.getBooleanExtra(EXTRA_RECOVER_BLUETOOTH_TURN_OFF_WIFI, false));
		} else {
			// Refreshes the list right away; discoverDevices only starts an authentication check,
			// which in turn leads to discovery.
			mController.getDeviceConnectionController().requestDiscoveredDevices();
			discoverDevices();
		}

		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Subscribe
	public void onDiscoverDevicesRequest(Requests.DiscoverDevicesRequest request) {
		// Ignores results from older discovery requests and from ones no longer active.
		if (request.getRequestId() != mDiscoverDevicesRequestId || !mController.getRequestManager().isActive(mDiscoverDevicesRequestId)) {
			return;
		}

		switch (request.getRequestState(mController)) {
			case ERROR:
				// When Bluetooth is disabled the service stops itself, unless a recovery is
				// running. Any other error retries through another authentication check.
				if (request.getRequestError().getErrorType()== RequestErrorType.BLUETOOTH_DISABLED) {
					if (!mController.getRequestManager().isActive(mRecoverBluetoothRequestId)) {
						stopSelf();
					}
				} else {
					discoverDevices();
				}
				// While recovery runs, discovery errors are not reported to listeners.
				if (!mController.getRequestManager().isActive(mRecoverBluetoothRequestId)) {
					mController.getRequestManager().postEvent(Event.createDeviceDiscoverErrorEvent(request.getRequestError()));
				}
				break;
			case SUCCESS:
				connectDevices(request.getValue1());
				/* Restart device discovery once it has completed */
				discoverDevices();
				break;
			case LOADING:
				// LOADING updates carry the devices found so far, so connections can start before
				// discovery finishes.
				connectDevices(request.getValue1());
				break;
		}
	}

	@Subscribe
	public void onDiscoveredDevicesRequest(Requests.DiscoveredDevicesRequest request) {
		if (request.getRequestState(mController) == RequestState.SUCCESS) {
			mController.getRequestManager().postEvent(Event.createDeviceInfoListChanged(request.getValue1(), false));
		}
	}

	/**
	 * Do not trigger device discovery if the user is not authenticated
	 */
	@Subscribe
	public void onIsAuthenticatedRequest(Requests.IsAuthenticatedRequest request) {
		RequestState state = request.getRequestState(mController);
		if (state == RequestState.SUCCESS) {
			// Any non-TRUE value counts as not authenticated and stops the service.
			if (request.getValue1() == Boolean.TRUE) {
				/* User is allowed to sync when auth request is successful and user's roles specify that he should be able to sync */
				mUserAllowedToSync = request.getValue2() != null && RolesHelper.canSyncData(request.getValue2().getUserRoles());
				// Starts discovery only if none is already active, so repeated authentication
				// results do not stack discovery requests.
				if (!mController.getRequestManager().isActive(mDiscoverDevicesRequestId)) {
					mDiscoverDevicesRequestId = mController.getDeviceConnectionController().requestDiscoverDevices(true);
				}
			} else {
				mUserAllowedToSync = false;
				stopSelf();
			}
		} else if (state == RequestState.ERROR) {
			mUserAllowedToSync = false;
			stopSelf();
		}
	}

	/**
	 * Trigger device discovery
	 */
	private void discoverDevices() {
		// Does not start discovery itself: discovery is requested only once
		// onIsAuthenticatedRequest sees a successful, positive result.
		mController.getCredentialsController().requestIsAuthenticated();
	}

	/**
	 * Connect to devices in order of connection likelihood
	 */
	private void connectDevices(List<NexoDeviceInfo> devices) {
		// Connections need both the auto-sync preference and a user role that allows syncing.
		if (!MainPreferences.isAutoSync(this) || !mUserAllowedToSync) {
			return;
		}

		if (getActiveDevicesCount() < getResources().getInteger(R.integer.BLE_PARALLEL_BACKGROUND_SYNC_DEVICES_LIMIT)) {
			// Sorts a copy, so the caller's list keeps its order.
			List<NexoDeviceInfo> foundDevices = new ArrayList<NexoDeviceInfo>(devices);

			/* Sort the devices so that the most likely to connect come first */
			Collections.sort(foundDevices, new Comparator<NexoDeviceInfo>() {
				public int compare(NexoDeviceInfo arg0, NexoDeviceInfo arg1) {
					// The arguments are swapped, so the highest score sorts first.
					return Float.compare(scoreConnectionLikelyhood(arg1), scoreConnectionLikelyhood(arg0));
				}
			});

			processDevicesForConnection(Collections.unmodifiableList(foundDevices), false);
		}
	}

	/**
	 * Scores how likely is the device to be connected to
	 */
	private float scoreConnectionLikelyhood(NexoDeviceInfo device) {
		// A missing RSSI counts as -100, which ranks the device low.
		int rssi = device.getRssi() != null ? device.getRssi().getLastKnownValue() : -100;
		/* Set rssi time age as 5 minutes if the info is not available at all */
		long rssiTimeAge = Math.min(300, device.getRssi() != null ? (System.currentTimeMillis() - device.getRssi().getTimestamp()) / 1000 : System.currentTimeMillis());
		/* Set connection attempt age as 5 minutes if the info is not available at all */
		long timeSinceLastConnectionAttemptEnd = 0;

		// Without attempt records the timestamp stays 0, so the age below is huge and capped at
		// 300.
		if (device.getConnectionAttemptRecords().size() > 0) {
			timeSinceLastConnectionAttemptEnd = device.getConnectionAttemptRecords().get(device.getConnectionAttemptRecords().size() - 1).getEndTimestamp().getTime();
		}
		/* Capped to ensure it doesn't exceed 300 seconds of age */
		long connectionAttemptTimeAge = Math.min(300, (System.currentTimeMillis() - timeSinceLastConnectionAttemptEnd) / 1000);
		// Stronger signal, fresher RSSI and an older last attempt all raise the score. Example:
		// RSSI -60, RSSI age 10 s and attempt age 300 give -0.324 - 0.104 + 0.87 = 0.442. With
		// RSSI -90 and an RSSI age of 300, the score is -0.486 - 3.12 + 0.87 = -2.736.
		return rssi * 0.0054f - rssiTimeAge * 0.0104f + connectionAttemptTimeAge * 0.0029f;
	}

	/**
	 * Requests connections to the listed devices that need syncing, up to the parallel sync limit.
	 * The list is walked twice; recently failed devices are only considered on the second pass.
	 * @param allowFirmwareUpdate whether devices needing a firmware update should also be connected
	 */
	private void processDevicesForConnection(List<NexoDeviceInfo> devices, boolean allowFirmwareUpdate) {
		NexoDeviceInfo device;
		// Indices past the list size wrap, so with 3 devices i runs 0..5 and visits each twice. An
		// empty list never enters the loop, which avoids a modulo by zero.
		for (int i = 0; i < devices.size() * 2; i++) {
			device = devices.get(i % devices.size());
			// Checked on every pass because each new connect request raises the active count.
			if (getActiveDevicesCount() >= getResources().getInteger(R.integer.BLE_PARALLEL_BACKGROUND_SYNC_DEVICES_LIMIT)) {
				break;
			}

			/* Only perform sync if we are not attempting to connect currently */
			boolean connectionInProgress = mConnectionNexoIdToRequestId.get(device.getNexoIdentifier()) != null
					&& mController.getRequestManager().isActive(mConnectionNexoIdToRequestId.get(device.getNexoIdentifier()));

			// Recent failures block a device only on the first pass, so they are tried after every
			// other device.
			boolean connectionFailedRecently = i < devices.size() && mController.getDeviceInfoController().getSync().hasConnectionFailedRecently(device);

			// connectDevices passes false, so there this is false and only unsynced devices
			// qualify.
			boolean firmwareUpdateNeeded = allowFirmwareUpdate
					&& new FirmwareHelper(this).isFirmwareUpdateNeeded(device.getFirmwareVersion(), device.getNexoType())
					&& mController.getDeviceInfoController().getSync().getCurrentMacAddress(device.getNexoIdentifier()) != null;
			// Connect devices that are unsynced or need a firmware update
			if (device.getDeviceState() == NexoDeviceState.DISCONNECTED
					&& !connectionFailedRecently
					&& (ExpiringData.getValueSafely(device.getNexoSyncState(), NexoSyncState.UNSYNCED) == NexoSyncState.UNSYNCED || firmwareUpdateNeeded)
					&& device.canAutoSync()
					&& !ExpiringData.getValueSafely(device.getUnauthorizedAccess(), false)
					&& !device.needsCommissioningUpdate()
					&& !connectionInProgress) {
				// A device requested on the first pass is skipped on the second while its request
				// stays active.
				int deviceConnectRequestId = mController.getDeviceConnectionController().requestConnectDevice(device.getNexoIdentifier());
				CollectionsUtils.safeBiMapPut(mConnectionNexoIdToRequestId, mConnectionRequestIdToNexoId, device.getNexoIdentifier(), deviceConnectRequestId);
			}
		}
	}

	@Subscribe
	public void onConnectDeviceRequest(Requests.ConnectDeviceRequest request) {
		// Handles only connections this service requested; the contains check scans every stored
		// ID.
		if (!mConnectionNexoIdToRequestId.values().contains(request.getRequestId())) {
			return;
		}
		switch (request.getRequestState(mController)) {
			case ERROR:
				// On unauthorized access the device is disconnected with a matching cause, and the
				// list is refreshed.
				if (request.getRequestError().getErrorType() == RequestErrorType.BLE_UNAUTHORIZED_ACCECSS) {
					mController.getDeviceConnectionController().requestDisconnectDevice(request.getRequestError().getNexoIdentifier(), OperationCause.BLE_ERROR_UNAUTHORIZED_ACCESS);
					mController.getDeviceConnectionController().requestDiscoveredDevices();
				}
				break;
			case SUCCESS:
				/* Download data from connected devices that are not yet synced */
				if (!request.getValue2().needsCommissioningUpdate()) {
					mConnectionModifiedTimes.put(request.getValue2().getNexoIdentifier(), new Date());
					NexoSyncState devSyncState = ExpiringData.getValueSafely(request.getValue2().getNexoSyncState(), NexoSyncState.UNSYNCED);
					if (devSyncState == NexoSyncState.UNSYNCED) {
						downloadData(request.getValue2().getNexoIdentifier());
					}
				}
				mController.getDeviceConnectionController().requestDiscoveredDevices();
				break;
			case LOADING:
				mController.getDeviceConnectionController().requestDiscoveredDevices();
				break;
		}
	}

	private void recoverBluetooth(boolean turnOffWifi) {
		// If recovery is already active, its status is rechecked instead of starting a second
		// recovery.
		if (mController.getRequestManager().isActive(mRecoverBluetoothRequestId)) {
			mController.getRequestManager().checkRequestStatus(mRecoverBluetoothRequestId);
		} else {
			/* Start recovering bluetooth */
			mRecoverBluetoothRequestId = mController.getDeviceConnectionController().requestBluetoothRecovery(turnOffWifi);
		}
	}

	@Subscribe
	public void onRecoverBluetoothRequest(Requests.BluetoothRecoveryRequest request) {
		// Results of any older recovery request are ignored.
		if (mRecoverBluetoothRequestId != request.getRequestId()) {
			return;
		}

		switch (request.getRequestState(mController)) {
		case SUCCESS:
		case ERROR:
			// notify listeners that the bluetooth recovery has finished
			mController.getRequestManager().postEvent(Event.createBluetoothRecoveryFinishedEvent());
			break;
		case LOADING:
			// notify listeners of recovery progress
			mController.getRequestManager().postEvent(Event.createBluetoothRecoveryProgressEvent(""));
			break;
		}
	}

	private void downloadData(NexoIdentifier identifier) {
		// Reuses an active download for the device instead of starting a duplicate.
		if (mDownloadDataNexoIdToRequestId.get(identifier) != null && mController.getRequestManager().isActive(mDownloadDataNexoIdToRequestId.get(identifier))) {
			mController.getRequestManager().checkRequestStatus(mDownloadDataNexoIdToRequestId.get(identifier));
		} else {
			// Downloads started here are marked as background sync.
			CollectionsUtils.safeBiMapPut(mDownloadDataNexoIdToRequestId, mDownloadDataRequestIdToNexoId, identifier,
					mController.getDeviceDataController().requestDataDownload(identifier, SyncType.BACKGROUND, false));
		}
	}

	private void upgradeFirmware(NexoIdentifier identifier) {
		if (mFirmwareUpgradeNexoIdToRequestId.get(identifier) != null && mController.getRequestManager().isActive(mFirmwareUpgradeNexoIdToRequestId.get(identifier))) {
			mController.getRequestManager().checkRequestStatus(mFirmwareUpgradeNexoIdToRequestId.get(identifier));
		/* Only start a firmware upgrade when no other device is active */
		} else if (getActiveDevicesCount() == 0) {
			CollectionsUtils.safeBiMapPut(mFirmwareUpgradeNexoIdToRequestId, mFirmwareUpgradeRequestIdToNexoId, identifier,
					mController.getDeviceFirmwareController().requestBackgroundUpgradeFirmwareStep(identifier));
		}
	}

	@Subscribe
	public void onFirmwareUpgradeRequest(Requests.BackgroundUpgradeFirmwareStepRequest request) {
		if (!mFirmwareUpgradeNexoIdToRequestId.values().contains(request.getRequestId())) {
			return;
		}
		switch (request.getRequestState(mController)) {
			case ERROR:
				mController.getDeviceConnectionController().requestDiscoveredDevices();
				break;
			case SUCCESS:
				// After a successful step the device is disconnected with the background-service
				// cause.
				mController.getDeviceConnectionController().requestDisconnectDevice(request.getValue1(), OperationCause.AUTOSYNC_BG_SERVICE_INITIATED);
				mController.getDeviceConnectionController().requestDiscoveredDevices();
				break;
		}
	}

	@Subscribe
	public void onDataDownloadRequest(Requests.DataDownloadRequest request) {
		if (!mDownloadDataNexoIdToRequestId.values().contains(request.getRequestId())) {
			return;
		}
		request.getRequestState(mController);
		mController.getDeviceConnectionController().requestDiscoveredDevices();
		// The event carries the device found from the request ID, along with that ID.
		mController.getRequestManager().postEvent(
				Event.createDeviceManagerDownloadingData(mDownloadDataRequestIdToNexoId.get(request.getRequestId()), request.getRequestId()));
	}

	@Subscribe
	public void onCommissioningRequest(Requests.CommissioningRequest request) {
		if (!mCommissioningNexoIdToRequestId.values().contains(request.getRequestId())) {
			return;
		}

		request.getRequestState(mController);
	}

	/**
	 * Listen for disconnections to refresh the discovered device list
	 */
	@Subscribe
	public void onEvent(Event event) {
		switch (event.getEventType()) {
		case DEVICE_DISCONNECTED:
			// Refreshes the device list after each disconnection so freed devices can be
			// reconsidered.
			mController.getDeviceConnectionController().requestDiscoveredDevices();
			break;
		default:
			break;
		}
	}

	/**
	 * @return Count of currently active (in progress) devices
	 */
	private int getActiveDevicesCount() {
		// A set, so a device with several active requests counts once; connecting plus downloading
		// still counts as 1.
		Set<NexoIdentifier> activeDevices = new HashSet<NexoIdentifier>();

		for (NexoIdentifier connectableIdentifiers : mConnectionNexoIdToRequestId.keySet()) {
			if (mController.getRequestManager().isActive(mConnectionNexoIdToRequestId.get(connectableIdentifiers))) {
				activeDevices.add(connectableIdentifiers);
			}
		}

		for (NexoIdentifier mDataDownloadIdentifiers : mDownloadDataNexoIdToRequestId.keySet()) {
			if (mController.getRequestManager().isActive(mDownloadDataNexoIdToRequestId.get(mDataDownloadIdentifiers))) {
				activeDevices.add(mDataDownloadIdentifiers);
			}
		}

		for (NexoIdentifier mDataDownloadIdentifiers : mCommissioningNexoIdToRequestId.keySet()) {
			if (mController.getRequestManager().isActive(mCommissioningNexoIdToRequestId.get(mDataDownloadIdentifiers))) {
				activeDevices.add(mDataDownloadIdentifiers);
			}
		}

		for (NexoIdentifier mFirmwareIdentifiers : mFirmwareUpgradeNexoIdToRequestId.keySet()) {
			if (mController.getRequestManager().isActive(mFirmwareUpgradeNexoIdToRequestId.get(mFirmwareIdentifiers))) {
				activeDevices.add(mFirmwareIdentifiers);
			}
		}

		return activeDevices.size();
	}
}
