package jp.co.solritec.bosstuner;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 0x7f05002f;
        public static int colorPrimary = 0x7f050030;
        public static int colorPrimaryDark = 0x7f050031;
        public static int ic_launcher_background = 0x7f05006d;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f060051;
        public static int activity_vertical_margin = 0x7f060052;

        private dimen() {}
    }

    public static final class drawable {
        public static int btn_back_off = 0x7f07007a;
        public static int btn_back_on = 0x7f07007b;
        public static int btn_fork_off_off = 0x7f070080;
        public static int btn_fork_off_on = 0x7f070081;
        public static int btn_fork_on = 0x7f070082;
        public static int btn_news_off = 0x7f070083;
        public static int btn_news_on = 0x7f070084;
        public static int btn_setting_black = 0x7f070089;
        public static int btn_setting_gray = 0x7f07008a;
        public static int btn_sw_left_off = 0x7f07008b;
        public static int btn_sw_left_on = 0x7f07008c;
        public static int btn_sw_right_off = 0x7f07008d;
        public static int btn_sw_right_on = 0x7f07008e;
        public static int btn_volume_off = 0x7f07008f;
        public static int btn_volume_on = 0x7f070090;
        public static int guide_indicator_blue_left_on = 0x7f0700ab;
        public static int guide_indicator_blue_right_on = 0x7f0700ac;
        public static int guide_indicator_left_off = 0x7f0700ad;
        public static int guide_indicator_right_off = 0x7f0700ae;
        public static int guide_indicator_yellow_left_on = 0x7f0700af;
        public static int guide_indicator_yellow_right_on = 0x7f0700b0;
        public static int ic_launcher_background = 0x7f0700bb;
        public static int ic_launcher_foreground = 0x7f0700bc;
        public static int key_blue_7seg_a = 0x7f0700c6;
        public static int key_blue_7seg_as = 0x7f0700c7;
        public static int key_blue_7seg_b = 0x7f0700c8;
        public static int key_blue_7seg_c = 0x7f0700c9;
        public static int key_blue_7seg_cs = 0x7f0700ca;
        public static int key_blue_7seg_d = 0x7f0700cb;
        public static int key_blue_7seg_ds = 0x7f0700cc;
        public static int key_blue_7seg_e = 0x7f0700cd;
        public static int key_blue_7seg_f = 0x7f0700ce;
        public static int key_blue_7seg_fs = 0x7f0700cf;
        public static int key_blue_7seg_g = 0x7f0700d0;
        public static int key_blue_7seg_gs = 0x7f0700d1;
        public static int key_blue_7seg_off = 0x7f0700d2;
        public static int key_blue_a = 0x7f0700d3;
        public static int key_blue_af = 0x7f0700d4;
        public static int key_blue_as = 0x7f0700d5;
        public static int key_blue_b = 0x7f0700d6;
        public static int key_blue_bf = 0x7f0700d7;
        public static int key_blue_c = 0x7f0700d8;
        public static int key_blue_cs = 0x7f0700d9;
        public static int key_blue_d = 0x7f0700da;
        public static int key_blue_df = 0x7f0700db;
        public static int key_blue_ds = 0x7f0700dc;
        public static int key_blue_e = 0x7f0700dd;
        public static int key_blue_ef = 0x7f0700de;
        public static int key_blue_f = 0x7f0700df;
        public static int key_blue_fs = 0x7f0700e0;
        public static int key_blue_g = 0x7f0700e1;
        public static int key_blue_gf = 0x7f0700e2;
        public static int key_blue_gs = 0x7f0700e3;
        public static int key_off = 0x7f0700e4;
        public static int key_red_7seg_a = 0x7f0700e5;
        public static int key_red_7seg_as = 0x7f0700e6;
        public static int key_red_7seg_b = 0x7f0700e7;
        public static int key_red_7seg_c = 0x7f0700e8;
        public static int key_red_7seg_cs = 0x7f0700e9;
        public static int key_red_7seg_d = 0x7f0700ea;
        public static int key_red_7seg_ds = 0x7f0700eb;
        public static int key_red_7seg_e = 0x7f0700ec;
        public static int key_red_7seg_f = 0x7f0700ed;
        public static int key_red_7seg_fs = 0x7f0700ee;
        public static int key_red_7seg_g = 0x7f0700ef;
        public static int key_red_7seg_gs = 0x7f0700f0;
        public static int key_red_7seg_off = 0x7f0700f1;
        public static int key_red_a = 0x7f0700f2;
        public static int key_red_af = 0x7f0700f3;
        public static int key_red_as = 0x7f0700f4;
        public static int key_red_b = 0x7f0700f5;
        public static int key_red_bf = 0x7f0700f6;
        public static int key_red_c = 0x7f0700f7;
        public static int key_red_cs = 0x7f0700f8;
        public static int key_red_d = 0x7f0700f9;
        public static int key_red_df = 0x7f0700fa;
        public static int key_red_ds = 0x7f0700fb;
        public static int key_red_e = 0x7f0700fc;
        public static int key_red_ef = 0x7f0700fd;
        public static int key_red_f = 0x7f0700fe;
        public static int key_red_fs = 0x7f0700ff;
        public static int key_red_g = 0x7f070100;
        public static int key_red_gf = 0x7f070101;
        public static int key_red_gs = 0x7f070102;
        public static int meter_blue_01_on = 0x7f070118;
        public static int meter_blue_02_on = 0x7f070119;
        public static int meter_blue_03_on = 0x7f07011a;
        public static int meter_blue_04_on = 0x7f07011b;
        public static int meter_blue_05_on = 0x7f07011c;
        public static int meter_blue_06_on = 0x7f07011d;
        public static int meter_blue_07_on = 0x7f07011e;
        public static int meter_blue_08_on = 0x7f07011f;
        public static int meter_blue_09_on = 0x7f070120;
        public static int meter_blue_10_on = 0x7f070121;
        public static int meter_blue_11_on = 0x7f070122;
        public static int meter_blue_12_on = 0x7f070123;
        public static int meter_blue_13_on = 0x7f070124;
        public static int meter_blue_14_on = 0x7f070125;
        public static int meter_blue_15_on = 0x7f070126;
        public static int meter_blue_16_on = 0x7f070127;
        public static int meter_blue_17_on = 0x7f070128;
        public static int meter_blue_18_on = 0x7f070129;
        public static int meter_blue_19_on = 0x7f07012a;
        public static int meter_blue_20_on = 0x7f07012b;
        public static int meter_green_on = 0x7f07012c;
        public static int meter_red_01_on = 0x7f07012d;
        public static int meter_red_02_on = 0x7f07012e;
        public static int meter_red_03_on = 0x7f07012f;
        public static int meter_red_04_on = 0x7f070130;
        public static int meter_red_05_on = 0x7f070131;
        public static int meter_red_06_on = 0x7f070132;
        public static int meter_red_07_on = 0x7f070133;
        public static int meter_red_08_on = 0x7f070134;
        public static int meter_red_09_on = 0x7f070135;
        public static int meter_red_10_on = 0x7f070136;
        public static int meter_red_11_on = 0x7f070137;
        public static int meter_red_12_on = 0x7f070138;
        public static int meter_red_13_on = 0x7f070139;
        public static int meter_red_14_on = 0x7f07013a;
        public static int meter_red_15_on = 0x7f07013b;
        public static int meter_red_16_on = 0x7f07013c;
        public static int meter_red_17_on = 0x7f07013d;
        public static int meter_red_18_on = 0x7f07013e;
        public static int meter_red_19_on = 0x7f07013f;
        public static int meter_red_20_on = 0x7f070140;
        public static int news_mark_new = 0x7f070167;
        public static int screenshot_tu3 = 0x7f070175;
        public static int screenshot_tu3w = 0x7f070176;

        private drawable() {}
    }

    public static final class id {
        public static int button_00 = 0x7f08005b;
        public static int button_BasePitch_00 = 0x7f08005c;
        public static int button_BasePitch_01 = 0x7f08005d;
        public static int button_ForkFreqAssign0 = 0x7f08005e;
        public static int button_ForkFreqAssign1 = 0x7f08005f;
        public static int button_ForkFreqShift0 = 0x7f080060;
        public static int button_ForkFreqShift1 = 0x7f080061;
        public static int button_back = 0x7f080062;
        public static int button_demo = 0x7f080063;
        public static int button_doc = 0x7f080064;
        public static int button_fork = 0x7f080065;
        public static int button_news = 0x7f080066;
        public static int button_setting = 0x7f080067;
        public static int button_volume = 0x7f080068;
        public static int imageView7seg = 0x7f0800d5;
        public static int imageViewBg = 0x7f0800d6;
        public static int imageViewGuideL = 0x7f0800d7;
        public static int imageViewGuideR = 0x7f0800d8;
        public static int imageViewMeterC = 0x7f0800d9;
        public static int imageViewMeterL01 = 0x7f0800da;
        public static int imageViewMeterL02 = 0x7f0800db;
        public static int imageViewMeterL03 = 0x7f0800dc;
        public static int imageViewMeterL04 = 0x7f0800dd;
        public static int imageViewMeterL05 = 0x7f0800de;
        public static int imageViewMeterL06 = 0x7f0800df;
        public static int imageViewMeterL07 = 0x7f0800e0;
        public static int imageViewMeterL08 = 0x7f0800e1;
        public static int imageViewMeterL09 = 0x7f0800e2;
        public static int imageViewMeterL10 = 0x7f0800e3;
        public static int imageViewMeterR01 = 0x7f0800e4;
        public static int imageViewMeterR02 = 0x7f0800e5;
        public static int imageViewMeterR03 = 0x7f0800e6;
        public static int imageViewMeterR04 = 0x7f0800e7;
        public static int imageViewMeterR05 = 0x7f0800e8;
        public static int imageViewMeterR06 = 0x7f0800e9;
        public static int imageViewMeterR07 = 0x7f0800ea;
        public static int imageViewMeterR08 = 0x7f0800eb;
        public static int imageViewMeterR09 = 0x7f0800ec;
        public static int imageViewMeterR10 = 0x7f0800ed;
        public static int imageView_mark_new = 0x7f0800ee;
        public static int imageView_thumbnail = 0x7f0800ef;
        public static int layout_BasePitch = 0x7f0800fa;
        public static int layout_main = 0x7f0800fb;
        public static int list_view = 0x7f080105;
        public static int radioButton_KeyViewType_0 = 0x7f080173;
        public static int radioButton_KeyViewType_1 = 0x7f080174;
        public static int radioButton_KeyViewType_2 = 0x7f080175;
        public static int radioButton_SelectDevice_0 = 0x7f080176;
        public static int radioButton_SelectDevice_1 = 0x7f080177;
        public static int radioGroup_KeyViewType = 0x7f080178;
        public static int radioGroup_SelectDevice = 0x7f080179;
        public static int scrollView = 0x7f08018c;
        public static int seekBar_ForkFreq = 0x7f080198;
        public static int seekBar_bgcolor_b = 0x7f080199;
        public static int seekBar_bgcolor_g = 0x7f08019a;
        public static int seekBar_bgcolor_r = 0x7f08019b;
        public static int seekBar_threshold = 0x7f08019c;
        public static int seekbar_00 = 0x7f08019d;
        public static int switch1 = 0x7f0801c1;
        public static int switch_NeverAutoLock = 0x7f0801c2;
        public static int textView_00 = 0x7f0801d8;
        public static int textView_BasePitch = 0x7f0801d9;
        public static int textView_BasePitchTitle = 0x7f0801da;
        public static int textView_BasePitchValue = 0x7f0801db;
        public static int textView_Copyright = 0x7f0801dc;
        public static int textView_Doc = 0x7f0801dd;
        public static int textView_ForkFreq = 0x7f0801de;
        public static int textView_Freq = 0x7f0801df;
        public static int textView_Key = 0x7f0801e0;
        public static int textView_KeyViewType = 0x7f0801e1;
        public static int textView_NeverAutoLock = 0x7f0801e2;
        public static int textView_PeakPointYforTest = 0x7f0801e3;
        public static int textView_SelectDevice = 0x7f0801e4;
        public static int textView_Sentence = 0x7f0801e5;
        public static int textView_Title = 0x7f0801e6;
        public static int textView_bgcolor_b = 0x7f0801e7;
        public static int textView_bgcolor_g = 0x7f0801e8;
        public static int textView_bgcolor_r = 0x7f0801e9;
        public static int textView_bgcolor_ret = 0x7f0801ea;
        public static int textView_bgcolor_title = 0x7f0801eb;
        public static int textView_sensitivity_max = 0x7f0801ec;
        public static int textView_sensitivity_min = 0x7f0801ed;
        public static int textView_threshold = 0x7f0801ee;
        public static int textView_title = 0x7f0801ef;
        public static int textView_version = 0x7f0801f0;
        public static int web_view = 0x7f080219;

        private id() {}
    }

    public static final class layout {
        public static int activity_doc = 0x7f0b001c;
        public static int activity_main = 0x7f0b001d;
        public static int activity_news = 0x7f0b001e;
        public static int activity_setting = 0x7f0b001f;
        public static int item_news = 0x7f0b0032;
        public static int item_setting = 0x7f0b0033;
        public static int volume_dialog = 0x7f0b0071;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_background = 0x7f0d0001;
        public static int ic_launcher_foreground = 0x7f0d0002;
        public static int ic_launcher_round = 0x7f0d0003;

        private mipmap() {}
    }

    public static final class string {
        public static int Doc_Title = 0x7f100000;
        public static int Info_Error_Network = 0x7f100001;
        public static int Language = 0x7f100002;
        public static int Setting_BgColor_Title = 0x7f100003;
        public static int Setting_Item_Fork = 0x7f100004;
        public static int Setting_Item_Sensitivity = 0x7f100005;
        public static int Setting_Item_Sensitivity_Max = 0x7f100006;
        public static int Setting_Item_Sensitivity_Min = 0x7f100007;
        public static int Setting_Table_Item_00 = 0x7f100008;
        public static int Setting_Table_Item_NeverAutoLock = 0x7f100009;
        public static int Setting_Table_Item_SelectDevice = 0x7f10000a;
        public static int Setting_Title = 0x7f10000b;
        public static int app_name = 0x7f100028;
        public static int base_pitch_title = 0x7f10002a;
        public static int default_web_client_id = 0x7f10004e;
        public static int firebase_database_url = 0x7f100055;
        public static int gcm_defaultSenderId = 0x7f100056;
        public static int gcm_sender_id = 0x7f100057;
        public static int google_api_key = 0x7f100058;
        public static int google_app_id = 0x7f100059;
        public static int google_crash_reporting_api_key = 0x7f10005a;
        public static int google_storage_bucket = 0x7f10005b;
        public static int keyView_type_title = 0x7f10005f;
        public static int news_title = 0x7f1000c4;
        public static int project_id = 0x7f1000ca;
        public static int pushNotification_title = 0x7f1000cb;
        public static int volumeDialog_title = 0x7f1000d3;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f11000b;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 0x7f140000;

        private xml() {}
    }
}
