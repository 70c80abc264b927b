package com.valvara.base.activity;

import android.view.View;
import android.widget.ListView;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants;
import com.valvara.base.util.ValvaraException;

import java.util.ArrayList;

/**
 * This will show the list of names of specific level
 * in Revise activity
 * 
 */
public class ReviseTopicListActivity extends BaseListActivity {
	
	/**
	 * Compared with the level returned by DataHandler.getReviseLevel; only an exact,
	 * case-sensitive match opens level selection instead of the carousel.
	 */
	private static final String SUPER_LEVEL = "Super";
		
	@Override
	protected String getListTitle() {
		return Constants.NonPlistTopicNames.Revise.value;
	}

	@Override
	protected void onCreation() throws ValvaraException {
		// The adapter may not exist yet when this runs, so its settings are applied only if it is
		// present.
		if (adapter != null) {
			adapter.setHasHeader(false);
			adapter.setSupportsIcons(false);
		}
	}

	@Override
	protected ArrayList<String> getNamesList() throws ValvaraException {
		ArrayList<String> topicNames = new ArrayList<String>();
		// call revise utility to get level names
		topicNames.addAll(DataHandler
				.getReviseTopics(this));
		return topicNames;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		try {
			// The position indexes adapter.names directly, so the list must have no header row,
			// which onCreation turns off.
			String level = DataHandler.getReviseLevel(this, adapter.names.get(position));
			
			// check level Super or not
			if (level.equals(SUPER_LEVEL)) {
				// goto level selection activity
				ActivityTrafficController
						.onReviseTopicSelected(this,
								adapter.names.get(position));
			} else {
				// goto carousel activity
				ActivityTrafficController.goToCarouselActivity(this,
						adapter.names.get(position));
			}
		} catch (ValvaraException e) {
			// Any failure looking up the level is handed to the exception itself, and no screen is
			// opened.
			e.handleMe(this);
		}
		
	}

}
