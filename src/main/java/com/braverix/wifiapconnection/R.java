package com.braverix.wifiapconnection;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020091;
    }

    public static final class id {
        public static final int action_settings = 0x7f0c0473;
        public static final int btn_assistantTest = 0x7f0c0354;
        public static final int btn_boxTest = 0x7f0c0355;
        public static final int btn_clearlog = 0x7f0c041d;
        public static final int btn_closeAp = 0x7f0c0415;
        public static final int btn_closeWifi = 0x7f0c0419;
        public static final int btn_connectWifi = 0x7f0c041a;
        public static final int btn_openAp = 0x7f0c0414;
        public static final int btn_openWifi = 0x7f0c0418;
        public static final int btn_senWifiInfo = 0x7f0c041c;
        public static final int btn_startReceivedData = 0x7f0c0416;
        public static final int btn_stopConenctWifi = 0x7f0c041b;
        public static final int btn_stopReceivedData = 0x7f0c0417;
        public static final int clear_log_btn = 0x7f0c014c;
        public static final int msg_tv = 0x7f0c014e;
        public static final int start_ap_config_btn = 0x7f0c014a;
        public static final int start_ap_config_without_send_btn = 0x7f0c014b;
        public static final int wifi_pwd_et = 0x7f0c014d;
    }

    public static final class layout {
        public static final int activity_main = 0x7f030015;
        public static final int activity_test_assi = 0x7f030030;
        public static final int main_activity = 0x7f0300ba;
        public static final int test_box_function = 0x7f0300de;
    }

    public static final class menu {
        public static final int main = 0x7f0d0001;
    }

    public static final class string {
        public static final int action_settings = 0x7f09001b;
        public static final int app_name = 0x7f090021;
        public static final int assistantTest = 0x7f090022;
        public static final int boxTest = 0x7f090025;
        public static final int clearlog = 0x7f09002b;
        public static final int closeAp = 0x7f09002d;
        public static final int closeWifi = 0x7f09002e;
        public static final int connectWifi = 0x7f09003a;
        public static final int hello_world = 0x7f090041;
        public static final int openAp = 0x7f090058;
        public static final int openWifi = 0x7f090059;
        public static final int senWifiInfo = 0x7f090074;
        public static final int startReceivedData = 0x7f090076;
        public static final int stopConenctWifi = 0x7f090077;
        public static final int stopReceivedData = 0x7f090078;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070005;
        public static final int one_btn_style = 0x7f07000f;
    }
}
