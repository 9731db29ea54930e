/*
 * Builds the About screen: it shows the app version and support and icon-credit labels, and opens
 * the website, icon-provider site, Facebook, Twitter or a support email when the user taps them.
 * onCreate wires every clickable view to this activity, and onClick sends each tap to one launcher
 * method by view id. Each launcher builds an Intent from a host string in resources, except the
 * email one, which reads the current user's nick and phone id from the injected session state.
 * onCreate reports the activity start to analytics, and onStop reports the matching stop.
 */
package com.zensarix.pokerrun.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.util.AnalyticsConfig;
import com.zensarix.pokerrun.util.TrackerId;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.MessageFormat;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Resolved from the injector in onCreate, before any listener can fire; sendSupportEmail reads
	 * the user from it on each tap.
	 */
	private SessionState supportInfo;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		supportInfo = ServiceInjector.getInjector().getInstance(SessionState.class);
		TextView abt_url = (TextView) findViewById(R.id.textView_abt_website);
		TextView abt_emailTxt = (TextView) findViewById(R.id.textView_abt_supportemail);
		TextView abt_iconTxt = (TextView) findViewById(R.id.textView_abt_icon);
		TextView abt_support_Txt = (TextView) findViewById(R.id.textView_abt_support_title);
		TextView abt_versionTxt = (TextView) findViewById(R.id.textView_abt_ver);
		View abt_icon_url = findViewById(R.id.textView_abt_iconurl);
		abt_icon_url.setOnClickListener(this);
		abt_url.setClickable(true);
        abt_emailTxt.setClickable(true);

		abt_url.setOnClickListener(this);
		abt_emailTxt.setOnClickListener(this);
		// Both labels are upper-cased at runtime with the default locale, so the string resources
		// can stay in normal case.
		abt_iconTxt.setText(getString(R.string.about_icon_provider).toUpperCase());
		abt_support_Txt.setText(getString(R.string.about_support_label).toUpperCase());

		// Looks up this app's own package to read its versionName; on the lookup exception the
		// version view keeps whatever text the layout gave it.
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String versn = String.format("%s %s", getString(R.string.about_version), pinfo.versionName);
			abt_versionTxt.setText(versn);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}

		// Analytics start here and the stop in onStop form a pair, and the action bar must be
		// built after setContentView so getSupportActionBar can return it.
		startAnalytics();
		setupActionBar();
		setupSocialButtons();
	}

	private void setupSocialButtons() {
		ImageButton fb_img = (ImageButton) findViewById(R.id.fb_icon_button);
		ImageButton tw_img = (ImageButton) findViewById(R.id.tw_icon_button);
		TextView fb_txt = (TextView) findViewById(R.id.fb_text_button);
		TextView tw_txt = (TextView) findViewById(R.id.tw_text_button);

		tw_txt.setOnClickListener(this);
		fb_txt.setOnClickListener(this);
		tw_img.setOnClickListener(this);
		fb_img.setOnClickListener(this);
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}

		ColorDrawable actionColorDrawable = new ColorDrawable(getResources().getColor(R.color.action_bg));
		actionBar.setBackgroundDrawable(actionColorDrawable);
		LayoutInflater mInflater = LayoutInflater.from(this);

		// Inflated with no parent, so the MATCH_PARENT size is supplied through
		// ActionBar.LayoutParams below rather than taken from the layout.
		View mCustomView = mInflater.inflate(R.layout.layout_action, null, false);

		actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
		);

		actionBar.setDisplayShowCustomEnabled(true);

		TextView home_title_label = (TextView) mCustomView.findViewById(R.id.text_action_title);
		ImageButton back_btn = (ImageButton) mCustomView.findViewById(R.id.action_home_back);

		back_btn.setVisibility(View.VISIBLE);
		View.OnClickListener back_listener = new FinishAboutClickListener(this);
		back_btn.setOnClickListener(back_listener);
		home_title_label.setText(getString(R.string.about_header));

		// The custom view's parent is the support Toolbar; clearing its content insets lets the
		// custom bar span the full width instead of starting after the default left inset.
		Toolbar parent = (Toolbar) mCustomView.getParent();
		parent.setContentInsetsAbsolute(0, 0);
	}

	private void openWebsite() {
		// The resource holds only the host and path, so the scheme is prepended here; the
		// icon-provider and Facebook links get http too, while Twitter gets https.
		String url = "http://" + getString(R.string.about_website);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	private void openIconProviderSite() {
		String url = "http://" + getString(R.string.about_of_icon_provider_website);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Subject is "nick platform Android"; the body is greeting, user id line, message placeholder,
	 * then regards and nick on separate lines. Any exception while reading the session user or
	 * starting the chooser is printed and logged to Crashlytics instead of closing the screen.
	 */
	private void sendSupportEmail(){
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { getString(R.string.about_support_email) });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					MessageFormat.format("{0} {1} {2}",
							supportInfo.getUser().getNick(),
							getString(R.string.platform),
							"Android"));
			emailIntent.putExtra(
					android.content.Intent.EXTRA_TEXT,
					MessageFormat.format(
							"{0}\n\n{1} {2}\n\n{3} \n\n{4}\n{5}",
							getString(R.string.dear_support),
							getString(R.string.user_id),
							supportInfo.getUser().getPhoneId(),
							getString(R.string.msg_here),
							getString(R.string.regards),
							supportInfo.getUser().getNick()));

			// Wrapping in a chooser makes the system offer every app that handles ACTION_SEND,
			// with an empty chooser title.
			startActivity(Intent.createChooser(emailIntent, ""));

		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	private void openFacebook() {
		String fb_link = "http://" + getString(R.string.about_fb_url);
		Intent fb_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fb_link));
		startActivity(fb_intent);
	}

	private void openTwitter() {
		String twt_link = "https://" + getString(R.string.about_twitter_url);
		Intent twt_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twt_link));
		startActivity(twt_intent);
	}

	@Override
	public void onClick(View v) {
		// The Twitter and Facebook text and icon views share one case each, so either view opens
		// the same link; ids with no case are ignored.
		switch (v.getId()) {
		case R.id.textView_abt_website:
			openWebsite();
			break;
		case R.id.textView_abt_supportemail:
			sendSupportEmail();
			break;
		case R.id.textView_abt_iconurl:
			openIconProviderSite();
			break;
		case R.id.tw_text_button:
		case R.id.tw_icon_button:
			openTwitter();
			break;
		case R.id.fb_icon_button:
		case R.id.fb_text_button:
			openFacebook();
			break;
		default:
			break;
	}
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled here by closing the screen; other items go to the
		// superclass and its return value is passed back.
		boolean item_returned = true;

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				item_returned = super.onOptionsItemSelected(item);
				break;
		}

		return item_returned;
	}

	/**
	 * Marks the screen as "About Us" and sends one app-view hit. The current default
	 * uncaught-exception handler is wrapped in an ExceptionReporter, so crashes are sent to the
	 * tracker and then handed on to that previous handler.
	 */
	private void startAnalytics() {
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		//Get Tracker
		AnalyticsConfig application = (AnalyticsConfig) getApplication();
		Tracker mGATracker = application.getTracker(TrackerId.APP_TRACKER);

		mGATracker.setScreenName("About Us");
		mGATracker.send(new HitBuilders.AppViewBuilder().build());

		Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
				mGATracker, defaultExceptionHandler,
				this));
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
