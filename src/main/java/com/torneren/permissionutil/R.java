package com.torneren.permissionutil;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int colorPrimaryVariant = 2130903296;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820614;
    }
}
