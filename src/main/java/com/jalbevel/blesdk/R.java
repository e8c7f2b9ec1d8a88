package com.jalbevel.blesdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034149;
        public static int purple_200 = 2131034769;
        public static int purple_500 = 2131034770;
        public static int purple_700 = 2131034771;
        public static int teal_200 = 2131034796;
        public static int teal_700 = 2131034797;
        public static int white = 2131034803;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165380;
        public static int ic_launcher_foreground = 2131165382;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820614;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_CoelBLESDKSampleApp = 2131886599;

        private style() {
        }
    }
}
