/*
 * Runnable that sets the main page's backPressedOnce flag back to false when run.
 */
package com.zensarix.pokerrun.activities;

class MainPageResetRunnable implements Runnable {

    private final MainPageActivity activity;

    MainPageResetRunnable(MainPageActivity mainPageActivity) {
        this.activity = mainPageActivity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
