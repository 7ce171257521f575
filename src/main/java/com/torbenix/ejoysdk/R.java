package com.torbenix.ejoysdk;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int inner_corner_color = 2130903064;
        public static final int inner_corner_length = 2130903065;
        public static final int inner_corner_width = 2130903066;
        public static final int inner_height = 2130903067;
        public static final int inner_margintop = 2130903068;
        public static final int inner_scan_bitmap = 2130903069;
        public static final int inner_scan_iscircle = 2130903070;
        public static final int inner_scan_speed = 2130903071;
        public static final int inner_width = 2130903072;
    }

    public static final class color {
        public static final int base_main;
        public static final int base_end = 2131034112;
        public static final int bg_color = 2131034114;
        public static final int cc = 2131034115;

        public static final int react;
        public static final int result_text;
        public static final int scanLineColor;
        public static final int viewfinder_mask;

        public static final int contents_text = 2131034118;
        public static final int defaultColor = 2131034119;
        public static final int dialog_msg_bg = 2131034120;
        public static final int encode_view = 2131034121;
        public static final int ejoy_dialog_content_bg = 2131034133;
        public static final int ejoy_dialog_content_text = 2131034134;
        public static final int ejoy_dialog_content_title = 2131034135;
        public static final int ejoy_list_item_pressed = 2131034136;
        public static final int grgray = 2131034128;
        public static final int header = 2131034129;
        public static final int help_button_view = 2131034130;
        public static final int help_view = 2131034131;
        public static final int login_main_btn = 2131034132;
        public static final int possible_result_points = 2131034226;
        public static final int result_image_border = 2131034229;
        public static final int result_minor_text = 2131034230;
        public static final int result_points = 2131034231;
        public static final int result_view = 2131034233;
        public static final int sbc_header_text = 2131034235;
        public static final int sbc_header_view = 2131034236;
        public static final int sbc_layout_view = 2131034237;
        public static final int sbc_list_item = 2131034238;
        public static final int sbc_page_number_text = 2131034239;
        public static final int sbc_snippet_text = 2131034240;
        public static final int share_text = 2131034244;
        public static final int share_view = 2131034245;
        public static final int status_text = 2131034246;
        public static final int status_view = 2131034247;
        public static final int transparent = 2131034248;
        public static final int viewfinder_frame = 2131034249;
        public static final int viewfinder_laser = 2131034250;

        public static final int viewfinder_scan_bg_color = 2131034252;
        public static final int viewfinder_scan_inner_corner_color = 2131034253;
        public static final int viewfinder_scan_line_color = 2131034254;
        public static final int viewfinder_text_color = 2131034255;

        private color() {
        }

        static {
            base_main = 2131034113;
            react = 2131034228;
            result_text = 2131034232;
            scanLineColor = 2131034241;
            viewfinder_mask = 2131034251;
        }
    }

    public static final class dimen {
        public static final int gray_dialog_corner_radius = 2131099668;
        public static final int login_mainbtn_textsize = 2131099669;
        public static final int lingxi_modal_dialog_max_height = 2131099670;
        public static final int qrcode_area_corner_height = 2131099814;
        public static final int qrcode_area_corner_width = 2131099815;
        public static final int qrcode_area_height = 2131099816;
        public static final int qrcode_area_scan_line_height = 2131099817;
        public static final int qrcode_area_scan_text_size = 2131099818;
        public static final int qrcode_area_scan_text_size_margin_top = 2131099819;
        public static final int qrcode_area_width = 2131099820;
        public static final int lingxi_modal_dialog_max_width;

        private dimen() {
        }

        static {
            lingxi_modal_dialog_max_width = 2131099671;
        }
    }

    public static final class drawable {
        public static final int close_icon = 2131165186;
        public static final int ejoy_expand_list_arrow = 2131165322;
        public static final int ejoysdk_arrow_down = 2131165323;
        public static final int ejoysdk_arrow_right = 2131165324;
        public static final int ejoysdk_list_item_selector = 2131165325;

        public static final int ejoysdk_loading_bg;
        public static final int ejoysdk_loading_page_bg;
        public static final int ejoysdk_qrcode_scan_line;
        public static final int ejoysdk_round_corner;
        public static final int ejoysdk_webview_close;

        public static final int ejoysdk_notification_smallicon = 2131165187;
        public static final int ejoysdk_progress_bar_bg = 2131165188;
        public static final int ejoysdk_qrcode_close_icon = 2131165189;
        public static final int ejoysdk_qrcode_open_img = 2131165190;


        public static final int epn_finish_download = 2131165192;
        public static final int epn_start_download = 2131165193;
        public static final int epn_stop_download = 2131165194;
        public static final int epn_stop_service = 2131165195;
        public static final int lingxi_dialog_bg = 2131165333;
        public static final int lx_button_base_shape = 2131165334;
        public static final int lx_button_base_vice_shape = 2131165309;
        public static final int lx_button_blank_style = 2131165310;
        public static final int nav_btn_close = 2131165456;
        public static final int progressbar;
        public static final int white_dialog_bg = 2131165494;
        public static final int wv_toolbar_backward = 2131165495;
        public static final int wv_toolbar_close = 2131165496;
        public static final int wv_toolbar_forward = 2131165497;
        public static final int wv_toolbar_reload = 2131165498;
        public static final int wv_toolbar_share = 2131165499;
        public static final int wv_toolbar_toolbox = 2131165500;

        private drawable() {
        }

        static {
            ejoysdk_loading_bg = 2131165326;
            ejoysdk_loading_page_bg = 2131165327;
            ejoysdk_qrcode_scan_line = 2131165328;
            ejoysdk_round_corner = 2131165329;
            ejoysdk_webview_close = 2131165191;
            progressbar = 2131165335;
        }
    }

    public static final class layout {
        public static final int ejoysdk_activity_capture;
        public static final int ejoysdk_blank_layout;
        public static final int ejoysdk_float_browser_layout;
        public static final int ejoysdk_modal_dialog;
        public static final int ejoysdk_modal_permission_setting_child_item;
        public static final int ejoysdk_modal_permission_setting_dialog;
        public static final int ejoysdk_modal_permission_setting_group_item;
        public static final int ejoysdk_progressbar_notification;

        private layout() {
        }

        static {
            ejoysdk_activity_capture = 2131361792;
            ejoysdk_blank_layout = 2131361793;
            ejoysdk_float_browser_layout = 2131361794;
            ejoysdk_modal_dialog = 2131361795;
            ejoysdk_modal_permission_setting_child_item = 2131361796;
            ejoysdk_modal_permission_setting_dialog = 2131361797;
            ejoysdk_modal_permission_setting_group_item = 2131361798;
            ejoysdk_progressbar_notification = 2131361799;
        }
    }

    public static final class xml {
        public static final int ejoy_file_paths = 2131755008;

        private xml() {
        }
    }

    public static final class id {
        public static final int albumIv = 2131230726;
        public static final int albumLayout;
        public static final int btn_negative;
        public static final int btn_positive;
        public static final int content_scrollview = 2131230781;
        public static final int dialog_close_btn;
        public static final int dialog_content;
        public static final int dialog_message = 2131230784;
        public static final int dialog_title = 2131230785;
        public static final int epn_notification_left_icon = 2131230793;
        public static final int epn_notification_left_text = 2131230794;
        public static final int epn_notification_progressbar = 2131230795;
        public static final int epn_notification_right_icon = 2131230796;
        public static final int epn_notification_right_text = 2131230797;
        public static final int epn_notification_title = 2131230798;
        public static final int group_header_divider = 2131230866;
        public static final int iv_close = 2131230879;
        public static final int list_view = 2131230918;
        public static final int permission_name = 2131230948;
        public static final int permission_status = 2131230949;
        public static final int preview_view = 2131230951;
        public static final int viewfinder_view = 2131231057;
        public static final int window_wv = 2131231059;
        public static final int wv_toolbar_left_layout = 2131231060;
        public static final int wv_toolbar_right_layout = 2131231061;

        private id() {
        }

        static {
            albumLayout = 2131230727;
            btn_negative = 2131230757;
            btn_positive = 2131230759;
            dialog_close_btn = 2131230783;
            dialog_content = 2131231079;
        }
    }

    public static final class raw {
        public static final int beep;
        public static final int ejoysdk_progressbar;

        private raw() {
        }

        static {
            beep = 2131492864;
            ejoysdk_progressbar = 2131492865;
        }
    }

    public static final class string {
        public static final int qrcode_neterror = 2131558845;
        public static final int ejoy_scan_cancel = 2131558403;
        public static final int ejoy_scan_open_image_picker = 2131558405;
        public static final int qrcode_invalid = 2131558844;
        public static final int qrcode_pc_mobile_inconsistent = 2131558846;
        public static final int qrcode_platform_invalid = 2131558847;

        public static final int ejoy_open_camera_fail;
        public static final int ejoy_scan_get_bitmap_fail;
        public static final int ejoy_scan_unrecognize_picture;
        public static final int qrcode_desc;

        private string() {
        }

        static {
            ejoy_open_camera_fail = 2131558402;
            ejoy_scan_get_bitmap_fail = 2131558404;
            ejoy_scan_unrecognize_picture = 2131558406;
            qrcode_desc = 2131558843;
        }
    }

    public static final class style {
        public static final int EjoyAgreementDialog = 2131623937;
        public static final int EjoyAgreementDialogHoneycomb = 2131623938;
        public static final int EjoysdkNoAnimation = 2131623939;
        public static final int EjoysdkNoAnimationAppTheme = 2131623940;
        public static final int LingxiBlankButtonStyle = 2131623941;
        public static final int LingxiGradientButtonStyle = 2131623942;
        public static final int ejoysdk_qrcode_activity_theme = 2131623960;

        public static final int EjoyLingxiCloseBtnStyle = 2131623972;
        public static final int EjoyLingxiDialog;
        public static final int EjoyLingxiDialogTitleStyle = 2131623974;
        public static final int WebView_Dialog_FullScreen;

        private style() {
        }

        static {
            EjoyLingxiDialog = 2131623973;
            WebView_Dialog_FullScreen = 2131623956;
        }
    }

    public static final class styleable {

        public static final int[] innerrect;

        public static final int innerrect_inner_corner_color = 0;
        public static final int innerrect_inner_width = 8;
        public static final int innerrect_inner_corner_length = 1;
        public static final int innerrect_inner_corner_width = 2;
        public static final int innerrect_inner_height = 3;
        public static final int innerrect_inner_margintop = 4;
        public static final int innerrect_inner_scan_bitmap = 5;
        public static final int innerrect_inner_scan_iscircle = 6;
        public static final int innerrect_inner_scan_speed = 7;

        private styleable() {
        }

        static {
            innerrect = new int[]{
                    2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072
            };
        }
    }
}
