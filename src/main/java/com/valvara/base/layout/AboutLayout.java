/*
 * Builds the About screen's views in code. setContentView assembles a navigation bar, a
 * three-segment About/Help/More Apps selector, a weighted tab area and a footer, and hands the
 * selector, its buttons and the empty tab container to AboutActivity. getAboutView builds the
 * scrollable About page and passes its two link TextViews back the same way, while
 * getOtherAppsListRow builds one row of the other-apps list. The methods that cast activity to
 * AboutActivity only work when this layout is attached to that activity.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.AboutActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;
import com.valvara.widget.RadioButtonCenter;
import com.valvara.widget.SegmentedRadioGroup;

public class AboutLayout extends BaseLayout {

	public void setup(Activity activity){
		super.setup(activity);
	
		// Relies on contentView being built by the time super.setup returns, since it is installed
		// here directly.
		activity.setContentView(contentView);
		this.setTitle(ApplicationDetails.getAppFullName());
		navigationBar.btnHome.setVisibility(View.VISIBLE);
	}
	
	public void setContentView() {
		contentView = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(params);
		
		LinearLayout mainPanel = new LinearLayout(activity);
		mainPanel.setId(Constants.ROOT_LAYOUT_ID_3);
		mainPanel.setOrientation(LinearLayout.VERTICAL);
		mainPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
										   
		mainPanel.addView(navigationBar);
		
		SegmentedRadioGroup segmentBox = new SegmentedRadioGroup(activity);
		segmentBox.setId(Constants.RADIO_GROUP_ID_2);
		// The 33dp height matches the minimum height createButton gives each segment.
		RadioGroup.LayoutParams lay = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(),33));
		segmentBox.setLayoutParams(lay);
		segmentBox.setOrientation(RadioGroup.HORIZONTAL);

		segmentBox.setBackgroundDrawable(AppGraphicUtils.getSegmentDivider(activity));

		// Each button is added to segmentBox inside createButton, so the order of these calls sets
		// the left-to-right order.
		RadioButtonCenter aboutRb = createButton(segmentBox,Constants.ABOUT_BUTTON_ID,UIUtils.getDisplayText(activity, R.string.about));
		RadioButtonCenter helpRb = createButton(segmentBox,Constants.HELP_BUTTON_ID,UIUtils.getDisplayText(activity, R.string.help));
		RadioButtonCenter moreAppsRb = createButton(segmentBox,Constants.MORE_APPS_BUTTON_ID,UIUtils.getDisplayText(activity, R.string.more_apps));
		
		
		// Selects About on first display; check works by id, so the three Constants ids must
		// differ.
		segmentBox.check(aboutRb.getId());
		
		mainPanel.addView(segmentBox);
		
		FrameLayout currentTab = new FrameLayout(activity);
		// Zero height with weight 1 makes the tab area take whatever vertical space the navigation
		// bar, selector and footer leave.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		llp.weight = 1;
		
		mainPanel.addView(currentTab,llp);
		
		mainPanel.addView(footerBar);
		
		contentView.addView(mainPanel);
	
		((AboutActivity)activity).setSegmentText(segmentBox);
		((AboutActivity)activity).setCurrentTab(currentTab);
		((AboutActivity)activity).setAboutButton(aboutRb);
		((AboutActivity)activity).setHelpButton(helpRb);
		((AboutActivity)activity).setMoreAppsButton(moreAppsRb);
	}
	
	/**
	 * Creates one segment, adds it to parent with an equal-share weight, and returns it so
	 * setContentView can check it and pass it to the activity.
	 */
	public RadioButtonCenter createButton(SegmentedRadioGroup parent,int id, String text){
		
   		// Android uses the first state set that matches, so the checked entry must come before the
   		// empty set, which matches every state; checked segments get white text, the others black.
   		ColorStateList myColorStateListRT = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        Color.WHITE,
                        Color.BLACK
                }
        );
   		
   		RadioButtonCenter rb = new RadioButtonCenter(activity);
		rb.setId(id);
		rb.setPadding(15, 5, 5, 5);
		rb.setBackgroundDrawable(AppGraphicUtils.getResultSegmentSelector(activity));
		int heightInDp = 33;
		int height = UIUtils.convertDPToPixels(this.activity.getResources().getDisplayMetrics(), heightInDp);
		rb.setMinimumHeight(height);
		
	    rb.setText(text);
	    // A transparent button drawable hides the radio circle, so only the segment background
	    // shows.
	    rb.setButtonDrawable(android.R.color.transparent);
	    rb.setTextColor(myColorStateListRT);

	    rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
	    rb.setTypeface(Typeface.DEFAULT_BOLD);
	    rb.setGravity(Gravity.CENTER);
	    // Zero width with equal weights splits the row evenly among the three segments; the
	    // 1-pixel right margin leaves a gap where the group's divider background shows.
	    RadioGroup.LayoutParams lay = new RadioGroup.LayoutParams(0,RadioGroup.LayoutParams.MATCH_PARENT);
	    lay.weight = (float) 3.33;
	    lay.setMargins(0, 0, 1, 0);
	    
	    parent.addView(rb,lay);
	   return rb;
	}

	public View getAboutView(AboutActivity aboutActivity) {
		
		ScrollView sv = new ScrollView(this.activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		sv.setLayoutParams(params);
		
		LinearLayout aboutPage = new LinearLayout(this.activity);
		aboutPage.setOrientation(LinearLayout.VERTICAL);
		aboutPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		ImageView aboutIcon = new ImageView(this.activity);
		aboutIcon.setAdjustViewBounds(true);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				UIUtils.convertDPToPixels(this.activity.getResources().getDisplayMetrics(),144),
				UIUtils.convertDPToPixels(this.activity.getResources().getDisplayMetrics(),144));
		linearParams.setMargins(0, 25, 0, 0);
		linearParams.gravity= Gravity.CENTER_HORIZONTAL;
		
		// getIdentifier returns 0 when no drawable named "about_icon" exists, and getDrawable then
		// throws, so the app must ship that drawable.
		int icon = this.activity.getResources().getIdentifier("about_icon", "drawable", this.activity.getPackageName());
		aboutIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(icon));
		
		aboutPage.addView(aboutIcon, linearParams);
		
		createTextView(aboutPage, ApplicationDetails.getAboutViewTextColor(), ApplicationDetails.getAboutViewTextShadowColor(), ApplicationDetails.getAppFullName());
		PackageManager manager = aboutActivity.getPackageManager();
	
		try {
			// The version line joins the label, versionCode and versionName; code 12 and name
			// "1.4" give the label followed by "12-1.4". If the package lookup fails, the line is
			// left out and the rest of the page is still built.
			PackageInfo info = manager.getPackageInfo(aboutActivity.getPackageName(), 0);
			createTextView(aboutPage, ApplicationDetails.getAboutViewTextColor(), ApplicationDetails.getAboutViewTextShadowColor(), UIUtils.getDisplayText(this.activity,R.string.version)+" "+info.versionCode+"-"+info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		createTextView(aboutPage, ApplicationDetails.getAboutViewTextColor(), ApplicationDetails.getAboutViewTextShadowColor(), UIUtils.getDisplayText(this.activity,R.string.questions_and_suggestions));
		// Links are drawn in blue with shadow colour 0, which is fully transparent, so they carry
		// no visible shadow.
		TextView support = createTextView(aboutPage, Color.parseColor("#0000FF"), 0, ApplicationDetails.getSupportURL());

		createTextView(aboutPage, ApplicationDetails.getAboutViewTextColor(), ApplicationDetails.getAboutViewTextShadowColor(),UIUtils.getDisplayText(this.activity,R.string.more_information));
		TextView website = createTextView(aboutPage, Color.parseColor("#0000FF"), 0, ApplicationDetails.getCompanyURL());
		
		TextView copyright = new TextView(this.activity);
		Typeface tf = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Regular.ttf");
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LP.setMargins( 5 ,15, 5,0);
		copyright.setPadding( 5 ,5, 5,5);
		copyright.setGravity(Gravity.CENTER_HORIZONTAL);
		copyright.setTextColor(Color.parseColor("#000000"));
		copyright.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		copyright.setTypeface(tf);
		copyright.setText(ApplicationDetails.getCopyRightText());
		aboutPage.addView(copyright, LP);
		
		// The two link views go to the activity and only the ScrollView is returned, so the
		// activity keeps its own references to them.
		sv.addView(aboutPage);
		((AboutActivity)this.activity).setSupportUrl(support);
		((AboutActivity)this.activity).setCompanyWebsite(website);
		
		return sv;
	
	}
	
	/**
	 * Appends a centred 17sp line to parent with a 10-pixel top margin and returns it so callers
	 * can keep the link views; the font asset is loaded again on every call.
	 */
	public TextView createTextView(LinearLayout parent, int textColor, int shadowColor, String content){
		TextView textView = new TextView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 0);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf"));
    	textView.setTextColor(textColor);
    	// Radius 1 with a 1-pixel downward offset gives a thin shadow under the text.
    	textView.setShadowLayer(1, 0, 1, shadowColor);
    	textView.setText(content);
    	parent.addView(textView,params);
    	return textView;
	}
	
	/**
	 * Builds one row of the other-apps list, with the icon vertically centred at the left and the
	 * label to its right.
	 */
	public View getOtherAppsListRow() {
		RelativeLayout row = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.setMargins(0, 2, 0, 2);
		
		ImageView appIcon = new ImageView(activity);
		// The id must be set before labelParams refers to it through RIGHT_OF, or the rule has no
		// anchor.
		appIcon.setId(Constants.ICON_ID_2);
		appIcon.setPadding(2, 0, 2, 0);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				Dimens.getLayoutParameters(activity, 60, 70, 50),
				Dimens.getLayoutParameters(activity, 60, 70, 50));
		// -1 is RelativeLayout.TRUE, the value expected by a rule that takes no anchor view.
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);	
		iconParams.setMargins(5, 3, 0, 3);
		
		TextView appLabel = new TextView(activity);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		appLabel.setTextColor(Color.parseColor("#000000"));
		labelParams.addRule(RelativeLayout.RIGHT_OF,appIcon.getId());
		labelParams.setMargins(20, 7, 5, 0);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		Dimens.setTextSize(activity, appLabel, Dimens.TextSizes.MoreAppsListRowLabel);
		
		row.addView(appIcon, iconParams);
		row.addView(appLabel, labelParams);
		// An inner ViewHolder of AboutActivity needs an enclosing instance, hence the cast; the
		// tag lets the list adapter reach icon and label on recycled rows without searching the
		// row.
		AboutActivity.ViewHolder holder = ((AboutActivity)activity).new ViewHolder();
		holder.label = appLabel;
 	    holder.icon = appIcon;
		row.setTag(holder);
		return row;
	}

}
