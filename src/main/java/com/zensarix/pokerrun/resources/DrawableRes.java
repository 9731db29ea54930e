/*
 * Holds one compile-time int constant, ic_poker, equal to 0x7f030000.
 */
package com.zensarix.pokerrun.resources;

public final class DrawableRes {
    public static final int ic_poker = 0x7f030000;
}
