/*
 * Builds the mock-test start screen: a navigation bar, an optional footer, and a scroll view
 * holding a bordered frame with a start button centred beneath it. Once the tree is built, UIUtils
 * sets the inner frame's height. The empty frame and the button are then handed to
 * MockTestActivity, which must be the hosting activity. setup installs contentView after
 * super.setup, titles the screen and adds a home button.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.valvara.base.R;
import com.valvara.base.activity.MockTestActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.Dimens;

public class MockTestLayout extends BaseLayout {

	@Override
	public void setup(Activity activity) {
		super.setup(activity);
		this.activity.setContentView(contentView);
		setTitle(UIUtils.getDisplayText(this.activity, R.string.mock_test));
		setUpHomeButton();
	}

	@Override
	public void setContentView() {

		contentView = new RelativeLayout(activity);
		contentView.addView(navigationBar);

		/*
		 * Footer Bar is only shown on big screens
		 */
		if (UIUtils.isScreenLayoutSizeBig(activity)) {
			LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					UIUtils.convertDPToPixels(
							activity.getResources().getDisplayMetrics(), 44));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			contentView.addView(footerBar, params);
		}

		ScrollView main_parent;

		main_parent = new ScrollView(activity);
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout_params.addRule(RelativeLayout.BELOW, navigationBar.getId());
		// When the footer was not added, this ABOVE rule names a view that is not a child of
		// contentView, and RelativeLayout ignores it, so the scroll view reaches the bottom.
		layout_params.addRule(RelativeLayout.ABOVE, footerBar.getId());

		main_parent.setLayoutParams(layout_params);

		RelativeLayout container_parent = new RelativeLayout(activity);
		container_parent.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		LinearLayout container_top = new LinearLayout(activity);
		container_top
				.setBackgroundDrawable(AppGraphicUtils.getBarChartBorder(activity));
		// This id is what lets button_frame be placed BELOW this frame inside container_parent
		// through con_params; without it the rule would have no anchor.
		container_top.setId(Constants.CHART_LAYOUT_ID_2);
		container_top.setOrientation(LinearLayout.VERTICAL);
		LayoutParams container_top_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// These margins are raw pixels, not dp, so their visual size varies with screen density.
		container_top_params.setMargins(10, 10, 10, 40);


		container_top.setLayoutParams(container_top_params);

		// Left empty here. The activity receives it as its top frame, and its height is set at the
		// end of this method.
		LinearLayout graph_layout_frame = new LinearLayout(activity);
		graph_layout_frame.setOrientation(LinearLayout.VERTICAL);
		graph_layout_frame.setLayoutParams(new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout button_frame = new LinearLayout(activity);
		button_frame.setPadding(0, 0, 0,
				UIUtils.convertDPToPixels(activity.getResources()
						.getDisplayMetrics(), 10));
		button_frame.setOrientation(LinearLayout.VERTICAL);
		button_frame.setGravity(Gravity.CENTER);

		Button start_mock_test_button = new Button(activity);
		start_mock_test_button.setId(Constants.START_BUTTON_ID_2);

		// Fixed 300 by 60dp. The button gets an id, size and colours here but no text.
		LayoutParams button_params = new RelativeLayout.LayoutParams(
				UIUtils.convertDPToPixels(activity.getResources()
						.getDisplayMetrics(), 300), UIUtils.convertDPToPixels(
						activity.getResources().getDisplayMetrics(), 60));

		Dimens.setTextSize(activity, start_mock_test_button,
				Dimens.TextSizes.BeginTestButtonText);
		start_mock_test_button.setBackgroundDrawable(AppGraphicUtils
				.getStartButtonBackground(activity));

		start_mock_test_button.setTextColor(Color.BLACK);
		start_mock_test_button.setLayoutParams(button_params);

		button_frame.addView(start_mock_test_button);

        RelativeLayout.LayoutParams con_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		con_params.addRule(RelativeLayout.BELOW, container_top.getId());
		
		container_top.addView(graph_layout_frame);
		container_parent.addView(container_top);
		container_parent.addView(button_frame,con_params);
		
		
		
		main_parent.addView(container_parent);


		contentView.addView(main_parent);

		// Sets the height of the chart frame
		UIUtils.setTopFrameHeightForChart(activity, graph_layout_frame);

		((MockTestActivity)activity)
				.setMockTestStartButton(start_mock_test_button);
		((MockTestActivity)activity).setTopFrame(graph_layout_frame);
	}
}
