/*
 * Builds the topic list screen. onCreation reads the bundle from the intent unless the app starts
 * on this screen, then loads the topics and their question ids through TopicListHelper. It then
 * sets up the layout and adapter and sends item clicks to ActivityTrafficController. Through
 * TopicList the class exposes its topics, list view and a full-version-fetched flag, so
 * TopicListHelper can read and replace them. onRestart refreshes those values and redraws the
 * navigation and footer icons.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvara.base.layout.TopicListLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.TopicListHelper;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;

public class TopicListActivity extends BaseActivity implements Constants, TopicList {

	/**
	 * Stays null for apps whose entry point is this screen, because no intent extras are read
	 * then, and is passed to refreshTopics as it is.
	 */
	private BaseBundle baseBundle = null;
	private ArrayList<Topic> topics;
	private ListView listView;
	private boolean alreadyFetchedFullVersionTopics;
	
	@Override
	protected void onCreation(Bundle savedInstanceState) {		
		try {
			//apps with a topic screen as entry point get no baseBundle from the intent
			if(ApplicationDetails.getApplicationType() != TypeOfApp.APP_WITH_TOPIC_SCREEN) {
				baseBundle = (BaseBundle)getIntent().getExtras().getSerializable("BUNDLE_KEY");
			}
			// Topics must be loaded before the adapter is set up, because the adapter step and the
			// click listener both read this field.
			topics = TopicListHelper.refreshTopics(this, baseBundle);
			TopicListHelper.refreshQuestionIds(this, topics);
			listView = new ListView(this);
			setLayout(new TopicListLayout());
			((TopicListLayout)getBaseLayout()).setUpListView();
			TopicListHelper.setAdapter(this);
			// Starts false on each creation; afterwards only setAlreadyFetchedFullVersionTopics
			// changes it.
			alreadyFetchedFullVersionTopics = false;
			listView.setOnItemClickListener(onItemClickListener);
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
		if(ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_TOPIC_SCREEN) {
			UIUtils.handleLastCrashIfAny(this);
		}
	}

	/**
	 * Stores the bundle under the same "BUNDLE_KEY" key that onCreation reads, so the started
	 * activity can get it back from its extras.
	 */
	public Intent getIntentWithExtras(Activity activity, Class<?> classname, BaseBundle baseBundle) {
    	Intent intent = new Intent(activity, classname);
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("BUNDLE_KEY", baseBundle);
    	intent.putExtras(bundle);
    	return intent;
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
		TopicListHelper.refreshValuesOnRestart(this);
		((TopicListLayout)getBaseLayout()).hideBuyFullVersionButtonIfNeeded();
		//Clearing the backgrounds before assigning the icons again
		getBaseLayout().navigationBar.btnSettings.setBackgroundDrawable(null);
		getBaseLayout().navigationBar.btnInfo.setBackgroundDrawable(null);
		getBaseLayout().navigationBar.btnSettings.setBackgroundDrawable(AppGraphicUtils.getSettingsIcon(this));
		getBaseLayout().navigationBar.btnInfo.setBackgroundDrawable(AppGraphicUtils.getInfoIcon(this));
		// The start-button background is reapplied only when hideBuyFullVersionButtonIfNeeded has
		// left the buy button visible.
		if(getBaseLayout().footerBar.buyFullVersionButton.getVisibility() == View.VISIBLE) {
			getBaseLayout().footerBar.buyFullVersionButton.setBackgroundDrawable(AppGraphicUtils.getStartButtonBackground(this));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return UIUtils.onDeviceMenuButtonClicked(this, menu);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ActivityTrafficController.onMenuOptionsItemSelected(this, item);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
   AdapterView.OnItemClickListener onItemClickListener  = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Topic topic = topics.get(position);
			// Passes whether the topic has no question ids (size 0), together with the topic
			// itself.
			ActivityTrafficController.onTopicSelected(TopicListActivity.this, (topic.getAllQuestionIds().size() == 0), topic);
		}
	};

	@Override
	public void setTopics(ArrayList<Topic> topics) {
		this.topics = topics;
	}

	@Override
	public boolean getAlreadyFetchedFullVersionTopics() {
		return this.alreadyFetchedFullVersionTopics;
	}

	@Override
	public ArrayList<Topic> getTopics() {
		return this.topics;
	}

	@Override
	public void setAlreadyFetchedFullVersionTopics(
			boolean alreadyFetchedFullVersionTopics) {
		this.alreadyFetchedFullVersionTopics = alreadyFetchedFullVersionTopics;
		
	}

	@Override
	public ListView getListView() {
		return this.listView;
	}

	@Override
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Calls through the TopicList interface have no effect here; the bundle comes only from the
	 * intent in onCreation.
	 */
	@Override
	public void setBaseBundle(BaseBundle baseBundle) throws ValvaraException {
		
	}

}
