package com.plugin.analytics;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name;

        private string() {}

        static {
            R.string.app_name = 0x7f1200eb;
        }
    }

}
