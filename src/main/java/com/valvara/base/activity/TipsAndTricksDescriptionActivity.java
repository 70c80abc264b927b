/*
 * Shows the tips and tricks description screen; on creation it only installs a
 * TipsAndTricksDescriptionLayout.
 */
package com.valvara.base.activity;

import android.os.Bundle;

import com.valvara.base.layout.TipsAndTricksDescriptionLayout;
import com.valvara.base.util.Constants;

public class TipsAndTricksDescriptionActivity extends BaseActivity implements
		Constants {

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		// set layout
		setLayout(new TipsAndTricksDescriptionLayout());
	}
}
