package com.valvara.base.activity;

import android.content.Context;
import android.widget.ListView;

import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;

/**
 * A screen that lists the topics. TopicListHelper fills and refreshes the list through this
 * interface, so it can be the single-pane activity or the two-pane fragment activity.
 */
public interface TopicList {

	public Context getContext();

	public ListView getListView();

	public void setListView(ListView listView);

	public ArrayList<Topic> getTopics();

	public void setTopics(ArrayList<Topic> topics);

	/**
	 * The bundle the topics are read for; null for apps whose entry point is the topic screen.
	 */
	public BaseBundle getBaseBundle();

	/**
	 * A caller must handle ValvaraException when it sets the bundle.
	 */
	public void setBaseBundle(BaseBundle baseBundle) throws ValvaraException;

	/**
	 * Whether the topics of the full version were already fetched after an in-app purchase.
	 */
	public boolean getAlreadyFetchedFullVersionTopics();

	/**
	 * Set once the full-version topics are loaded, so they are not fetched a second time.
	 */
	public void setAlreadyFetchedFullVersionTopics(boolean alreadyFetchedFullVersionTopics);
}
