/*
 * Shows the tips-and-tricks titles from DataHandler in alphabetical order on the shared
 * BaseListActivity screen. It turns on icons for the list adapter and hands the tapped title to
 * ActivityTrafficController to open that topic.
 */
package com.valvara.base.activity;

import android.view.View;
import android.widget.ListView;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants;
import com.valvara.base.util.ValvaraException;

import java.util.ArrayList;
import java.util.Collections;

public class TipsAndTricksListActivity extends BaseListActivity implements Constants {
		
	@Override
	protected String getListTitle() {
		return NonPlistTopicNames.Tips_And_Tricks.value;
	}

	@Override
	protected ArrayList<String> getNamesList() throws ValvaraException {
		ArrayList<String> names = new ArrayList<String>();
		names.addAll(DataHandler.getTipsAndTrickTitles(this));
		// Sorted so the titles appear alphabetically whatever order DataHandler returns them in.
		Collections.sort(names);
		return names;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ActivityTrafficController.onTipsAndTricksTopicSelected(this, adapter.names.get(position));
	}

	@Override
	protected void onCreation() {
		// The adapter may still be null here, so icons are enabled only when it exists.
		if(adapter != null)
			adapter.setSupportsIcons(true);
	}




}
