/*
 * Five int constants, main through welcomepage_menu, numbered 0x7f100000 to 0x7f100004 in
 * declaration order.
 */
package com.zensarix.pokerrun.resources;

public final class MenuRes {
    public static final int main = 0x7f100000;
    public static final int main_menu = 0x7f100001;
    public static final int poker_run_add = 0x7f100002;
    public static final int runview_menu = 0x7f100003;
    public static final int welcomepage_menu = 0x7f100004;

}
