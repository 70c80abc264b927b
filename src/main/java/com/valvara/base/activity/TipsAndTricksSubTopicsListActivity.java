/*
 * Lists the mistake names of one tips-and-tricks topic, whose title comes from the base bundle,
 * and shows the topic description above the list. getNamesList loads the TipsAndTricks object and
 * stores it in a field. onCreation and onListItemClick both read that field, so they depend on
 * getNamesList having run first.
 */
package com.valvara.base.activity;

import android.view.View;
import android.widget.ListView;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.TipsAndTricks;

import java.util.ArrayList;

public class TipsAndTricksSubTopicsListActivity extends BaseListActivity {
	
	TipsAndTricks tipsAndTricks;
	
	@Override
	protected String getListTitle() {
		return getBaseBundle().getTipsAndTricksMainTitle(); 
	}
	
    @Override
	protected ArrayList<String> getNamesList() throws ValvaraException{
		ArrayList<String> names = new ArrayList<String>();
		tipsAndTricks = DataHandler.getTipsAndTricks(this, getListTitle());
		// The names are the keys of the mistakes map and are not sorted, so they appear in
		// whatever order that map yields.
		names.addAll(tipsAndTricks.getMistakes().keySet());
		return names;
	}

    @Override
	protected void onCreation() throws ValvaraException{
    	if(adapter != null) {
			adapter.setHasHeader(true);
			adapter.setSupportsIcons(true);
    	}
		description.setVisibility(View.VISIBLE);
		description.setText(tipsAndTricks.getDescription());
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The tapped name is also the key that looks up that mistake's entry, which is passed
		// along with the name.
		ActivityTrafficController.onTipsAndTricksSubTopicSelected(this, adapter.names.get(position), 
				tipsAndTricks.getMistakes().get(adapter.names.get(position)));
	}

}
