package com.melravan.buttonscrush;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int mapType=0x7f010003;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f04000b;
        public static final int common_signin_btn_text_light=0x7f04000c;
        public static final int transparent=0x7f04000a;
    }
    public static final class drawable {
        public static final int angkorquest=0x7f020048;
        public static final int back=0x7f020000;
        public static final int back_down=0x7f020001;
        public static final int backbutton=0x7f020002;
        public static final int ballpuzzle=0x7f020049;
        public static final int base_button=0x7f020003;
        public static final int bubble2=0x7f02004a;
        public static final int bubbleattack=0x7f02004b;
        public static final int button_bg=0x7f020004;
        public static final int button_color=0x7f020005;
        public static final int button_color2=0x7f020006;
        public static final int buttoncrush=0x7f020007;
        public static final int buttonsrescue=0x7f020008;
        public static final int candyflow=0x7f02004c;
        public static final int candyquest=0x7f02004d;
        public static final int common_signin_btn_icon_dark=0x7f020009;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02000a;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02000b;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000c;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000d;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000e;
        public static final int common_signin_btn_icon_focus_light=0x7f02000f;
        public static final int common_signin_btn_icon_light=0x7f020010;
        public static final int common_signin_btn_icon_normal_dark=0x7f020011;
        public static final int common_signin_btn_icon_normal_light=0x7f020012;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020013;
        public static final int common_signin_btn_icon_pressed_light=0x7f020014;
        public static final int common_signin_btn_text_dark=0x7f020015;
        public static final int common_signin_btn_text_disabled_dark=0x7f020016;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020017;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020018;
        public static final int common_signin_btn_text_disabled_light=0x7f020019;
        public static final int common_signin_btn_text_focus_dark=0x7f02001a;
        public static final int common_signin_btn_text_focus_light=0x7f02001b;
        public static final int common_signin_btn_text_light=0x7f02001c;
        public static final int common_signin_btn_text_normal_dark=0x7f02001d;
        public static final int common_signin_btn_text_normal_light=0x7f02001e;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001f;
        public static final int common_signin_btn_text_pressed_light=0x7f020020;
        public static final int cookieyummy=0x7f020021;
        public static final int egyptjewel=0x7f02004e;
        public static final int exit_bg=0x7f020022;
        public static final int fivestar=0x7f020023;
        public static final int fruitbreak=0x7f020024;
        public static final int fruitcrush=0x7f020025;
        public static final int fruitcrush2=0x7f020026;
        public static final int fruitmania=0x7f020027;
        public static final int fruitmania2=0x7f020028;
        public static final int fruitmission=0x7f020029;
        public static final int fruitsmash=0x7f02002a;
        public static final int fruitsplash=0x7f02002b;
        public static final int fruitswipe=0x7f02004f;
        public static final int gemsmission=0x7f020050;
        public static final int gemsmission2=0x7f02002c;
        public static final int gemsmission3=0x7f02002d;
        public static final int ic_launcher=0x7f02002e;
        public static final int ic_plusone_medium_off_client=0x7f02002f;
        public static final int ic_plusone_small_off_client=0x7f020030;
        public static final int ic_plusone_standard_off_client=0x7f020031;
        public static final int ic_plusone_tall_off_client=0x7f020032;
        public static final int item_bg=0x7f020033;
        public static final int jewelmatch=0x7f020051;
        public static final int jewelmatch2=0x7f020034;
        public static final int jewelmatch3=0x7f020035;
        public static final int jewelmaze=0x7f020052;
        public static final int jewelmyth=0x7f020053;
        public static final int jewelquest2=0x7f020036;
        public static final int jewelquest3=0x7f020037;
        public static final int jewelquest4=0x7f020038;
        public static final int jewelquest5=0x7f020039;
        public static final int jewelsburst=0x7f020054;
        public static final int jewelscareer=0x7f02003a;
        public static final int jewelsquest=0x7f02003b;
        public static final int loading=0x7f02003c;
        public static final int lock=0x7f02003d;
        public static final int petmania=0x7f02003e;
        public static final int picklevel=0x7f02003f;
        public static final int star0=0x7f020040;
        public static final int star1=0x7f020041;
        public static final int star2=0x7f020042;
        public static final int star3=0x7f020043;
        public static final int superstacker=0x7f020055;
        public static final int traffic=0x7f020044;
        public static final int unblock=0x7f020056;
        public static final int unlock=0x7f020045;
        public static final int unlock_down=0x7f020046;
        public static final int unlock_on=0x7f020047;
    }
    public static final class id {
        public static final int andengine_surface=0x7f08000b;
        public static final int backbutton=0x7f080016;
        public static final int buttons=0x7f080007;
        public static final int gridview=0x7f080017;
        public static final int hybrid=0x7f080000;
        public static final int id_btn_more=0x7f080009;
        public static final int id_btn_no=0x7f08000a;
        public static final int id_btn_yes=0x7f080008;
        public static final int id_icon=0x7f080010;
        public static final int id_lv_offer=0x7f080006;
        public static final int id_txt_title=0x7f080005;
        public static final int item_desc=0x7f080013;
        public static final int item_title=0x7f080012;
        public static final int level=0x7f08000e;
        public static final int levelimage=0x7f08000d;
        public static final int list_item=0x7f080011;
        public static final int loadingImage=0x7f08000c;
        public static final int main_surface=0x7f080014;
        public static final int none=0x7f080001;
        public static final int normal=0x7f080002;
        public static final int optionview=0x7f080015;
        public static final int satellite=0x7f080003;
        public static final int starimage=0x7f08000f;
        public static final int terrain=0x7f080004;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;
    }
    public static final class layout {
        public static final int exit_dialog=0x7f030000;
        public static final int game=0x7f030001;
        public static final int levelitem=0x7f030002;
        public static final int list_item=0x7f030003;
        public static final int main=0x7f030004;
        public static final int mygame=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f05001b;
        public static final int auth_client_needs_enabling_title=0x7f050015;
        public static final int auth_client_needs_installation_title=0x7f050016;
        public static final int auth_client_needs_update_title=0x7f050017;
        public static final int auth_client_play_services_err_notification_msg=0x7f050018;
        public static final int auth_client_requested_by_msg=0x7f050019;
        public static final int auth_client_using_bad_version_title=0x7f050014;
        public static final int common_google_play_services_enable_button=0x7f050006;
        public static final int common_google_play_services_enable_text=0x7f050005;
        public static final int common_google_play_services_enable_title=0x7f050004;
        public static final int common_google_play_services_install_button=0x7f050003;
        public static final int common_google_play_services_install_text_phone=0x7f050001;
        public static final int common_google_play_services_install_text_tablet=0x7f050002;
        public static final int common_google_play_services_install_title=0x7f050000;
        public static final int common_google_play_services_invalid_account_text=0x7f05000c;
        public static final int common_google_play_services_invalid_account_title=0x7f05000b;
        public static final int common_google_play_services_network_error_text=0x7f05000a;
        public static final int common_google_play_services_network_error_title=0x7f050009;
        public static final int common_google_play_services_unknown_issue=0x7f05000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f050010;
        public static final int common_google_play_services_unsupported_text=0x7f05000f;
        public static final int common_google_play_services_unsupported_title=0x7f05000e;
        public static final int common_google_play_services_update_button=0x7f050011;
        public static final int common_google_play_services_update_text=0x7f050008;
        public static final int common_google_play_services_update_title=0x7f050007;
        public static final int common_signin_button_text=0x7f050012;
        public static final int common_signin_button_text_long=0x7f050013;
        public static final int exit=0x7f05001c;
        public static final int location_client_powered_by_google=0x7f05001a;
        public static final int str_cancel=0x7f05001f;
        public static final int str_more=0x7f05001e;
        public static final int str_ok=0x7f05001d;
        public static final int str_str=0x7f050020;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070001;
        public static final int AppTheme=0x7f070002;
        public static final int customdialog=0x7f070000;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    };
}
