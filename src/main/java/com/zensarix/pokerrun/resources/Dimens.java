/*
 * Holds a flat table of named integer constants and nothing else: no methods, no instance state
 * and no logic. Every member is a public static final int with a literal value, so each is a
 * compile-time constant that other code reads by name. The fields are listed by name, and their
 * values do not follow that order. No field here depends on another, so no initialisation order or
 * call order matters.
 */
package com.zensarix.pokerrun.resources;

/**
 * The class is final and every member is static, so no subclass or instance is needed to read a
 * value; code refers to each constant as Dimens.name. Because each field is a constant expression,
 * javac copies its value into every class that reads it, so a changed value only reaches code that
 * is recompiled.
 */
public final class Dimens {
    /**
     * Values in this block are not assigned in field order; for example, this first field holds
     * 0x7f0a0087 while the next holds 0x7f0a0001. Code must therefore treat each value as opaque
     * and never derive one constant from a neighbour by adding or subtracting.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f0a0087;
    public static final int abc_action_bar_default_height_material = 0x7f0a0001;
    public static final int abc_action_bar_default_padding_material = 0x7f0a0002;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0a008c;
    public static final int abc_action_bar_navigation_padding_start_material = 0x7f0a0088;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0a0089;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f0a008d;
    public static final int abc_action_bar_progress_bar_size = 0x7f0a0003;
    public static final int abc_action_bar_stacked_max_height = 0x7f0a008e;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0a008f;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0a0090;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0a0091;
    public static final int abc_action_button_min_height_material = 0x7f0a0092;
    public static final int abc_action_button_min_width_material = 0x7f0a0093;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0a0094;
    /**
     * This field holds 0x7f0a0000, the smallest value in the class, although it sits in the middle
     * of its name group. No code here relies on that ordering.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f0a0000;
    public static final int abc_button_inset_horizontal_material = 0x7f0a0095;
    public static final int abc_button_inset_vertical_material = 0x7f0a0096;
    public static final int abc_button_padding_horizontal_material = 0x7f0a0097;
    public static final int abc_button_padding_vertical_material = 0x7f0a0098;
    public static final int abc_config_prefDialogWidth = 0x7f0a0006;
    public static final int abc_control_corner_material = 0x7f0a0099;
    public static final int abc_control_inset_material = 0x7f0a009a;
    public static final int abc_control_padding_material = 0x7f0a009b;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f0a009c;
    public static final int abc_dialog_min_width_major = 0x7f0a009d;
    public static final int abc_dialog_min_width_minor = 0x7f0a009e;
    public static final int abc_dialog_padding_material = 0x7f0a009f;
    public static final int abc_dialog_padding_top_material = 0x7f0a00a0;
    /**
     * These two fields differ only in their last name part and hold adjacent values (0x7f0a00a1
     * and 0x7f0a00a2). Nothing in the class links them, so either can change on its own.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f0a00a1;
    public static final int abc_disabled_alpha_material_light = 0x7f0a00a2;
    public static final int abc_dropdownitem_icon_width = 0x7f0a00a3;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0a00a4;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0a00a5;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0a00a6;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0a00a7;
    public static final int abc_edit_text_inset_top_material = 0x7f0a00a8;
    public static final int abc_floating_window_z = 0x7f0a00a9;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0a00aa;
    public static final int abc_panel_menu_list_width = 0x7f0a00ab;
    public static final int abc_search_view_preferred_width = 0x7f0a00ac;
    public static final int abc_search_view_text_min_width = 0x7f0a0007;
    public static final int abc_switch_padding = 0x7f0a008a;
    public static final int abc_text_size_body_1_material = 0x7f0a00ad;
    public static final int abc_text_size_body_2_material = 0x7f0a00ae;
    public static final int abc_text_size_button_material = 0x7f0a00af;
    public static final int abc_text_size_caption_material = 0x7f0a00b0;
    public static final int abc_text_size_display_1_material = 0x7f0a00b1;
    public static final int abc_text_size_display_2_material = 0x7f0a00b2;
    public static final int abc_text_size_display_3_material = 0x7f0a00b3;
    public static final int abc_text_size_display_4_material = 0x7f0a00b4;
    public static final int abc_text_size_headline_material = 0x7f0a00b5;
    public static final int abc_text_size_large_material = 0x7f0a00b6;
    public static final int abc_text_size_medium_material = 0x7f0a00b7;
    public static final int abc_text_size_menu_material = 0x7f0a00b8;
    public static final int abc_text_size_small_material = 0x7f0a00b9;
    public static final int abc_text_size_subhead_material = 0x7f0a00ba;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0a0004;
    public static final int abc_text_size_title_material = 0x7f0a00bb;
    public static final int abc_text_size_title_material_toolbar = 0x7f0a0005;
    /**
     * From here on, the short lowercase prefixes only group related names together; the class
     * gives them no further meaning, and renaming one breaks its callers at compile time.
     */
    public static final int abt_margin_side = 0x7f0a000c;
    public static final int abt_margin_smm = 0x7f0a000d;
    public static final int abt_margin_top = 0x7f0a000e;
    public static final int abt_margin_top1 = 0x7f0a000f;
    public static final int abt_margin_top2 = 0x7f0a0010;
    public static final int abt_margin_top3 = 0x7f0a0011;
    public static final int abt_text_size = 0x7f0a0012;
    public static final int action_text_title_size = 0x7f0a0013;
    /**
     * This field and the next hold far-apart values (0x7f0a008b and 0x7f0a00bc) despite their
     * similar names, which again shows that code must use the field and never assume a value
     * pattern.
     */
    public static final int activity_horizontal_margin = 0x7f0a008b;
    public static final int activity_vertical_margin = 0x7f0a00bc;
    public static final int ae_edit_text_height_l = 0x7f0a0014;
    public static final int ae_edit_text_height_sm = 0x7f0a0015;
    public static final int ae_edit_text_size = 0x7f0a0016;
    public static final int ae_footer_button_gap = 0x7f0a0017;
    public static final int ae_margin_div_similar_item = 0x7f0a0018;
    public static final int ae_margin_side = 0x7f0a0019;
    public static final int ae_margin_top_2_single = 0x7f0a001a;
    public static final int ae_margin_top_bottom_1 = 0x7f0a001b;
    public static final int ae_margin_top_gap = 0x7f0a001c;
    public static final int ae_text_padding = 0x7f0a001d;
    public static final int ae_titles_text_size = 0x7f0a001e;
    /**
     * Field names are taken as written, including their spelling, because callers match them
     * exactly; correcting a name means changing every reference to it.
     */
    public static final int alert_body_height = 0x7f0a0079;
    public static final int alert_body_marign = 0x7f0a00bd;
    public static final int alert_button_height = 0x7f0a007a;
    public static final int alert_header_height = 0x7f0a007b;
    public static final int alert_header_margin = 0x7f0a00be;
    public static final int alert_header_title_text_size = 0x7f0a007c;
    public static final int alert_hr_margin_side = 0x7f0a007d;
    public static final int alert_text_size = 0x7f0a007e;
    public static final int button_my_create_size_height = 0x7f0a001f;
    public static final int button_text_size = 0x7f0a0020;
    public static final int button_width_settings = 0x7f0a0021;
    public static final int dialog_fixed_height_major = 0x7f0a0008;
    public static final int dialog_fixed_height_minor = 0x7f0a0009;
    public static final int dialog_fixed_width_major = 0x7f0a000a;
    public static final int dialog_fixed_width_minor = 0x7f0a000b;
    /**
     * These names repeat the two alpha names earlier in the class without their prefix, yet they
     * hold different values (0x7f0a00bf and 0x7f0a00c0). Code that reads one set does not see the
     * other.
     */
    public static final int disabled_alpha_material_dark = 0x7f0a00bf;
    public static final int disabled_alpha_material_light = 0x7f0a00c0;
    public static final int footer_button_width = 0x7f0a00c1;
    public static final int footer_element_height = 0x7f0a0022;
    public static final int gp_button_height = 0x7f0a0023;
    public static final int gp_default_text_size = 0x7f0a0024;
    public static final int gp_default_title_size = 0x7f0a0025;
    public static final int gp_margin_side = 0x7f0a0026;
    public static final int gp_margin_side_2 = 0x7f0a0027;
    public static final int gp_margin_side_3 = 0x7f0a0028;
    public static final int gp_margin_top_1 = 0x7f0a0029;
    public static final int gp_margin_top_2 = 0x7f0a002a;
    public static final int gp_margin_top_3 = 0x7f0a002b;
    public static final int gp_margin_top_4 = 0x7f0a002c;
    public static final int gp_margin_top_bottom = 0x7f0a002d;
    /**
     * Fields that end in a digit, like this one and the next, are separate constants with
     * unrelated values, not an indexable series, so code cannot build the name of one field from
     * another at runtime without reflection.
     */
    public static final int height_card = 0x7f0a0077;
    public static final int height_card1 = 0x7f0a00c2;
    public static final int mrk_button_height = 0x7f0a002e;
    public static final int mrk_button_text_size = 0x7f0a002f;
    public static final int mrk_button_width = 0x7f0a0030;
    public static final int mrk_margin_button_bottom = 0x7f0a0031;
    public static final int mrk_text_size = 0x7f0a0032;
    public static final int my_no_run_text_size = 0x7f0a0033;
    public static final int my_no_run_title_text_size = 0x7f0a0034;
    public static final int my_run_list_element_margin_div_top = 0x7f0a0035;
    public static final int my_run_list_element_margin_edge = 0x7f0a0036;
    public static final int my_run_list_element_margin_sep = 0x7f0a0037;
    public static final int my_run_list_element_margin_top1 = 0x7f0a0038;
    public static final int my_run_list_element_margin_top2 = 0x7f0a0039;
    public static final int my_run_list_text_size = 0x7f0a003a;
    public static final int my_run_list_title_size = 0x7f0a003b;
    public static final int my_run_side_margin = 0x7f0a003c;
    public static final int my_run_side_margin_tb = 0x7f0a003d;
    public static final int my_run_side_margin_tb_text = 0x7f0a003e;
    public static final int notification_large_icon_height = 0x7f0a00c3;
    public static final int notification_large_icon_width = 0x7f0a00c4;
    public static final int notification_subtext_size = 0x7f0a00c5;
    /**
     * Each constant is an int constant expression, so any of them can appear as a switch case
     * label; javac rejects a switch that lists two fields holding the same value as separate
     * cases.
     */
    public static final int rd_button_height = 0x7f0a003f;
    public static final int rd_button_text_default_size = 0x7f0a0040;
    public static final int rd_button_width = 0x7f0a0041;
    public static final int rd_margin_div_gap = 0x7f0a0042;
    public static final int rd_margin_sep_similar_item = 0x7f0a0043;
    public static final int rd_margin_side = 0x7f0a0044;
    public static final int rd_margin_top_bottom = 0x7f0a0045;
    public static final int rd_margin_top_bottom2 = 0x7f0a0046;
    public static final int rd_text_default_size = 0x7f0a0047;
    public static final int rd_title_text_default_size = 0x7f0a0048;
    public static final int rr_font_large_size = 0x7f0a007f;
    public static final int rr_item_item_gap = 0x7f0a0080;
    public static final int rr_item_margin_hr = 0x7f0a0081;
    public static final int rr_item_margin_hr2 = 0x7f0a0082;
    public static final int rr_item_top_margin = 0x7f0a0083;
    public static final int rr_side_margin = 0x7f0a0084;
    /**
     * Values in this block run in steps of one in field order (0x7f0a0049 to 0x7f0a0051), but that
     * pattern does not hold for the whole class, so no code should depend on it.
     */
    public static final int rs_button_height = 0x7f0a0049;
    public static final int rs_button_width = 0x7f0a004a;
    public static final int rs_default_text_size = 0x7f0a004b;
    public static final int rs_item_spacing_ver_1 = 0x7f0a004c;
    public static final int rs_item_spacing_ver_2 = 0x7f0a004d;
    public static final int rs_margin_side = 0x7f0a004e;
    public static final int rs_margin_top_bottom = 0x7f0a004f;
    public static final int rs_margin_top_bottom2 = 0x7f0a0050;
    public static final int rs_title_text_size = 0x7f0a0051;
    public static final int rv_card_margin = 0x7f0a0052;
    public static final int rv_list_element_item_hr_margin = 0x7f0a0085;
    public static final int rv_list_element_left_div = 0x7f0a0053;
    public static final int rv_list_element_left_right_margin = 0x7f0a0054;
    public static final int rv_list_element_top_bottom_margin = 0x7f0a0055;
    public static final int rv_margin_side = 0x7f0a0056;
    public static final int rv_margin_top_bottom = 0x7f0a0057;
    public static final int rv_status_icon_size = 0x7f0a0058;
    public static final int rv_text_center_large = 0x7f0a0086;
    public static final int rv_text_distance_font_size = 0x7f0a0059;
    public static final int rv_text_font_size = 0x7f0a005a;
    public static final int rv_title_font_size = 0x7f0a005b;
    public static final int search_button_side_margin = 0x7f0a005c;
    public static final int search_button_side_margin_bottom = 0x7f0a005d;
    public static final int search_button_side_margin_top = 0x7f0a005e;
    public static final int search_edit_height = 0x7f0a005f;
    public static final int search_edit_padding_side = 0x7f0a0060;
    public static final int search_edit_padding_tb = 0x7f0a0061;
    public static final int search_edit_padding_text = 0x7f0a0062;
    public static final int search_list_side_margin = 0x7f0a0063;
    public static final int search_list_side_margin_tb = 0x7f0a0064;
    public static final int search_no_result_text_size = 0x7f0a0065;
    public static final int setting_text_size = 0x7f0a0066;
    public static final int setting_text_title_size = 0x7f0a0067;
    public static final int settings_margin_side = 0x7f0a0068;
    public static final int settings_margin_top_1 = 0x7f0a0069;
    public static final int settings_margin_top_div = 0x7f0a006a;
    public static final int settings_margin_top_div2 = 0x7f0a006b;
    public static final int spinner_width_settings = 0x7f0a006c;
    public static final int splash_bottom_margin = 0x7f0a006d;
    public static final int splash_text_size = 0x7f0a006e;
    /**
     * These fields share a prefix and take values from 0x7f0a006f up to 0x7f0a0076. Reading any of
     * them costs no lookup, because the value is inlined wherever it is used.
     */
    public static final int wc_bottom_tab_height = 0x7f0a006f;
    public static final int wc_default_c_text_size = 0x7f0a0070;
    public static final int wc_default_text_size = 0x7f0a0071;
    public static final int wc_margin_center_top = 0x7f0a0072;
    public static final int wc_margin_edit_top = 0x7f0a0073;
    public static final int wc_margin_text = 0x7f0a0074;
    public static final int wc_margin_text_top = 0x7f0a0075;
    public static final int wc_title_text_size = 0x7f0a0076;
    public static final int width_card = 0x7f0a0078;
    /**
     * The last field holds 0x7f0a00c6, the largest value in the class. Adding a field means giving
     * it its own literal here; nothing computes or checks values automatically.
     */
    public static final int width_card1 = 0x7f0a00c6;
}
