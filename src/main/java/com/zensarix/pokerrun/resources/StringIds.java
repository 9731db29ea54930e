/*
 * Holds a set of named int constants that callers read statically. No instance or setup call is
 * ever needed. Each field is public static final with a literal initializer, so it is a
 * compile-time constant. The Java compiler copies its value into every class that reads it instead
 * of loading it at run time. The values all share the upper half 0x7f08 and span 0x7f080000 to
 * 0x7f080157. Fields are declared in order of name, not in order of value.
 */
package com.zensarix.pokerrun.resources;

/**
 * The class is final, so it cannot be extended, and it has no fields but constants. It declares no
 * constructor, so the implicit public one exists, but an instance would hold no state. Code should
 * read the fields through the class name. Because every field is a constant expression, a value
 * can serve as a case label in a switch. Two fields given the same value would then clash as
 * duplicate labels in any switch that uses both.
 */
public final class StringIds
{
    /**
     * Changing any value here only takes effect in classes that are recompiled afterwards. Each
     * reader holds an inlined copy of the number, not a reference to this field. Values are not
     * contiguous in declaration order. This field is 0x7f080001, the next is 0x7f080149, and the
     * one after returns to 0x7f080002. Code must not assume that adjacent declarations differ by
     * one.
     */
    public static final int abc_action_bar_home_description = 0x7f080001;
    /**
     * This field belongs to a separate contiguous block running from 0x7f080149 to 0x7f080157,
     * which is 15 values. That block is spread through the alphabetical listing, so its members
     * sit far from their numeric neighbours. Worked example: 0x7f080149 minus 0x7f080001 is 0x148,
     * which is 328, even though the two fields are declared one line apart.
     */
    public static final int abc_action_bar_home_description_format = 0x7f080149;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f08014a;
    /**
     * This field resumes the low block right after the previous entry. Declarations from here to
     * the toolbar entry alternate between the low run, at 0x7f080002 to 0x7f08000d, and the upper
     * block.
     */
    public static final int abc_action_bar_up_description = 0x7f080002;
    public static final int abc_action_menu_overflow_description = 0x7f080003;
    public static final int abc_action_mode_done = 0x7f080004;
    public static final int abc_activity_chooser_view_see_all = 0x7f080005;
    public static final int abc_activitychooserview_choose_application = 0x7f080006;
    public static final int abc_search_hint = 0x7f08014b;
    public static final int abc_searchview_description_clear = 0x7f080007;
    public static final int abc_searchview_description_query = 0x7f080008;
    public static final int abc_searchview_description_search = 0x7f080009;
    public static final int abc_searchview_description_submit = 0x7f08000a;
    public static final int abc_searchview_description_voice = 0x7f08000b;
    public static final int abc_shareactionprovider_share_with = 0x7f08000c;
    public static final int abc_shareactionprovider_share_with_application = 0x7f08000d;
    public static final int abc_toolbar_collapse_description = 0x7f08014c;
    /**
     * A long run in name order starts here at 0x7f08002e. It continues up to yourrank at
     * 0x7f080148 and skips any name that falls in the upper block. Adding a name in the middle of
     * this run would not shift the existing values, because each one is a separate literal.
     */
    public static final int about_copyright = 0x7f08002e;
    public static final int about_fb_title = 0x7f08002f;
    public static final int about_fb_url = 0x7f080030;
    public static final int about_header = 0x7f080031;
    public static final int about_icon_provider = 0x7f080032;
    public static final int about_of_icon_provider_website = 0x7f080033;
    public static final int about_support_email = 0x7f080034;
    public static final int about_support_label = 0x7f080035;
    public static final int about_twitter_title = 0x7f080036;
    public static final int about_twitter_url = 0x7f080037;
    public static final int about_version = 0x7f080038;
    public static final int about_website = 0x7f080039;
    /**
     * This value, 0x7f08014d, sits in the upper block, while its neighbours action_settings and
     * about_website belong to the 0x7f08002e run. Sorting these fields by value would move it well
     * away from them.
     */
    public static final int accept = 0x7f08014d;
    public static final int action_settings = 0x7f08003a;
    public static final int add_run_tips = 0x7f08003b;
    public static final int added = 0x7f08003c;
    public static final int alert_add_run_msg = 0x7f08003d;
    public static final int alert_attend_fee = 0x7f08003e;
    public static final int alert_attend_msg = 0x7f08003f;
    public static final int alert_confirm = 0x7f080040;
    public static final int alert_delete_run = 0x7f080041;
    public static final int alert_map_location_near = 0x7f080042;
    public static final int allow_location_data = 0x7f080043;
    public static final int app_name = 0x7f080044;
    public static final int atfinish = 0x7f080045;
    /**
     * This value and the next, 0x7f08014e and 0x7f08014f, are consecutive members of the upper
     * block. They are separated by name from the other auth-free entries around them.
     */
    public static final int auth_google_play_services_client_facebook_display_name = 0x7f08014e;
    public static final int auth_google_play_services_client_google_display_name = 0x7f08014f;
    public static final int by = 0x7f080046;
    public static final int cancel = 0x7f080047;
    public static final int cancel_register = 0x7f080048;
    public static final int card = 0x7f080049;
    public static final int card_p = 0x7f08004a;
    public static final int check_date_time_alert = 0x7f08004b;
    public static final int check_points = 0x7f08004c;
    /**
     * At 0x7f080000 this is the smallest value in the class. Code that reserves zero offsets, or
     * treats the first value as special, would see it here and not at the first declared field.
     */
    public static final int com_crashlytics_android_build_id = 0x7f080000;
    public static final int coming = 0x7f08004d;
    /**
     * This value, 0x7f08000e, opens a run that continues without gaps through
     * common_signin_button_text_long at 0x7f08002d. That is 0x20, or 32, values in a row. The run
     * ends just before about_copyright at 0x7f08002e, so the low block, this run and the
     * name-ordered run together cover 0x7f080000 to 0x7f080148 with nothing skipped.
     */
    public static final int common_android_wear_notification_needs_update_text = 0x7f08000e;
    public static final int common_android_wear_update_text = 0x7f08000f;
    public static final int common_android_wear_update_title = 0x7f080010;
    public static final int common_google_play_services_api_unavailable_text = 0x7f080011;
    public static final int common_google_play_services_enable_button = 0x7f080012;
    public static final int common_google_play_services_enable_text = 0x7f080013;
    public static final int common_google_play_services_enable_title = 0x7f080014;
    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f080015;
    public static final int common_google_play_services_install_button = 0x7f080016;
    public static final int common_google_play_services_install_text_phone = 0x7f080017;
    public static final int common_google_play_services_install_text_tablet = 0x7f080018;
    public static final int common_google_play_services_install_title = 0x7f080019;
    public static final int common_google_play_services_invalid_account_text = 0x7f08001a;
    public static final int common_google_play_services_invalid_account_title = 0x7f08001b;
    public static final int common_google_play_services_needs_enabling_title = 0x7f08001c;
    public static final int common_google_play_services_network_error_text = 0x7f08001d;
    public static final int common_google_play_services_network_error_title = 0x7f08001e;
    public static final int common_google_play_services_notification_needs_update_title = 0x7f08001f;
    public static final int common_google_play_services_notification_ticker = 0x7f080020;
    public static final int common_google_play_services_sign_in_failed_text = 0x7f080021;
    public static final int common_google_play_services_sign_in_failed_title = 0x7f080022;
    public static final int common_google_play_services_unknown_issue = 0x7f080023;
    public static final int common_google_play_services_unsupported_text = 0x7f080024;
    public static final int common_google_play_services_unsupported_title = 0x7f080025;
    public static final int common_google_play_services_update_button = 0x7f080026;
    public static final int common_google_play_services_update_text = 0x7f080027;
    public static final int common_google_play_services_update_title = 0x7f080028;
    public static final int common_google_play_services_updating_text = 0x7f080029;
    public static final int common_google_play_services_updating_title = 0x7f08002a;
    public static final int common_open_on_phone = 0x7f08002b;
    public static final int common_signin_button_text = 0x7f08002c;
    public static final int common_signin_button_text_long = 0x7f08002d;
    public static final int completed = 0x7f08004e;
    public static final int conf_exit_msg_no_data = 0x7f08004f;
    /**
     * The two calendar entries, 0x7f080150 and 0x7f080151, belong to the upper block.
     * create_new_run, declared right after them, is 0x7f080050 in the main run.
     */
    public static final int create_calendar_message = 0x7f080150;
    public static final int create_calendar_title = 0x7f080151;
    public static final int create_new_run = 0x7f080050;
    public static final int currentlocation = 0x7f080051;
    public static final int date_alert_header = 0x7f080052;
    public static final int date_alert_msg = 0x7f080053;
    public static final int datetime_alert_header = 0x7f080054;
    public static final int day = 0x7f080055;
    public static final int dear_support = 0x7f080056;
    /**
     * This field is 0x7f080152 in the upper block. The default_stat entry that follows drops back
     * to 0x7f080057.
     */
    public static final int decline = 0x7f080152;
    public static final int default_stat = 0x7f080057;
    public static final int description_zoom_touch_close = 0x7f080058;
    public static final int distance_text = 0x7f080059;
    public static final int end = 0x7f08005a;
    public static final int end_p = 0x7f08005b;
    public static final int ended = 0x7f08005c;
    public static final int ended1 = 0x7f08005d;
    public static final int enter_nick_alert = 0x7f08005e;
    public static final int error = 0x7f08005f;
    /**
     * Names are compared character by character, so error_10_getCard comes before error_1_getCard.
     * The character '0' sorts before '_'. Their values still rise in the same order: 0x7f080060,
     * then 0x7f080061.
     */
    public static final int error_10_getCard = 0x7f080060;
    public static final int error_1_getCard = 0x7f080061;
    public static final int error_2 = 0x7f080062;
    public static final int error_3_getCard = 0x7f080063;
    public static final int error_3_reg = 0x7f080064;
    public static final int error_4 = 0x7f080065;
    public static final int error_401 = 0x7f080066;
    public static final int error_4_reg = 0x7f080067;
    public static final int error_5 = 0x7f080068;
    public static final int error_99_getCard = 0x7f080069;
    /**
     * The double underscore puts this name after error_99_getCard, because '_' sorts after every
     * digit. Its value, 0x7f08006a, follows directly from 0x7f080069.
     */
    public static final int error__add_4 = 0x7f08006a;
    public static final int error_card_getCard = 0x7f08006b;
    public static final int error_google_billing_api_ver_not_supported = 0x7f08006c;
    public static final int error_google_billing_not_supported = 0x7f08006d;
    public static final int error_google_billing_result_dev_err = 0x7f08006e;
    public static final int error_google_billing_result_item_already_owned = 0x7f08006f;
    public static final int error_google_billing_result_item_is_not_owned = 0x7f080070;
    public static final int error_google_billing_result_item_unavailable = 0x7f080071;
    public static final int error_google_billing_result_response_err = 0x7f080072;
    public static final int error_google_order_canceled = 0x7f080073;
    public static final int error_google_order_expired = 0x7f080074;
    public static final int error_google_order_refunded = 0x7f080075;
    public static final int eula = 0x7f080076;
    public static final int eula_checkbox = 0x7f080077;
    public static final int eula_checkbox2 = 0x7f080078;
    public static final int f = 0x7f080079;
    public static final int failed_inventory = 0x7f08007a;
    public static final int fcoming = 0x7f08007b;
    public static final int fcoming_no_race_msg = 0x7f08007c;
    public static final int finish_alert_run = 0x7f08007d;
    public static final int finish_tips = 0x7f08007e;
    public static final int finished = 0x7f08007f;
    public static final int finishrace = 0x7f080080;
    public static final int finishrace2 = 0x7f080081;
    public static final int finsh = 0x7f080082;
    public static final int forthcoming_tips = 0x7f080083;
    public static final int free = 0x7f080084;
    public static final int get_active_monthly = 0x7f080085;
    public static final int get_active_yearly = 0x7f080086;
    public static final int get_p_1 = 0x7f080087;
    public static final int get_p_2 = 0x7f080088;
    public static final int get_p_3 = 0x7f080089;
    public static final int get_p_act = 0x7f08008a;
    public static final int get_p_act_m = 0x7f08008b;
    public static final int get_p_act_y = 0x7f08008c;
    public static final int get_p_btm1 = 0x7f08008d;
    public static final int get_p_btm12 = 0x7f08008e;
    public static final int get_p_header = 0x7f08008f;
    public static final int get_p_monthly = 0x7f080090;
    public static final int get_p_tc = 0x7f080091;
    public static final int get_p_tc_agree = 0x7f080092;
    public static final int get_p_tc_disagree = 0x7f080093;
    public static final int get_p_tc_header = 0x7f080094;
    public static final int get_p_title = 0x7f080095;
    public static final int get_p_yearly = 0x7f080096;
    public static final int get_pro = 0x7f080097;
    public static final int getpro = 0x7f080098;
    public static final int gps_disabled = 0x7f080099;
    public static final int internet_connection_issue_alert = 0x7f08009a;
    public static final int internet_nil = 0x7f08009b;
    public static final int lab_get_p_sub = 0x7f08009c;
    public static final int licence_s = 0x7f08009d;
    public static final int load = 0x7f08009e;
    public static final int loadprice = 0x7f08009f;
    public static final int location_disabled_alert = 0x7f0800a0;
    public static final int location_label = 0x7f0800a1;
    public static final int map = 0x7f0800a2;
    public static final int marker = 0x7f0800a3;
    public static final int meter = 0x7f0800a4;
    public static final int min_char_title = 0x7f0800a5;
    public static final int missedtherace = 0x7f0800a6;
    public static final int mod_1_point = 0x7f0800a7;
    public static final int mod_2_point = 0x7f0800a8;
    public static final int mod_3_point = 0x7f0800a9;
    public static final int mod_4_point = 0x7f0800aa;
    public static final int mod_5_point = 0x7f0800ab;
    public static final int mod_end_point = 0x7f0800ac;
    public static final int mod_start_point = 0x7f0800ad;
    public static final int ms_heading = 0x7f0800ae;
    public static final int ms_location_title = 0x7f0800af;
    public static final int msg_here = 0x7f0800b0;
    public static final int my = 0x7f0800b1;
    public static final int my_runs = 0x7f0800b2;
    public static final int myfinish = 0x7f0800b3;
    public static final int myrun = 0x7f0800b4;
    public static final int myrun_tips = 0x7f0800b5;
    public static final int new_run_cp1 = 0x7f0800b6;
    public static final int new_run_cp2 = 0x7f0800b7;
    public static final int new_run_cp3 = 0x7f0800b8;
    public static final int new_run_cp4 = 0x7f0800b9;
    public static final int new_run_cp5 = 0x7f0800ba;
    public static final int new_run_date = 0x7f0800bb;
    public static final int new_run_description = 0x7f0800bc;
    public static final int new_run_end_point = 0x7f0800bd;
    public static final int new_run_fee = 0x7f0800be;
    public static final int new_run_header = 0x7f0800bf;
    public static final int new_run_start_p = 0x7f0800c0;
    public static final int new_run_title = 0x7f0800c1;
    public static final int newpokeravailable = 0x7f0800c2;
    public static final int newpokermsg = 0x7f0800c3;
    public static final int nex_finish = 0x7f0800c4;
    public static final int nextpoint = 0x7f0800c5;
    public static final int nick_not_found = 0x7f0800c6;
    public static final int nick_reserved = 0x7f0800c7;
    public static final int no = 0x7f0800c8;
    public static final int no_network = 0x7f0800c9;
    public static final int no_of_attend = 0x7f0800ca;
    public static final int nodate = 0x7f0800cb;
    public static final int nolocselect = 0x7f0800cc;
    public static final int noonefinished = 0x7f0800cd;
    public static final int noonefinished_result = 0x7f0800ce;
    public static final int nopro = 0x7f0800cf;
    public static final int noresult = 0x7f0800d0;
    public static final int norun = 0x7f0800d1;
    public static final int not_found = 0x7f0800d2;
    public static final int npokerrun = 0x7f0800d3;
    public static final int off = 0x7f0800d4;
    public static final int ok = 0x7f0800d5;
    public static final int on = 0x7f0800d6;
    public static final int onclick_attendfee_free_user = 0x7f0800d7;
    public static final int or = 0x7f0800d8;
    public static final int order_get_p_sub = 0x7f0800d9;
    public static final int organizer = 0x7f0800da;
    public static final int p1vist = 0x7f0800db;
    public static final int p2vist = 0x7f0800dc;
    public static final int p3vist = 0x7f0800dd;
    public static final int p4vist = 0x7f0800de;
    public static final int p5vist = 0x7f0800df;
    public static final int pathbtn = 0x7f0800e0;
    public static final int payload_error = 0x7f0800e1;
    public static final int platform = 0x7f0800e2;
    public static final int pro_registered = 0x7f0800e3;
    public static final int pro_registered_update = 0x7f0800e4;
    public static final int prob_setting_inapp = 0x7f0800e5;
    public static final int race_createdby = 0x7f0800e6;
    public static final int race_deleted = 0x7f0800e7;
    public static final int race_ended = 0x7f0800e8;
    public static final int race_finished = 0x7f0800e9;
    public static final int race_nfound = 0x7f0800ea;
    public static final int race_point = 0x7f0800eb;
    public static final int race_pub_header = 0x7f0800ec;
    public static final int race_pub_share = 0x7f0800ed;
    public static final int race_result_none_finished = 0x7f0800ee;
    public static final int race_unpublished = 0x7f0800ef;
    public static final int racecomplete_alert = 0x7f0800f0;
    public static final int racep = 0x7f0800f1;
    public static final int re_register = 0x7f0800f2;
    public static final int reg_removed = 0x7f0800f3;
    public static final int reg_saved = 0x7f0800f4;
    public static final int regards = 0x7f0800f5;
    public static final int register = 0x7f0800f6;
    public static final int req_data_missing = 0x7f0800f7;
    public static final int req_error = 0x7f0800f8;
    public static final int req_missing = 0x7f0800f9;
    public static final int reregister_text = 0x7f0800fa;
    public static final int reregnick_alert = 0x7f0800fb;
    public static final int result1 = 0x7f0800fc;
    public static final int result12 = 0x7f0800fd;
    public static final int result23 = 0x7f0800fe;
    public static final int result34 = 0x7f0800ff;
    public static final int result45 = 0x7f080100;
    public static final int result56 = 0x7f080101;
    public static final int result67 = 0x7f080102;
    public static final int result78 = 0x7f080103;
    public static final int result8 = 0x7f080104;
    public static final int result_notavailable = 0x7f080105;
    public static final int result_notready = 0x7f080106;
    public static final int results = 0x7f080107;
    public static final int run = 0x7f080108;
    public static final int run_title = 0x7f080109;
    public static final int rundeletedbyorganizer = 0x7f08010a;
    public static final int runs_subtitle = 0x7f08010b;
    public static final int runs_title = 0x7f08010c;
    public static final int runupdatedbyorganizer = 0x7f08010d;
    public static final int s = 0x7f08010e;
    public static final int saving = 0x7f08010f;
    public static final int search_by_tile = 0x7f080110;
    public static final int search_create_run = 0x7f080111;
    public static final int search_header = 0x7f080112;
    public static final int search_location_map = 0x7f080113;
    public static final int search_point = 0x7f080114;
    public static final int search_tips = 0x7f080115;
    public static final int sel_1_point = 0x7f080116;
    public static final int sel_2_point = 0x7f080117;
    public static final int sel_3_point = 0x7f080118;
    public static final int sel_4_point = 0x7f080119;
    public static final int sel_5_point = 0x7f08011a;
    public static final int sel_end_point = 0x7f08011b;
    public static final int sel_start_point = 0x7f08011c;
    public static final int select_location = 0x7f08011d;
    public static final int select_location2 = 0x7f08011e;
    public static final int servererro_alert = 0x7f08011f;
    public static final int settings = 0x7f080120;
    public static final int share = 0x7f080121;
    public static final int share_body = 0x7f080122;
    public static final int share_select = 0x7f080123;
    public static final int share_subject = 0x7f080124;
    /**
     * The two smm fields, 0x7f080153 and 0x7f080154, are in the upper block. The start entry
     * declared after them falls back to 0x7f080125.
     */
    public static final int smm_fb = 0x7f080153;
    public static final int smm_tw = 0x7f080154;
    public static final int start = 0x7f080125;
    public static final int start_p = 0x7f080126;
    public static final int start_time = 0x7f080127;
    public static final int started = 0x7f080128;
    public static final int started1 = 0x7f080129;
    public static final int starting = 0x7f08012a;
    public static final int stat_card = 0x7f08012b;
    /**
     * Java names are case-sensitive, so this field must be referenced with the capital P exactly
     * as written. A lowercase spelling would not compile. The capital also affects where the name
     * sorts against the other stat_ entries.
     */
    public static final int stat_date_get_P_expire = 0x7f08012c;
    public static final int stat_date_get_P_sub = 0x7f08012d;
    public static final int stat_heading = 0x7f08012e;
    public static final int statistics = 0x7f08012f;
    public static final int statng_point = 0x7f080130;
    public static final int status = 0x7f080131;
    /**
     * These three fields, 0x7f080155 to 0x7f080157, close the upper block. store_picture_title at
     * 0x7f080157 is the largest value in the class.
     */
    public static final int status_bar_notification_info_overflow = 0x7f080155;
    public static final int store_picture_message = 0x7f080156;
    public static final int store_picture_title = 0x7f080157;
    /**
     * The name-ordered run continues here at 0x7f080132, right after status at 0x7f080131. The
     * three upper-block fields between them do not affect it.
     */
    public static final int successfully = 0x7f080132;
    public static final int time_alert_header = 0x7f080133;
    public static final int time_alert_msg = 0x7f080134;
    public static final int tips = 0x7f080135;
    public static final int tips_map_select = 0x7f080136;
    public static final int tips_on_load_reg = 0x7f080137;
    public static final int tips_run_statistics = 0x7f080138;
    public static final int tips_run_view = 0x7f080139;
    public static final int title2 = 0x7f08013a;
    public static final int unprocessed = 0x7f08013b;
    public static final int untitled = 0x7f08013c;
    public static final int up_coming = 0x7f08013d;
    public static final int user = 0x7f08013e;
    public static final int user_id = 0x7f08013f;
    public static final int userid = 0x7f080140;
    public static final int username = 0x7f080141;
    public static final int waiting = 0x7f080142;
    public static final int waitingforresult = 0x7f080143;
    public static final int welcome_description = 0x7f080144;
    public static final int welcome_header = 0x7f080145;
    public static final int welcome_title = 0x7f080146;
    public static final int yes = 0x7f080147;
    /**
     * At 0x7f080148 this is the last value of the run that started at about_copyright. The next
     * number, 0x7f080149, is already used by the upper block. A new field placed after this one
     * cannot simply take the next integer without clashing.
     */
    public static final int yourrank = 0x7f080148;
}
