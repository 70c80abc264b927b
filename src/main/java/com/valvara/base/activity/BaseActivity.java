package com.valvara.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.valvara.base.layout.BaseLayout;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;

/**
 * Base of the app's screens. It prepares the window, keeps the BaseBundle that travels between
 * screens under "BUNDLE_KEY" and holds the BaseLayout that builds the screen. Subclasses build
 * their screen in onCreation.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Stays null until it is read from the intent or restored from saved state.
	 */
	private BaseBundle baseBundle = null;
	private BaseLayout baseLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which happens in onCreation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Operator precedence makes this "status bar hidden, or (custom question screen and small
		// screen)".
		if (!ApplicationDetails.isStatusBarVisible() || ApplicationDetails.hasCustomQuestionScreen() && !UIUtils.isScreenLayoutSizeBig(this)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// On recreation the bundle saved in onSaveInstanceState replaces the one from the intent.
		if (savedInstanceState != null) {
			baseBundle = (BaseBundle) savedInstanceState.getSerializable("BUNDLE_KEY");
		}
		// Runs after the saved bundle is restored, so getBaseBundle inside onCreation returns the
		// saved instance rather than reading the intent again.
		onCreation(savedInstanceState);
		// Installed after setup, so exceptions thrown during onCreation are not caught by this
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new ValvaraException(this));
	}

	/**
	 * Builds the screen. Called from onCreate once the window is prepared.
	 */
	protected abstract void onCreation(Bundle savedInstanceState);

	/**
	 * Reads the bundle passed with the intent the first time it is asked for and keeps that
	 * instance, so changes callers make to it stay with this screen and are saved with its state.
	 * Returns null when the screen was started without a bundle.
	 */
	public BaseBundle getBaseBundle() {
		if (baseBundle == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				baseBundle = (BaseBundle) extras.getSerializable("BUNDLE_KEY");
			}
		}
		return baseBundle;
	}

	/**
	 * Returns an intent for classname that carries baseBundle under "BUNDLE_KEY".
	 */
	public Intent getIntentWithExtras(Class<?> classname, BaseBundle baseBundle) {
		Intent intent = new Intent(this, classname);
		Bundle bundle = new Bundle();
		// Stored as Serializable, so BaseBundle and everything it holds must serialize.
		bundle.putSerializable("BUNDLE_KEY", baseBundle);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Keeps the layout and lets it build this screen; the layout sets the content view itself.
	 */
	public void setLayout(BaseLayout layout) {
		this.baseLayout = layout;
		// The layout is stored before setup runs, so the setup code can already reach it through
		// getBaseLayout.
		layout.setup(this);
	}

	public BaseLayout getBaseLayout() {
		return baseLayout;
	}

	/**
	 * Saves through getBaseBundle rather than the field, so a bundle not yet read from the intent
	 * is still saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read back in onCreate on recreation.
		outState.putSerializable("BUNDLE_KEY", getBaseBundle());
	}
}
