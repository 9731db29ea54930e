/*
 * Splash screen that starts Crashlytics, shows a background image sized to the display and, after
 * a delay, opens either the main page or the welcome login page, based on the stored login state.
 * The delay runs through a Handler with a Runnable built from this activity. onDestroy removes the
 * pending callback so that it does not fire after the activity is gone.
 */
package com.zensarix.pokerrun.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.util.ImageScaleTransform;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashScreenActivity extends Activity {
    /**
     * Handler for delaying process.
     */
    private Handler handler;
    /**
     * Runnable for going to next screen
     */
    private Runnable delayedStart = new SplashScreenRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started before the layout is set, so crashes while loading the image are reported.
        Crashlytics.start(this);

        setContentView(R.layout.activity_splash);
        showSplashImage();

        handler = new Handler();
        // The next screen is scheduled 1000 milliseconds after creation.
        handler.postDelayed(delayedStart, 1000);
    }

    /**
     * Navigate to screen depending on authentication.
     */
    final void navigateNext()
    {
        SessionPrefs prefs = new SessionPrefs(getApplicationContext());
        if (prefs.isLoggedIn())
        {
            Intent intent = new Intent(this, MainPageActivity.class);
            // CLEAR_TASK only exists from Honeycomb on, hence the version check. CLEAR_TOP is
            // added on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                //HONEYCOMB+
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Done only on the logged-in path, before the main page is started.
            prefs.pushToInjector();
            startActivity(intent);
            // Finishing stops Back from returning to the splash screen.
            finish();
        }
        else
        {
            //display welcome page with other options
            Intent intent = new Intent(SplashScreenActivity.this, WelcomeLoginActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                //HONEYCOMB+
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The null check and the cleared fields make a second cleanup harmless.
        if (handler != null)
        {
            handler.removeCallbacks(delayedStart);
            handler = null;
            delayedStart = null;
        }
    }

    /**
     * Loads the splash image resized to the screen.
     */
    private void showSplashImage()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // side is the geometric mean of the screen sides. For example, 1080 by 1920 gives
        // sqrt(2073600) = 1440, so after the custom transform the image is resized to a 1440
        // square and center-cropped into the view.
        int side = (int) Math.ceil(Math.sqrt(width * height));

        Picasso.with(SplashScreenActivity.this).load(R.drawable.splash_screen).transform(
                new ImageScaleTransform(width, height))
                .resize(side, side).centerCrop().into((ImageView) findViewById(R.id.img_splash_bg));
    }
}
