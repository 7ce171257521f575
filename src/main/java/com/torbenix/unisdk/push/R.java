package com.torbenix.unisdk.push;

public final class R {
    private R() {
    }
    public static final class string {
        public static final int app_name = 0x7f0d0000;
        public static final int accs_permission_description=0x7f0d0045;
        public static final int accs_permission_label=0x7f0d0046;
        public static final int agoo_permission_description=0x7f0d0047;
        public static final int agoo_permission_label=0x7f0d0048;
        public static final int aliyun_accs_channel_process=0x7f0d0049;
        public static final int aliyun_accs_target_process=0x7f0d004a;
        public static final int hms_apk_not_installed_hints=0x7f0d004b;
        public static final int hms_bindfaildlg_message=0x7f0d004c;
        public static final int hms_bindfaildlg_title=0x7f0d004d;
        public static final int hms_confirm=0x7f0d004e;
        public static final int hms_is_spoof=0x7f0d004f;
        public static final int hms_push_channel=0x7f0d0050;
        public static final int hms_spoof_hints=0x7f0d0051;
        public static final int push_cat_body=0x7f0d0052;
        public static final int push_cat_head=0x7f0d0053;
        public static final int system_default_channel =0x7f0d0054;
    }

    public static final class layout {
        public static final int activity_endisable_service = 0x7f0a0016;
        public static final int hwpush_trans_activity = 0x7f0a0040;
        public static final int push_expandable_big_image_notification = 0x7f0a0041;
        public static final int push_expandable_big_text_notification = 0x7f0a0042;
        public static final int push_pure_pic_notification_f6 = 0x7f0a0043;
        public static final int push_pure_pic_notification_f7 = 0x7f0a0044;
        public static final int push_pure_pic_notification_f8 = 0x7f0a0045;
        public static final int push_pure_pic_notification_f9 = 0x7f0a0046;
        public static final int push_pure_pic_notification_f9_275 = 0x7f0a0047;
        public static final int push_pure_pic_notification_f9_337 = 0x7f0a0048;
    }

    public static final class id {
        public static final int enable_service_text = 0x7f080158;
        public static final int push_big_bigtext_defaultView=0x7f080159;
        public static final int push_big_bigview_defaultView=0x7f08015a;
        public static final int push_big_defaultView=0x7f08015b;
        public static final int push_big_notification=0x7f08015c;
        public static final int push_big_notification_content=0x7f08015d;
        public static final int push_big_notification_date=0x7f08015e;
        public static final int push_big_notification_icon=0x7f08015f;
        public static final int push_big_notification_icon2=0x7f080160;
        public static final int push_big_notification_title=0x7f080161;
        public static final int push_big_pic_default_Content=0x7f080162;
        public static final int push_big_text_notification_area=0x7f080163;
        public static final int push_pure_bigview_banner=0x7f080164;
        public static final int push_pure_bigview_expanded=0x7f080165;
        public static final int push_pure_close=0x7f080166;
    }
    public static final class drawable {
        public static final int ejoysdk_notification_smallicon = 0x7f070003;
        public static final int push_pure_close = 0x7f070098;
        public static final int stat_sys_third_app_notify = 0x7f07009a;
    }
    public static final class style {
        public static final int Base_Translucent = 0x7f0e0023;
    }
    public static final class color{
        public static final int emui_color_gray_1=0x7f050023;
        public static final int emui_color_gray_10=0x7f050024;
        public static final int emui_color_gray_7=0x7f050025;
    }
    public static final class bool{
        public static final int tbrest_test=0x7f040001;
    }

}
