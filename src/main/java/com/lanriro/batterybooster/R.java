package com.lanriro.batterybooster;

public final class R {
    public static final class xml {
        public static final int option_device_lock=0x7f050000;
        public static final int option_device_power=0x7f050001;
        public static final int option_general=0x7f050002;
        public static final int option_low_radio_signal_saver=0x7f050003;
        public static final int option_smart_threeg_power_saver=0x7f050004;
        public static final int test=0x7f050005;
        public static final int text=0x7f050006;
    }
    public static final class style {
        /**  Dialog Style 
 */
        public static final int Dialog=0x7f0a0000;
        /**  Text Style 
 */
        public static final int DialogText=0x7f0a0001;
        public static final int DialogText_Title=0x7f0a0002;
        public static final int PreferenceText=0x7f0a0003;
        public static final int PreferenceText_Chosen=0x7f0a0005;
        public static final int PreferenceText_NormalSummary=0x7f0a0004;
    }
    public static final class string {
        public static final int ABOUTSCREEN_CLOSE=0x7f09000e;
        public static final int ABOUTSCREEN_CONTACT=0x7f09000b;
        public static final int ABOUTSCREEN_CONTACTSUPPORT=0x7f09000f;
        public static final int ABOUTSCREEN_DOWNLOAD=0x7f090010;
        public static final int ABOUTSCREEN_DOWNLOAD_URL=0x7f09001b;
        public static final int ABOUTSCREEN_LICENSE=0x7f090009;
        public static final int ABOUTSCREEN_MESSAGE_CONTENT_APPMODULE=0x7f090015;
        public static final int ABOUTSCREEN_MESSAGE_CONTENT_APPNAME=0x7f090013;
        public static final int ABOUTSCREEN_MESSAGE_CONTENT_APPVERSION=0x7f090014;
        public static final int ABOUTSCREEN_MESSAGE_CONTENT_DEVNAME=0x7f090016;
        public static final int ABOUTSCREEN_MESSAGE_CONTENT_DEVPLATFORM=0x7f090017;
        public static final int ABOUTSCREEN_MESSAGE_CONTENT_INTRO=0x7f090012;
        public static final int ABOUTSCREEN_MESSAGE_CONTENT_NETTYPE=0x7f090021;
        public static final int ABOUTSCREEN_MESSAGE_CONTENT_START=0x7f090018;
        public static final int ABOUTSCREEN_MESSAGE_EMAIL_ADDRESS=0x7f090019;
        public static final int ABOUTSCREEN_MESSAGE_EMAIL_NAME=0x7f09001a;
        public static final int ABOUTSCREEN_MESSAGE_SUBJECT=0x7f090011;
        public static final int ABOUTSCREEN_NAME=0x7f090007;
        public static final int ABOUTSCREEN_THIRDPARTY_1=0x7f09000c;
        public static final int ABOUTSCREEN_THIRDPARTY_2=0x7f09000d;
        /**  Page Name 
 */
        public static final int ABOUTSCREEN_TITLE=0x7f090006;
        public static final int ABOUTSCREEN_URL=0x7f09000a;
        public static final int ABOUTSCREEN_VERSION=0x7f090008;
        public static final int APPLICATION_DESCRIPTION=0x7f090000;
        /**  Application Name 
 */
        public static final int APPLICATION_TITLE=0x7f090001;
        public static final int BATTERY_DETAILS=0x7f090074;
        public static final int BATTERY_LEVEL=0x7f090075;
        /**  Beta information dialog 
 */
        public static final int BETA_EXPIRED_TITLE=0x7f09001d;
        public static final int BRIGHTNESS_SUMMARY=0x7f090064;
        public static final int DEVICE_NAME=0x7f090071;
        public static final int DEVICE_SERIAL=0x7f090072;
        public static final int ENERGY_SETTINGS=0x7f090076;
        /**  General about screen 
 */
        public static final int GENERAL_ABOUT=0x7f090002;
        public static final int LOW_RADIO_SIGNAL_ENABLE_SUMMARY=0x7f09006b;
        public static final int LOW_RADIO_SIGNAL_FIRST_CHECKING_TIME_SUMMARY=0x7f09006c;
        public static final int LOW_RADIO_SIGNAL_OFF_TIME=0x7f09006d;
        public static final int LOW_RADIO_SIGNAL_RECHECK_TIME=0x7f09006e;
        public static final int LOW_RADIO_SIGNAL_SIGNAL_LEVEL=0x7f09006f;
        /**  Menu 
 */
        public static final int MENU_ABOUT=0x7f090005;
        public static final int MENU_MORE=0x7f090004;
        public static final int MENU_SETTINGS=0x7f090003;
        public static final int MESSAGE_ADD=0x7f090040;
        public static final int MESSAGE_BACK=0x7f09003e;
        public static final int MESSAGE_CANCEL=0x7f090036;
        public static final int MESSAGE_CONFIRM=0x7f090037;
        public static final int MESSAGE_DELETE=0x7f090041;
        public static final int MESSAGE_ERROR=0x7f09003c;
        public static final int MESSAGE_LOADING=0x7f090038;
        public static final int MESSAGE_NEXT=0x7f09003d;
        public static final int MESSAGE_NO=0x7f09002f;
        public static final int MESSAGE_OK=0x7f090030;
        public static final int MESSAGE_SEARCH=0x7f09003b;
        public static final int MESSAGE_SKIP=0x7f09003f;
        /**  Generic messages 
 */
        public static final int MESSAGE_UPDATES=0x7f09003a;
        public static final int MESSAGE_WARNING=0x7f090039;
        public static final int MESSAGE_YES=0x7f09002e;
        public static final int OPTIONS_BLUETOOTH_LABEL=0x7f090047;
        public static final int OPTIONS_BRIGHTNESS_LABEL=0x7f090043;
        public static final int OPTIONS_DEVICE_LOCK=0x7f090055;
        public static final int OPTIONS_DEVICE_LOCK_SUMMARY=0x7f09005c;
        public static final int OPTIONS_DEVICE_POWER=0x7f090056;
        public static final int OPTIONS_DEVICE_POWER_SUMMARY=0x7f09005d;
        public static final int OPTIONS_ENABLED=0x7f090049;
        public static final int OPTIONS_FIRST_CHECKING_TIME_LABEL=0x7f09004a;
        /**  Options 
 */
        public static final int OPTIONS_FONT_SIZE_CHANGED=0x7f09001f;
        public static final int OPTIONS_FONT_SIZE_LABEL=0x7f09001e;
        public static final int OPTIONS_GENERAL=0x7f090054;
        public static final int OPTIONS_LOCALE_LABEL=0x7f09002d;
        public static final int OPTIONS_LOW_RADIO_SIGNAL=0x7f090059;
        public static final int OPTIONS_LOW_RADIO_SIGNAL_LABEL=0x7f09004d;
        public static final int OPTIONS_LOW_RADIO_SIGNAL_SUMMARY=0x7f090060;
        public static final int OPTIONS_OFF_TIME_LABEL=0x7f09004b;
        public static final int OPTIONS_RADIO_LABEL=0x7f090046;
        public static final int OPTIONS_RECHECK_TIME_LABEL=0x7f09004c;
        public static final int OPTIONS_SMART_3G_POWER_SAVER=0x7f090057;
        public static final int OPTIONS_SMART_3G_POWER_SAVER_SUMMARY=0x7f09005e;
        public static final int OPTIONS_SMART_WIFI=0x7f090058;
        public static final int OPTIONS_SMART_WIFI_SUMMARY=0x7f09005f;
        public static final int OPTIONS_THREE_G_ALWAYS_OFF=0x7f09004f;
        public static final int OPTIONS_THREE_G_OFF_ON_WIFI_ON=0x7f090052;
        public static final int OPTIONS_THREE_G_OFF_PERIOD=0x7f090051;
        public static final int OPTIONS_THREE_G_OFF_PERIOD_SUMMARY=0x7f09005a;
        public static final int OPTIONS_THREE_G_ON_PERIOD=0x7f090050;
        public static final int OPTIONS_THREE_G_ON_PERIOD_SUMMARY=0x7f09005b;
        public static final int OPTIONS_TIMEOUT_LABEL=0x7f090045;
        public static final int OPTIONS_TITLE=0x7f09001c;
        public static final int OPTIONS_TITLE_DEVICE_LOCK_SETTINGS=0x7f090053;
        public static final int OPTIONS_TITLE_DEVICE_POWER_SETTINGS=0x7f090042;
        public static final int OPTIONS_TITLE_GENERAL=0x7f090020;
        public static final int OPTIONS_TITLE_LOW_RADIO_SIGNAL_SAVER=0x7f090048;
        public static final int OPTIONS_TITLE_SMART_3G_POWER_SAVER=0x7f09004e;
        public static final int OPTIONS_WIFI_LABEL=0x7f090044;
        public static final int OVERVIEW=0x7f090073;
        public static final int RECOMMEND=0x7f090031;
        public static final int RECOMMEND_MESSAGE_CONTENT=0x7f090034;
        public static final int RECOMMEND_MESSAGE_DO_YOU_WANT_TO_RECOMMEND=0x7f090032;
        public static final int RECOMMEND_MESSAGE_REMINDER=0x7f090035;
        public static final int RECOMMEND_MESSAGE_SUBJECT=0x7f090033;
        public static final int RETURN_TO_SETTINGS=0x7f09007b;
        public static final int SAVING_LEVEL=0x7f090070;
        public static final int SCREEN_LOCK_BLUETOOTH_SUMMARY=0x7f090063;
        public static final int SCREEN_LOCK_RADIO_SUMMARY=0x7f090062;
        public static final int SCREEN_LOCK_WIFI_SUMMARY=0x7f090061;
        public static final int SCRREN_TIMEOUT_SUMMARY=0x7f090065;
        public static final int SMART_3G_POWER_SAVER_ENABLED=0x7f090068;
        public static final int SMART_3G_POWER_SAVER_OFF_TIME=0x7f090069;
        public static final int SMART_3G_POWER_SAVER_ON_TIME=0x7f09006a;
        /**  Subscription 
 */
        public static final int SUBSCRIBE=0x7f090022;
        public static final int SUBSCRIBE_MESSAGE_ADDRESS=0x7f09002a;
        public static final int SUBSCRIBE_MESSAGE_APPLICATION_NAME=0x7f090029;
        public static final int SUBSCRIBE_MESSAGE_COMPLETED=0x7f09002b;
        public static final int SUBSCRIBE_MESSAGE_CONTENT=0x7f090026;
        public static final int SUBSCRIBE_MESSAGE_DEVICE_NAME=0x7f090028;
        public static final int SUBSCRIBE_MESSAGE_DO_NOT_HAVE_EMAIL_SERVICE=0x7f09002c;
        public static final int SUBSCRIBE_MESSAGE_DO_YOU_WANT_TO_SUBSCRIBE=0x7f090024;
        public static final int SUBSCRIBE_MESSAGE_NAME=0x7f090027;
        public static final int SUBSCRIBE_MESSAGE_REMINDER=0x7f090023;
        public static final int SUBSCRIBE_MESSAGE_SUBJECT=0x7f090025;
        public static final int SWIPE_TO_OVERVIEW=0x7f090079;
        public static final int SWIPE_TO_SETTINGS=0x7f090078;
        public static final int THREEG_ALWAYS_OFF_SUMMARY=0x7f090066;
        public static final int THREEG_OFF_ON_WIFI_ON=0x7f090067;
        public static final int TOTAL_SAVING_LEVEL=0x7f09007a;
        public static final int WARNING_2G_3G=0x7f090077;
    }
    public static final class raw {
        public static final int air_lock=0x7f060000;
        public static final int com_lanriro_smartwifi_amazon=0x7f060001;
        public static final int com_lanriro_smartwifi_android=0x7f060002;
        public static final int com_lanriro_smartwifi_lenovo=0x7f060003;
        public static final int com_lanriro_smartwifi_mobihand=0x7f060004;
        public static final int com_lanriro_smartwifi_verizon=0x7f060005;
    }
    public static final class layout {
        public static final int aboutmainscreen=0x7f030000;
        public static final int batteryboosteroptions=0x7f030001;
        public static final int custom_checkbox=0x7f030002;
        public static final int layout_checkbox=0x7f030003;
        public static final int layout_pulldown=0x7f030004;
        public static final int layout_settings_left=0x7f030005;
        public static final int lst_settings_option=0x7f030006;
        public static final int main=0x7f030007;
        public static final int settings=0x7f030008;
        public static final int settings_dialog=0x7f030009;
        public static final int ui_lcdboard=0x7f03000a;
        public static final int ui_valuelayout=0x7f03000b;
    }
    public static final class id {
        public static final int ImageView01=0x7f0b0031;
        public static final int about_scroll_company_info=0x7f0b0000;
        public static final int abt_app_name=0x7f0b0001;
        public static final int abt_app_version=0x7f0b0002;
        public static final int btn_abt_contact=0x7f0b0003;
        public static final int btn_abt_download=0x7f0b0004;
        public static final int gp_device_name=0x7f0b002c;
        public static final int gp_device_serial=0x7f0b002f;
        public static final int gp_front=0x7f0b003c;
        public static final int gp_level=0x7f0b0037;
        public static final int gp_saving_level=0x7f0b0016;
        public static final int gp_slider=0x7f0b0026;
        public static final int gp_switch=0x7f0b001c;
        public static final int gp_value=0x7f0b0022;
        public static final int icon=0x7f0b000a;
        public static final int imageView1=0x7f0b0028;
        public static final int imageView2=0x7f0b0029;
        public static final int imageView3=0x7f0b002d;
        public static final int img_3g_switch=0x7f0b0021;
        public static final int img_battery=0x7f0b0015;
        public static final int img_battery_empty=0x7f0b003d;
        public static final int img_battery_full=0x7f0b003e;
        public static final int img_bg=0x7f0b0014;
        public static final int img_bgbg=0x7f0b0013;
        public static final int img_bluetooth_switch=0x7f0b0020;
        public static final int img_charging_switch=0x7f0b001d;
        public static final int img_energy=0x7f0b0039;
        public static final int img_level=0x7f0b0010;
        public static final int img_off=0x7f0b0008;
        public static final int img_on=0x7f0b0006;
        public static final int img_radio_switch=0x7f0b001f;
        public static final int img_return=0x7f0b003a;
        public static final int img_saving_level=0x7f0b0018;
        public static final int img_switch=0x7f0b000d;
        public static final int img_wifi_switch=0x7f0b001e;
        public static final int lcd_device_name=0x7f0b0034;
        public static final int lcd_device_serial=0x7f0b0033;
        public static final int lcd_level=0x7f0b0023;
        public static final int lcd_temperature=0x7f0b0024;
        public static final int lcd_voltage=0x7f0b0025;
        public static final int linearLayout1=0x7f0b0005;
        public static final int lst_option=0x7f0b0035;
        public static final int relativeLayout1=0x7f0b0027;
        public static final int table=0x7f0b000e;
        public static final int table1=0x7f0b000b;
        public static final int title=0x7f0b0036;
        public static final int tr_device_power=0x7f0b000f;
        public static final int tr_device_power2=0x7f0b000c;
        public static final int txt_battery_details=0x7f0b0019;
        public static final int txt_battery_level=0x7f0b001a;
        public static final int txt_device_name=0x7f0b002e;
        public static final int txt_device_serial=0x7f0b0030;
        public static final int txt_energy_settings=0x7f0b001b;
        public static final int txt_off=0x7f0b0009;
        public static final int txt_on=0x7f0b0007;
        public static final int txt_overview=0x7f0b0032;
        public static final int txt_return_to_settings=0x7f0b003b;
        public static final int txt_saving_level=0x7f0b0017;
        public static final int txt_summary=0x7f0b0012;
        public static final int txt_swipe_to_overview=0x7f0b002b;
        public static final int txt_swipe_to_settings=0x7f0b002a;
        public static final int txt_title=0x7f0b0011;
        public static final int txt_total_saving=0x7f0b0038;
    }
    public static final class drawable {
        public static final int arrow_down=0x7f020000;
        public static final int arrow_up=0x7f020001;
        public static final int battery_empty=0x7f020002;
        public static final int battery_full=0x7f020003;
        public static final int batterybooster_dialog_bg=0x7f020004;
        public static final int batterybooster_icon=0x7f020005;
        public static final int batterybooster_slider_full=0x7f020006;
        public static final int batterybooster_slider_overview=0x7f020007;
        public static final int batterybooster_slider_settings=0x7f020008;
        public static final int bluetooth_no=0x7f020009;
        public static final int bluetooth_yes=0x7f02000a;
        public static final int btn_return=0x7f02000b;
        public static final int cancel_active=0x7f02000c;
        public static final int cancel_inactive=0x7f02000d;
        public static final int charging_no=0x7f02000e;
        public static final int charging_yes=0x7f02000f;
        public static final int checked_template=0x7f020010;
        public static final int energy_saver_bar_0=0x7f020011;
        public static final int energy_saver_bar_1=0x7f020012;
        public static final int energy_saver_bar_2=0x7f020013;
        public static final int energy_saver_bar_3=0x7f020014;
        public static final int energy_saver_bar_4=0x7f020015;
        public static final int energy_saver_bar_5=0x7f020016;
        public static final int expand=0x7f020017;
        public static final int expand_active=0x7f020018;
        public static final int expand_inactive=0x7f020019;
        public static final int extend_template=0x7f02001a;
        public static final int icon=0x7f02001b;
        public static final int lcd_0=0x7f02001c;
        public static final int lcd_1=0x7f02001d;
        public static final int lcd_2=0x7f02001e;
        public static final int lcd_3=0x7f02001f;
        public static final int lcd_4=0x7f020020;
        public static final int lcd_5=0x7f020021;
        public static final int lcd_6=0x7f020022;
        public static final int lcd_7=0x7f020023;
        public static final int lcd_8=0x7f020024;
        public static final int lcd_9=0x7f020025;
        public static final int lcd_a=0x7f020026;
        public static final int lcd_and=0x7f020027;
        public static final int lcd_apostrophe=0x7f020028;
        public static final int lcd_asterisk=0x7f020029;
        public static final int lcd_at=0x7f02002a;
        public static final int lcd_b=0x7f02002b;
        public static final int lcd_biggermark=0x7f02002c;
        public static final int lcd_c=0x7f02002d;
        public static final int lcd_close_bracket=0x7f02002e;
        public static final int lcd_colon=0x7f02002f;
        public static final int lcd_d=0x7f020030;
        public static final int lcd_dash=0x7f020031;
        public static final int lcd_degreemark=0x7f020032;
        public static final int lcd_dolloar_sign=0x7f020033;
        public static final int lcd_dot=0x7f020034;
        public static final int lcd_e=0x7f020035;
        public static final int lcd_empty=0x7f020036;
        public static final int lcd_equal=0x7f020037;
        public static final int lcd_exclamation_mark=0x7f020038;
        public static final int lcd_f=0x7f020039;
        public static final int lcd_g=0x7f02003a;
        public static final int lcd_h=0x7f02003b;
        public static final int lcd_hash=0x7f02003c;
        public static final int lcd_i=0x7f02003d;
        public static final int lcd_insert_sign=0x7f02003e;
        public static final int lcd_j=0x7f02003f;
        public static final int lcd_k=0x7f020040;
        public static final int lcd_l=0x7f020041;
        public static final int lcd_m=0x7f020042;
        public static final int lcd_n=0x7f020043;
        public static final int lcd_o=0x7f020044;
        public static final int lcd_open_bracket=0x7f020045;
        public static final int lcd_p=0x7f020046;
        public static final int lcd_percent=0x7f020047;
        public static final int lcd_plus=0x7f020048;
        public static final int lcd_q=0x7f020049;
        public static final int lcd_questionmark=0x7f02004a;
        public static final int lcd_quotation=0x7f02004b;
        public static final int lcd_r=0x7f02004c;
        public static final int lcd_s=0x7f02004d;
        public static final int lcd_slashbackward=0x7f02004e;
        public static final int lcd_slashforward=0x7f02004f;
        public static final int lcd_smallermark=0x7f020050;
        public static final int lcd_t=0x7f020051;
        public static final int lcd_u=0x7f020052;
        public static final int lcd_underscore=0x7f020053;
        public static final int lcd_v=0x7f020054;
        public static final int lcd_w=0x7f020055;
        public static final int lcd_x=0x7f020056;
        public static final int lcd_y=0x7f020057;
        public static final int lcd_z=0x7f020058;
        public static final int lcdscreen_100x28=0x7f020059;
        public static final int led_active=0x7f02005a;
        public static final int led_inactive=0x7f02005b;
        public static final int mainmenu_background_900x900=0x7f02005c;
        public static final int mainmenu_left=0x7f02005d;
        public static final int mainmenu_right=0x7f02005e;
        public static final int pulldown_active=0x7f02005f;
        public static final int pulldown_inactive=0x7f020060;
        public static final int radio_no=0x7f020061;
        public static final int radio_yes=0x7f020062;
        public static final int return_button_active=0x7f020063;
        public static final int return_button_inactive=0x7f020064;
        public static final int revert_active=0x7f020065;
        public static final int revert_inactive=0x7f020066;
        public static final int s4bb_s4bblimited=0x7f020067;
        public static final int s4bb_s4bblimited_192x48=0x7f020068;
        public static final int saving_level_0=0x7f020069;
        public static final int saving_level_1=0x7f02006a;
        public static final int saving_level_2=0x7f02006b;
        public static final int saving_level_3=0x7f02006c;
        public static final int saving_level_4=0x7f02006d;
        public static final int saving_level_5=0x7f02006e;
        public static final int selected_light_off=0x7f02006f;
        public static final int selected_light_on=0x7f020070;
        public static final int separation_bar=0x7f020071;
        public static final int threeg_no=0x7f020072;
        public static final int threeg_yes=0x7f020073;
        public static final int tick_active=0x7f020074;
        public static final int tick_inactive=0x7f020075;
        public static final int wifi_no=0x7f020076;
        public static final int wifi_yes=0x7f020077;
    }
    public static final class color {
        public static final int basic=0x7f080000;
        public static final int basic2=0x7f080003;
        public static final int disabled=0x7f080002;
        public static final int img_switch=0x7f080005;
        public static final int list=0x7f080006;
        public static final int return_to_settings=0x7f080007;
        public static final int selected=0x7f080001;
        public static final int selected2=0x7f080004;
        public static final int text=0x7f080008;
        public static final int text_title=0x7f080009;
    }
    public static final class attr {
    }
    public static final class array {
        public static final int BETA_EXPIRED=0x7f070002;
        public static final int OPTIONS_FIRST_CHECKING_TIME_ENTRIES=0x7f07000b;
        public static final int OPTIONS_FIRST_CHECKING_TIME_VALUE=0x7f07000c;
        public static final int OPTIONS_FONT_SIZE=0x7f070001;
        public static final int OPTIONS_FONT_SIZE_VALUE=0x7f070000;
        public static final int OPTIONS_LOCALE=0x7f070003;
        public static final int OPTIONS_LOCALE_VALUE=0x7f070004;
        public static final int OPTIONS_LOW_RADIO_SIGNAL_ENTRIES=0x7f070009;
        public static final int OPTIONS_LOW_RADIO_SIGNAL_VALUE=0x7f07000a;
        public static final int OPTIONS_OFF_TIME_ENTRIES=0x7f07000d;
        public static final int OPTIONS_OFF_TIME_VALUE=0x7f07000e;
        public static final int OPTIONS_RECHECK_TIME_ENTRIES=0x7f07000f;
        public static final int OPTIONS_RECHECK_TIME_VALUE=0x7f070010;
        /**  Skincolor 
 */
        public static final int OPTIONS_SKIN_COLOR=0x7f070005;
        public static final int OPTIONS_SKIN_COLOR_VALUE=0x7f070006;
        public static final int OPTIONS_THREEG_OFF_TIME_ENTRIES=0x7f070011;
        public static final int OPTIONS_THREEG_OFF_TIME_VALUE=0x7f070012;
        public static final int OPTIONS_THREEG_ON_TIME_ENTRIES=0x7f070013;
        public static final int OPTIONS_THREEG_ON_TIME_VALUE=0x7f070014;
        /**  Timeout 
 */
        public static final int OPTIONS_TIMEOUT_ENTRIES=0x7f070007;
        public static final int OPTIONS_TIMEOUT_VALUE=0x7f070008;
    }
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
        public static final int translate_left_to_right_left=0x7f040002;
        public static final int translate_left_to_right_right=0x7f040003;
        public static final int translate_right_to_left_left=0x7f040004;
        public static final int translate_right_to_left_right=0x7f040005;
    }
}
