/*
 * Holds the relative endpoint paths and the literal request and response key strings used to talk
 * to the server. The request methods in FactoryApiCallbackImpl append the URL paths to a base
 * address. Callers building or reading parameter maps use the RQ and RS groups. Every value is a
 * compile-time string constant, so no state is shared and no call order applies. Case matters
 * throughout: the same idea is often spelled with different capitals in different groups, and each
 * spelling is kept on purpose.
 */
package com.melretia.network;

/**
 * Holds the relative endpoint paths and the request and response key names used by the network
 * layer. Every member is static, so no instance is needed. The constructor has package access, so
 * classes in com.melretia.network can still call it.
 */
public class ApiConstant {

    ApiConstant() {

    }

    /**
     * Paths have no leading slash and are appended directly after a base, so the base must end in
     * "/". For example, a base ending in ".../" plus LOGIN_V4 gives
     * ".../Controllers/mobilev2/bd/loginV4". The fields have no access modifier, so only classes
     * in com.melretia.network can read them, while the RQ and RS keys are public.
     */
    public static final class URL {
        static final String LOGIN = "Controllers/mobilev2/bd/login3";
        /**
         * callLogin records this path, not LOGIN.
         */
        static final String LOGIN_V4 = "Controllers/mobilev2/bd/loginV4";
        /**
         * Sits outside the mobilev2 tree but follows the same append-to-base rule.
         */
        static final String FORGOT_PASSWORD = "Controllers/LoginController.ashx";
        /**
         * Read by downloadPoolData; POOL_STATUS_UPDATE on the next line is read by
         * callBatchStatusUpdate.
         */
        static final String POOL_DOWNLOAD = "Controllers/mobilev2/info/pool";
        static final String POOL_STATUS_UPDATE = "Controllers/mobilev2/info/poolBatchComplete";
        /**
         * callUnassignedDeviceDownload and callWhiteListDeviceDownload do not append this path or
         * WHITE_LIST_DEVICE themselves; they record whatever full url they are passed.
         */
        static final String UNASSIGNED_DEVICE = "Controllers/mobilev2/info/unassignedDevice2";
        static final String WHITE_LIST_DEVICE = "Controllers/mobilev2/info/whiteListDevice";
        /**
         * Read by callAddBrivotecAssociation; the check path on the next line is read by
         * isBrivotecDeviceAssociated.
         */
        static final String BRIVOTEC_ASSOCIATION = "Controllers/mobilev2/association/add_brivotec";
        static final String BRIVOTEC_ASSOCIATION_CHECK = "Controllers/mobilev2/association/CarelAssociationCheck";
        /**
         * Read by getQCData.
         */
        static final String QC_CHECK_INFO_V4 = "Controllers/mobilev2/association/infoV4";
        /**
         * callAddAssociationV5 and callAddAssociationV6 record these two paths;
         * callUploadAssociation records ADD_ASSOCIATION.
         */
        static final String ADD_ASSOCIATION_V5 = "Controllers/mobilev2/association/addv5";
        static final String ADD_ASSOCIATION_V6 = "Controllers/mobilev2/association/addv6";
        static final String ADD_ASSOCIATION = "Controllers/mobilev2/association/add";
        /**
         * Read by downloadSmartDeviceConfig.
         */
        static final String SMART_DEVICE_CONFIG = "Controllers/mobilev2/info/smartDeviceConfig";

        /**
         * From here the paths start with lowercase "controllers" and some use "mobileV2". URI
         * paths are case-sensitive under the URI standard, so keep each spelling exactly as
         * written.
         */
        static final String LAST_PING_DATA = "controllers/mobileV2/get/lastpingdata";
        static final String AON_CHECK_LOGS = "controllers/mobileV2/receive/logs";
        /**
         * Read by callAddAssociationGMC5.
         */
        static final String ADD_ASSOCIATION_GMC5 = "controllers/mobilev2/v1_association/add";
        /**
         * isGMC5Associated records the url it receives, so it never appends this path itself.
         */
        static final String GMC5_ASSOCIATE_OR_NOT = "Controllers/mobilev2/v1_association/check";

        URL() {

        }
    }

    /**
     * Request parameter keys, grouped per endpoint. The same idea is spelled differently between
     * groups: "ClientId" in Brivotec and GMC5_COELAON, but "clientId" elsewhere. Each group must keep
     * its own strings rather than share one constant.
     */
    public static final class RQ {
        RQ() {

        }

        /**
         * Each constant is a literal map key, so a change of one letter sends a parameter under a
         * different name. MAC_ADDRESS and COOLER_ID start with a capital, ASSOCIATED_ON does not.
         */
        public static final class Brivotec {

            public static final String MAC_ADDRESS = "MacAddress";
            public static final String COOLER_ID = "CoolerId";
            public static final String ASSOCIATED_ON = "associatedOn";
            public static final String CLIENT_BEACON_CONFIG_DETAIL_ID = "clientBeaconConfigDetailIds";
            public static final String IBEACON_UUID = "iBeaconUuid";
            public static final String IBEACON_MINOR = "iBeaconMinor";
            public static final String IBEACON_MAJOR = "iBeaconMajor";
            public static final String EDDYSTONE_UID = "eddystoneUid";
            public static final String EDDYSTONE_NAMESPACE = "eddystoneNameSpace";
            public static final String SMART_DEVICE_TYPE_ID = "SmartDeviceTypeId";
            public static final String USERNAME = "userName";
            public static final String BD_TOKEN = "bdToken";
            public static final String CLIENT_ID = "ClientId";

            /**
             * This block is all capitalised. PASSWORD here is "Password", while
             * RS.Brivotec.PASSWORD reads "password" from a reply, so the request and response
             * constants cannot be swapped.
             */
            public static final String SERIAL_NUMBER = "SerialNumber";
            public static final String PRODUCTION_DATE = "ProductionDate";
            public static final String REVISION = "Revision";
            public static final String PASSWORD = "Password";

            Brivotec() {

            }
        }

        /**
         * ChooseBottler and ChooseBatch share the same CLIENT_ID and BD_TOKEN strings. ChooseBatch
         * only adds deviceCount.
         */
        public static final class ChooseBottler {
            public static final String CLIENT_ID = "clientId";
            public static final String BD_TOKEN = "bdToken";

            ChooseBottler() {

            }
        }


        public static final class ChooseBatch {
            public static final String CLIENT_ID = "clientId";
            public static final String BD_TOKEN = "bdToken";
            public static final String DEVICE_COUNT = "deviceCount";

            ChooseBatch() {

            }
        }

        /**
         * LIMIT and START form a paging pair. AS_ARRAY starts with a capital "A", unlike the other
         * keys in this group.
         */
        public static class SmartDeviceType {
            public static final String ACTION = "action";
            public static final String BD_TOKEN = "bdToken";
            public static final String USERNAME = "userName";
            public static final String LIMIT = "limit";
            public static final String START = "start";
            public static final String AS_ARRAY = "AsArray";

            SmartDeviceType() {

            }
        }


        /**
         * Matches WhiteListDevice key for key, plus LAST_SENT_ON. The reply key for the same idea
         * is RS.UnassignedDevice.SENT_ON, "sentOn", not "lastSentOn".
         */
        public static class UnassignedDevice {
            public static final String LAST_SENT_ON = "lastSentOn";
            public static final String GW_MAC = "gwMAC";
            public static final String PAGE_NUMBER = "PageNumber";
            public static final String USERNAME = "userName";
            public static final String BD_TOKEN = "bdToken";

            UnassignedDevice() {

            }
        }

        public static class WhiteListDevice {
            public static final String GW_MAC = "gwMAC";
            public static final String PAGE_NUMBER = "PageNumber";
            public static final String USERNAME = "userName";
            public static final String BD_TOKEN = "bdToken";

            WhiteListDevice() {

            }
        }


        /**
         * batchId is the only key here that ChooseBatch does not also define.
         */
        public static class BatchStatusUpdate {

            public static final String CLIENT_ID = "clientId";
            public static final String BD_TOKEN = "bdToken";
            public static final String BATCH_ID = "batchId";

            BatchStatusUpdate() {

            }
        }


        /**
         * MAC_ADDRESS through EDDYSTONE_NAMESPACE repeat the Brivotec strings exactly. The two groups
         * differ from CLIENT_ID onward, where this group uses "clientId".
         */
        public static class Association {


            public static final String MAC_ADDRESS = "MacAddress";
            public static final String COOLER_ID = "CoolerId";
            public static final String ASSOCIATED_ON = "associatedOn";
            public static final String CLIENT_BEACON_CONFIG_DETAIL_ID = "clientBeaconConfigDetailIds";
            public static final String IBEACON_UUID = "iBeaconUuid";
            public static final String IBEACON_MINOR = "iBeaconMinor";
            public static final String IBEACON_MAJOR = "iBeaconMajor";
            public static final String EDDYSTONE_UID = "eddystoneUid";
            public static final String EDDYSTONE_NAMESPACE = "eddystoneNameSpace";
            /**
             * The three installation keys and INSTALLATION_ACCURACY below have no counterpart in
             * Brivotec.
             */
            public static final String INSTALLATION_LATITUDE = "installationLatitude";
            public static final String INSTALLATION_LONGITUDE = "installationLongitude";
            public static final String INSTALLATION_LOCATION = "installationLocation";

            public static final String CLIENT_ID = "clientId";
            public static final String USERNAME = "userName";

            public static final String BD_TOKEN = "bdToken";
            /**
             * Written all in lowercase, unlike the camelCase keys around it.
             */
            public static final String PLUGIN_CONNECTED = "pluginconnected";
            public static final String INSTALLATION_ACCURACY = "installationAccuracy";

            Association() {

            }
        }

        /**
         * "Username" is capitalised here, while the other groups send "userName". EMAIL is taken
         * over from the older networkUtils copy, for a reset asked by email address.
         */
        public static class ForgotPassword {
            public static final String USERNAME = "Username";
            public static final String EMAIL = "Email";

            ForgotPassword() {

            }
        }

        /**
         * The lowercase "password" here differs from Brivotec.PASSWORD ("Password"), so the two are
         * not interchangeable as key strings.
         */
        public static class Login {
            public static final String GW_MAC = "gwMAC";
            public static final String GW_REG_FLAG = "gwRegFlag";
            public static final String APP_INFO = "AppInfo";
            public static final String BD_ID = "bdId";
            public static final String PASSWORD = "password";
            public static final String LIMIT = "limit";

            Login() {

            }
        }

        /**
         * DEVICE_SERIAL_NUMBER ("DeviceSerialNumber") and DEVICE_SERIAL ("DeviceSerial") are
         * distinct keys. IS_BRIVOTEC starts lowercase, while GPRS_STATUS and PING_RECEIVED_DATE
         * start with a capital.
         */
        public static class QC {
            public static final String BD_TOKEN = "bdToken";
            public static final String DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";
            public static final String CLIENT_ID = "clientId";
            public static final String FOR_SCAN = "ForScan";
            public static final String MAC_ADDRESS = "MacAddress";
            public static final String PING_RECEIVED = "PingReceived";
            public static final String GPRS_STATUS = "GPRSStatus";
            public static final String PING_RECEIVED_DATE = "PingReceivedDate";
            public static final String IS_BRIVOTEC = "isBrivotec";
            public static final String DEVICE_SERIAL = "DeviceSerial";
            public static final String ASSET_SERIAL_NUMBER = "AssetSerialNumber";
            public static final String DATA = "data";

            QC() {

            }
        }

        /**
         * "AssociatedOn" is capitalised here, while Brivotec and Association send "associatedOn".
         */
        public static final class GMC5_COELAON {
            public static final String BD_TOKEN = "bdToken";
            /**
             * The constant name drops the "GMC5" prefix that the sent key carries.
             */
            public static final String IMEI_NUMBER = "GMC5ImeiNumber";
            public static final String CLIENT_ID = "ClientId";
            public static final String COOLER_ID = "CoolerId";
            public static final String ASSOCIATED_ON = "AssociatedOn";
            public static final String USERNAME = "userName";

            GMC5_COELAON() {

            }
        }


    }

    /**
     * Keys read out of server replies. They are kept apart from RQ because the spellings differ:
     * RS.Login.CLIENT_ID is "ClientId", while RQ.ChooseBottler.CLIENT_ID is "clientId".
     */
    public static final class RS {
        RS() {

        }

        public static class Login {
            public static final String MESSAGE = "message";
            public static final String SUCCESS = "success";
            public static final String BD_TOKEN = "bdToken";
            public static final String CLIENT_ID = "ClientId";

            Login() {

            }
        }


        /**
         * DEVICES and LINKED_DEVICES name two separate lists. RECORD_COUNT and PAGE_COUNT go with
         * the PageNumber request key.
         */
        public static class UnassignedDevice {
            public static final String DEVICES = "devices";
            public static final String LINKED_DEVICES = "linkedDevices";
            public static final String RECORD_COUNT = "recordCount";
            public static final String PAGE_COUNT = "pageCount";
            public static final String SENT_ON = "sentOn";

            UnassignedDevice() {

            }
        }

        /**
         * "whitelist" is all in lowercase, while the request group is named WhiteListDevice.
         */
        public static class WhiteListDevice {
            public static final String WHITELIST = "whitelist";
            public static final String PAGE_COUNT = "pageCount";

            WhiteListDevice() {

            }
        }

        /**
         * IS_ASSOCIATED and SUCCESS use the same strings as RS.GMC5_COELAON. PASSWORD is lowercase
         * here, unlike the request key.
         */
        public static class Brivotec {
            public static final String IS_ASSOCIATED = "isAssociated";
            public static final String SUCCESS = "success";
            public static final String COOLER_ID = "CoolerId";
            public static final String PASSWORD = "password";

            Brivotec() {

            }
        }


        /**
         * Has the same two strings as RS.Brivotec, so code that parses one of these replies can
         * look up the same key names in the other.
         */
        public static class GMC5_COELAON {
            public static final String SUCCESS = "success";
            public static final String IS_ASSOCIATED = "isAssociated";

            GMC5_COELAON() {

            }
        }

    }

}
