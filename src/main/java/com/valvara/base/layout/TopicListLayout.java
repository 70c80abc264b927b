/*
 * Builds the single-list topic screen on top of BaseLayout. setContentView places the inherited
 * navigation bar at the top and the footer bar at the bottom. setup installs that tree on the
 * activity and sets the title and buttons according to the application type. setUpListView then
 * adds the list between the two bars; it uses contentView, so setContentView must already have
 * run.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvara.base.activity.TopicListActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;

public class TopicListLayout extends BaseLayout {
	
	protected Button btnHome;
	protected Button btnNotes;

	@Override
	public void setup(Activity activity) {

		// contentView is installed on the activity right after super.setup returns, so it must
		// exist by then.
		super.setup(activity);

		((TopicListActivity)this.activity).setContentView(contentView);
		
		// The two main-screen types take the title from the bundle's topic and get a home button.
		// APP_WITH_TOPIC_SCREEN instead uses the configured header text and gets the buy, info,
		// settings and Facebook controls.
		if(ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN || ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_SCREEN) {
		    this.setTitle(((TopicListActivity)this.activity).getBaseBundle().getTopic().getMainTitle());
		    setUpHomeButton();
		}
		
		if(ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_TOPIC_SCREEN) {
		    this.setTitle(ApplicationDetails.getMainScreenHeaderText(((TopicListActivity) this.activity)));
		    setBuyFullVersionButtonIfNeeded();
		    setInfoButton();
		    setSettingsButton();
		    setUpFbIcon();
		}	
	}
	
	@Override
	public void setContentView() {

		contentView = new RelativeLayout(activity);
		contentView.addView(this.navigationBar);

		RelativeLayout.LayoutParams layoutParams;
		// The 44dp footer is aligned to the bottom. The navigation bar has no rules, so it stays
		// at the top.
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(),44));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		contentView.addView(this.footerBar, layoutParams);
	}

    public void setUpListView() {

            ListView listView = new ListView(activity);
            listView.setCacheColorHint(0);
            listView.setDivider(new ColorDrawable(0x99000000));
            listView.setDividerHeight(1);
            // The selector drawable comes from AppGraphicUtils, and the cache colour hint of 0 is
            // transparent.
            listView.setSelector(AppGraphicUtils.getListItemSelector(activity));
            RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            listViewParams.setMargins(0, 2, 0, 0);
            // The list fills the gap between the two bars with a 2px top margin. Both bars must be
            // children of contentView with ids set for these rules to resolve.
            listViewParams.addRule(RelativeLayout.BELOW, this.navigationBar.getId());
            listViewParams.addRule(RelativeLayout.ABOVE, this.footerBar.getId());
            contentView.addView(listView, listViewParams);
            ((TopicListActivity)activity).setListView(listView);
    }

}
