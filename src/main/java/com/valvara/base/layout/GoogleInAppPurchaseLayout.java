/*
 * Layout for the full-version purchase screen: setup titles it and adds a home button, while
 * setContentView adds no views.
 */
package com.valvara.base.layout;

import android.app.Activity;

import com.valvara.base.R;
import com.valvara.base.util.UIUtils;

public class GoogleInAppPurchaseLayout extends BaseLayout {

	@Override
	public void setup(Activity activity) {
		super.setup(activity);
		setTitle(UIUtils.getDisplayText(this.activity, R.string.get_full_version));
		setUpHomeButton();
	}

	@Override
	public void setContentView() {
	}
}
