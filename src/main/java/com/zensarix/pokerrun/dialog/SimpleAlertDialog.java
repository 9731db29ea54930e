/*
 * Exposes the base alert's factory typed as this subclass; with no buttons set, it shows the
 * default OK that only closes.
 */
package com.zensarix.pokerrun.dialog;

/**
 * A message with a title and an OK button that only closes it.
 */
public class SimpleAlertDialog extends PokerRunAlertDialog {

    public static SimpleAlertDialog newInstance(String message, String title) {
        return init(new SimpleAlertDialog(), message, title);
    }
}
