package com.valvara.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.layout.AboutLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.widget.HelpTabView;
import com.valvara.widget.RadioButtonCenter;
import com.valvara.widget.SegmentedRadioGroup;

import java.util.ArrayList;

/**
 * The About screen with three tabs chosen by a segment control: About (app name, version, support
 * mail and company website), Help (the help rows of the app) and More Apps (the other apps of the
 * family, each opened in the market). AboutLayout builds the screen and hands its views over
 * through the setters.
 */
public class AboutActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private SegmentedRadioGroup segmentText;
	/** The area below the segment control that holds the view of the checked tab **/
	private FrameLayout currentTab;
	private RadioButtonCenter aboutButton;
	private RadioButtonCenter helpButton;
	private RadioButtonCenter moreAppsButton;
	/** The support mail line of the About tab **/
	private TextView supportUrl;
	/** The company website line of the About tab **/
	private TextView companyWebsite;

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		// AboutLayout hands its views over through the setters below, so this must run before
		// segmentText or any button is used; until then they are null.
		setLayout(new AboutLayout());
		segmentText.setOnCheckedChangeListener(this);
		// The layout checks the About segment before the listener is set, so its tab is shown
		// here.
		showTab(segmentText.getCheckedRadioButtonId());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showTab(checkedId);
	}

	/**
	 * Replaces the content of currentTab with the view of the tab whose segment has the given id.
	 */
	private void showTab(int checkedId) {
		// The previous tab is cleared first, so the area holds at most one tab's view. An id that
		// matches none of the three segments leaves it empty.
		currentTab.removeAllViews();
		if (checkedId == helpButton.getId()) {
			currentTab.addView(getHelpView());
		} else if (checkedId == moreAppsButton.getId()) {
			currentTab.addView(getMoreAppsView());
		} else if (checkedId == aboutButton.getId()) {
			// getAboutView hands the support and website lines over, so their listeners are set
			// after it.
			currentTab.addView(((AboutLayout) getBaseLayout()).getAboutView(this));
			supportUrl.setOnTouchListener(ActivityTrafficController
					.getSupportURLListener(this));
			companyWebsite.setOnTouchListener(ActivityTrafficController
					.getCompanyWebsiteListener(this));
		}
	}

	private View getHelpView() {
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		scrollView.addView(new HelpTabView(this));
		return scrollView;
	}

	/**
	 * Lists the apps named by ApplicationDetails.getOtherAppNames(); a tap opens the app in the
	 * market of this app.
	 */
	private View getMoreAppsView() {
		// One list feeds both the adapter and the click handler, so a row's position always maps
		// to the app name shown in it.
		final ArrayList<String> appNames = ApplicationDetails.getOtherAppNames();
		ListView listView = new ListView(this);
		listView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// A transparent cache color hint keeps the list from painting a solid background while it
		// scrolls.
		listView.setCacheColorHint(0);
		listView.setAdapter(new OtherAppsAdapter(appNames));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivityTrafficController.onOtherAppClicked(AboutActivity.this,
						appNames.get(position));
			}
		});
		return listView;
	}

	/**
	 * Rows of the More Apps tab: the app's icon from the app graphics and its name.
	 */
	class OtherAppsAdapter extends BaseAdapter {

		ArrayList<String> names;

		OtherAppsAdapter(ArrayList<String> names) {
			this.names = names;
		}

		public int getCount() {
			return names.size();
		}

		public Object getItem(int position) {
			return names.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is built only when there is none to reuse. A recycled row already carries its
			// ViewHolder in its tag.
			if (convertView == null) {
				convertView = ((AboutLayout) getBaseLayout())
						.getOtherAppsListRow();
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			String name = names.get(position);
			holder.label.setText(name);
			// The app name doubles as the name of its icon in the app graphics.
			holder.icon.setImageDrawable(AppGraphicUtils.getDrawable(name,
					AboutActivity.this));
			return convertView;
		}
	}

	/**
	 * The views of one More Apps row, kept in the row's tag by AboutLayout.
	 */
	public class ViewHolder {
		public TextView label;
		public ImageView icon;
	}

	public void setSegmentText(SegmentedRadioGroup segmentText) {
		this.segmentText = segmentText;
	}

	public void setCurrentTab(FrameLayout currentTab) {
		this.currentTab = currentTab;
	}

	public void setAboutButton(RadioButtonCenter aboutButton) {
		this.aboutButton = aboutButton;
	}

	public void setHelpButton(RadioButtonCenter helpButton) {
		this.helpButton = helpButton;
	}

	public void setMoreAppsButton(RadioButtonCenter moreAppsButton) {
		this.moreAppsButton = moreAppsButton;
	}

	public void setSupportUrl(TextView supportUrl) {
		this.supportUrl = supportUrl;
	}

	public void setCompanyWebsite(TextView companyWebsite) {
		this.companyWebsite = companyWebsite;
	}
}
