/*
 * Maps drawable resource names to fixed int ids so that other code can name an image or drawable
 * by constant instead of by literal value. The class holds no state and has no methods. Every
 * member is a public static final int set from a literal, so each is a compile-time constant. The
 * compiler copies its value into each class that reads it, and a changed value only reaches those
 * classes once they are recompiled. Values never repeat, and in declaration order they climb by
 * one, except for a single field placed out of sequence further down.
 */
package com.zensarix.pokerrun.resources;

/** Fields for drawable resource ids. */
public final class DrawableIds {
  /**
   * The ids begin at 2130837504, the smallest value in the class, and each following field is one
   * greater, so the next entry is 2130837505. Look a value up by its name rather than by its
   * position, because declaration order and id order part ways further down.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;

  public static final int abc_btn_borderless_material = 2130837505;

  public static final int abc_btn_check_material = 2130837506;

  public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;

  public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;

  public static final int abc_btn_default_mtrl_shape = 2130837509;

  public static final int abc_btn_radio_material = 2130837510;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;

  public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;

  public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;

  public static final int abc_cab_background_internal_bg = 2130837517;

  public static final int abc_cab_background_top_material = 2130837518;

  public static final int abc_cab_background_top_mtrl_alpha = 2130837519;

  /**
   * Dark and light variants here sit next to each other, so each light entry is its dark partner
   * plus one: 2130837520 and 2130837521.
   */
  public static final int abc_dialog_material_background_dark = 2130837520;

  public static final int abc_dialog_material_background_light = 2130837521;

  public static final int abc_edit_text_material = 2130837522;

  public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;

  public static final int abc_ic_clear_mtrl_alpha = 2130837524;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;

  public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;

  public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;

  public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;

  public static final int abc_ic_search_api_mtrl_alpha = 2130837533;

  public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;

  public static final int abc_item_background_holo_dark = 2130837535;

  public static final int abc_item_background_holo_light = 2130837536;

  public static final int abc_list_divider_mtrl_alpha = 2130837537;

  public static final int abc_list_focused_holo = 2130837538;

  public static final int abc_list_longpressed_holo = 2130837539;

  public static final int abc_list_pressed_holo_dark = 2130837540;

  public static final int abc_list_pressed_holo_light = 2130837541;

  /**
   * The transition, disabled and plain selector entries each come as a dark and light pair. Each
   * pair takes two adjacent ids, from 2130837542 up to 2130837547.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 2130837542;

  public static final int abc_list_selector_background_transition_holo_light = 2130837543;

  public static final int abc_list_selector_disabled_holo_dark = 2130837544;

  public static final int abc_list_selector_disabled_holo_light = 2130837545;

  public static final int abc_list_selector_holo_dark = 2130837546;

  public static final int abc_list_selector_holo_light = 2130837547;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;

  public static final int abc_popup_background_mtrl_mult = 2130837549;

  public static final int abc_ratingbar_full_material = 2130837550;

  public static final int abc_spinner_mtrl_am_alpha = 2130837551;

  public static final int abc_spinner_textfield_background_material = 2130837552;

  public static final int abc_switch_thumb_material = 2130837553;

  public static final int abc_switch_track_mtrl_alpha = 2130837554;

  public static final int abc_tab_indicator_material = 2130837555;

  public static final int abc_tab_indicator_mtrl_alpha = 2130837556;

  public static final int abc_text_cursor_mtrl_alpha = 2130837557;

  public static final int abc_textfield_activated_mtrl_alpha = 2130837558;

  public static final int abc_textfield_default_mtrl_alpha = 2130837559;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;

  public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;

  public static final int abc_textfield_search_material = 2130837562;

  /**
   * The prefixed block above ends at 2130837562 after 59 fields. The names that follow continue
   * the same unbroken run, starting here at 2130837563.
   */
  public static final int blue_button_clicked = 2130837563;

  public static final int blue_button_normal = 2130837564;

  public static final int bookmark_btn = 2130837565;

  public static final int btn_dropdown = 2130837566;

  public static final int btn_style = 2130837567;

  public static final int button_add = 2130837568;

  public static final int button_arrow_left = 2130837569;

  public static final int button_arrow_right = 2130837570;

  public static final int button_blue = 2130837571;

  public static final int button_calendar = 2130837572;

  public static final int button_check_point_end = 2130837573;

  public static final int button_check_point_start = 2130837574;

  public static final int button_clock = 2130837575;

  public static final int button_delete = 2130837576;

  public static final int button_edit = 2130837577;

  public static final int button_fb = 2130837578;

  public static final int button_grey = 2130837579;

  /**
   * Suffixed names take the next id after their plain form, for example 2130837579 then
   * 2130837580. The suffix number itself is not added to anything.
   */
  public static final int button_grey_1 = 2130837580;

  public static final int button_info = 2130837581;

  public static final int button_location = 2130837582;

  public static final int button_save = 2130837583;

  public static final int button_save_check = 2130837584;

  public static final int button_search = 2130837585;

  public static final int button_search_yellow = 2130837586;

  public static final int button_search_yellow_clicked = 2130837587;

  public static final int button_setting = 2130837588;

  public static final int button_tab_pager = 2130837589;

  public static final int button_trophy = 2130837590;

  public static final int button_user = 2130837591;

  public static final int button_yellow = 2130837592;

  public static final int button_yellow_1 = 2130837593;

  public static final int button_yellow_grey = 2130837594;

  public static final int button_yellow_seach_normal = 2130837595;

  /**
   * Names in this group sort as text, not as numbers. So c10 through c14 (2130837596 to
   * 2130837600) come before c2 through c9 (2130837601 to 2130837608). That makes c2 equal to c10 +
   * 5, and no id in the group can be found by adding the numeric suffix to a base.
   */
  public static final int c10 = 2130837596;

  public static final int c11 = 2130837597;

  public static final int c12 = 2130837598;

  public static final int c13 = 2130837599;

  public static final int c14 = 2130837600;

  /**
   * The single-digit half of the group starts here and runs without a gap to c9 at 2130837608,
   * giving 13 fields in all.
   */
  public static final int c2 = 2130837601;

  public static final int c3 = 2130837602;

  public static final int c4 = 2130837603;

  public static final int c5 = 2130837604;

  public static final int c6 = 2130837605;

  public static final int c7 = 2130837606;

  public static final int c8 = 2130837607;

  public static final int c9 = 2130837608;

  /**
   * The 29 fields from here down to the last common_ entry fill 2130837609 to 2130837637. They
   * separate the c and d groups.
   */
  public static final int checkbox_checked = 2130837609;

  public static final int checkbox_style = 2130837610;

  public static final int checkbox_unchecked = 2130837611;

  public static final int common_full_open_on_phone = 2130837612;

  public static final int common_ic_googleplayservices = 2130837613;

  public static final int common_signin_btn_icon_dark = 2130837614;

  public static final int common_signin_btn_icon_disabled_dark = 2130837615;

  public static final int common_signin_btn_icon_disabled_focus_dark = 2130837616;

  public static final int common_signin_btn_icon_disabled_focus_light = 2130837617;

  public static final int common_signin_btn_icon_disabled_light = 2130837618;

  public static final int common_signin_btn_icon_focus_dark = 2130837619;

  public static final int common_signin_btn_icon_focus_light = 2130837620;

  public static final int common_signin_btn_icon_light = 2130837621;

  public static final int common_signin_btn_icon_normal_dark = 2130837622;

  public static final int common_signin_btn_icon_normal_light = 2130837623;

  public static final int common_signin_btn_icon_pressed_dark = 2130837624;

  public static final int common_signin_btn_icon_pressed_light = 2130837625;

  /**
   * The text variants list their suffixes in the same order as the icon variants above. Each text
   * id is therefore its icon counterpart plus 12, for example 2130837614 and 2130837626 for the
   * dark pair.
   */
  public static final int common_signin_btn_text_dark = 2130837626;

  public static final int common_signin_btn_text_disabled_dark = 2130837627;

  public static final int common_signin_btn_text_disabled_focus_dark = 2130837628;

  public static final int common_signin_btn_text_disabled_focus_light = 2130837629;

  public static final int common_signin_btn_text_disabled_light = 2130837630;

  public static final int common_signin_btn_text_focus_dark = 2130837631;

  public static final int common_signin_btn_text_focus_light = 2130837632;

  public static final int common_signin_btn_text_light = 2130837633;

  public static final int common_signin_btn_text_normal_dark = 2130837634;

  public static final int common_signin_btn_text_normal_light = 2130837635;

  public static final int common_signin_btn_text_pressed_dark = 2130837636;

  public static final int common_signin_btn_text_pressed_light = 2130837637;

  /**
   * This group repeats the 13-name pattern, from d10 at 2130837638 to d9 at 2130837650. Because of
   * the 29 fields in between, d10 equals c10 + 42, so code that walks the lettered groups must map
   * each name on its own.
   */
  public static final int d10 = 2130837638;

  public static final int d11 = 2130837639;

  public static final int d12 = 2130837640;

  public static final int d13 = 2130837641;

  public static final int d14 = 2130837642;

  public static final int d2 = 2130837643;

  public static final int d3 = 2130837644;

  public static final int d4 = 2130837645;

  public static final int d5 = 2130837646;

  public static final int d6 = 2130837647;

  public static final int d7 = 2130837648;

  public static final int d8 = 2130837649;

  public static final int d9 = 2130837650;

  public static final int edittext_bg = 2130837651;

  public static final int edittext_bg_1 = 2130837652;

  public static final int edittext_bg_2 = 2130837653;

  public static final int grey_button_clicked = 2130837654;

  public static final int grey_button_normal = 2130837655;

  /**
   * Five fields (three edittext and two grey_button entries) sit between the d and h groups. So
   * h10 is 2130837656, d10 + 18, and the group again runs in text order up to h9 at 2130837668.
   */
  public static final int h10 = 2130837656;

  public static final int h11 = 2130837657;

  public static final int h12 = 2130837658;

  public static final int h13 = 2130837659;

  public static final int h14 = 2130837660;

  public static final int h2 = 2130837661;

  public static final int h3 = 2130837662;

  public static final int h4 = 2130837663;

  public static final int h5 = 2130837664;

  public static final int h6 = 2130837665;

  public static final int h7 = 2130837666;

  public static final int h8 = 2130837667;

  public static final int h9 = 2130837668;

  public static final int hr = 2130837669;

  /**
   * The icon entries from here on mostly pair a clicked name with an _n name. Each pair sits on
   * two adjacent ids, clicked first, for example 2130837670 and 2130837671.
   */
  public static final int ic_add_clicked = 2130837670;

  public static final int ic_add_n = 2130837671;

  public static final int ic_arrow_inactive = 2130837672;

  public static final int ic_arrow_left_normal = 2130837673;

  public static final int ic_arrow_right_clicked = 2130837674;

  public static final int ic_arrow_right_n = 2130837675;

  public static final int ic_button_check_checked = 2130837676;

  public static final int ic_button_check_n = 2130837677;

  public static final int ic_calendar_clicked = 2130837678;

  public static final int ic_calendar_n = 2130837679;

  /**
   * Here suffix order and id order agree, unlike the lettered groups. The ids run from 2130837680
   * for _1 to 2130837684 for _5.
   */
  public static final int ic_check_point_1 = 2130837680;

  public static final int ic_check_point_2 = 2130837681;

  public static final int ic_check_point_3 = 2130837682;

  public static final int ic_check_point_4 = 2130837683;

  public static final int ic_check_point_5 = 2130837684;

  public static final int ic_check_point_checked = 2130837685;

  public static final int ic_check_point_end_blue = 2130837686;

  public static final int ic_check_point_end_grey = 2130837687;

  public static final int ic_clock_clicked = 2130837688;

  public static final int ic_clock_n = 2130837689;

  public static final int ic_delete_clicked = 2130837690;

  public static final int ic_delete_n = 2130837691;

  public static final int ic_edit_clicked = 2130837692;

  public static final int ic_edit_n = 2130837693;

  public static final int ic_fb_clicked = 2130837694;

  public static final int ic_fb_n = 2130837695;

  public static final int ic_info_clicked = 2130837696;

  public static final int ic_info_n = 2130837697;

  /**
   * This entry takes 2130837698 in the same run and breaks none of the pairings around it.
   */
  public static final int ic_launcher = 2130837698;

  public static final int ic_location_clicked = 2130837699;

  public static final int ic_location_n = 2130837700;

  public static final int ic_plusone_medium_off_client = 2130837701;

  public static final int ic_plusone_small_off_client = 2130837702;

  public static final int ic_plusone_standard_off_client = 2130837703;

  public static final int ic_plusone_tall_off_client = 2130837704;

  public static final int ic_poker_2 = 2130837705;

  public static final int ic_poker_sharpe = 2130837706;

  public static final int ic_search_clicked = 2130837707;

  public static final int ic_search_n = 2130837708;

  public static final int ic_setting_clicked = 2130837709;

  public static final int ic_setting_n = 2130837710;

  public static final int ic_start_point_blue = 2130837711;

  public static final int ic_start_point_grey = 2130837712;

  public static final int ic_trophy_clicked = 2130837713;

  public static final int ic_trophy_n = 2130837714;

  public static final int ic_twitter_sm = 2130837715;

  public static final int ic_user_attend_w = 2130837716;

  public static final int ic_user_clicked_1 = 2130837717;

  public static final int ic_user_n_1 = 2130837718;

  public static final int img_card_blank_small = 2130837719;

  public static final int main_bg = 2130837720;

  public static final int map_end_marker = 2130837721;

  /**
   * The five numbered markers that follow take the next ids in turn. So map_marker_N is this
   * value, 2130837722, plus N for N from 1 to 5, ending at 2130837727.
   */
  public static final int map_marker = 2130837722;

  public static final int map_marker_1 = 2130837723;

  public static final int map_marker_2 = 2130837724;

  public static final int map_marker_3 = 2130837725;

  public static final int map_marker_4 = 2130837726;

  public static final int map_marker_5 = 2130837727;

  /**
   * This value, 2130837728, closes the unbroken run that began with the first field.
   */
  public static final int map_start_marker = 2130837728;

  /**
   * This id, 2130837750, is one above yellow_button_normal and larger than every other value here.
   * The next field, powered_by_google_dark, takes up the sequence at 2130837729, right after
   * map_start_marker. Code that treats the last declared field as the highest id, or the next
   * declared field as the next id, does not hold at this point.
   */
  public static final int notification_template_icon_bg = 2130837750;

  public static final int powered_by_google_dark = 2130837729;

  public static final int powered_by_google_light = 2130837730;

  /**
   * This group follows the same text order as the other lettered groups, from s10 at 2130837731
   * (one past powered_by_google_light) to s9 at 2130837743.
   */
  public static final int s10 = 2130837731;

  public static final int s11 = 2130837732;

  public static final int s12 = 2130837733;

  public static final int s13 = 2130837734;

  public static final int s14 = 2130837735;

  /**
   * The single-digit half starts here at 2130837736, so s2 is s10 + 5, the same offset as in the
   * c, d and h groups.
   */
  public static final int s2 = 2130837736;

  public static final int s3 = 2130837737;

  public static final int s4 = 2130837738;

  public static final int s5 = 2130837739;

  public static final int s6 = 2130837740;

  public static final int s7 = 2130837741;

  public static final int s8 = 2130837742;

  public static final int s9 = 2130837743;

  /**
   * These last six fields run from 2130837744 to 2130837749 in declaration order.
   */
  public static final int save_button_clicked = 2130837744;

  public static final int save_image_idle = 2130837745;

  public static final int splash_screen = 2130837746;

  public static final int tab_bg = 2130837747;

  public static final int yellow_button_clicked = 2130837748;

  /**
   * With this field the class has 247 constants covering every value from 2130837504 to 2130837750
   * exactly once. Any new constant given a value inside that range would repeat an id already
   * listed.
   */
  public static final int yellow_button_normal = 2130837749;
}
