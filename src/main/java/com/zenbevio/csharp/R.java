package com.zenbevio.csharp;

public final class R {
    private R() { }

    public static final class drawable {
        private drawable() { }

        public static int happibibts_01 = 2131231467;
        public static int happibibts_02 = 2131231468;
        public static int happibibts_03 = 2131231469;
        public static int happibibts_04 = 2131231470;
        public static int happibibts_05 = 2131231471;
        public static int happibibts_06 = 2131231472;
        public static int happibibts_07 = 2131231473;
        public static int happibibts_08 = 2131231474;
        public static int happibibts_09 = 2131231475;
        public static int happibibts_10 = 2131231476;
        public static int happibibts_11 = 2131231477;
        public static int happibibts_12 = 2131231478;
        public static int happibibts_13 = 2131231479;
        public static int happibibts_14 = 2131231480;
        public static int happibibts_15 = 2131231481;
        public static int happibibts_16 = 2131231482;
        public static int happibibts_17 = 2131231483;
        public static int happibibts_18 = 2131231484;
        public static int happibibts_19 = 2131231485;
        public static int happibibts_20 = 2131231486;
        public static int happibibts_21 = 2131231487;
        public static int happibibts_22 = 2131231488;
        public static int happibibts_23 = 2131231489;
        public static int happibibts_24 = 2131231490;
        public static int happibibts_25 = 2131231491;
        public static int happibibts_26 = 2131231492;
        public static int happibibts_27 = 2131231493;
        public static int happibibts_28 = 2131231494;
        public static int happibibts_29 = 2131231495;
        public static int happibibts_30 = 2131231496;
        public static int happibibts_31 = 2131231497;
        public static int happibibts_32 = 2131231498;
        public static int happibibts_33 = 2131231499;
        public static int happibibts_34 = 2131231500;
        public static int happibibts_35 = 2131231501;
        public static int happibibts_36 = 2131231502;
        public static int happibibts_37 = 2131231503;
        public static int happibibts_38 = 2131231504;
        public static int happibibts_39 = 2131231505;
        public static int happibibts_40 = 2131231506;
        public static int happibibts_41 = 2131231507;
        public static int happibibts_42 = 2131231508;
        public static int happibibts_43 = 2131231509;
        public static int happibibts_44 = 2131231510;
        public static int happibibts_45 = 2131231511;
        public static int happibibts_46 = 2131231512;
        public static int happibibts_47 = 2131231513;
        public static int happibibts_48 = 2131231514;
        public static int happibibts_49 = 2131231515;
        public static int happibibts_50 = 2131231516;

        public static int splash_ani = 2131231807;
    }

    public static final class id {
        private id() { }
        public static int unitySurfaceView = 2131363336;
    }

    public static final class mipmap {
        private mipmap() { }
        public static int app_icon = 2131689472;
        public static int app_icon_round = 2131689473;
        public static int ic_launcher_background = 2131689476;
        public static int ic_launcher_foreground = 2131689477;

        public static int ic_small_icon = 2131689478;
    }

    public static final class string {
        private string() { }
        public static int app_name = 2131886315;
        public static int com_crashlytics_android_build_id = 2131886397;
        public static int default_web_client_id = 2131886449;
        public static int facebook_app_id = 2131886524;
        public static int facebook_client_token = 2131886525;
        public static int fb_login_protocol_scheme = 2131886529;
        public static int game_view_content_description = 2131886532;
        public static int gcm_defaultSenderId = 2131886533;
        public static int google_api_key = 2131886538;
        public static int google_app_id = 2131886539;
        public static int google_application_id = 2131886540;
        public static int google_crash_reporting_api_key = 2131886541;
        public static int google_storage_bucket = 2131886542;
        public static int google_web_server_id = 2131886543;
        public static int project_id = 2131886676;

        public static int FreeformWindowOrientation_landscape = 2131886081;
        public static int FreeformWindowOrientation_portrait = 2131886082;
        public static int FreeformWindowSize_maximize = 2131886083;
        public static int FreeformWindowSize_phone = 2131886084;
        public static int FreeformWindowSize_tablet = 2131886085;

        public static int notification_gp_pay_type_1 = 2131886633;
        public static int notification_gp_pay_type_2 = 2131886634;
        public static int notification_gp_pay_type_3 = 2131886635;
        public static int notification_gp_pay_type_4 = 2131886636;
        public static int notification_gp_pay_type_5 = 2131886637;
        public static int notification_gp_pay_type_6 = 2131886638;
        public static int notification_return_back = 2131886639;
        public static int notification_content_box = 2131886628;
        public static int notification_content_cooking = 2131886629;
        public static int notification_content_offline = 2131886632;
        public static int notification_content_creator = 2131886630;
        public static int notification_content_energy = 2131886631;
    }

    public static final class style {
        private style() { }
        public static int BaseUnityTheme = 2131951780;
        public static int UnityThemeSelector = 2131951988;
        public static int UnityThemeSelector_Translucent = 2131951989;

    }
}
