package com.iot.remodule;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131034149;
        public static int purple_200 = 2131034769;
        public static int purple_500 = 2131034770;
        public static int purple_700 = 2131034771;
        public static int teal_200 = 2131034796;
        public static int teal_700 = 2131034797;
        public static int white = 2131034803;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background = 2131165380;
        public static int ic_launcher_foreground = 2131165382;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820614;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_Lmsdk = 2131886606;
    }
}
