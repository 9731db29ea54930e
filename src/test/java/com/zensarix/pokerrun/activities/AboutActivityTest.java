/*
 * Checks the about screen reached from the footer's info button, using SettingActivityTest's
 * helpers to log in, press a footer button and read a view's text. The screen must show the
 * version, and each of six link views must start a view intent for its address. The support email
 * view must open a chooser around an email intent whose subject and body carry the user's nick and
 * id.
 */
package com.zensarix.pokerrun.activities;

import static com.zensarix.pokerrun.activities.SettingActivityTest.fromFooter;
import static com.zensarix.pokerrun.activities.SettingActivityTest.logIn;
import static com.zensarix.pokerrun.activities.SettingActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void showsTheVersionAndOpensTheLinksAndTheSupportEmail() {
        logIn("Cy", "cy-id");
        Intent intent = fromFooter(server, R.id.btn_footer_menu_info);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version 1.0", text(a, R.id.textView_abt_ver));

        // links[i] pairs with urls[i], and each text link and its icon open the same address, so
        // the two arrays must stay aligned.
        int[] links = {R.id.textView_abt_website, R.id.textView_abt_iconurl, R.id.tw_text_button,
                R.id.tw_icon_button, R.id.fb_text_button, R.id.fb_icon_button};
        String[] urls = {"http://pokerrun.example.com", "http://icons.example.com",
                "https://twitter.com/pokerrun_example", "https://twitter.com/pokerrun_example",
                "http://facebook.com/pokerrun.example", "http://facebook.com/pokerrun.example"};
        for (int i = 0; i < links.length; i++) {
            a.findViewById(links[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each click is
            // checked against only the intent it started.
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }

        a.findViewById(R.id.textView_abt_supportemail).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"support@pokerrun.example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Cy Poker Run Android", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body and subject are built from the id and nick that logIn stored.
        assertEquals("Dear support,\n\nUser id: cy-id\n\nYour message here \n\nRegards,\nCy",
                email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
