package com.valvara.base.layout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.valvara.base.activity.NotesActivity;

/**
 * Screen defining optional notes given along with the modules of the app.
 */
public class NotesLayout extends BaseLayout
{
	/**
	 * Calls the base setup first, so contentView is expected to be built by then, before it is set
	 * on the activity.
	 */
	@Override
	/*
	 * Sets the layout of the screen showing optional notes of the app.
	 */
	public void setup(Activity activity)
	{
		super.setup(activity);
		this.activity.setContentView(contentView);
	}

	/**
	 * Builds two alternative panels, both GONE; the activity decides which one to show.
	 */
	@Override
	/**
	 * Adds the following views to {@code contentView}
	 *		1. Two web views {@code noteView1 and noteView2} for showing notes, these
	 *			are added to the {@code viewFlipper}
	 *		2. A web view {@code noteViewForWithoutMergedTopics} for showing topic notes, added to 
	 *			{@code linearLayoutForWithoutMergedTopics} along with the navigation bar
	 */
	public void setContentView()
	{
		contentView = new RelativeLayout(activity);

		LinearLayout rootLinearLayout = new LinearLayout(activity);
		rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
		rootLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		LinearLayout linearLayoutForMergedTopics = new LinearLayout(activity);
		// Starts hidden, so nothing is shown until the activity makes one of the two panels
		// visible.
		linearLayoutForMergedTopics.setVisibility(View.GONE);
		linearLayoutForMergedTopics.setOrientation(LinearLayout.VERTICAL);
		linearLayoutForMergedTopics.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		ViewFlipper viewFlipper = new ViewFlipper(activity);
		// Height 0 with weight 1 lets the flipper fill what is left of the vertical panel.
		viewFlipper.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));

		WebView noteView1 = new WebView(activity);
		noteView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		WebView noteView2 = new WebView(activity);
		noteView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// Two web views allow flipping between the current note and the next one.
		viewFlipper.addView(noteView1);
		viewFlipper.addView(noteView2);

		linearLayoutForMergedTopics.addView(viewFlipper);

		LinearLayout linearLayoutForWithoutMergedTopics = new LinearLayout(activity);
		linearLayoutForWithoutMergedTopics.setVisibility(View.GONE);
		linearLayoutForWithoutMergedTopics.setOrientation(LinearLayout.VERTICAL);
		linearLayoutForWithoutMergedTopics.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		WebView noteViewForWithoutMergedTopics = new WebView(activity);
		noteViewForWithoutMergedTopics.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		linearLayoutForWithoutMergedTopics.addView(noteViewForWithoutMergedTopics);

		rootLinearLayout.addView(linearLayoutForMergedTopics);
		// The navigation bar is inserted at index 0, so it sits above the note view; only this
		// panel has the bar.
		linearLayoutForWithoutMergedTopics.addView(navigationBar, 0);
		rootLinearLayout.addView(linearLayoutForWithoutMergedTopics);

		contentView.addView(rootLinearLayout);

		((NotesActivity) activity).setNoteViewOne(noteView1);
		((NotesActivity) activity).setNoteViewTwo(noteView2);
		((NotesActivity) activity).setNoteViewForWithoutMergedTopics(noteViewForWithoutMergedTopics);
		((NotesActivity) activity).setViewFlipper(viewFlipper);
		((NotesActivity) activity).setLinearLayoutForMergedTopics(linearLayoutForMergedTopics);
		((NotesActivity) activity).setLinearLayoutForWithoutMergedTopics(linearLayoutForWithoutMergedTopics);
	}
}
