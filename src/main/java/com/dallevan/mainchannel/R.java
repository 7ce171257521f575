package com.dallevan.mainchannel;

/**
 * 资源列表
 */
public final class R {

    public static final class styleable {
        public static final int[] lx_innerrect = cn.dallevan.publish.R.styleable.lx_innerrect;
        public static final int lx_innerrect_lx_inner_corner_color = cn.dallevan.publish.R.styleable.lx_innerrect_lx_inner_corner_color;
        public static final int lx_innerrect_lx_inner_corner_length = cn.dallevan.publish.R.styleable.lx_innerrect_lx_inner_corner_length;
        public static final int lx_innerrect_lx_inner_corner_width = cn.dallevan.publish.R.styleable.lx_innerrect_lx_inner_corner_width;
        public static final int lx_innerrect_lx_inner_height = cn.dallevan.publish.R.styleable.lx_innerrect_lx_inner_height;
        public static final int lx_innerrect_lx_inner_margintop = cn.dallevan.publish.R.styleable.lx_innerrect_lx_inner_margintop;
        public static final int lx_innerrect_lx_inner_scan_bitmap = cn.dallevan.publish.R.styleable.lx_innerrect_lx_inner_scan_bitmap;
        public static final int lx_innerrect_lx_inner_scan_iscircle = cn.dallevan.publish.R.styleable.lx_innerrect_lx_inner_scan_iscircle;
        public static final int lx_innerrect_lx_inner_scan_speed = cn.dallevan.publish.R.styleable.lx_innerrect_lx_inner_scan_speed;
        public static final int lx_innerrect_lx_inner_width = cn.dallevan.publish.R.styleable.lx_innerrect_lx_inner_width;
    }


    public static final class style {
    }


    public static final class string {
    }

    public static final class layout {
    }

    public static final class id {
        public static final int alipay_entry_view = 2131230728;
        public static final int btn_back = 2131230733;
        public static final int btn_bind_phone = 2131230734;
        public static final int btn_cancel = 2131230735;
        public static final int btn_captcha_dialog_cancel = 2131230736;
        public static final int btn_captcha_dialog_confirm = 2131230737;
        public static final int btn_captcha_dialog_refresh = 2131230738;
        public static final int btn_check = 2131230739;
        public static final int btn_confirm = 2131230740;
        public static final int btn_first_choice = 2131230741;
        public static final int btn_guest_bind_phone_next = 2131230742;
        public static final int btn_history = 2131230743;
        public static final int btn_locked_cancel = 2131230744;
        public static final int btn_login = 2131230745;
        public static final int btn_login_confirm = 2131230746;
        public static final int btn_login_foget = 2131230747;
        public static final int btn_login_foget_bg = 2131230748;
        public static final int btn_login_getsmscode = 2131230749;
        public static final int btn_login_licence = 2131230750;
        public static final int btn_login_onekey = 2131230751;
        public static final int btn_login_pullarrow = 2131230752;
        public static final int btn_login_register = 2131230753;
        public static final int btn_login_status_bar = 2131230754;
        public static final int btn_login_with_account = 2131230755;
        public static final int btn_login_with_offline = 2131230756;
        public static final int btn_offline = 2131230758;
        public static final int btn_refresh = 2131230760;
        public static final int btn_register = 2131230761;
        public static final int btn_register_back = 2131230762;
        public static final int btn_register_licence = 2131230763;
        public static final int btn_risk_sms_login = 2131230764;
        public static final int btn_second_choice = 2131230765;
        public static final int btn_set_password = 2131230766;
        public static final int btn_spinner_pullarrow = 2131230767;
        public static final int btn_switch_gamecenter = 2131230768;
        public static final int cb_login_licence = 2131230770;
        public static final int cb_register_showpsd = 2131230771;
        public static final int cb_user_terms = 2131230772;
        public static final int close = 2131230779;
        public static final int close_btn = 2131230780;
        public static final int country_code_select_view = 2131230782;
        public static final int edit_text_view = 2131230787;
        public static final int et_alpha_code = 2131230799;
        public static final int et_captcha_dialog_captcha = 2131230800;
        public static final int et_captcha_value = 2131230801;
        public static final int et_guest_bind_phone_value = 2131230802;
        public static final int et_login_account = 2131230803;
        public static final int et_login_psd = 2131230804;
        public static final int et_login_smscode = 2131230805;
        public static final int et_pwd_input = 2131230806;
        public static final int et_register = 2131230807;
        public static final int et_register_capcha = 2131230808;
        public static final int et_set_password_value = 2131230809;
        public static final int fl_container = 2131230815;
        public static final int fl_web_container = 2131230818;
        public static final int float_layout = 2131230820;
        public static final int img_register_back_icon = 2131230873;
        public static final int iv_adv = 2131230876;
        public static final int iv_alipay_login = 2131230877;
        public static final int iv_back_btn = 2131230878;
        public static final int iv_close_btn = 2131230880;
        public static final int iv_eye = 2131230881;
        public static final int iv_guest_login = 2131230882;
        public static final int iv_icon = 2131230883;
        public static final int iv_loading = 2131230886;
        public static final int iv_logintitle_help = 2131230887;
        public static final int iv_logintitle_logo = 2131230888;
        public static final int iv_lx_phone_login = 2131230889;
        public static final int iv_one_click_login = 2131230890;
        public static final int iv_taobao_login = 2131230893;
        public static final int lables = 2131230894;
        public static final int laucherImg = 2131230895;
        public static final int laucherLoad = 2131230896;
        public static final int laucherText = 2131230897;
        public static final int launcherMain = 2131230898;
        public static final int layout_bind_phone = 2131230899;
        public static final int layout_content = 2131230900;
        public static final int layout_guest_bind_phone_title = 2131230901;
        public static final int layout_login_content = 2131230902;
        public static final int layout_login_title = 2131230903;
        public static final int layout_onekey = 2131230904;
        public static final int layout_other_login = 2131230905;
        public static final int layout_platformswitcher_expand = 2131230906;
        public static final int layout_platformswitcher_expand_content = 2131230907;
        public static final int layout_register_captcha = 2131230908;
        public static final int layout_risk_login = 2131230909;
        public static final int layout_set_password_title = 2131230910;
        public static final int lingxi_account_select_os_first = 2131230914;
        public static final int lingxi_account_select_os_first_player = 2131230915;
        public static final int lingxi_account_select_os_second = 2131230916;
        public static final int lingxi_account_select_os_second_player = 2131230917;
        public static final int ll_alipay_login = 2131230919;
        public static final int ll_auth_root = 2131230920;
        public static final int ll_container = 2131230921;
        public static final int ll_content = 2131230922;
        public static final int ll_guest_login = 2131230925;
        public static final int ll_lx_phone_login = 2131230928;
        public static final int ll_one_click_login = 2131230929;
        public static final int ll_other_container = 2131230930;
        public static final int ll_other_login_title = 2131230931;
        public static final int ll_pwd_login = 2131230932;
        public static final int ll_taobao_login = 2131230933;
        public static final int loading_1 = 2131230934;
        public static final int loading_2 = 2131230935;
        public static final int loading_3 = 2131230936;
        public static final int loading_4 = 2131230937;
        public static final int lv_login_history = 2131230938;
        public static final int lx_img = 2131230939;
        public static final int lx_msg_id = 2131230940;
        public static final int mobile_entry_view = 2131230942;
        public static final int pgb_captcha_dialog_refresh = 2131230950;
        public static final int qrcodeViewContainer = 2131230953;
        public static final int rb_isp_cmcc = 2131230954;
        public static final int rb_isp_telecom = 2131230955;
        public static final int rb_isp_unicom = 2131230956;
        public static final int rg_isp = 2131230957;
        public static final int rl_title_bar = 2131230961;
        public static final int spinner_country_code = 2131230967;
        public static final int switch_account_view = 2131230970;
        public static final int taobao_description = 2131230973;
        public static final int taobao_description_layout = 2131230974;
        public static final int taobao_entry_view = 2131230975;
        public static final int tv_0 = 2131230982;
        public static final int tv_1 = 2131230983;
        public static final int tv_2 = 2131230984;
        public static final int tv_3 = 2131230985;
        public static final int tv_alipay_login = 2131230986;
        public static final int tv_bind_3rd_title = 2131230987;
        public static final int tv_captcha = 2131230989;
        public static final int tv_content = 2131230990;
        public static final int tv_content_failed = 2131230991;
        public static final int tv_content_permission_list = 2131230992;
        public static final int tv_desc = 2131230993;
        public static final int tv_encounter_problem = 2131230994;
        public static final int tv_exit_game = 2131230996;
        public static final int tv_float = 2131230998;
        public static final int tv_guest_bind_phone_title = 2131230999;
        public static final int tv_guest_login = 2131231000;
        public static final int tv_locked_content = 2131231002;
        public static final int tv_login_tips = 2131231003;
        public static final int tv_logintitle_title = 2131231004;
        public static final int tv_lx_phone_login = 2131231005;
        public static final int tv_one_click_login = 2131231006;
        public static final int tv_one_more_game = 2131231007;
        public static final int tv_onekey_existaccount = 2131231008;
        public static final int tv_onekey_licence = 2131231009;
        public static final int tv_onekey_login = 2131231010;
        public static final int tv_onekey_main = 2131231011;
        public static final int tv_other_account_login = 2131231012;
        public static final int tv_prompt = 2131231013;
        public static final int tv_register_refresh_capcha = 2131231014;
        public static final int tv_send_sms_title = 2131231016;
        public static final int tv_set_password_title = 2131231017;
        public static final int tv_sms_code_count_down = 2131231018;
        public static final int tv_sms_code_login = 2131231019;
        public static final int tv_sms_code_state = 2131231020;
        public static final int tv_sms_code_tips = 2131231021;
        public static final int tv_switch_tips = 2131231022;
        public static final int tv_taobao_login = 2131231024;
        public static final int tv_text = 2131231025;
        public static final int tv_tips = 2131231027;
        public static final int tv_title = 2131231028;
        public static final int tv_uc_register = 2131231029;
        public static final int uc_entry_view = 2131231030;
        public static final int verText = 2131231047;
        public static final int verify_code_view = 2131231048;
        public static final int vg_onekey_login = 2131231050;
        public static final int vg_uc_login = 2131231053;
        public static final int vg_uc_register = 2131231054;
        public static final int vg_yk_login = 2131231055;
        public static final int yk_activity_tips = 2131231062;
        public static final int youku_entry_view = 2131231063;
    }

    public static final class drawable {
        public static final int lx_button_base_shape = 2131165334;
    }


    public static final class dimen {
    }

    public static final class color {
    }

    public static final class attr {
        public static final int lx_inner_corner_color = 0x7f030028;
        public static final int lx_inner_corner_length = 2130903081;
        public static final int lx_inner_corner_width = 2130903082;
        public static final int lx_inner_height = 2130903083;
        public static final int lx_inner_margintop = 2130903084;
        public static final int lx_inner_scan_bitmap = 2130903085;
        public static final int lx_inner_scan_iscircle = 2130903086;
        public static final int lx_inner_scan_speed = 2130903087;
        public static final int lx_inner_width = 2130903088;
    }

    public static final class array {
    }

    public static final class anim {
    }

}
