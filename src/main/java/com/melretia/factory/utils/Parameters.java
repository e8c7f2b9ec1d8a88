/*
 * Collects string constants shared by the server calls: parameter keys for device, client, batch,
 * user and beacon data, and relative endpoint paths for downloading device configuration,
 * unassigned devices and pools, reporting batch completion and adding associations.
 */
package com.melretia.factory.utils;

public class Parameters {

    /**
     * Each value is literal text used exactly as written, so capitalisation differs between keys,
     * for example MacAddress versus pageNumber.
     */
    public static final String PARAMETER_MAC_ADDRESS = "MacAddress";
    public static final String PARAMETER_PAGE_NUMBER = "pageNumber";
    public static final String PARAMETER_CLIENT_ID = "clientId";
    public static final String PARAMETER_DEVICE_COUNT = "deviceCount";
    public static final String PARAMETER_BATCH_ID = "batchId";
    public static final String PARAMETER_COOLER_ID = "CoolerId";
    public static final String PARAMETER_BD_TOKEN = "bdToken";
    public static final String PARAMETER_USERNAME = "userName";

    public static final String PARAMETER_LAST_SENT_ON = "lastSentOn";
    public static final String PARAMETER_CLIENT_BEACON_CONFIG_DETAIL_ID = "clientBeaconConfigDetailIds";
    public static final String PARAMETER_IBEACON_UUID = "iBeaconUuid";
    public static final String PARAMETER_IBEACON_MAJOR = "iBeaconMajor";
    public static final String PARAMETER_IBEACON_MINOR = "iBeaconMinor";
    public static final String PARAMETER_EDDYSTONE_NAMESPACE = "eddystoneNameSpace";
    public static final String PARAMETER_EDDYSTONE_UID = "eddystoneUid";
    public static final String PARAMETER_ASSOCIATED_ON = "associatedOn";


    /**
     * These paths have no scheme or host, so they are relative to some base address; their segment
     * case varies and is kept verbatim.
     */
    public static final String SMART_DEVICE_CONFI_DOWNLOAD_API_URL = "controllers/mobilev2/info/smartDeviceConfig";
    public static final String UNASSIGNED_DEVICE_DOWNLOAD_API_URL = "Controllers/mobilev2/info/unassignedDevice2";
    public static final String POOL_DOWNLOAD_API_URL = "Controllers/mobileV2/info/pool";
    public static final String POOL_BATCH_STATUS_UPLOAD_API_URL = "Controllers/mobilev2/info/poolBatchComplete";
    public static final String ASSOCIATION_ADD_API_URL = "Controllers/mobilev2/association/add";

}
