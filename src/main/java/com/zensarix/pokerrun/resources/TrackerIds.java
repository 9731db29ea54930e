package com.zensarix.pokerrun.resources;

/**
 * class containing the identifiers/resource IDs for the trackers
 */
public final class TrackerIds
{
    /**
     * The 0x7f06 high half differs from the 0x7f08 used in StringIds, so these ids never equal a
     * string id.
     */
    public static final int ecommerce_tracker = 0x7f060000;
    public static final int global_tracker = 0x7f060001;
}
