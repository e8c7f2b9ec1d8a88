package com.torneren.location;

public final class R {
    private R() {
    }

    public static final class string {
        public static int alert_NO = 2131820602;
        public static int alert_OK = 2131820603;
        public static int alert_YES = 2131820604;
        public static int location_message = 2131820973;
        public static int location_services_enable_message = 2131820974;
        public static int location_title = 2131820975;
        public static int permissions_message = 2131821105;
        public static int permissions_title = 2131821106;

        private string() {
        }
    }

}
