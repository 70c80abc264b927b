/*
 * Lists the subtopic names under the revise main title stored in the base bundle, without a header
 * or icons. A tap opens the carousel screen for that main title and the chosen subtopic name.
 */
package com.valvara.base.activity;

import android.view.View;
import android.widget.ListView;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.ValvaraException;

import java.util.ArrayList;

public class ReviseSubTopicListActivity extends BaseListActivity {

	@Override
	protected String getListTitle() {
		return getBaseBundle().getReviseMainTitle();
	}

	@Override
	protected void onCreation() throws ValvaraException {
		// The adapter may be null at this point; the flags are set only when it exists.
		if (adapter != null) {
			adapter.setHasHeader(false);
			adapter.setSupportsIcons(false);
		}
	}

	@Override
	protected ArrayList<String> getNamesList() throws ValvaraException {
		ArrayList<String> list = new ArrayList<String>();
		// Names are the keys of the subtopic map, in that map's iteration order.
		list.addAll(DataHandler.getReviseSubTopics(this,
				getBaseBundle().getReviseMainTitle()).getSubTopics().keySet());
		return list;
	}

	protected void onListItemClick(ListView liste, View view, int position,
			long id) {
		// The name is looked up by the tapped position in the adapter's names.
		ActivityTrafficController.goToCarouselActivity(
				ReviseSubTopicListActivity.this,
				getBaseBundle().getReviseMainTitle(), adapter.names.get(position));
	}

}
