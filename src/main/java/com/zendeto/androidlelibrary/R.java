package com.zendeto.androidlelibrary;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_action_notify_cancel = 2131165349;
        public static int ic_stat_notify_dfu = 2131165404;
    }

    public static final class raw {
        private raw() {
        }

        public static int ifsa_sdk_release_history = 2131755011;
        public static int sdk_release_history = 2131755015;
    }

    public static final class string {
        private string() {
        }

        public static int dfu_action_abort = 2131820731;
        public static int dfu_channel_description = 2131820732;
        public static int dfu_channel_name = 2131820733;
        public static int dfu_service_title = 2131820738;
        public static int dfu_status_aborted = 2131820739;
        public static int dfu_status_aborted_msg = 2131820740;
        public static int dfu_status_aborting = 2131820741;
        public static int dfu_status_completed = 2131820742;
        public static int dfu_status_completed_msg = 2131820743;
        public static int dfu_status_connecting = 2131820744;
        public static int dfu_status_connecting_msg = 2131820745;
        public static int dfu_status_disconnecting = 2131820746;
        public static int dfu_status_disconnecting_msg = 2131820747;
        public static int dfu_status_error = 2131820748;
        public static int dfu_status_error_msg = 2131820749;
        public static int dfu_status_foreground_content = 2131820750;
        public static int dfu_status_foreground_title = 2131820751;
        public static int dfu_status_initializing = 2131820752;
        public static int dfu_status_starting = 2131820753;
        public static int dfu_status_starting_msg = 2131820754;
        public static int dfu_status_switching_to_dfu = 2131820755;
        public static int dfu_status_switching_to_dfu_msg = 2131820756;
        public static int dfu_status_uploading = 2131820757;
        public static int dfu_status_uploading_msg = 2131820758;
        public static int dfu_status_uploading_part = 2131820759;
        public static int dfu_status_validating = 2131820760;
        public static int dfu_status_validating_msg = 2131820761;
        public static int dfu_unknown_name = 2131820762;
        public static int found_coolers_label = 2131820835;
        public static int parse_application_id = 2131821095;
        public static int parseing = 2131821096;
        public static int rebootCommand = 2131821148;
        public static int requestPinCodesCommand = 2131821152;
        public static int resetLifetimeCountsCommand = 2131821154;
        public static int resetStatisticsCommand = 2131821155;
        public static int resetUserParamsCommand = 2131821156;
        public static int scan_log_label = 2131821178;
    }

    public static final class xml {
        private xml() {
        }

        public static int remote_config_defaults = 2132017153;
    }
}
