package com.norberen.photomemolite;

public final class R {
    public static final class anim {
        public static final int from_middle = 2131034112;
        public static final int push_right_in = 2131034113;
        public static final int push_right_out = 2131034114;
        public static final int rotate_refresh = 2131034115;
        public static final int to_middle = 2131034116;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int circleCrop = 2130771973;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
    }

    public static final class color {
        public static final int almostwhite = 2131296256;
        public static final int black = 2131296257;
        public static final int common_action_bar_splitter = 2131296258;
        public static final int common_signin_btn_dark_text_default = 2131296259;
        public static final int common_signin_btn_dark_text_disabled = 2131296260;
        public static final int common_signin_btn_dark_text_focused = 2131296261;
        public static final int common_signin_btn_dark_text_pressed = 2131296262;
        public static final int common_signin_btn_default_background = 2131296263;
        public static final int common_signin_btn_light_text_default = 2131296264;
        public static final int common_signin_btn_light_text_disabled = 2131296265;
        public static final int common_signin_btn_light_text_focused = 2131296266;
        public static final int common_signin_btn_light_text_pressed = 2131296267;
        public static final int dark_gray = 2131296268;
        public static final int darkorange = 2131296269;
        public static final int ggray = 2131296270;
        public static final int gray = 2131296271;
        public static final int grayhighlight = 2131296272;
        public static final int lightgray = 2131296273;
        public static final int silver = 2131296274;
        public static final int talmostwhite = 2131296275;
        public static final int tgray = 2131296276;
        public static final int tgreen = 2131296277;
        public static final int twhite = 2131296278;
        public static final int white = 2131296279;
        public static final int common_signin_btn_text_dark = 2131296280;
        public static final int common_signin_btn_text_light = 2131296281;
    }

    public static final class drawable {
        public static final int adbutton = 2130837504;
        public static final int androy = 2130837505;
        public static final int camera_alt_black_24dp = 2130837506;
        public static final int camera_switch = 2130837507;
        public static final int camera_white = 2130837508;
        public static final int camera_white_24dp = 2130837509;
        public static final int camerab = 2130837510;
        public static final int center_focus_strong_black_24dp = 2130837511;
        public static final int center_focus_weak_white_24dp = 2130837512;
        public static final int centerb = 2130837513;
        public static final int close_black_24dp = 2130837514;
        public static final int close_white_24dp = 2130837515;
        public static final int closeb = 2130837516;
        public static final int common_full_open_on_phone = 2130837517;
        public static final int common_ic_googleplayservices = 2130837518;
        public static final int common_signin_btn_icon_dark = 2130837519;
        public static final int common_signin_btn_icon_disabled_dark = 2130837520;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837521;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837522;
        public static final int common_signin_btn_icon_disabled_light = 2130837523;
        public static final int common_signin_btn_icon_focus_dark = 2130837524;
        public static final int common_signin_btn_icon_focus_light = 2130837525;
        public static final int common_signin_btn_icon_light = 2130837526;
        public static final int common_signin_btn_icon_normal_dark = 2130837527;
        public static final int common_signin_btn_icon_normal_light = 2130837528;
        public static final int common_signin_btn_icon_pressed_dark = 2130837529;
        public static final int common_signin_btn_icon_pressed_light = 2130837530;
        public static final int common_signin_btn_text_dark = 2130837531;
        public static final int common_signin_btn_text_disabled_dark = 2130837532;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837533;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837534;
        public static final int common_signin_btn_text_disabled_light = 2130837535;
        public static final int common_signin_btn_text_focus_dark = 2130837536;
        public static final int common_signin_btn_text_focus_light = 2130837537;
        public static final int common_signin_btn_text_light = 2130837538;
        public static final int common_signin_btn_text_normal_dark = 2130837539;
        public static final int common_signin_btn_text_normal_light = 2130837540;
        public static final int common_signin_btn_text_pressed_dark = 2130837541;
        public static final int common_signin_btn_text_pressed_light = 2130837542;
        public static final int drop_shadow = 2130837543;
        public static final int folder_open = 2130837544;
        public static final int folder_open_24dp = 2130837545;
        public static final int folder_open_black_24dp = 2130837546;
        public static final int ic_plusone_medium_off_client = 2130837547;
        public static final int ic_plusone_small_off_client = 2130837548;
        public static final int ic_plusone_standard_off_client = 2130837549;
        public static final int ic_plusone_tall_off_client = 2130837550;
        public static final int openbutton = 2130837551;
        public static final int pencil = 2130837552;
        public static final int save_black_24dp = 2130837553;
        public static final int save_white_24dp = 2130837554;
        public static final int saveb = 2130837555;
        public static final int share_black_24dp = 2130837556;
        public static final int share_white_24dp = 2130837557;
        public static final int shareb = 2130837558;
        public static final int switch_camera = 2130837559;
        public static final int switch_camera_black = 2130837560;
        public static final int target = 2130837561;
        public static final int targetb = 2130837562;
        public static final int textbox = 2130837563;
        public static final int tulips = 2130837564;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int ad_horizontal_margin = 2131230722;
        public static final int ad_vertical_margin = 2131230723;
    }

    public static final class id {
        public static final int about_settings = 2131558431;
        public static final int action_settings = 2131558432;
        public static final int adView = 2131558415;
        public static final int adjust_height = 2131558400;
        public static final int adjust_width = 2131558401;
        public static final int box_item_list = 2131558422;
        public static final int button0 = 2131558411;
        public static final int button1 = 2131558409;
        public static final int button2 = 2131558410;
        public static final int button3 = 2131558413;
        public static final int button4 = 2131558412;
        public static final int buttons = 2131558407;
        public static final int editfname = 2131558419;
        public static final int edittext1 = 2131558414;
        public static final int faceCamera = 2131558416;
        public static final int image = 2131558405;
        public static final int imbutton = 2131558408;
        public static final int main_layout = 2131558403;
        public static final int mirrorsettings = 2131558429;
        public static final int new_linear = 2131558417;
        public static final int newfolder = 2131558424;
        public static final int none = 2131558402;
        public static final int save1 = 2131558426;
        public static final int save2 = 2131558428;
        public static final int sep = 2131558418;
        public static final int sep1 = 2131558420;
        public static final int separator = 2131558423;
        public static final int separator1 = 2131558427;
        public static final int separator3 = 2131558425;
        public static final int settings = 2131558430;
        public static final int submitbutton = 2131558421;
        public static final int surface = 2131558404;
        public static final int text1 = 2131558406;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361792;
    }

    public static final class layout {
        public static final int activity_camera = 2130968576;
        public static final int dialog_new = 2130968577;
        public static final int dialog_save = 2130968578;
    }

    public static final class menu {
        public static final int menu_main = 2131492864;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }

    public static final class string {
        public static final int about = 2131165216;
        public static final int accept = 2131165217;
        public static final int action_settings = 2131165218;
        public static final int app_name = 2131165219;
        public static final int auth_google_play_services_client_facebook_display_name = 2131165220;
        public static final int auth_google_play_services_client_google_display_name = 2131165221;
        public static final int banner_ad_unit_id = 2131165222;
        public static final int capture_image = 2131165223;
        public static final int capturing_image = 2131165224;
        public static final int common_android_wear_notification_needs_update_text = 2131165184;
        public static final int common_android_wear_update_text = 2131165185;
        public static final int common_android_wear_update_title = 2131165186;
        public static final int common_google_play_services_api_unavailable_text = 2131165187;
        public static final int common_google_play_services_enable_button = 2131165188;
        public static final int common_google_play_services_enable_text = 2131165189;
        public static final int common_google_play_services_enable_title = 2131165190;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131165191;
        public static final int common_google_play_services_install_button = 2131165192;
        public static final int common_google_play_services_install_text_phone = 2131165193;
        public static final int common_google_play_services_install_text_tablet = 2131165194;
        public static final int common_google_play_services_install_title = 2131165195;
        public static final int common_google_play_services_invalid_account_text = 2131165196;
        public static final int common_google_play_services_invalid_account_title = 2131165197;
        public static final int common_google_play_services_needs_enabling_title = 2131165198;
        public static final int common_google_play_services_network_error_text = 2131165199;
        public static final int common_google_play_services_network_error_title = 2131165200;
        public static final int common_google_play_services_notification_needs_update_title = 2131165201;
        public static final int common_google_play_services_notification_ticker = 2131165202;
        public static final int common_google_play_services_sign_in_failed_text = 2131165203;
        public static final int common_google_play_services_sign_in_failed_title = 2131165204;
        public static final int common_google_play_services_unknown_issue = 2131165205;
        public static final int common_google_play_services_unsupported_text = 2131165206;
        public static final int common_google_play_services_unsupported_title = 2131165207;
        public static final int common_google_play_services_update_button = 2131165208;
        public static final int common_google_play_services_update_text = 2131165209;
        public static final int common_google_play_services_update_title = 2131165210;
        public static final int common_google_play_services_updating_text = 2131165211;
        public static final int common_google_play_services_updating_title = 2131165212;
        public static final int common_open_on_phone = 2131165213;
        public static final int common_signin_button_text = 2131165214;
        public static final int common_signin_button_text_long = 2131165215;
        public static final int copyright = 2131165225;
        public static final int create_calendar_message = 2131165226;
        public static final int create_calendar_title = 2131165227;
        public static final int decline = 2131165228;
        public static final int done = 2131165229;
        public static final int hello_world = 2131165230;
        public static final int mirror_settings = 2131165231;
        public static final int openfolderttitle = 2131165232;
        public static final int privacy = 2131165233;
        public static final int recapture_image = 2131165234;
        public static final int save_image = 2131165235;
        public static final int savescreenshottitle = 2131165236;
        public static final int shareimageusing = 2131165237;
        public static final int start_image_capture = 2131165238;
        public static final int store_picture_message = 2131165239;
        public static final int store_picture_title = 2131165240;
    }

    public static final class style {
        public static final int AppTheme = 2131427328;
        public static final int Theme_IAPTheme = 2131427329;
        public static final int Theme_NoBackground = 2131427330;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
    }
}
