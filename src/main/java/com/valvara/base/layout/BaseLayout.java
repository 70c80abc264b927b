/*
 * Base for screens built in code. It holds the activity, the root content view and the shared
 * navigation and footer bars, and it supplies listeners for their buttons. setup stores the
 * activity, builds both bars and only then calls the abstract setContentView, so that subclasses
 * can add the bars to their own view tree. Helper methods show and wire navigation bar buttons,
 * open a Facebook profile or the company website, and show or hide the footer's buy-full-version
 * button according to the app's full-version state.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.widget.OnTouchGlowListener;

public abstract class BaseLayout {

	protected Activity activity;
	
	public ViewGroup contentView;
	public NavigationBar navigationBar;
	public FooterBar footerBar;
	
	public void setup(Activity activity) {
		this.activity = activity;
		// The bars must exist before setContentView runs, because subclasses place them there.
		setupTopAndBottomBar();
		setContentView();
	}

	private void setupTopAndBottomBar() {
		// navigationbar
		navigationBar = new NavigationBar(activity);
		// These fixed ids let sibling views in a RelativeLayout sit below the navigation bar or
		// above the footer.
		navigationBar.setId(1);
		navigationBar.btnHome.setOnTouchListener(homeButtonListener(activity));
		// Hidden by default; layouts that want the button call setUpHomeButton.
		navigationBar.btnHome.setVisibility(View.GONE);

		// footer bar
		footerBar = new FooterBar(activity);
		footerBar.setId(2); 
		footerBar.logo.setOnClickListener(appIconListener);
	}

	protected void setUpFbIcon() {
	}

	protected void setUpNotesButton(View.OnTouchListener listener) {
		// set note button
		navigationBar.btnNotes.setTag("TAG_NOTES_BUTTON");
		navigationBar.btnNotes.setVisibility(View.VISIBLE);
		navigationBar.btnNotes.setOnTouchListener(listener);
	}

	protected void setUpHomeButton() {
		navigationBar.btnHome.setVisibility(View.VISIBLE);
		navigationBar.btnHome.setOnTouchListener(homeButtonListener(activity));
	}

	/**
	 * Static, so it can be used without a layout instance; on actionUp the activity is passed to
	 * ActivityTrafficController.performFinishingOperation.
	 */
	public static OnTouchListener homeButtonListener(final Activity activity) {
		return new OnTouchGlowListener(activity){
			@Override
			public void actionUp(View view) {
				ActivityTrafficController.performFinishingOperation(activity);
			}};
	}

	public void setInfoButton() {

		// set info button
		navigationBar.btnInfo.setVisibility(View.VISIBLE);
		navigationBar.btnInfo.setOnTouchListener(ActivityTrafficController
				.getInfoButtonListener(activity));
	}

	public void setSettingsButton() {

		// set settings button
		navigationBar.btnSettings.setVisibility(View.VISIBLE);
		navigationBar.btnSettings.setOnTouchListener(ActivityTrafficController
				.getSettingButtonListener(activity));
	}

	/**
	 * Package-private, so only layouts in this package set the navigation bar title.
	 */
	void setTitle(String title) {

		navigationBar.titleTextView.setText(title);
	}

	

	public abstract void setContentView();

	/**
	 * Field initializers run before setup, but the listener reads activity only when clicked, so
	 * it works once setup has run.
	 */
	public OnClickListener fbIconListener = new OnClickListener() {
		public void onClick(View view) {
			gotoFB();
		}
	};

	public void gotoFB() {
		Intent intent = getOpenFacebookIntent(activity,
				ApplicationDetails.getFacebookProductID());
		activity.startActivity(intent);
	}

	/**
	 * getPackageInfo throws when the Facebook app package is not installed. The catch then returns
	 * a VIEW intent for the mobile web profile page with the same id.
	 */
	public Intent getOpenFacebookIntent(Context context, String id) {

		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana",
					0);
			return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"
					+ id));
		} catch (Exception e) {
			return new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://m.facebook.com/profile.php?id=" + id));
		}
	}

	final public OnClickListener appIconListener = new OnClickListener() {
		public void onClick(View view) {
			gotoWebsite();
		}
	};

	public void gotoWebsite() {
		String fullUrl = "http://" + ApplicationDetails.getCompanyURL();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(fullUrl));
		activity.startActivity(intent);

	}
	
	public void setBuyFullVersionButtonIfNeeded() {
		// This method only shows and wires the footer button for non-full versions; hiding it is
		// left to hideBuyFullVersionButtonIfNeeded.
		if (!Utils.isFullVersion(activity)) {
			footerBar.buyFullVersionButton.setVisibility(View.VISIBLE);
			footerBar.buyFullVersionButton.setOnClickListener(ActivityTrafficController.getBuyFullVersionListener(activity));
		}
	}
	
	public void hideBuyFullVersionButtonIfNeeded() {
		if (Utils.isFullVersion(activity)){
			footerBar.buyFullVersionButton.setVisibility(View.GONE);
		}
	}
}
