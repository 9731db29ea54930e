/*
 * Defines six int constants sharing the upper half 0x7f0d, with low halves 0x0000 to 0x0005;
 * abc_max_action_buttons holds 0x0000 even though it is declared third.
 */
package com.zensarix.pokerrun.resources;

public final class IntegerRes {
    public static final int abc_config_activityDefaultDur = 0x7f0d0001;
    public static final int abc_config_activityShortDur = 0x7f0d0002;
    public static final int abc_max_action_buttons = 0x7f0d0000;
    public static final int cancel_button_image_alpha = 0x7f0d0003;
    public static final int google_play_services_version = 0x7f0d0004;
    public static final int status_bar_notification_info_maxnum = 0x7f0d0005;

}
