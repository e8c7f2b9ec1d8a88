/*
 * Builds and holds one process-wide set of shared services: executors, JSON and Smile mappers,
 * firmware and event helpers, managers and feature controllers. Each manager and controller is
 * built with a reference back to this instance and reaches the others through its getters. The
 * constructor order matters: helpers and executors exist before any manager or controller is
 * built, and the mappers are set only after all of them. handleBleError turns a BLE failure into a
 * RequestError and, depending on the error, marks the device disconnected or asks for it to be
 * disconnected.
 */
package com.brivibex.elstat.controller;

import android.content.Context;

import com.brivibex.elstat.ble.NexoBleError;
import com.brivibex.elstat.ble.manager.NexoBleManager;
import com.brivibex.elstat.cache.CacheManager;
import com.brivibex.elstat.cloud.CloudApiManager;
import com.brivibex.elstat.controller.controllers.CloudController;
import com.brivibex.elstat.controller.controllers.CommissioningController;
import com.brivibex.elstat.controller.controllers.CredentialsController;
import com.brivibex.elstat.controller.controllers.LocationController;
import com.brivibex.elstat.controller.controllers.LogController;
import com.brivibex.elstat.controller.controllers.ServiceLogController;
import com.brivibex.elstat.controller.controllers.device.DeviceConnectionController;
import com.brivibex.elstat.controller.controllers.device.DeviceDataController;
import com.brivibex.elstat.controller.controllers.device.DeviceFirmwareController;
import com.brivibex.elstat.controller.controllers.device.DeviceInfoController;
import com.brivibex.elstat.controller.controllers.device.DeviceServiceController;
import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.model.device.NexoIdentifier;
import com.brivibex.elstat.request.RequestError;
import com.brivibex.elstat.request.RequestManager;
import com.brivibex.elstat.sdk.R;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.smile.SmileFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Controller
{
  /**
   * Created lazily on the first getInstance call and reused after that.
   */
  private static Controller sInstance;

  private Context mContext;

  /**
   * A single thread, so scheduled tasks from every caller run one after another and never overlap.
   */
  private ScheduledExecutorService mScheduledExecutor;

  /**
   * Each of these is single-threaded, so the tasks submitted to one of them run one at a time in
   * submission order.
   */
  private Executor mDeviceScanExecutor;
  private Executor mDeviceConnectionExecutor;
  private Executor mDeviceRSSIUpdateExecutor;
  private Executor mLogExecutor;

  /**
   * The cache-saving and request executors are fixed pools whose thread counts come from integer
   * resources.
   */
  private Executor mCacheSavingExecutor;
  private Executor mRequestExecutor;
  /**
   * Single-threaded so that queued cloud requests run strictly in the order they were submitted.
   */
  private Executor mCloudRequestQueueExecutor;

  /**
   * Both mappers are given the same settings in initJsonMappers and differ only in format: text
   * JSON here, binary Smile for the other.
   */
  private ObjectMapper mJsonMapper;
  private ObjectMapper mSmileMapper;
  private NexoEventsHelper mEventsHelper;
  private FirmwareHelper mFirmwareHelper;

  private RequestManager mRequestManager;
  private CacheManager mCacheManager;
  private CloudApiManager mCloudApiManager;
  private NexoBleManager mNexoBleManager;

  private LogController mLogController;
  private ServiceLogController mServiceLogController;
  private CommissioningController mCommissioningController;
  private LocationController mLocationController;
  private DeviceInfoController mDeviceInfoController;
  private DeviceConnectionController mDeviceConnectionController;
  private DeviceDataController mDeviceDataController;
  private DeviceFirmwareController mDeviceFirmwareController;
  private DeviceServiceController mDeviceServiceController;
  private CredentialsController mCredentialsController;
  private CloudController mCloudController;

  /**
   * The context is used only on the first call to build the instance, and the contexts passed in
   * later calls are ignored.
   */
  public static Controller getInstance(Context context)
  {
    if (sInstance == null)
    {
      sInstance = new Controller(context);
    }
    return sInstance;
  }

  private Controller(Context context)
  {
    // Only the application context is kept, so the long-lived instance does not hold on to the
    // caller's Activity or Service.
    mContext = context.getApplicationContext();
    mEventsHelper = new NexoEventsHelper(context);
    mFirmwareHelper = new FirmwareHelper(context);
    mScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    mDeviceScanExecutor = Executors.newSingleThreadExecutor();
    mDeviceConnectionExecutor = Executors.newSingleThreadExecutor();
    mDeviceRSSIUpdateExecutor = Executors.newSingleThreadExecutor();
    mLogExecutor = Executors.newSingleThreadExecutor();
    mCacheSavingExecutor = Executors.newFixedThreadPool(context.getResources().getInteger(R.integer.CACHE_SAVE_EXECUTOR_THREADS_NUMBER));
    // Reads resources through getContext(), which works only because mContext was assigned above.
    mRequestExecutor = Executors.newFixedThreadPool(getContext().getResources().getInteger(R.integer.CONFIG_REQUEST_EXECUTOR_THREADS_NUMBER));
    mCloudRequestQueueExecutor = Executors.newSingleThreadExecutor();
    mRequestManager = new RequestManager();
    // Each manager and controller gets this instance before the constructor finishes, so during
    // its own constructor only the fields assigned above it are non-null.
    mCacheManager = new CacheManager(this);
    mCloudApiManager = new CloudApiManager(this);
    mNexoBleManager = new NexoBleManager(this);
    mLogController = new LogController(this);
    mServiceLogController = new ServiceLogController(this);
    mCommissioningController = new CommissioningController(this);
    mLocationController = new LocationController(this);
    mDeviceInfoController = new DeviceInfoController(this);
    mDeviceConnectionController = new DeviceConnectionController(this);
    mDeviceDataController = new DeviceDataController(this);
    mDeviceFirmwareController = new DeviceFirmwareController(this);
    mDeviceServiceController = new DeviceServiceController(this);
    mCredentialsController = new CredentialsController(this);
    mCloudController = new CloudController(this);
    // Runs last, so getJsonMapper and getSmileMapper return null to anything that calls them from
    // a manager or controller constructor.
    initJsonMappers();
  }

  public Context getContext()
  {
    return mContext;
  }

  public ScheduledExecutorService getScheduledExecutor()
  {
    return mScheduledExecutor;
  }

  public Executor getDeviceScanExecutor()
  {
    return mDeviceScanExecutor;
  }

  public Executor getDeviceConnectionExecutor()
  {
    return mDeviceConnectionExecutor;
  }

  public Executor getDeviceRSSIUpdateExecutor()
  {
    return mDeviceRSSIUpdateExecutor;
  }

  public Executor getLogExecutor()
  {
    return mLogExecutor;
  }

  public RequestManager getRequestManager()
  {
    return mRequestManager;
  }

  public DeviceConnectionController getDeviceConnectionController()
  {
    return mDeviceConnectionController;
  }

  public DeviceDataController getDeviceDataController()
  {
    return mDeviceDataController;
  }

  public DeviceFirmwareController getDeviceFirmwareController()
  {
    return mDeviceFirmwareController;
  }

  public DeviceServiceController getDeviceServiceController()
  {
    return mDeviceServiceController;
  }

  public CommissioningController getCommissioningController()
  {
    return mCommissioningController;
  }

  public LocationController getLocationController()
  {
    return mLocationController;
  }

  public DeviceInfoController getDeviceInfoController()
  {
    return mDeviceInfoController;
  }

  public CredentialsController getCredentialsController()
  {
    return mCredentialsController;
  }

  public CloudController getCloudController()
  {
    return mCloudController;
  }

  public ObjectMapper getJsonMapper()
  {
    return mJsonMapper;
  }

  public ObjectMapper getSmileMapper()
  {
    return mSmileMapper;
  }

  public CacheManager getCacheManager()
  {
    return mCacheManager;
  }

  public CloudApiManager getCloudApiManager()
  {
    return mCloudApiManager;
  }

  public NexoBleManager getNexoBleManager()
  {
    return mNexoBleManager;
  }

  public LogController getLogController()
  {
    return mLogController;
  }

  public ServiceLogController getServiceLogController()
  {
    return mServiceLogController;
  }

  public Executor getCacheSavingExecutor()
  {
    return mCacheSavingExecutor;
  }

  public Executor getCloudRequestQueueExecutor()
  {
    return mCloudRequestQueueExecutor;
  }

  public Executor getRequestExecutor()
  {
    return mRequestExecutor;
  }

  public NexoEventsHelper getEventsHelper()
  {
    return mEventsHelper;
  }

  public FirmwareHelper getFirmwareHelper()
  {
    return mFirmwareHelper;
  }

  /**
   * Both mappers leave null properties out when writing, ignore unknown properties when reading,
   * read unknown enum values as null and name properties through APINamingStrategy.
   */
  private void initJsonMappers()
  {
    mJsonMapper = new ObjectMapper();
    mJsonMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    mJsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    mJsonMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);
    mJsonMapper.setPropertyNamingStrategy(new APINamingStrategy());

    mSmileMapper = new ObjectMapper(new SmileFactory());
    mSmileMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    mSmileMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    mSmileMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);
    mSmileMapper.setPropertyNamingStrategy(new APINamingStrategy());
  }

  /**
   * Makes a deep copy by writing the value to a JsonNode tree and reading it back as the requested
   * type, so the copy shares no mutable objects with the original. Only what this mapper writes
   * and can read back is carried over. A null value gives null.
   */
  public <T> T copyOfValue(T value, TypeReference<T> type)
  {
    if (value != null)
    {
      return mJsonMapper.convertValue(mJsonMapper.convertValue(value, JsonNode.class), type);
    }
    else
    {
      return null;
    }
  }

  public RequestError handleBleError(NexoIdentifier deviceIdentifier, NexoBleError error)
  {
    // map the BLE error to a RequestError, updating the device state or disconnecting it where needed

    switch (error.getErrorType())
    {
    // Bluetooth being off only gets reported, with no change to the device state.
    case BLUETOOTH_DISABLED:
      return new RequestError(RequestError.RequestErrorType.BLUETOOTH_DISABLED, deviceIdentifier);

    // A device or data source that cannot be found is only marked DISCONNECTED locally and no
    // disconnect is requested.
    case NOT_FOUND:
    case DATA_SOURCE_NOT_FOUND:
      getDeviceInfoController().getSync().updateDeviceState(deviceIdentifier, NexoDeviceInfo.NexoDeviceState.DISCONNECTED);
      return new RequestError(RequestError.RequestErrorType.BLE_NOT_FOUND, deviceIdentifier);

    // A disconnect reported by the OS or by the BLE layer is handled in the same way: the device
    // state is set to DISCONNECTED.
    case DEVICE_DISCONNECTED_STATE_FROM_OS:
    case DEVICE_DISCONNECTED:
      getDeviceInfoController().getSync().updateDeviceState(deviceIdentifier, NexoDeviceInfo.NexoDeviceState.DISCONNECTED);
      return new RequestError(RequestError.RequestErrorType.BLE_DISCONNECTED, deviceIdentifier);

    // A timeout actively requests a disconnect, with the timeout recorded as the cause, instead of
    // only changing the stored state.
    case TIMEOUT:
      getDeviceConnectionController().requestDisconnectDevice(deviceIdentifier, LogController.OperationCause.BLE_ERROR_TIMEOUT);
      return new RequestError(RequestError.RequestErrorType.BLE_TIMEOUT, deviceIdentifier);

    // The caller gets the same error type as for the procedure failures below, but here the
    // connection is also dropped, with missing packets recorded as the cause.
    case MISSING_PACKETS:
      getDeviceConnectionController().requestDisconnectDevice(deviceIdentifier, LogController.OperationCause.BLE_ERROR_MISSING_PACKETS);
      return new RequestError(RequestError.RequestErrorType.BLE_PROCEDURE_ERROR, deviceIdentifier);

    // Unlike the procedure errors, a bad data format marks the device DISCONNECTED, but it does
    // not request a disconnect.
    case INVALID_DATA_FORMAT:
      getDeviceInfoController().getSync().updateDeviceState(deviceIdentifier, NexoDeviceInfo.NexoDeviceState.DISCONNECTED);
      return new RequestError(RequestError.RequestErrorType.BLE_INVALID_DATA_FORMAT, deviceIdentifier);

    // An incorrect procedure state requests a disconnect, because the procedure cannot go on in
    // this state.
    case PROCEDURE_INCORRECT_STATE:
      getDeviceConnectionController().requestDisconnectDevice(deviceIdentifier, LogController.OperationCause.BLE_ERROR_PROCEDURE);
      return new RequestError(RequestError.RequestErrorType.BLE_PROCEDURE_STATE, deviceIdentifier);

    // These procedure-level failures leave both the connection and the device state untouched.
    case PROCEDURE_ERROR:
    case PROCEDURE_DISABLED_BY_SERVICE:
    case PROCEDURE_DISABLED_BY_PARAM:
    case PROCEDURE_FAILURE:
      return new RequestError(RequestError.RequestErrorType.BLE_PROCEDURE_ERROR, deviceIdentifier);

    // A cancellation is reported as the general CANCELLED type rather than as a BLE-specific one.
    case PROCEDURE_CANCELLED:
      return new RequestError(RequestError.RequestErrorType.CANCELLED, deviceIdentifier);

    case UNAUTHORIZED_ACCESS:
      return new RequestError(RequestError.RequestErrorType.BLE_UNAUTHORIZED_ACCECSS, deviceIdentifier);

    // Any error type not listed above requests a disconnect with BLE_ERROR_UNKNOWN as the cause
    // and is reported as UNKNOWN.
    default:
      getDeviceConnectionController().requestDisconnectDevice(deviceIdentifier, LogController.OperationCause.BLE_ERROR_UNKNOWN);
      return new RequestError(RequestError.RequestErrorType.UNKNOWN, deviceIdentifier);
    }
  }
}
