/*
 * Drives the app's launch path and its welcome page under Robolectric, with a LocalServerRule
 * answering the app's requests. startFromLauncher builds the splash screen from the package's
 * launch intent and runs the main looper until the background image has loaded, then returns the
 * activity the splash started. welcome fills in the nick field and the re-register box, presses
 * save and settles the server. Each test then reads the result from the next started activity,
 * from the stored SessionPrefs and SessionState, or from the text of the latest dialog through
 * alertText.
 */
package com.zensarix.pokerrun.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensarix.pokerrun.AppFixture;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.api.InsertUser;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.race.User;
import com.zensarix.pokerrun.service.ServiceInjector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartAndWelcomeTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Returns the intent the splash screen started once it finished, so callers can compare its
     * class name to see where launching leads.
     */
    private Intent startFromLauncher() {
        Intent launch = AppFixture.app().getPackageManager()
                .getLaunchIntentForPackage(AppFixture.app().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Confirms that the launcher intent targets the splash screen, so the test starts where a
        // real launch does and not only at the activity.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        // Moves the paused main looper one second of virtual time ahead, so the splash screen's
        // delayed work comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the image loader hands its result on after a delay of its own, on the looper's clock
        LocalServerRule.waitFor(() -> {
            // Each poll advances virtual time by 100 ms, and polling ends once the background
            // ImageView holds a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) splash.findViewById(R.id.img_splash_bg)).getDrawable() != null;
        });
        // The splash must have finished itself, so its next started activity is the final
        // destination.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void startOpensWelcomeOnFirstRunAndMainPageOnceANickIsStored() {
        // With no nick stored the launch leads to the welcome page, and after AppFixture.login
        // stores "ann" the same launch leads to the main page.
        assertEquals(WelcomeLoginActivity.class.getName(), startFromLauncher().getComponent().getClassName());
        AppFixture.login("ann", "id-ann");
        assertEquals(MainPageActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    /**
     * With reRegister checked, the text is read as an existing user's key, which is why the
     * re-register test passes bob's id here.
     */
    private WelcomeLoginActivity welcome(String text, boolean reRegister) {
        WelcomeLoginActivity activity = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.checkBoxWelcomPage_reRegister)).setChecked(reRegister);
        ((EditText) activity.findViewById(R.id.editText_Welcome_Page_userName)).setText(text);
        activity.findViewById(R.id.imageButton_saveNick).performClick();
        // Lets the server's reply reach the activity before callers inspect navigation,
        // preferences or dialogs.
        server.settle();
        return activity;
    }

    /**
     * Gives null when the latest dialog is no longer showing, so a dismissed alert is not read as
     * the current one.
     */
    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.alert_text_body)).getText().toString() : null;
    }

    @Test
    public void newNickIsRegisteredOnTheServerAndStored() {
        WelcomeLoginActivity activity = welcome("ann", false);
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SessionPrefs prefs = new SessionPrefs(activity);
        assertEquals("ann", prefs.getNick());
        // The stored id is 36 characters long, the length of a UUID in its usual text form, and
        // the same value is kept in SessionState as DEVICE_UUID.
        assertEquals(36, prefs.getId().length());
        assertEquals(prefs.getId(), ServiceInjector.getInjector().getInstance(SessionState.class).get("DEVICE_UUID"));
    }

    @Test
    public void reRegisteringWithTheKeyRestoresNickAndRuns() throws Exception {
        // The set-up runs with no device id, so InsertUser creates bob and returns his PhoneId,
        // which then serves as his key and as the owner of the race published for him.
        LocalServerRule.session(null, "hash-bob");
        User bob = new User();
        bob.setNick("bob");
        InsertUser insert = ServiceInjector.getInjector().getInstance(InsertUser.class);
        insert.setUser(bob);
        String bobId = (String) server.call(insert).getParsedData().get("PhoneId");
        Race race = AppFixture.race(bobId, "Bob's run", 48 * AppFixture.HOUR);
        AppFixture.publish(server, race);

        WelcomeLoginActivity activity = welcome(bobId, true);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        SessionPrefs prefs = new SessionPrefs(activity);
        assertEquals("bob", prefs.getNick());
        assertEquals(bobId, prefs.getId());
        // Re-registering also brings back bob's runs, so the race published on the server ends up
        // in the local database.
        assertTrue(new RaceDatabaseHelper(activity).raceExists(race.getId()));
    }

    @Test
    public void emptyNickTakenNickAndUnknownKeyAreRefused() {
        // A nick of blanks only counts as empty and brings up the enter-nick alert.
        WelcomeLoginActivity activity = welcome("  ", false);
        assertEquals(activity.getString(R.string.enter_nick_alert), alertText());
        // Registers "ann" first so that "ANN" clashes with it, which shows that nicks are compared
        // regardless of case and that a refused save starts no activity.
        assertNotNull(shadowOf(welcome("ann", false)).getNextStartedActivity());
        activity = welcome("ANN", false);
        assertEquals(activity.getString(R.string.nick_reserved), alertText());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An unknown key with re-register ticked gives the not-found alert and does not navigate.
        activity = welcome("no-such-key", true);
        assertEquals(activity.getString(R.string.nick_not_found), alertText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
