package com.dranetro;

/**
 * 资源列表
 */
public final class R {
    private R() {
    }

    public static final class xml {
        public static final int sg_apk_path = 0x7f100006;
    }

    public static final class string {
        public static final int app_name = 0x7f0d0000;
        public static final int sg_app_store_not_exist = 0x7f0d0055;
        public static final int sg_app_store_select = 0x7f0d0056;
        public static final int sg_dialog_ok = 0x7f0d0057;
        public static final int sg_permission_failed = 0x7f0d0058;
    }
}
