/*
 * Runnable bound to the splash activity whose run only calls navigateNext, which leaves the choice
 * of the next screen to the activity.
 */
package com.zensarix.pokerrun.activities;

/**
 * Posted with the splash delay; moves on to the next screen.
 */
class SplashScreenRunnable implements Runnable {

    private final SplashScreenActivity activity;

    SplashScreenRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.navigateNext();
    }
}
