/*
 * Builds a screen with the navigation bar above a full-size list and passes the list to
 * MergedNotesActivity through its listView field. setup installs contentView after super.setup,
 * then titles the screen with the topic title from that activity's bundle. The activity must be a
 * MergedNotesActivity for the casts to succeed.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.valvara.base.activity.MergedNotesActivity;
import com.valvara.base.util.AppGraphicUtils;

public class MergedNotesLayout extends BaseLayout {
	
	@Override
	public void setup(Activity activity) {
		super.setup(activity);
		this.activity.setContentView(contentView);
		setTitle(((MergedNotesActivity) this.activity).getBaseBundle()
				.getTopic().getTitle());
		// Overriding base settings
		navigationBar.btnHome.setVisibility(View.VISIBLE);
	}

	@Override
	public void setContentView() {

		contentView = new RelativeLayout(activity);
		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		contentLayout.addView(navigationBar);

		ListView mListView = new ListView(activity);

		// A cache colour hint of 0 turns off the list's solid-colour scrolling cache, so a
		// non-solid background draws correctly while scrolling.
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(-1728053248));
		mListView.setDividerHeight(1);
		mListView.setSelector(AppGraphicUtils.getListItemSelector(activity));

		contentLayout.addView(mListView, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		((MergedNotesActivity)activity).listView = mListView;

		contentView.addView(contentLayout);

	}
}
