package com.zentetec.app;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }

    public static final class color {
        public static final int colorAccent = 2131230720;
        public static final int colorPrimary = 2131230721;
        public static final int colorPrimaryDark = 2131230722;
        public static final int common_google_signin_btn_text_dark = 2131230731;
        public static final int common_google_signin_btn_text_dark_default = 2131230723;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230724;
        public static final int common_google_signin_btn_text_dark_focused = 2131230725;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230726;
        public static final int common_google_signin_btn_text_light = 2131230732;
        public static final int common_google_signin_btn_text_light_default = 2131230727;
        public static final int common_google_signin_btn_text_light_disabled = 2131230728;
        public static final int common_google_signin_btn_text_light_focused = 2131230729;
        public static final int common_google_signin_btn_text_light_pressed = 2131230730;
    }

    public static final class drawable {
        public static final int blank = 2130837504;
        public static final int common_full_open_on_phone = 2130837505;
        public static final int common_google_signin_btn_icon_dark = 2130837506;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837507;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837508;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837509;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837510;
        public static final int common_google_signin_btn_icon_light = 2130837511;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837512;
        public static final int common_google_signin_btn_icon_light_focused = 2130837513;
        public static final int common_google_signin_btn_icon_light_normal = 2130837514;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837515;
        public static final int common_google_signin_btn_text_dark = 2130837516;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837517;
        public static final int common_google_signin_btn_text_dark_focused = 2130837518;
        public static final int common_google_signin_btn_text_dark_normal = 2130837519;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837520;
        public static final int common_google_signin_btn_text_light = 2130837521;
        public static final int common_google_signin_btn_text_light_disabled = 2130837522;
        public static final int common_google_signin_btn_text_light_focused = 2130837523;
        public static final int common_google_signin_btn_text_light_normal = 2130837524;
        public static final int common_google_signin_btn_text_light_pressed = 2130837525;
        public static final int contact = 2130837526;
        public static final int divider = 2130837527;
        public static final int light = 2130837528;
        public static final int menu = 2130837529;
        public static final int menu_pro = 2130837530;
        public static final int menu_rate = 2130837531;
        public static final int menu_share = 2130837532;
        public static final int menu_uninstall = 2130837533;
        public static final int myappfree = 2130837534;
        public static final int phone = 2130837535;
        public static final int power_off = 2130837536;
        public static final int power_on = 2130837537;
        public static final int rate_dlg = 2130837538;
        public static final int rectborder = 2130837539;
        public static final int screenlock = 2130837540;
        public static final int search = 2130837541;
        public static final int switch_off = 2130837542;
        public static final int switch_on = 2130837543;
        public static final int swype_one = 2130837544;
        public static final int swype_two = 2130837545;
        public static final int transparent = 2130837546;
        public static final int web = 2130837547;
        public static final int wifi = 2130837548;
    }

    public static final class id {
        public static final int adjust_height = 2131427328;
        public static final int adjust_width = 2131427329;
        public static final int auto = 2131427334;
        public static final int dark = 2131427335;
        public static final int icon_only = 2131427331;
        public static final int imgLeft = 2131427337;
        public static final int light = 2131427336;
        public static final int none = 2131427330;
        public static final int standard = 2131427332;
        public static final int txtFileName = 2131427338;
        public static final int txtLabel = 2131427339;
        public static final int wide = 2131427333;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int dialog_list_row = 2130968576;
        public static final int popup_list_row = 2130968577;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }

    public static final class string {
        public static final int accept = 2131165184;
        public static final int action_type_empty = 2131165211;
        public static final int action_type_light = 2131165212;
        public static final int action_type_lock_screen = 2131165213;
        public static final int action_type_open_app = 2131165214;
        public static final int action_type_open_url = 2131165215;
        public static final int action_type_phone_call = 2131165216;
        public static final int action_type_wifi = 2131165217;
        public static final int admin_message = 2131165218;
        public static final int admin_title = 2131165219;
        public static final int app_name = 2131165220;
        public static final int btn_billing_recover = 2131165221;
        public static final int btn_billing_ultimate = 2131165222;
        public static final int btn_cancel = 2131165223;
        public static final int btn_later = 2131165224;
        public static final int btn_never = 2131165225;
        public static final int btn_ok = 2131165226;
        public static final int btn_rate = 2131165227;
        public static final int btn_service_on_off = 2131165228;
        public static final int common_google_play_services_enable_button = 2131165185;
        public static final int common_google_play_services_enable_text = 2131165186;
        public static final int common_google_play_services_enable_title = 2131165187;
        public static final int common_google_play_services_install_button = 2131165188;
        public static final int common_google_play_services_install_text = 2131165189;
        public static final int common_google_play_services_install_title = 2131165190;
        public static final int common_google_play_services_notification_ticker = 2131165191;
        public static final int common_google_play_services_unknown_issue = 2131165192;
        public static final int common_google_play_services_unsupported_text = 2131165193;
        public static final int common_google_play_services_update_button = 2131165194;
        public static final int common_google_play_services_update_text = 2131165195;
        public static final int common_google_play_services_update_title = 2131165196;
        public static final int common_google_play_services_updating_text = 2131165197;
        public static final int common_google_play_services_wear_update_text = 2131165198;
        public static final int common_open_on_phone = 2131165199;
        public static final int common_signin_button_text = 2131165200;
        public static final int common_signin_button_text_long = 2131165201;
        public static final int create_calendar_message = 2131165202;
        public static final int create_calendar_title = 2131165203;
        public static final int debug_menu_ad_information = 2131165204;
        public static final int debug_menu_creative_preview = 2131165205;
        public static final int debug_menu_title = 2131165206;
        public static final int debug_menu_troubleshooting = 2131165207;
        public static final int decline = 2131165208;
        public static final int dlg_loading = 2131165229;
        public static final int dlg_premium_title = 2131165230;
        public static final int dlg_stats_msg = 2131165231;
        public static final int dlg_stats_title = 2131165232;
        public static final int dlg_uninstall_text = 2131165233;
        public static final int dlg_uninstall_title = 2131165234;
        public static final int enter_url = 2131165235;
        public static final int lbl_not_set = 2131165236;
        public static final int lbl_wave_1_action = 2131165237;
        public static final int lbl_wave_2_action = 2131165238;
        public static final int menu_item_premium = 2131165239;
        public static final int menu_item_rate = 2131165240;
        public static final int menu_item_share = 2131165241;
        public static final int menu_uninstall = 2131165242;
        public static final int msg_error_billing = 2131165243;
        public static final int msg_has_premium = 2131165244;
        public static final int msg_premium = 2131165245;
        public static final int msg_premium3 = 2131165246;
        public static final int msg_premium_purchase = 2131165247;
        public static final int msg_promo_appgratis = 2131165252;
        public static final int msg_promo_appturbo = 2131165253;
        public static final int msg_promo_myappfree = 2131165254;
        public static final int msg_promo_unlocked_gratis = 2131165255;
        public static final int msg_promo_unlocked_night = 2131165256;
        public static final int msg_restore_noitems = 2131165248;
        public static final int msg_restore_success = 2131165249;
        public static final int notification_service = 2131165250;
        public static final int rate_dlg_title = 2131165251;
        public static final int store_picture_message = 2131165209;
        public static final int store_picture_title = 2131165210;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131361792;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};

        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class xml {
        public static final int device_admin = 2131034112;
    }
}
