/*
 * Reads firmware limits and the version-name-to-image tables from resources once. It then answers
 * two questions: whether a device's firmware is older than the latest bundled image, and which
 * features that firmware supports. Every check first turns a version string into an integer with
 * getFirmwareVersionInteger and compares it with a minimum read from an integer resource. Node and
 * thermostat types have no bundled images and skip the version check for most features.
 */
package com.brivibex.elstat.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brivibex.elstat.model.device.NexoDeviceInfo;
import com.brivibex.elstat.sdk.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirmwareHelper
{
  private final Context mContext;

  /**
   * Fallback integers used when a version string is too short to parse or is not valid
   * hexadecimal.
   */
  private final int mFirmwareHighestKnownVersion;
  private final int mFirmwareNexoNodeHighestKnownVersion;
  private final int mFirmwareNexoThermostatHighestKnownVersion;

  /**
   * LinkedHashMap keeps the resource order, so the last key is the one getLatestFirmwareName
   * treats as the latest.
   */
  private Map<String, String> mFirmwareCMS100ImagesMap = new LinkedHashMap<>();
  private Map<String, String> mFirmwareCMS200ImagesMap = new LinkedHashMap<>();

  public FirmwareHelper(Context context)
  {
    mContext = context.getApplicationContext();

    mFirmwareHighestKnownVersion = context.getResources().getInteger(R.integer.FIRMWARE_HIGHEST_KNOWN_VERSION);
    mFirmwareNexoNodeHighestKnownVersion = context.getResources().getInteger(R.integer.FIRMWARE_NEXO_NODE_HIGHEST_KNOWN_VERSION);
    mFirmwareNexoThermostatHighestKnownVersion = context.getResources().getInteger(R.integer.FIRMWARE_NEXO_THERMOSTAT_HIGHEST_KNOWN_VERSION);

    String[] cms100Names = context.getResources().getStringArray(R.array.FIRMWARE_VERSION_CMS100_NAMES);
    String[] cms200Names = context.getResources().getStringArray(R.array.FIRMWARE_VERSION_CMS200_NAMES);
    String[] cms100ImagesFilenames = context.getResources().getStringArray(R.array.FIRMWARE_VERSION_CMS100_IMAGE_FILENAMES);
    String[] cms200ImagesFilenames = context.getResources().getStringArray(R.array.FIRMWARE_VERSION_CMS200_IMAGE_FILENAMES);

    // init the images maps with CMS100 or CMS200 products && add a proper mapping of the version names and the firmware image filenames
    for (int i = 0; i < cms100Names.length; i++)
    {
      if (!TextUtils.isEmpty(cms100ImagesFilenames[i]))
      {
        mFirmwareCMS100ImagesMap.put(cms100Names[i], cms100ImagesFilenames[i]);
      }
    }
    for (int i = 0; i < cms200Names.length; i++)
    {
      if (!TextUtils.isEmpty(cms200ImagesFilenames[i]))
      {
        mFirmwareCMS200ImagesMap.put(cms200Names[i], cms200ImagesFilenames[i]);
      }
    }
  }

  /**
   * An update is needed when the parsed current version is below the parsed latest one. For node
   * and thermostat types the latest name is null and parses as 0, so the result is false for any
   * non-negative version.
   */
  public boolean isFirmwareUpdateNeeded(String firmwareVersion, NexoDeviceInfo.NexoType nexoType)
  {
    if (firmwareVersion == null || nexoType == null)
    {
      return false;
    }
    else
    {
      return getFirmwareVersionInteger(firmwareVersion, nexoType) < getFirmwareVersionInteger(getLatestFirmwareName(nexoType), nexoType);
    }
  }

  /**
   * Returns the last available name, or null when the list is empty, which is always the case for
   * node and thermostat types.
   */
  public String getLatestFirmwareName(NexoDeviceInfo.NexoType nexoType)
  {
    String[] cms100Names = getAvailableUpgradeFirmwareNames(nexoType);
    if (cms100Names != null && cms100Names.length > 0)
    {
      return cms100Names[cms100Names.length - 1];
    }
    return null;
  }

  /**
   * Turns a version into a hexadecimal integer. Null gives 0. Strings longer than two characters
   * are parsed from their last three characters for node and thermostat types, so "V1.0A3" gives
   * 0x0A3 = 163, and from characters 1 and 2 for any other type, so "V1A" gives 0x1A = 26. Shorter
   * or non-hex strings fall back to the highest known version for the type.
   */
  public int getFirmwareVersionInteger(String firmwareVersion, NexoDeviceInfo.NexoType nexoType)
  {
    if (firmwareVersion == null)
    {
      return 0;
    }
    try
    {
      if (firmwareVersion.length() > 2)
      {
        if (nexoType == NexoDeviceInfo.NexoType.NEXO_NODE || nexoType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT)
        {
          return Integer.parseInt(firmwareVersion.substring(firmwareVersion.length() - 3, firmwareVersion.length()), 16);
        }
        else
        {
          return Integer.parseInt(firmwareVersion.substring(1, 3), 16);
        }
      }
      else
      {
        // unknown version, hence use the last known version
        return getHighestKnownVersion(nexoType);
      }
    }
    catch (NumberFormatException ignored)
    {
      // unknown version, hence use the last known version
      return getHighestKnownVersion(nexoType);
    }
  }

  /**
   * A null type, like any type other than node or thermostat, gets the general value.
   */
  private int getHighestKnownVersion(NexoDeviceInfo.NexoType nexoType)
  {
    if (nexoType == NexoDeviceInfo.NexoType.NEXO_NODE)
    {
      return mFirmwareNexoNodeHighestKnownVersion;
    }
    else if (nexoType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT)
    {
      return mFirmwareNexoThermostatHighestKnownVersion;
    }
    else
    {
      return mFirmwareHighestKnownVersion;
    }
  }

  /**
   * Builds a new array from the map keys in resource order each time it is called. A null type
   * falls through to the CMS100 table.
   */
  public String[] getAvailableUpgradeFirmwareNames(NexoDeviceInfo.NexoType nexoType)
  {
    if (nexoType == NexoDeviceInfo.NexoType.NEXO_NODE || nexoType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT)
    {
      return new String[0];
    }
    else
    {
      if (nexoType == NexoDeviceInfo.NexoType.CMS_200)
      {
        return mFirmwareCMS200ImagesMap.keySet().toArray(new String[0]);
      }
      else
      {
        return mFirmwareCMS100ImagesMap.keySet().toArray(new String[0]);
      }
    }
  }

  /**
   * Returns null when the name is not in the table, including names skipped because their filename
   * was empty.
   */
  public String getFirmwareFilename(String firmwareVersionName, NexoDeviceInfo.NexoType nexoType)
  {
    if (nexoType == NexoDeviceInfo.NexoType.NEXO_NODE || nexoType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT)
    {
      return null;
    }
    else
    {
      if (nexoType == NexoDeviceInfo.NexoType.CMS_200)
      {
        return mFirmwareCMS200ImagesMap.get(firmwareVersionName);
      }
      else
      {
        return mFirmwareCMS100ImagesMap.get(firmwareVersionName);
      }
    }
  }

  /**
   * This and the following capability checks read their minimum version from resources on every
   * call. A null firmware version parses as 0, so for other types it passes only when that minimum
   * is 0 or less.
   */
  public boolean canDecodeSensorInfo(NexoDeviceInfo.NexoType nexoType, String firmwareVersion)
  {
    return nexoType == NexoDeviceInfo.NexoType.NEXO_NODE
        || nexoType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT
        || getFirmwareVersionInteger(firmwareVersion, nexoType) >= mContext.getResources().getInteger(R.integer.FIRMWARE_DECODE_SENSOR_INFO_MIN_VERSION_INTEGER);
  }

  public boolean canDownloadData(NexoDeviceInfo.NexoType nexoType, String firmwareVersion)
  {
    return nexoType == NexoDeviceInfo.NexoType.NEXO_NODE
      || nexoType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT
      || getFirmwareVersionInteger(firmwareVersion, nexoType) >= mContext.getResources().getInteger(R.integer.FIRMWARE_DOWNLOAD_DATA_MIN_VERSION_INTEGER);
  }

  public boolean canReadParameters(NexoDeviceInfo.NexoType nexoType, String firmwareVersion)
  {
    return nexoType == NexoDeviceInfo.NexoType.NEXO_NODE
        || nexoType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT
        || getFirmwareVersionInteger(firmwareVersion, nexoType) >= mContext.getResources().getInteger(R.integer.FIRMWARE_PARAMETERS_MIN_VERSION_INTEGER);
  }

  /**
   * Only CMS_200 devices can qualify, and then only at or above the minimum version.
   */
  public boolean canUseRelayHeater(NexoDeviceInfo.NexoType nexoType, String firmwareVersion)
  {
    return nexoType == NexoDeviceInfo.NexoType.CMS_200
        && getFirmwareVersionInteger(firmwareVersion, nexoType) >= mContext.getResources().getInteger(R.integer.FIRMWARE_RELAY_HEATER_MIN_VERSION_INTEGER);
  }

  /**
   * Thermostats never qualify and nodes always do. Every other type, including null, depends on
   * the version check.
   */
  public boolean canUseRelayBuzzer(NexoDeviceInfo.NexoType nexoType, String firmwareVersion)
  {
    return nexoType != NexoDeviceInfo.NexoType.NEXO_THERMOSTAT
        && (nexoType == NexoDeviceInfo.NexoType.NEXO_NODE
        || getFirmwareVersionInteger(firmwareVersion, nexoType) >= mContext.getResources().getInteger(R.integer.FIRMWARE_RELAY_BUZZER_MIN_VERSION_INTEGER));
  }

  /**
   * Depends only on the type: every type except the thermostat qualifies, whatever its firmware.
   */
  public boolean canUseRelayLight(NexoDeviceInfo.NexoType nexoType)
  {
    return nexoType != NexoDeviceInfo.NexoType.NEXO_THERMOSTAT;
  }

  /**
   * Like the relay heater check, this is limited to CMS_200 devices at or above their minimum
   * version.
   */
  public boolean canReadEvap(NexoDeviceInfo.NexoType nexoType, String firmwareVersion)
  {
    return nexoType == NexoDeviceInfo.NexoType.CMS_200
        && getFirmwareVersionInteger(firmwareVersion, nexoType) >= mContext.getResources().getInteger(R.integer.FIRMWARE_GET_EVAP_MIN_VERSION_INTEGER);
  }

  public boolean canReadEvents(NexoDeviceInfo.NexoType nexoType, String firmwareVersion)
  {
    return nexoType == NexoDeviceInfo.NexoType.NEXO_NODE
        || nexoType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT
        || getFirmwareVersionInteger(firmwareVersion, nexoType) >= mContext.getResources().getInteger(R.integer.FIRMWARE_GET_EVENTS_MIN_VERSION_INTEGER);
  }

  public boolean canReadMatrix(NexoDeviceInfo.NexoType nexoType, String firmwareVersion)
  {
    return nexoType == NexoDeviceInfo.NexoType.NEXO_NODE
        || nexoType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT
        || getFirmwareVersionInteger(firmwareVersion, nexoType) >= mContext.getResources().getInteger(R.integer.FIRMWARE_GET_MATRIX_MIN_VERSION_INTEGER);
  }

  public boolean canShowExtraServices(NexoDeviceInfo.NexoType nexoType, String firmwareVersion)
  {
    return nexoType == NexoDeviceInfo.NexoType.NEXO_NODE
        || nexoType == NexoDeviceInfo.NexoType.NEXO_THERMOSTAT
        || getFirmwareVersionInteger(firmwareVersion, nexoType) >= mContext.getResources().getInteger(R.integer.FIRMWARE_EXTRA_SERVICES_MIN_VERSION_INTEGER);
  }
}
