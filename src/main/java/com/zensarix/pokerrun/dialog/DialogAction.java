/*
 * Implemented by the per-button callbacks that activities hand to their dialogs.
 */
package com.zensarix.pokerrun.dialog;

/**
 * What a dialog button does once the dialog is dismissed.
 */
public interface DialogAction {
    public void onAction();
}
