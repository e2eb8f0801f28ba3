package com.calbetor.lib.firebase;

public final class R {

    public static final class mipmap {
        public static int ic_launcher = 2131689475;

        private mipmap() {
        }
    }

    private R() {
    }
}
