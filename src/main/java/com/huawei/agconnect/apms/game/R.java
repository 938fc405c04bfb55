package com.huawei.agconnect.apms.game;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int module_name = 2131624102;

        private string() {
        }
    }
}
