/*
 * Lists 72 compile-time int constants whose values rise by exactly one per declaration, from
 * 0x7f040000 for abc_action_bar_title_item to 0x7f040047 for support_simple_spinner_dropdown_item.
 * Each field's low half equals its zero-based position in the list, so adding or dropping a field
 * partway through without renumbering would break that match for every later field. Classes that
 * read these constants hold inlined copies until they are recompiled.
 */
package com.zensarix.pokerrun.resources;

/**
 * Final, with only static members; the upper half 0x7f04 is common to every field, so only the low
 * half tells them apart.
 */
public final class LayoutRes {
    public static final int abc_action_bar_title_item = 0x7f040000;
    public static final int abc_action_bar_up_container = 0x7f040001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f040002;
    public static final int abc_action_menu_item_layout = 0x7f040003;
    public static final int abc_action_menu_layout = 0x7f040004;
    public static final int abc_action_mode_bar = 0x7f040005;
    public static final int abc_action_mode_close_item_material = 0x7f040006;
    public static final int abc_activity_chooser_view = 0x7f040007;
    public static final int abc_activity_chooser_view_list_item = 0x7f040008;
    public static final int abc_alert_dialog_material = 0x7f040009;
    public static final int abc_dialog_title_material = 0x7f04000a;
    public static final int abc_expanded_menu_layout = 0x7f04000b;
    public static final int abc_list_menu_item_checkbox = 0x7f04000c;
    public static final int abc_list_menu_item_icon = 0x7f04000d;
    public static final int abc_list_menu_item_layout = 0x7f04000e;
    public static final int abc_list_menu_item_radio = 0x7f04000f;
    public static final int abc_popup_menu_item_layout = 0x7f040010;
    public static final int abc_screen_content_include = 0x7f040011;
    public static final int abc_screen_simple = 0x7f040012;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f040013;
    public static final int abc_screen_toolbar = 0x7f040014;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f040015;
    public static final int abc_search_view = 0x7f040016;
    public static final int abc_select_dialog_material = 0x7f040017;
    public static final int abc_simple_dropdown_hint = 0x7f040018;
    /**
     * activity_about is the 26th field and holds 0x7f040019, whose low half, 25, is its zero-based
     * position.
     */
    public static final int activity_about = 0x7f040019;
    public static final int activity_directions = 0x7f04001a;
    public static final int activity_getpro = 0x7f04001b;
    public static final int activity_getpro_tc = 0x7f04001c;
    public static final int activity_map_select = 0x7f04001d;
    public static final int activity_markers = 0x7f04001e;
    public static final int activity_newrun = 0x7f04001f;
    public static final int activity_payment = 0x7f040020;
    public static final int activity_poker_run_add = 0x7f040021;
    public static final int activity_race_details = 0x7f040022;
    public static final int activity_search = 0x7f040023;
    public static final int activity_settings = 0x7f040024;
    public static final int activity_splash = 0x7f040025;
    public static final int activity_statistics = 0x7f040026;
    public static final int activity_welcompage = 0x7f040027;
    public static final int activitymain = 0x7f040028;
    public static final int dialog_layout = 0x7f040029;
    public static final int dialog_list_location = 0x7f04002a;
    public static final int dialog_tips = 0x7f04002b;
    /**
     * The six fragment_ fields take 0x7f04002c to 0x7f040031 in the order they are declared.
     */
    public static final int fragment_finished = 0x7f04002c;
    public static final int fragment_forthcoming = 0x7f04002d;
    public static final int fragment_mypokerrun = 0x7f04002e;
    public static final int fragment_run_view_race = 0x7f04002f;
    public static final int fragment_run_view_result = 0x7f040030;
    public static final int fragment_statistics_page = 0x7f040031;
    public static final int grid_item_payment = 0x7f040032;
    public static final int layout_action = 0x7f040033;
    public static final int layout_footer = 0x7f040034;
    /**
     * The six list_item_ fields run from 0x7f040035 to 0x7f04003a, one value each.
     */
    public static final int list_item_comming = 0x7f040035;
    public static final int list_item_direction = 0x7f040036;
    public static final int list_item_finnish = 0x7f040037;
    public static final int list_item_myrun = 0x7f040038;
    public static final int list_item_results = 0x7f040039;
    public static final int list_item_runlocation = 0x7f04003a;
    /**
     * Id declares a field with the same name but the value 0x7f0f0143, so a bare map resolves to
     * whichever class is in scope.
     */
    public static final int map = 0x7f04003b;
    public static final int notification_media_action = 0x7f04003c;
    public static final int notification_media_cancel_action = 0x7f04003d;
    public static final int notification_template_big_media = 0x7f04003e;
    public static final int notification_template_big_media_narrow = 0x7f04003f;
    public static final int notification_template_lines = 0x7f040040;
    public static final int notification_template_media = 0x7f040041;
    public static final int notification_template_part_chronometer = 0x7f040042;
    public static final int notification_template_part_time = 0x7f040043;
    public static final int select_dialog_item_material = 0x7f040044;
    public static final int select_dialog_multichoice_material = 0x7f040045;
    public static final int select_dialog_singlechoice_material = 0x7f040046;
    public static final int support_simple_spinner_dropdown_item = 0x7f040047;

}
