/*
 * Covers the main page of a logged-in free user. The tab buttons move the ViewPager and each shows
 * its tip dialog once, until the tip is hidden with its checkbox. The footer buttons start their
 * screens, and the share action wraps a send intent in a chooser. The ad banner follows the
 * connectivity state on each resume, and a daily alarm fires NotificationReceiver, which posts a
 * notification. A stored pro expiry that the licence server refuses turns the user back to free.
 */
package com.zensarix.pokerrun.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zensarix.pokerrun.AppFixture;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.util.NotificationReceiver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void login() {
        AppFixture.login("ann", "id-ann");
    }

    private MainPageActivity mainPage() {
        MainPageActivity activity = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Settling answers every request that setup started before any assertion runs.
        server.settle();
        return activity;
    }

    /**
     * Scans every dialog shown so far in the test, not only open ones, so a count of 1 proves the
     * tip appeared exactly once and was not shown again.
     */
    private static int tipsShown(String text) {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView tip = dialog.findViewById(R.id.textView_dialog_tips);
            shown += tip != null && tip.getText().toString().equals(text) ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void tabButtonsSelectTheirPageAndShowItsTipUntilHidden() {
        MainPageActivity activity = mainPage();
        ViewPager pager = activity.findViewById(R.id.pager_container_views);
        String upComingTip = activity.getString(R.string.forthcoming_tips);
        // The page opens on tab 0, whose my-run tip shows straight away.
        assertEquals(1, tipsShown(activity.getString(R.string.myrun_tips)));

        activity.findViewById(R.id.btn_up_coming).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.btn_up_coming).isSelected());
        assertEquals(1, tipsShown(upComingTip));

        Dialog tip = ShadowDialog.getLatestDialog();
        ((CheckBox) tip.findViewById(R.id.checkBox_dialog_tips_hide)).setChecked(true);
        tip.findViewById(R.id.button_close_dialog_tips).performClick();
        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The finish tab is page 2 and shows its own tip once.
        assertEquals(1, tipsShown(activity.getString(R.string.finish_tips)));
        activity.findViewById(R.id.btn_up_coming).performClick();
        assertEquals(1, tipsShown(upComingTip));
    }

    @Test
    public void freeUsersMyRunPageKeepsItsHeightAboveTheBanner() {
        View myRun = mainPage().findViewById(R.id.no_run_text_my_run);
        Rect onScreen = new Rect();
        assertTrue(myRun.isShown());
        // getGlobalVisibleRect returns false for a view that is not drawn, and the height check
        // catches a page squeezed to zero by the banner below it.
        assertTrue(myRun.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
    }

    @Test
    public void footerOpensItsScreensAndShareSendsAChooser() {
        MainPageActivity activity = mainPage();
        int[] buttons = {R.id.btn_footer_menu_add, R.id.btn_footer_menu_search,
                R.id.btn_footer_menu_setting, R.id.btn_footer_menu_info};
        Class<?>[] screens = {AddPokerRunActivity.class, SearchActivity.class,
                SettingActivity.class, AboutActivity.class};
        // The buttons and the screens are paired by index, so the two arrays must stay in the same
        // order.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // None of the footer screens puts a race into the shared SessionState, so its race id
        // stays null.
        assertNull(ServiceInjector.getInjector().getInstance(SessionState.class).getRace().getId());

        // The argument is the clicked view, which is not needed here, so null is passed.
        activity.sharePokerRun(null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, and its text is checked
        // there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_body), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void freeUserGetsTheBannerAndTheDailyReminderPostsItsNotification() throws Exception {
        ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class).setup();
        server.settle();
        MainPageActivity activity = page.get();
        ViewGroup ads = activity.findViewById(R.id.mainpage_ads);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // a resume offline hides the banner; the next resume online shows it again
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the offline resume.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network reads as offline to the app.
        shadowOf(network).setActiveNetworkInfo(null);
        page.pause().resume();
        assertFalse(ads.isShown());
        shadowOf(network).setActiveNetworkInfo(online);
        page.pause().resume();
        assertTrue(ads.isShown() && ads.getChildAt(0) instanceof AdView);

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The page schedules a repeating alarm once a day, and its PendingIntent targets
        // NotificationReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Sending the PendingIntent delivers the broadcast, and the main looper must then idle so
        // the receiver runs and posts the notification.
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(activity.getString(R.string.newpokeravailable), shadowOf(notifications)
                .getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TITLE));
    }

    @Test
    public void expiryCheckRefusedByTheLicenceServerLeavesTheUserFree() {
        // The app reads the refusal (1 Jan 2000, 12:00 UTC) in local time.
        TimeZone zone = TimeZone.getDefault();
        // The old zone is put back in the finally block, so other tests keep their own default.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SessionPrefs prefs = new SessionPrefs(AppFixture.app());
        prefs.setPro(true);
        RaceDatabaseHelper db = new RaceDatabaseHelper(AppFixture.app());
        // The pro flag is set and an expiry one hour in the past is stored, so the page has a
        // purchase to check with the licence server.
        db.insertPurchaseExpiry(System.currentTimeMillis() - AppFixture.HOUR);
        try {
            mainPage();
        } finally {
            TimeZone.setDefault(zone);
        }
        // The refusal must clear both the flag and the stored purchase, or the user would still
        // count as pro.
        assertFalse(prefs.isPro());
        assertFalse(db.hasPurchase());
    }
}
