/*
 * Handles a one-field form: the typed text goes either to InsertUser as a new nick or, with the
 * box ticked, to ReRegisterNick as a key. Both requests report back to onResult on this activity,
 * which is their shared ServiceCallback and tells them apart by comparing the caller with the two
 * injected instances. On success the user is saved to SessionPrefs with the hash made in onCreate,
 * and the main page replaces this screen. Any failure shows an alert and leaves the form open for
 * another try.
 */
package com.zensarix.pokerrun.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zensarix.pokerrun.api.InsertUser;
import com.zensarix.pokerrun.api.ReRegisterNick;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.dialog.PokerRunAlertDialog;
import com.zensarix.pokerrun.race.Race;
import com.zensarix.pokerrun.race.User;
import com.zensarix.pokerrun.service.ServiceCallback;
import com.zensarix.pokerrun.service.ServiceCaller;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * First run: registers a new nick, or with the re-register box ticked restores an earlier user
 * (nick, pro flag and runs) from the key entered, then opens the main page.
 */
public class WelcomeLoginActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ServiceCallback {

    private EditText nickInput;
    private CheckBox reRegisterBox;
    private ProgressBar progressBar;
    private InsertUser insertUser;
    private ReRegisterNick reRegisterNick;
    /**
     * A random UUID made anew on every onCreate. It is set on the user in both paths, so the saved
     * hash is always this instance's and never one the server returns.
     */
    private String userHash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcompage);
        nickInput = (EditText) findViewById(R.id.editText_Welcome_Page_userName);
        reRegisterBox = (CheckBox) findViewById(R.id.checkBoxWelcomPage_reRegister);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_loginpage);
        reRegisterBox.setOnCheckedChangeListener(this);
        findViewById(R.id.imageButton_saveNick).setOnClickListener(this);
        insertUser = ServiceInjector.getInjector().getInstance(InsertUser.class);
        reRegisterNick = ServiceInjector.getInjector().getInstance(ReRegisterNick.class);
        // The requests sign with the user hash, so it exists before the first one is sent.
        userHash = UUID.randomUUID().toString();
        ServiceInjector.getInjector().getInstance(SessionState.class).put("USER_HASH_KEY", userHash);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        findViewById(R.id.textV_reregister_msg).setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so "  Ace " is sent as "Ace" and a field of only spaces counts as
        // empty.
        String text = nickInput.getText().toString().trim();
        if (text.isEmpty()) {
            showAlert(getString(R.string.enter_nick_alert));
            return;
        }
        User user = new User();
        try {
            // With the box ticked the text is the earlier user's key, not a nick, and only the key
            // is set.
            if (reRegisterBox.isChecked()) {
                user.setKey(text);
                reRegisterNick.setUser(user);
                reRegisterNick.execute(this);
            } else {
                user.setNick(text);
                user.setPlatform("Android");
                user.setHashKey(userHash);
                insertUser.setUser(user);
                insertUser.execute(this);
            }
            // The spinner is shown only after execute returns. If execute throws ServiceException,
            // the spinner stays hidden and the error is only logged, with no alert.
            progressBar.setVisibility(View.VISIBLE);
        } catch (ServiceException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onResult(boolean success, ServiceResponse response, ServiceCaller caller) {
        progressBar.setVisibility(View.GONE);
        Map data = success && response != null ? response.getParsedData() : null;
        // Success needs the result code to be the Integer 0; a missing code, or any other value or
        // type, counts as a refusal.
        if (data == null || !Integer.valueOf(0).equals(data.get("ResultCode"))) {
            // For example, a failed call or missing parsed data gives the server error alert. Data
            // with code 1 gives the nick reserved alert from InsertUser and the nick not found
            // alert from ReRegisterNick.
            showAlert(getString(!success || data == null ? R.string.servererro_alert
                    : caller == insertUser ? R.string.nick_reserved : R.string.nick_not_found));
            return;
        }
        User user;
        if (caller == insertUser) {
            user = new User();
            user.setNick(nickInput.getText().toString().trim());
            user.setPhoneId((String) data.get("PhoneId"));
        } else {
            // The re-register response carries the whole user and its runs, and the runs are
            // written to the local run store before the user is saved.
            user = (User) data.get("ReRegisterNick");
            new RaceDatabaseHelper(getApplicationContext()).saveRaces((ArrayList<Race>) data.get("Runs"));
        }
        user.setHashKey(userHash);
        new SessionPrefs(getApplicationContext()).saveUser(user, user.getPhoneId());
        Intent intent = new Intent(this, MainPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish removes the welcome screen, so pressing back on the main page does not return to
        // it.
        finish();
    }

    private void showAlert(String message) {
        PokerRunAlertDialog alert = PokerRunAlertDialog.newInstance(message, getString(R.string.app_name));
        alert.setPositiveButton(getString(R.string.ok), null);
        alert.show(getSupportFragmentManager(), "welcome_alert");
    }
}
