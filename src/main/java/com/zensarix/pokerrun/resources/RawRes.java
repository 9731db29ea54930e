/*
 * Holds a single compile-time int constant, gtm_analytics, equal to 0x7f070000.
 */
package com.zensarix.pokerrun.resources;

public final class RawRes {
    public static final int gtm_analytics = 0x7f070000;
}
