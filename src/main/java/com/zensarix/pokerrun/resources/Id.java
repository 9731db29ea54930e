/*
 * Gathers 345 named int constants under one public final class, each a compile-time constant fixed
 * by its literal initializer. Every value shares the upper half 0x7f0f, so the fields differ only
 * in their low 16 bits, which run from 0x0000 up to 0x0158. The compiler copies constant values
 * into any class that reads them, so a changed value reaches other classes only after they are
 * recompiled. The same property lets any of these fields serve as a case label in a switch. Fields
 * are laid out by name rather than by value, so neighbouring lines often hold distant numbers.
 */
package com.zensarix.pokerrun.resources;

/**
 * Final, with no instance state; every member is read statically, for example Id.map, which equals
 * 0x7f0f0143.
 */
public final class Id {
    /**
     * Its value, 0x7f0f0144, opens the run up to 0x7f0f0150 that it shares with cancel_action,
     * status_bar_latest_event_content, media_actions, action_divider, line1, time, chronometer,
     * text2, line3, text, info and end_padder, in that value order, though these are declared far
     * apart.
     */
    public static final int action0 = 0x7f0f0144;
    /**
     * At 0x7f0f0158 this is the largest value in the class, one above action_rv_about, and it
     * closes the action_ run that starts with action_settings at 0x7f0f0151.
     */
    public static final int action_about_welcomepage = 0x7f0f0158;
    /**
     * Seven nearby fields take 0x7f0f0041 to 0x7f0f0047 out of declaration order: action_bar_root
     * 0x41, action_mode_bar_stub 0x42, action_mode_bar 0x43, decor_content_parent 0x44,
     * action_bar_container 0x45, this field 0x46 and action_context_bar 0x47.
     */
    public static final int action_bar = 0x7f0f0046;
    /**
     * Holds the smallest value, 0x7f0f0000; the low halves 0x0000 to 0x0009 go to this field,
     * action_bar_spinner, action_menu_divider, action_menu_presenter, calligraphy_tag_id, home,
     * progress_circular, progress_horizontal, split_action_bar and up, in that order.
     */
    public static final int action_bar_activity_content = 0x7f0f0000;
    public static final int action_bar_container = 0x7f0f0045;
    public static final int action_bar_root = 0x7f0f0041;
    public static final int action_bar_spinner = 0x7f0f0001;
    public static final int action_bar_subtitle = 0x7f0f002a;
    public static final int action_bar_title = 0x7f0f0029;
    public static final int action_context_bar = 0x7f0f0047;
    public static final int action_divider = 0x7f0f0148;
    public static final int action_home_back = 0x7f0f011b;
    /**
     * Declared before action_main_getpro yet numbered after it: getpro is 0x7f0f0152, settings
     * 0x7f0f0153 and about 0x7f0f0154, so value order cannot be read off the order of
     * declarations.
     */
    public static final int action_main_about = 0x7f0f0154;
    public static final int action_main_getpro = 0x7f0f0152;
    public static final int action_main_settings = 0x7f0f0153;
    public static final int action_menu_divider = 0x7f0f0002;
    public static final int action_menu_presenter = 0x7f0f0003;
    public static final int action_mode_bar = 0x7f0f0043;
    public static final int action_mode_bar_stub = 0x7f0f0042;
    public static final int action_mode_close_button = 0x7f0f002b;
    /**
     * The three action_rv_ fields run Finish 0x7f0f0155, setting 0x7f0f0156, about 0x7f0f0157;
     * Java identifiers are case sensitive, so references must spell Finish with its capital F.
     */
    public static final int action_rv_Finish = 0x7f0f0155;
    public static final int action_rv_about = 0x7f0f0157;
    public static final int action_rv_setting = 0x7f0f0156;
    public static final int action_settings = 0x7f0f0151;
    public static final int activity_chooser_view_content = 0x7f0f002c;
    public static final int adjust_height = 0x7f0f0017;
    public static final int adjust_width = 0x7f0f0018;
    public static final int alertTitle = 0x7f0f0036;
    /**
     * The alert_ values count downward as declared: negative 0x7f0f00e0, neutral 0x7f0f00df,
     * positive 0x7f0f00de, with alert_text_body just below at 0x7f0f00dd.
     */
    public static final int alert_btn_negative = 0x7f0f00e0;
    public static final int alert_btn_neutral = 0x7f0f00df;
    public static final int alert_btn_positive = 0x7f0f00de;
    public static final int alert_text_body = 0x7f0f00dd;
    /**
     * Lies in the block 0x7f0f000a to 0x7f0f0028 held by short lowercase names such as beginning
     * 0x14, end 0x15, middle 0x16, never 0x1f and wrap_content 0x23; this field is 0x1c.
     */
    public static final int always = 0x7f0f001c;
    public static final int attend_user_icon = 0x7f0f009c;
    public static final int beginning = 0x7f0f0014;
    public static final int bottom_layout = 0x7f0f00dc;
    public static final int btn_finish = 0x7f0f00d7;
    /**
     * The four btn_footer_menu_ fields span 0x7f0f011e to 0x7f0f0121 in the value order add,
     * search, setting, info, while the declarations read add, info, search, setting.
     */
    public static final int btn_footer_menu_add = 0x7f0f011e;
    public static final int btn_footer_menu_info = 0x7f0f0121;
    public static final int btn_footer_menu_search = 0x7f0f011f;
    public static final int btn_footer_menu_setting = 0x7f0f0120;
    public static final int btn_my_run = 0x7f0f00d5;
    /**
     * The btn_run_view_tab fields are consecutive in value as tab1 0x7f0f00c1, tab_stat
     * 0x7f0f00c2, tab_result 0x7f0f00c3, the reverse of how the last two are declared.
     */
    public static final int btn_run_view_tab1 = 0x7f0f00c1;
    public static final int btn_run_view_tab_result = 0x7f0f00c3;
    public static final int btn_run_view_tab_stat = 0x7f0f00c2;
    public static final int btn_showpath = 0x7f0f0080;
    public static final int btn_up_coming = 0x7f0f00d6;
    public static final int buttonPanel = 0x7f0f003c;
    public static final int button_add_new_run = 0x7f0f00ef;
    public static final int button_close_dialog_tips = 0x7f0f00e4;
    public static final int button_dialog_list_location_cancel = 0x7f0f00e2;
    public static final int button_delete_item = 0x7f0f0094;
    public static final int button_finish_run = 0x7f0f0118;
    /**
     * The month buttons are adjacent, 3months at 0x7f0f0072 and 12months at 0x7f0f0073, and
     * button_getpro_agree and button_getpro_disagree follow at 0x7f0f0075 and 0x7f0f0076.
     */
    public static final int button_get_p_12months = 0x7f0f0073;
    public static final int button_get_p_3months = 0x7f0f0072;
    public static final int button_get_p_months_grid_item = 0x7f0f011a;
    public static final int button_get_pro = 0x7f0f00b8;
    public static final int button_getpro_agree = 0x7f0f0075;
    public static final int button_getpro_disagree = 0x7f0f0076;
    /**
     * Search at 0x7f0f007d and submit at 0x7f0f007e sit next to each other, with
     * editText_map_location_val directly before them at 0x7f0f007c.
     */
    public static final int button_map_sel_search = 0x7f0f007d;
    public static final int button_map_sel_submit = 0x7f0f007e;
    public static final int button_race_d_button_bookmark = 0x7f0f00a6;
    public static final int button_search_location_from_map = 0x7f0f00b0;
    public static final int button_showmarker_detail_race = 0x7f0f00a1;
    public static final int calligraphy_tag_id = 0x7f0f0004;
    public static final int cancel_action = 0x7f0f0145;
    public static final int checkBoxWelcomPage_reRegister = 0x7f0f00cd;
    public static final int checkbox = 0x7f0f003e;
    public static final int checkbox_eula = 0x7f0f00d1;
    public static final int chronometer = 0x7f0f014b;
    public static final int collapseActionView = 0x7f0f001d;
    public static final int container_frame_runview = 0x7f0f00f0;
    public static final int contentPanel = 0x7f0f0037;
    public static final int custom = 0x7f0f003b;
    public static final int customPanel = 0x7f0f003a;
    public static final int decor_content_parent = 0x7f0f0044;
    public static final int default_activity_button = 0x7f0f002f;
    public static final int dialog = 0x7f0f0021;
    public static final int disableHome = 0x7f0f000d;
    public static final int dropdown = 0x7f0f0022;
    public static final int editText_Welcome_Page_userName = 0x7f0f00cc;
    public static final int editText_map_location_val = 0x7f0f007c;
    /**
     * The editText_new_run_ fields lie between 0x7f0f0085 for title and 0x7f0f0093 for end_point,
     * interleaved with img_date_new_run at 0x7f0f0086, img_time_new_run at 0x7f0f0088 and
     * textV_edit_attend_currency at 0x7f0f008a.
     */
    public static final int editText_new_run_attend_fee = 0x7f0f008b;
    /**
     * cp1 to cp5 are consecutive, 0x7f0f008e to 0x7f0f0092, so for n from 1 to 5 the value is
     * 0x7f0f008d + n; n = 3 gives 0x7f0f0090, the value of editText_new_run_cp3.
     */
    public static final int editText_new_run_cp1 = 0x7f0f008e;
    public static final int editText_new_run_cp2 = 0x7f0f008f;
    public static final int editText_new_run_cp3 = 0x7f0f0090;
    public static final int editText_new_run_cp4 = 0x7f0f0091;
    public static final int editText_new_run_cp5 = 0x7f0f0092;
    public static final int editText_new_run_date = 0x7f0f0087;
    public static final int editText_new_run_description = 0x7f0f008c;
    public static final int editText_new_run_end_point = 0x7f0f0093;
    public static final int editText_new_run_startPoint = 0x7f0f008d;
    public static final int editText_new_run_time = 0x7f0f0089;
    public static final int editText_new_run_title = 0x7f0f0085;
    public static final int editText_search_by_title = 0x7f0f00ab;
    public static final int edit_query = 0x7f0f0048;
    public static final int end = 0x7f0f0015;
    public static final int end_padder = 0x7f0f0150;
    public static final int expand_activities_button = 0x7f0f002d;
    public static final int expanded_image_run_view = 0x7f0f0102;
    public static final int expanded_menu = 0x7f0f003d;
    /**
     * fb_icon_button 0x7f0f005c and fb_text_button 0x7f0f005d are followed by tw_icon_button
     * 0x7f0f005e and tw_text_button 0x7f0f005f, four consecutive values.
     */
    public static final int fb_icon_button = 0x7f0f005c;
    public static final int fb_text_button = 0x7f0f005d;
    public static final int fragment_google_map_directions = 0x7f0f0060;
    public static final int fragment_google_map_markers = 0x7f0f007f;
    public static final int fragment_map_select = 0x7f0f0079;
    public static final int header_tabs = 0x7f0f00c0;
    public static final int home = 0x7f0f0005;
    public static final int homeAsUp = 0x7f0f000e;
    public static final int hybrid = 0x7f0f0019;
    public static final int hzscroll_cards_ll = 0x7f0f0138;
    public static final int icon = 0x7f0f0031;
    public static final int ifRoom = 0x7f0f001e;
    public static final int image = 0x7f0f002e;
    public static final int imageButton_direction_nav = 0x7f0f0062;
    public static final int imageButton_saveNick = 0x7f0f00d3;
    public static final int img_bg_main = 0x7f0f00d4;
    public static final int img_date_new_run = 0x7f0f0086;
    public static final int img_footer_bg = 0x7f0f011d;
    public static final int img_hr_alert_header = 0x7f0f00db;
    public static final int img_hr_my_run = 0x7f0f0128;
    public static final int img_hr_run_finnish = 0x7f0f0130;
    public static final int img_listitem_myrun_download = 0x7f0f0134;
    public static final int img_right_arrow = 0x7f0f0125;
    public static final int img_splash_bg = 0x7f0f00bf;
    public static final int img_time_new_run = 0x7f0f0088;
    /**
     * imgv_card1 to imgv_card5 are consecutive from 0x7f0f00f7, so card n is 0x7f0f00f6 + n and
     * card 5 is 0x7f0f00fb; 0x7f0f00f6 itself belongs to layoutscroll_cards_run_view_stat_page.
     */
    public static final int imgv_card1 = 0x7f0f00f7;
    public static final int imgv_card2 = 0x7f0f00f8;
    public static final int imgv_card3 = 0x7f0f00f9;
    public static final int imgv_card4 = 0x7f0f00fa;
    public static final int imgv_card5 = 0x7f0f00fb;
    public static final int include_main_page = 0x7f0f00d8;
    public static final int info = 0x7f0f014f;
    public static final int layout_run_view_for_finished_race = 0x7f0f00fd;
    public static final int layout_runview_result_rank = 0x7f0f00ff;
    public static final int layoutscroll_cards_run_view_stat_page = 0x7f0f00f6;
    public static final int line1 = 0x7f0f0149;
    public static final int line3 = 0x7f0f014d;
    public static final int linearLayout_frg_run_view_stat = 0x7f0f00f2;
    public static final int linearLyt_activity_free = 0x7f0f0071;
    public static final int linearLyt_activity_pro = 0x7f0f0066;
    public static final int linearlayoutWelcomPage_inner = 0x7f0f00ca;
    public static final int linearlayout_item_dir_rightpanel = 0x7f0f012a;
    public static final int linearlayout_map_select_edittext = 0x7f0f007a;
    public static final int listMode = 0x7f0f000a;
    public static final int listV_frag_run_view_locations = 0x7f0f00fc;
    public static final int listView_dialog_list_locations = 0x7f0f00e1;
    public static final int listView_myRun_main = 0x7f0f00eb;
    public static final int listView_rank_list_run_view_stat_page = 0x7f0f0105;
    public static final int listView_search_result = 0x7f0f00ad;
    public static final int list_finished_run_main = 0x7f0f00e5;
    public static final int list_item = 0x7f0f0030;
    public static final int list_upcoming = 0x7f0f00e8;
    public static final int ll_alert_header = 0x7f0f00d9;
    public static final int ll_bottom_terms = 0x7f0f00c7;
    public static final int ll_card_holder = 0x7f0f00f1;
    public static final int ll_edittext_container = 0x7f0f00aa;
    public static final int ll_list_my_run_items = 0x7f0f0124;
    public static final int ll_number_of_attend = 0x7f0f009a;
    public static final int ll_rank_trophy = 0x7f0f0139;
    public static final int ll_search_bottom_item = 0x7f0f00ae;
    public static final int main_frame_container = 0x7f0f00be;
    public static final int mainlyaout = 0x7f0f0084;
    public static final int mainpage_ads = 0x7f0f00c5;
    /**
     * LayoutRes also declares a field named map, with the value 0x7f04003b; the two are separate
     * constants, so a reference must go through the right class to get the intended number.
     */
    public static final int map = 0x7f0f0143;
    public static final int media_actions = 0x7f0f0147;
    public static final int middle = 0x7f0f0016;
    public static final int multiply = 0x7f0f0024;
    public static final int never = 0x7f0f001f;
    public static final int no_result_text = 0x7f0f0104;
    public static final int no_run_layout = 0x7f0f00ec;
    public static final int no_run_text_my_run = 0x7f0f00ed;
    public static final int none = 0x7f0f000f;
    public static final int normal = 0x7f0f000b;
    public static final int pager_container_views = 0x7f0f00c4;
    public static final int parentPanel = 0x7f0f0033;
    public static final int pg_gmapdirection = 0x7f0f0063;
    /**
     * The progressBar_ fields are not consecutive, ranging from progressBar_get_p_gr at 0x7f0f0074
     * to progressBar_stat_page2 at 0x7f0f0106; this one is 0x7f0f00af.
     */
    public static final int progressBar_activity_search = 0x7f0f00af;
    public static final int progressBar_finished_frag_main = 0x7f0f00e6;
    public static final int progressBar_get_p_gr = 0x7f0f0074;
    public static final int progressBar_loginpage = 0x7f0f00cf;
    public static final int progressBar_map_select = 0x7f0f0077;
    public static final int progressBar_myrun_frag = 0x7f0f00ea;
    public static final int progressBar_payment_google = 0x7f0f0095;
    public static final int progressBar_raceDetails = 0x7f0f00a9;
    public static final int progressBar_run_view_stat_page = 0x7f0f00f3;
    public static final int progressBar_stat_page2 = 0x7f0f0106;
    public static final int progressBar_upcoming_frag_main = 0x7f0f00e9;
    public static final int progress_circular = 0x7f0f0006;
    public static final int progress_horizontal = 0x7f0f0007;
    public static final int progressbar_act_get_p_sub_date_expire = 0x7f0f0070;
    public static final int radio = 0x7f0f0040;
    public static final int rel_direction_layout_id = 0x7f0f0061;
    public static final int relativeLayout_footer_loginPage = 0x7f0f00d0;
    public static final int relative_footer_race_details_edit_delete = 0x7f0f0097;
    public static final int relative_map_select_footer = 0x7f0f007b;
    public static final int relativelayout_newRunSave = 0x7f0f0083;
    /**
     * result_card1 to result_card5 take 0x7f0f013a to 0x7f0f013e, so result card n is 0x7f0f0139 +
     * n, where 0x7f0f0139 is ll_rank_trophy.
     */
    public static final int result_card1 = 0x7f0f013a;
    public static final int result_card2 = 0x7f0f013b;
    public static final int result_card3 = 0x7f0f013c;
    public static final int result_card4 = 0x7f0f013d;
    public static final int result_card5 = 0x7f0f013e;
    public static final int result_layout = 0x7f0f0103;
    public static final int rl_values_results = 0x7f0f0137;
    public static final int rr_expire_date = 0x7f0f006d;
    /**
     * run_loc_status_img 0x7f0f0140, textView_list_item_run_location_status 0x7f0f0141 and
     * textView_list_item_run_location_title 0x7f0f0142 are consecutive, with textv_rank just
     * before them at 0x7f0f013f.
     */
    public static final int run_loc_status_img = 0x7f0f0140;
    public static final int satellite = 0x7f0f001a;
    public static final int screen = 0x7f0f0025;
    public static final int scrollView = 0x7f0f0038;
    public static final int scrollView_new_run = 0x7f0f0082;
    public static final int scrollView_race_d = 0x7f0f0096;
    public static final int scrollView_stat_page2 = 0x7f0f0107;
    public static final int scrollView_welcomelogin = 0x7f0f00c6;
    /**
     * search_bar 0x7f0f0049 through search_voice_btn 0x7f0f0053 fill eleven consecutive values
     * together with submit_area at 0x7f0f0051; search_run_text_my_run, at 0x7f0f00ee, is outside
     * that run.
     */
    public static final int search_badge = 0x7f0f004a;
    public static final int search_bar = 0x7f0f0049;
    public static final int search_button = 0x7f0f004b;
    public static final int search_close_btn = 0x7f0f0050;
    public static final int search_edit_frame = 0x7f0f004c;
    public static final int search_go_btn = 0x7f0f0052;
    public static final int search_mag_icon = 0x7f0f004d;
    public static final int search_plate = 0x7f0f004e;
    public static final int search_run_text_my_run = 0x7f0f00ee;
    public static final int search_src_text = 0x7f0f004f;
    public static final int search_voice_btn = 0x7f0f0053;
    public static final int searchpage_ads = 0x7f0f00b1;
    public static final int select_dialog_listview = 0x7f0f0054;
    public static final int shortcut = 0x7f0f003f;
    public static final int showCustom = 0x7f0f0010;
    public static final int showHome = 0x7f0f0011;
    public static final int showTitle = 0x7f0f0012;
    /**
     * Falls in the run 0x7f0f00b2 to 0x7f0f00bd shared with the textView_setting_ fields,
     * button_get_pro at 0x7f0f00b8 and switch_settings_location at 0x7f0f00bd.
     */
    public static final int spinner_distance_unit_settings = 0x7f0f00ba;
    public static final int split_action_bar = 0x7f0f0008;
    public static final int src_atop = 0x7f0f0026;
    public static final int src_in = 0x7f0f0027;
    public static final int src_over = 0x7f0f0028;
    public static final int status_bar_latest_event_content = 0x7f0f0146;
    public static final int submit_area = 0x7f0f0051;
    public static final int switch_settings_location = 0x7f0f00bd;
    public static final int tabMode = 0x7f0f000c;
    public static final int terrain = 0x7f0f001b;
    public static final int text = 0x7f0f014e;
    public static final int text2 = 0x7f0f014c;
    public static final int textSpacerNoButtons = 0x7f0f0039;
    /**
     * The textV_sub_ and textV_act_get_p_sub_ names pair up in adjacent values: order 0x7f0f0067
     * and 0x7f0f0068, date 0x7f0f006b and 0x7f0f006c, date_expire 0x7f0f006e and 0x7f0f006f.
     */
    public static final int textV_act_get_p_sub_date = 0x7f0f006c;
    public static final int textV_act_get_p_sub_date_expire = 0x7f0f006f;
    public static final int textV_act_get_p_sub_order = 0x7f0f0068;
    public static final int textV_act_getpro_subtype = 0x7f0f006a;
    public static final int textV_edit_attend_currency = 0x7f0f008a;
    /**
     * The comming list item fields are not contiguous: title is 0x7f0f0122, location and time are
     * 0x7f0f0126 and 0x7f0f0127, and txt_list_item_hours_left_my_run, ll_list_my_run_items and
     * img_right_arrow take the values between.
     */
    public static final int textV_listItem_comming_location = 0x7f0f0126;
    public static final int textV_listItem_comming_time = 0x7f0f0127;
    public static final int textV_listItem_comming_title = 0x7f0f0122;
    /**
     * myrun_title 0x7f0f0131, myRun_location 0x7f0f0132 and myrun_time 0x7f0f0133 differ in
     * capitalisation, and because identifiers are case sensitive each must be written exactly as
     * declared.
     */
    public static final int textV_listItem_myRun_location = 0x7f0f0132;
    public static final int textV_listItem_myrun_time = 0x7f0f0133;
    public static final int textV_listItem_myrun_title = 0x7f0f0131;
    public static final int textV_reregister_msg = 0x7f0f00ce;
    public static final int textV_runView_result = 0x7f0f00fe;
    public static final int textV_searchResult_msg = 0x7f0f00ac;
    public static final int textV_sub_date = 0x7f0f006b;
    public static final int textV_sub_date_expire = 0x7f0f006e;
    public static final int textV_sub_order = 0x7f0f0067;
    public static final int textV_sub_type_getpro = 0x7f0f0069;
    public static final int textView_abt_copyright = 0x7f0f0056;
    public static final int textView_abt_icon = 0x7f0f0058;
    public static final int textView_abt_iconurl = 0x7f0f0059;
    public static final int textView_abt_support_title = 0x7f0f005a;
    public static final int textView_abt_supportemail = 0x7f0f005b;
    public static final int textView_abt_ver = 0x7f0f0055;
    public static final int textView_abt_website = 0x7f0f0057;
    public static final int textView_dialog_tips = 0x7f0f00e3;
    public static final int textView_get_p_header = 0x7f0f0064;
    public static final int textView_get_p_months_grid_item = 0x7f0f0119;
    public static final int textView_get_p_title = 0x7f0f0065;
    public static final int textView_google_map_marker = 0x7f0f0081;
    public static final int textView_list_item_run_dir_distance = 0x7f0f012b;
    public static final int textView_list_item_run_location_status = 0x7f0f0141;
    public static final int textView_list_item_run_location_title = 0x7f0f0142;
    public static final int textView_map_select_header = 0x7f0f0078;
    /**
     * The textView_race_d_ fields spread over 0x7f0f0098 to 0x7f0f00a8, shared with
     * ll_number_of_attend 0x7f0f009a, attend_user_icon 0x7f0f009c, button_showmarker_detail_race
     * 0x7f0f00a1 and button_race_d_button_bookmark 0x7f0f00a6.
     */
    public static final int textView_race_d_StartTime_1 = 0x7f0f0098;
    public static final int textView_race_d_attend_f = 0x7f0f0099;
    public static final int textView_race_d_attend_numbers = 0x7f0f009b;
    public static final int textView_race_d_button_delete = 0x7f0f00a8;
    public static final int textView_race_d_button_edit = 0x7f0f00a7;
    public static final int textView_race_d_desc = 0x7f0f00a3;
    public static final int textView_race_d_desc_label = 0x7f0f00a2;
    public static final int textView_race_d_end_p = 0x7f0f00a0;
    public static final int textView_race_d_end_p_label = 0x7f0f009f;
    public static final int textView_race_d_start_p = 0x7f0f009e;
    public static final int textView_race_d_start_p_label = 0x7f0f009d;
    public static final int textView_race_d_title_label = 0x7f0f00a4;
    public static final int textView_race_d_user = 0x7f0f00a5;
    public static final int textView_run_view_stat_page_rank = 0x7f0f0101;
    public static final int textView_run_view_stat_page_rank_label = 0x7f0f0100;
    public static final int textView_run_view_stat_page_status = 0x7f0f00f5;
    public static final int textView_run_view_stat_page_status_label = 0x7f0f00f4;
    public static final int textView_setting_distancetext = 0x7f0f00b9;
    public static final int textView_setting_licence_label = 0x7f0f00b6;
    public static final int textView_setting_licence_status = 0x7f0f00b7;
    public static final int textView_setting_locationText = 0x7f0f00bb;
    public static final int textView_setting_location_status = 0x7f0f00bc;
    public static final int textView_setting_user_id_label = 0x7f0f00b4;
    public static final int textView_setting_user_label = 0x7f0f00b2;
    public static final int textView_setting_userid = 0x7f0f00b5;
    public static final int textView_setting_username = 0x7f0f00b3;
    /**
     * Each stat_page2 label is followed by its value field one number higher: attendees 0x7f0f0108
     * and 0x7f0f0109, started 0x7f0f010a and 0x7f0f010b, end 0x7f0f010c and 0x7f0f010d.
     */
    public static final int textView_stat_page2_attendees_label = 0x7f0f0108;
    public static final int textView_stat_page2_attendees_number = 0x7f0f0109;
    public static final int textView_stat_page2_end_label = 0x7f0f010c;
    public static final int textView_stat_page2_end_point_visited = 0x7f0f010d;
    /**
     * For point n from 1 to 5 the label is 0x7f0f010c + 2n and the visited field is one more; n =
     * 4 gives 0x7f0f0114 and 0x7f0f0115, matching point4_label and point4_visited.
     */
    public static final int textView_stat_page2_point1_label = 0x7f0f010e;
    public static final int textView_stat_page2_point1_visited = 0x7f0f010f;
    public static final int textView_stat_page2_point2_label = 0x7f0f0110;
    public static final int textView_stat_page2_point2_visited = 0x7f0f0111;
    public static final int textView_stat_page2_point3_label = 0x7f0f0112;
    public static final int textView_stat_page2_point3_visited = 0x7f0f0113;
    public static final int textView_stat_page2_point4_label = 0x7f0f0114;
    public static final int textView_stat_page2_point4_visited = 0x7f0f0115;
    public static final int textView_stat_page2_point5_label = 0x7f0f0116;
    public static final int textView_stat_page2_point5_visited = 0x7f0f0117;
    public static final int textView_stat_page2_started_label = 0x7f0f010a;
    public static final int textView_stat_page2_started_numbers = 0x7f0f010b;
    public static final int textView_upcoming_Norun_msg = 0x7f0f00e7;
    public static final int textView_welcomepage_Description = 0x7f0f00c9;
    public static final int textView_welcompage_tile = 0x7f0f00c8;
    public static final int textView_welcomepage_username = 0x7f0f00cb;
    public static final int text_action_title = 0x7f0f011c;
    public static final int text_alert_header = 0x7f0f00da;
    public static final int text_eula = 0x7f0f00d2;
    public static final int textv_finnish_list_item_title = 0x7f0f012c;
    public static final int textv_rank = 0x7f0f013f;
    public static final int time = 0x7f0f014a;
    public static final int title = 0x7f0f0032;
    public static final int title_template = 0x7f0f0035;
    public static final int topPanel = 0x7f0f0034;
    public static final int tw_icon_button = 0x7f0f005e;
    public static final int tw_text_button = 0x7f0f005f;
    public static final int txt_list_item_hours_left_my_run = 0x7f0f0123;
    public static final int txt_no_of_attendess = 0x7f0f012e;
    public static final int txtv_finnish_date = 0x7f0f012d;
    public static final int txtv_finnish_trophy = 0x7f0f012f;
    /**
     * txtvtitle 0x7f0f0135 and txtvhandvalue 0x7f0f0136 are adjacent and are followed by
     * rl_values_results 0x7f0f0137 and hzscroll_cards_ll 0x7f0f0138.
     */
    public static final int txtvhandvalue = 0x7f0f0136;
    public static final int txtvtitle = 0x7f0f0135;
    public static final int up = 0x7f0f0009;
    public static final int useLogo = 0x7f0f0013;
    public static final int webView_item_dir_html_instruction = 0x7f0f0129;
    public static final int withText = 0x7f0f0020;
    /**
     * Declared last but not last in value: 0x7f0f0023 falls inside the low block of short
     * lowercase names, well below the 0x7f0f0158 held by action_about_welcomepage.
     */
    public static final int wrap_content = 0x7f0f0023;

}
