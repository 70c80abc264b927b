/*
 * Builds in code a two-pane topic screen. A 44dp header holds a title half and a sub-title half, a
 * footer bar is pinned to the bottom, and a body between them splits into two equal frame
 * containers divided by a 1dp black line. Each view is handed to the activity through its setters
 * as it is built: title views, notes button, footer bar, list view and container ids. The activity
 * keeps these references after setUpLayout returns. Header buttons start hidden and are shown
 * according to the application type, and helper methods build the title labels, a list view and an
 * intent for opening a Facebook profile.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.activity.AboutActivity;
import com.valvara.base.activity.SettingsActivity;
import com.valvara.base.activity.TopicListFragmentActivity;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.widget.OnTouchGlowListener;

public class TopicListFragmentLayout {

	/**
	 * Entry point for building the screen. A ValvaraException from setLayout is passed to its
	 * handleMe with the activity, and the method then returns null, so callers must be ready for a
	 * null view.
	 */
	public View setUpLayout(TopicListFragmentActivity topicListFragmentActivity) {

		try {
			return setLayout(topicListFragmentActivity);
		} catch (ValvaraException e) {
			e.handleMe(topicListFragmentActivity);
		}
		
		return null;
		
	}
	
	/**
	 * Builds the tree in this order: header, then footer, then body. The body's BELOW and ABOVE
	 * rules read the header and footer ids through getId, so those ids must already be set when
	 * the rules are added.
	 */
	private View setLayout(TopicListFragmentActivity topicListFragmentActivity) throws ValvaraException{

		//=========================================
		//INITIALIZE 'CONTENT_VIEW' 
		//=========================================
		RelativeLayout contentView = new RelativeLayout(topicListFragmentActivity);
		// The root is a RelativeLayout so the header, footer and body can be placed by id-based
		// rules instead of nesting.
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(relativeLayoutParams);



		//=========================================
		//INITIALIZE HEADER_LAYOUT (CONTAINER FOR BUTTONS, TITLE LABEL, AND SUB TITLE LABEL)
		//=========================================
		LinearLayout headerLayout = new LinearLayout(topicListFragmentActivity);
		// This id is set here because the body is later placed BELOW this view by reading it back
		// with getId.
		headerLayout.setId(Constants.NAVIGATION_BAR_ID_2);
		// The header has a fixed 44dp height converted for the current display. The padding set
		// below is 3 raw pixels, not dp.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(),44));
		headerLayout.setBackgroundDrawable(AppGraphicUtils.getNavigationBar(topicListFragmentActivity));
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setPadding(3, 3, 3, 3);
		headerLayout.setLayoutParams(linearLayoutParams);

		//=========================================
		//INITIALIZE TITLE LAYOUT (CONTAINER FOR TITLE BUTTONS + TITLE LABEL)
		//=========================================
		LinearLayout titleLinearLayout = new LinearLayout(topicListFragmentActivity);
		// Width 0 with weight 1 is also used by the sub-title half, so the header width is split
		// equally between the two halves.
		linearLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		titleLinearLayout.setLayoutParams(linearLayoutParams);
		RelativeLayout titleRelativeLayout = new RelativeLayout(topicListFragmentActivity);
		relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleRelativeLayout.setLayoutParams(relativeLayoutParams);
		Button btnHome = new Button(topicListFragmentActivity);
		btnHome.setId(Constants.BUTTON_HOME_ID_1);
		// Every header button is a 35dp square, converted from the display metrics each time it is
		// built.
		relativeLayoutParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(),35), UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(),35));
		btnHome.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// Hidden by default; the application-type checks further down show it only for the two
		// types that include a main screen.
		btnHome.setVisibility(View.GONE);
		btnHome.setBackgroundDrawable(AppGraphicUtils.getBack(topicListFragmentActivity));
		btnHome.setLayoutParams(relativeLayoutParams);
		// OnTouchGlowListener calls actionUp when the touch ends, and here that finishes the
		// activity.
		btnHome.setOnTouchListener(new OnTouchGlowListener(topicListFragmentActivity) {

                @Override
                public void actionUp(View view) {
                    topicListFragmentActivity.finish();
                }

			});



		//=========================================
		//INITIALIZE BUTTONS
		//=========================================
		// settings
		Button btnSettings = new Button(topicListFragmentActivity);
		relativeLayoutParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(),35), UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(),35));
		btnSettings.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		// This sits at the left edge like the home button. The later checks show home for the
		// main-screen types and settings only for APP_WITH_TOPIC_SCREEN, which are different
		// values, so the two never become visible together.
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btnSettings.setVisibility(View.GONE);
		// These margins are raw pixels, not dp: 10 on the left here and 10 on the right for the
		// info button.
		relativeLayoutParams.setMargins(10, 0, 0, 0);
		btnSettings.setBackgroundDrawable(AppGraphicUtils.getSettingsIcon(topicListFragmentActivity));
		btnSettings.setLayoutParams(relativeLayoutParams);
		btnSettings.setOnTouchListener(new OnTouchGlowListener(topicListFragmentActivity) {

                @Override
                public void actionUp(View view) {
                    topicListFragmentActivity.startActivity(new Intent(topicListFragmentActivity, SettingsActivity.class));
                }

            });
		// and the 'i'
		Button btnInfo = new Button(topicListFragmentActivity);
		relativeLayoutParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(),35), UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(),35));
		btnInfo.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		// Pinned to the right edge, opposite the settings button, and shown by the same
		// APP_WITH_TOPIC_SCREEN check.
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btnInfo.setVisibility(View.GONE);
		relativeLayoutParams.setMargins(0, 0, 10, 0);
		btnInfo.setBackgroundDrawable(AppGraphicUtils.getInfoIcon(topicListFragmentActivity));
		btnInfo.setLayoutParams(relativeLayoutParams);
		btnInfo.setOnTouchListener(new OnTouchGlowListener(topicListFragmentActivity) {

                @Override
                public void actionUp(View view) {
                    topicListFragmentActivity.startActivity(new Intent(topicListFragmentActivity, AboutActivity.class));
                }

            });


		// With siblingId 0, RelativeLayout treats the LEFT_OF value as unset, so the main title is
		// centred across the whole title half. Its 40dp side padding keeps the text away from the
		// buttons at either edge.
		TextView txtMainTitle = getTitleTextView(topicListFragmentActivity, Constants.MAIN_TOPIC_TEXT_VIEW_ID, 0);
		// The activity keeps this reference, and the APP_WITH_TOPIC_SCREEN branch below reads it
		// back through getMainTitleView to set the header text.
		topicListFragmentActivity.setMainTitleView(txtMainTitle);

		// add components to the titleRelativeLayout
		titleRelativeLayout.addView(btnHome);
		titleRelativeLayout.addView(btnSettings);
		titleRelativeLayout.addView(btnInfo);

		titleRelativeLayout.addView(txtMainTitle);
		titleLinearLayout.addView(titleRelativeLayout);


		// ============ Sub Title Part ============
	
		//=========================================
		//INITIALIZE SUBTITLE LAYOUT (CONTAINER FOR SUB TITLE BUTTONS + TITLE LABEL)
		//=========================================
		LinearLayout subTitleLinearLayout = new LinearLayout(topicListFragmentActivity);
		linearLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		subTitleLinearLayout.setLayoutParams(linearLayoutParams);
		RelativeLayout subTitleRelativeLayout = new RelativeLayout(topicListFragmentActivity);
		relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		subTitleRelativeLayout.setLayoutParams(relativeLayoutParams);
		Button btnNotes = new Button(topicListFragmentActivity);
		// This id is passed to getTitleTextView below as the sub-title's LEFT_OF anchor, so the
		// sub-title ends where the notes button begins.
		btnNotes.setId(Constants.NOTES_BUTTON_ID);
		relativeLayoutParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(),35), UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(),35));
		btnNotes.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		relativeLayoutParams.setMargins(0, 0, 10, 0);
		// Starts hidden, and nothing in this method shows it. The activity receives the button
		// through setBtnNotes.
		btnNotes.setVisibility(View.GONE);
		btnNotes.setBackgroundDrawable(AppGraphicUtils.getNotes(topicListFragmentActivity));
		btnNotes.setLayoutParams(relativeLayoutParams);
		// Touch handling comes from Utils.getListener rather than from a glow listener defined
		// here.
		btnNotes.setOnTouchListener(Utils.getListener(topicListFragmentActivity));


		//the title label		
		TextView txtSubTitle = getTitleTextView(topicListFragmentActivity, Constants.SUB_TOPIC_TEXT_VIEW_ID, Constants.NOTES_BUTTON_ID);
		topicListFragmentActivity.setSubTitleView(txtSubTitle);

		// add components to the subTitleRelativeLayout
		subTitleRelativeLayout.addView(btnNotes);

		subTitleRelativeLayout.addView(txtSubTitle);
		subTitleLinearLayout.addView(subTitleRelativeLayout);

		topicListFragmentActivity.setBtnNotes(btnNotes);


		//=========================================
		//ADD COMPONENTS TO THE 'HEADER_LAYOUT'
		//=========================================
		headerLayout.addView(titleLinearLayout);
		// The title half is added first and then the sub-title half, so they run left to right in
		// the horizontal header.
		headerLayout.addView(subTitleLinearLayout);
		

		//=========================================
		//CONFIGURE 'HEADER_LAYOUT'
		//=========================================
		if(ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN || ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_SCREEN) {
		    btnHome.setVisibility(View.VISIBLE);
		}
		if(ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_TOPIC_SCREEN) {
		    btnSettings.setVisibility(View.VISIBLE);
		    btnInfo.setVisibility(View.VISIBLE);
		    topicListFragmentActivity.getMainTitleView().setText(ApplicationDetails.getMainScreenHeaderText(topicListFragmentActivity));
		}

		//=========================================
		//ADD COMPONENTS TO 'CONTENT_VIEW'
		//=========================================
		contentView.addView(headerLayout);

		//=========================================
		//CREATE 'FOOTER_BAR'
		//=========================================
		final FooterBar footerBar = new FooterBar(topicListFragmentActivity);
		// This id is read later as the body's ABOVE anchor, so it must be set before the body
		// rules are added.
		footerBar.setId(Constants.FOOTER_BAR_ID_1);
		footerBar.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://" + ApplicationDetails.getCompanyURL();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    topicListFragmentActivity.startActivity(i);
                }});

		//if it's a lite version. show the 'Get full version' button
		if(!Utils.isFullVersion(topicListFragmentActivity)) {
		    footerBar.buyFullVersionButton.setVisibility(View.VISIBLE);
		    footerBar.buyFullVersionButton.setOnClickListener(ActivityTrafficController.getBuyFullVersionListener(topicListFragmentActivity));
		}
		topicListFragmentActivity.setFooterBar(footerBar);

		// The footer gets the same 44dp height as the header and is aligned to the bottom of the
		// root.
		relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(),44));
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		contentView.addView(footerBar, relativeLayoutParams);
		//----------------------------



		// Body

		RelativeLayout fragmentBodyLayout = new RelativeLayout(topicListFragmentActivity);
		// The BELOW and ABOVE rules are added to these params only after the header and footer ids
		// are set.
		RelativeLayout.LayoutParams fragmentBodyLayoutRelativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout fragmentContainer = new LinearLayout(topicListFragmentActivity);	
		fragmentContainer.setOrientation(LinearLayout.HORIZONTAL);
		// create empty placeholder

		FrameLayout topicListFragment =  new FrameLayout(topicListFragmentActivity);	
		// Both panes use width 0 and weight 1, so the width left after the line is split evenly.
		// For example, if the line converts to 1px, an 801px row leaves 400px for each pane.
		linearLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);
		topicListFragment.setLayoutParams(linearLayoutParams);
		// This id marks the empty left frame and is the same value later passed to the activity
		// through setFragmentID.
		topicListFragment.setId(Constants.ID_MY_FRAGMENT);
		fragmentContainer.addView(topicListFragment);

		// vertical line to separate the fragments

		View line = new View(topicListFragmentActivity);
		// The line width is 1dp converted to pixels, and its height fills the body.
		LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(), 1),  
				LinearLayout.LayoutParams.FILL_PARENT);  
		line.setBackgroundColor(Color.BLACK);
		fragmentContainer.addView(line, lineLayoutParams);

		// create empty placeholder

		FrameLayout detailFragment =  new FrameLayout(topicListFragmentActivity);	
		linearLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);
		detailFragment.setLayoutParams(linearLayoutParams);
		// The right frame's id is the one later passed through setDetailFragmentID.
		detailFragment.setId(Constants.ID_MY_DETAIL_FRAGMENT);
		fragmentContainer.addView(detailFragment);

		// Places the body between the two 44dp bars, so the panes fill only the height the bars
		// leave.
		fragmentBodyLayoutRelativeLayoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
		fragmentBodyLayoutRelativeLayoutParams.addRule(RelativeLayout.ABOVE, footerBar.getId());
		fragmentBodyLayout.addView(fragmentContainer);
		contentView.addView(fragmentBodyLayout, fragmentBodyLayoutRelativeLayoutParams);		

		// The container ids go to the activity last, after the frames carrying them are in the
		// tree.
		topicListFragmentActivity.setFragmentID(Constants.ID_MY_FRAGMENT);
		topicListFragmentActivity.setDetailFragmentID(Constants.ID_MY_DETAIL_FRAGMENT);

		return contentView;
	}






	/*******************************************************************
	 * This will create and setup the ListView
	 *******************************************************************/
	public void setUpListView(TopicListFragmentActivity topicListFragmentActivity) {

		// The list is not added to any parent here; it only reaches the activity through
		// setListView.
		ListView listView = new ListView(topicListFragmentActivity);
		// A white cache colour hint is used for the list's background while scrolling.
		listView.setCacheColorHint(Color.parseColor("#FFFFFF"));
		
		// The divider is black with alpha 0x99 (153 of 255) and 1 pixel high.
		listView.setDivider(new ColorDrawable(0x99000000));
		listView.setDividerHeight(1);
		// change the default selector color to transparent
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// These are RelativeLayout params with a 2px top margin, so they only take effect if the
		// list is added to a RelativeLayout.
		RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		listViewParams.setMargins(0, 2, 0, 0);
		listView.setLayoutParams(listViewParams);
		topicListFragmentActivity.setListView(listView);
	}


	/**
	 * Builds a title TextView with the supplied parameters. 
	 * Used to quickly build the Title and Sub Title labels
	 * @param topicListFragmentActivity
	 * @param id The ID that will belong to this new TextView
	 * @param siblingId The ID of the view that has a relation to the view (Title or Sub Title) we are trying to build
	 * @return The new TextView
	 */
	public TextView getTitleTextView(TopicListFragmentActivity topicListFragmentActivity, int id, int siblingId) {

		TextView title = new TextView(topicListFragmentActivity);
		title.setId(id);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The label is centred in its container. When siblingId is a real id, the LEFT_OF rule
		// also stops the label at that sibling.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// keeps the text to the left of the sibling view
		layoutParams.addRule(RelativeLayout.LEFT_OF, siblingId);
		title.setLayoutParams(layoutParams);
		title.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		// The default padding is 10dp on the left only. The main title replaces it with 40dp on
		// both sides, which is wider than the 35dp buttons at each edge.
		title.setPadding(UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(), 10), 0, 0, 0);
		if(id == Constants.MAIN_TOPIC_TEXT_VIEW_ID) {
			title.setPadding(UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(), 40), 0, UIUtils.convertDPToPixels(topicListFragmentActivity.getResources().getDisplayMetrics(), 40), 0);
		}
		// The size is in sp, so the label also scales with the user's font-size setting.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails.getMainScreenTitleTextSize(topicListFragmentActivity));

		// One line, ellipsized at the end, so a long title ends in an ellipsis instead of wrapping
		// inside the 44dp bar.
		title.setLines(1);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setSingleLine();
		// The font is loaded from the app assets on every call and drawn bold.
		title.setTypeface(UIUtils.getFont(topicListFragmentActivity.getAssets(), "fonts/Roboto-Regular.ttf"), android.graphics.Typeface.BOLD);
		title.setTextColor(ApplicationDetails.getNavigationBarTitleTextColor());
		// The shadow has a radius of 1, no horizontal offset and a 1-pixel downward offset, in the
		// configured shadow colour.
		title.setShadowLayer(1.0f, 0.0f, 1.0f,  ApplicationDetails.getNavigationBarTitleTextShadowColor());

		return title;
	}



    public void gotoFB(Activity activity) {
		// Starts whichever intent getOpenFacebookIntent chooses for the configured product id.
		activity.startActivity(getOpenFacebookIntent(activity, ApplicationDetails.getFacebookProductID()));
    }

	/**
	 * This methods tries to see whether the Facebook app is present.
	 * Then it opens it. Otherwise it opens the browser.
	 */
	public Intent getOpenFacebookIntent(Context context, String id) {
		try {
			context.getPackageManager()
			.getPackageInfo("com.facebook.katana", 0);
			return new Intent(Intent.ACTION_VIEW,
					Uri.parse("fb://profile/" + id));
		} catch (Exception e) {
			return new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://m.facebook.com/profile.php?id=" + id));
		}
	}

}
