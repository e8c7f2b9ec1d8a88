/*
 * Central table of server endpoint paths and key names. URL holds relative paths that
 * FactoryApiCallbackImpl appends to a base URL with String.format("%s%s", ...). RQ groups request
 * keys by call, and RS groups response keys by reply. The same key text recurs across groups with
 * differing case, such as "pageNumber" versus "PageNumber" and "userName" versus "Username". Each
 * key must therefore come from the group that matches the request or response being built.
 */
package com.melretia.networkUtils;

public class ApiConstant {

    public static final class URL {
        static final String POOL_DOWNLOAD = "Controllers/mobilev2/info/pool";
        static final String LOGIN = "Controllers/mobilev2/bd/login2";
        /**
         * Also recorded by callUploadAssociation, so both association uploads report the same URL.
         */
        static final String ADD_ASSOCIATION = "Controllers/mobilev2/association/add";
        /**
         * Starts with a lowercase "controllers", unlike the other paths; paths are used verbatim,
         * so this case reaches the server as written.
         */
        static final String ADD_ASSOCIATION_GMC5 = "controllers/mobilev2/v1_association/add";
        static final String SMART_DEVICE_CONFIG = "Controllers/mobilev2/info/smartDeviceConfig";
        static final String GMC5_ASSOCIATE_OR_NOT = "Controllers/mobilev2/v1_association/check";
        static final String BRIVOTEC_ASSOCIATION_CHECK = "Controllers/mobilev2/association/CarelAssociationCheck";
        static final String UNASSIGNED_DEVICE = "Controllers/mobilev2/info/unassignedDevice2";
        static final String WHITE_LIST_DEVICE = "Controllers/mobilev2/info/whiteListDevice";
        static final String QC_CHECK = "Controllers/mobilev2/association/infoV3";
        static final String POOL_STATUS_UPDATE = "Controllers/mobilev2/info/poolBatchComplete";
        /**
         * The only path outside Controllers/mobilev2.
         */
        static final String FORGOT_PASSWORD = "Controllers/LoginController.ashx";

    }

    /**
     * Request keys, grouped per server call.
     */
    public static final class RQ {
        public static class BatchStatusUpdate {
            public static final String CLIENT_ID = "clientId";
            public static final String BATCH_ID = "batchId";
            public static final String BD_TOKEN = "bdToken";
        }

        public static class Login {
            public static final String GW_MAC = "gwMAC";
            public static final String BD_ID = "bdId";
            public static final String LIMIT = "limit";
            public static final String GW_REG_FLAG = "gwRegFlag";
            public static final String APP_INFO = "AppInfo";
            public static final String PASSWORD = "password";


        }
        /**
         * Same key texts as WhiteListDevice plus lastSentOn.
         */
        public static class UnassignedDevice {
            public static final String PAGE_NUMBER = "PageNumber";
            public static final String BD_TOKEN = "bdToken";
            public static final String GW_MAC = "gwMAC";
            public static final String USERNAME = "userName";
            public static final String LAST_SENT_ON = "lastSentOn";
        }
        public static class WhiteListDevice {
            public static final String PAGE_NUMBER = "PageNumber";
            public static final String BD_TOKEN = "bdToken";
            public static final String GW_MAC = "gwMAC";
            public static final String USERNAME = "userName";
        }
        public static class SmartDeviceType {
            public static final String LIST = "list";
            public static final String START = "start";
            public static final String LIMIT = "limit";
            public static final String BD_TOKEN = "bdToken";
            public static final String ACTION = "action";
            public static final String USERNAME = "userName";
            public static final String AS_ARRAY = "AsArray";
        }
        /**
         * Sends "AssociatedOn" with a capital A, while Association and UploadAssociation send
         * "associatedOn".
         */
        public static final class GMC5 {
            /**
             * GMC5 and Brivotec send "ClientId", while the other request groups send "clientId".
             */
            public static final String CLIENT_ID = "ClientId";
            public static final String IMEI_NUMBER = "GMC5ImeiNumber";
            public static final String COOLER_ID = "CoolerId";
            public static final String ASSOCIATED_ON = "AssociatedOn";
            public static final String USERNAME = "userName";
            public static final String BD_TOKEN = "bdToken";
        }
        public static final class Brivotec {
            public static final String CLIENT_ID = "ClientId";
            public static final String SERIAL_NUMBER = "SerialNumber";
            public static final String MAC_ADDRESS = "MacAddress";
            public static final String SMART_DEVICE_TYPE_ID = "SmartDeviceTypeId";
            public static final String BD_TOKEN = "bdToken";
        }
        public static final class ChooseBottler {
            public static final String BD_TOKEN = "bdToken";
            public static final String CLIENT_ID = "clientId";
        }
        public static final class ChooseBatch {
            public static final String CLIENT_ID = "clientId";
            public static final String DEVICE_COUNT = "deviceCount";
            public static final String BD_TOKEN = "bdToken";
        }

        /**
         * The broadest request group. It carries iBeacon identifiers (uuid, major, minor),
         * Eddystone identifiers (namespace, uid), paging and lastSentOn next to the cooler and MAC
         * keys.
         */
        public static class Association {
            public static final String CLIENT_ID = "clientId";
            public static final String COOLER_ID = "CoolerId";
            public static final String MAC_ADDRESS = "MacAddress";
            public static final String IBEACON_UUID = "iBeaconUuid";
            public static final String IBEACON_MAJOR = "iBeaconMajor";
            public static final String IBEACON_MINOR = "iBeaconMinor";
            public static final String EDDYSTONE_NAMESPACE = "eddystoneNameSpace";
            public static final String EDDYSTONE_UID = "eddystoneUid";
            public static final String USERNAME = "userName";
            public static final String ASSOCIATED_ON = "associatedOn";
            /**
             * Lowercase "pageNumber" here, but "PageNumber" in UnassignedDevice and
             * WhiteListDevice.
             */
            public static final String PAGE_NUMBER = "pageNumber";
            public static final String BD_TOKEN = "bdToken";
            /**
             * The key text is plural, "clientBeaconConfigDetailIds", even though the constant name
             * is singular.
             */
            public static final String CLIENT_BEACON_CONFIG_DETAIL_ID = "clientBeaconConfigDetailIds";
            public static final String LAST_SENT_ON = "lastSentOn";
        }

        /**
         * A subset of Association whose key texts are identical, including the lowercase
         * "associatedOn".
         */
        public static class UploadAssociation {
            public static final String COOLER_ID = "CoolerId";
            public static final String MAC_ADDRESS = "MacAddress";
            public static final String USERNAME = "userName";
            public static final String ASSOCIATED_ON = "associatedOn";
            public static final String BD_TOKEN = "bdToken";
        }
        public static class QC {
            public static final String DATA = "data";
            public static final String ASSET_SERIAL_NUMBER = "AssetSerialNumber";
            public static final String DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";
            public static final String FOR_SCAN = "ForScan";
            public static final String CLIENT_ID = "clientId";
            public static final String BD_TOKEN = "bdToken";
        }
        /**
         * Capitalized "Username", unlike "userName" in the other request groups.
         */
        public static class ForgotPassword {
            public static final String USERNAME = "Username";
            public static final String EMAIL = "Email";
        }
    }
    /**
     * Response keys, grouped per server reply.
     */
    public static final class RS {
        public static class UnassignedDevice {
            public static final String RECORD_COUNT = "recordCount";
            public static final String PAGE_COUNT = "pageCount";
            public static final String DEVICES = "devices";
            public static final String LINKED_DEVICES = "linkedDevices";
            public static final String SENT_ON = "sentOn";
        }
        public static class WhiteListDevice {
            public static final String PAGE_COUNT = "pageCount";
            public static final String WHITELIST = "whitelist";
        }

        public static final class ChooseBottler {
            /**
             * REFERENCE and PREFIX hold the same text "SerialNumberPrefix", so either constant
             * reads the same field.
             */
            public static final String REFERENCE = "SerialNumberPrefix";
            public static final String SUCCESS = "success";
            public static final String CLIENT = "Client";
            public static final String CLIENT_ID = "ClientId";
            /**
             * SMART_DEVICE_TYPE_CONFIG and TYPE_CONFIG differ only in the case of the first
             * letter. JSON keys are case-sensitive, so they name two different fields.
             */
            public static final String SMART_DEVICE_TYPE_CONFIG = "SmartDeviceTypeConfig";
            public static final String PREFIX = "SerialNumberPrefix";
            public static final String TYPE_CONFIG = "smartDeviceTypeConfig";
            public static final String TYPE_ID = "SmartDeviceTypeId";
            public static final String TYPE = "SmartDeviceType";
            public static final String HW_MAJOR = "HwMajor";
            public static final String HW_MINOR = "HwMinor";
            public static final String LATEST_FIRMWARE = "LatestFirmware";
        }
        public static class Brivotec {
            public static final String MESSAGE = "message";
            public static final String SUCCESS = "success";
            public static final String COOLER_ID = "CoolerId";
            public static final String PASSWORD = "password";
            /**
             * Same "isAssociated" key text as RS.GMC5.
             */
            public static final String IS_ASSOCIATED = "isAssociated";
        }
        public static class GMC5 {
            public static final String SUCCESS = "success";
            public static final String IS_ASSOCIATED = "isAssociated";
        }

        public static class Login {
            public static final String SUCCESS = "success";
            public static final String MESSAGE = "message";
            /**
             * Replies carry "ClientId", while request groups such as ChooseBottler and ChooseBatch
             * send "clientId".
             */
            public static final String CLIENT_ID = "ClientId";
            public static final String CLIENT_NAME = "ClientName";
            public static final String BD_TOKEN = "bdToken";
            public static final String CLIENT_CONFIG = "ClientConfig";
            public static final String FACTORY_NAME = "FactoryName";
            public static final String FACTORY_ID = "FactoryId";
            public static final String IS_LIMIT_LOCATION = "isLimitLocation";
            public static final String USER_ID = "userId";
            public static final String MANUFACTURER_LIST="ManufacturerList";
            public static final String MANUFACTURER_NAME="ManufacturerName";
            public static final String MANUFACTURER_ID="ManufacturerId";

        }
    }
}
