package com.valvara.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valvara.base.layout.MergedNotesLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.TopicListHelper;
import com.valvara.base.provider.TopicListLayoutHelper;
import com.valvara.base.vo.ApplicationDetails;

import java.util.ArrayList;

/**
 * Lists the topics whose notes are merged into the topic carried in the bundle. A tap opens the
 * notes at that topic, from where the merged notes can be paged through.
 */
public class MergedNotesActivity extends BaseActivity {

	/** Set by MergedNotesLayout **/
	public ListView listView;

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		// MergedNotesLayout sets listView, so the layout must be set before the list is used.
		setLayout(new MergedNotesLayout());
		// The screen must be started with a bundle holding a topic; getBaseBundle returns null
		// otherwise.
		listView.setAdapter(new MergedTopicsAdapter(getBaseBundle().getTopic()
				.getMergedTopics()));
		listView.setOnItemClickListener(onItemClickListener);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the merged topics of the bundle's topic, in the order shown.
			ActivityTrafficController.showNotes(MergedNotesActivity.this, position);
		}
	};

	/**
	 * One row per merged topic, in the order of the topic's merged topics.
	 */
	class MergedTopicsAdapter extends BaseAdapter {

		ArrayList<String> mergedTopics;

		MergedTopicsAdapter(ArrayList<String> mergedTopics) {
			this.mergedTopics = mergedTopics;
		}

		public int getCount() {
			return mergedTopics.size();
		}

		public Object getItem(int position) {
			return mergedTopics.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is built only when there is none to reuse. A recycled row already carries
				// its ViewHolder in its tag.
				convertView = TopicListLayoutHelper
						.topicListRow(MergedNotesActivity.this);
			}
			TopicListHelper.ViewHolder holder = (TopicListHelper.ViewHolder) convertView
					.getTag();
			// Set on every bind, so a recycled row never keeps another color.
			holder.label.setTextColor(ApplicationDetails.getTopicCellTextColor());
			holder.label.setText(mergedTopics.get(position));
			return convertView;
		}
	}
}
