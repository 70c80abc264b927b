/*
 * Shows study topics in sections, each with a header row, built from a topic-to-subtopic map from
 * DataHandler. In carousel apps the topics list is loaded on creation and again on restart, and a
 * tap opens the carousel for the matching topic. Otherwise a tap opens the row's PDF from the
 * study directory.
 */
package com.valvara.base.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.provider.PDFHelper;
import com.valvara.base.util.Constants;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StudyListSegmentedActivity extends BaseSegmentedListActivity {

	@Override
	public void onCreation() throws ValvaraException {
		// in case of carousel app we have to populate topics
		if (ApplicationDetails.supportsCarousel()) {
			refreshTopics();
		}
	}

	public void refreshTopics() throws ValvaraException {
		// if supports carousel the list item will be thumbnail images
		topics = DataHandler.prepareTopicsForCarousel(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (ApplicationDetails.supportsCarousel()) {
			try {
				refreshTopics();
			} catch (ValvaraException e) {
				e.handleMe(this);
			}
			// The adapter is notified even when reloading failed and handleMe dealt with the
			// error.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Converts a flat list position, which counts one header row per section, into an index in
	 * topics. Example with sections of 3 and 2 names: the rows are header 0, items 1 to 3, header
	 * 4 and items 5 and 6. For position 5, the first section gives inc 4, which is not above 5, so
	 * i becomes 2. The second section gives inc 7, so rv is 5 minus 2, which is 3, the first name
	 * of the second section. Position must be an item row, and a position past every section
	 * leaves rv at 0.
	 */
	private Topic getTopic(int position) {
		int rv = 0;
		int inc = 0;
		int i = 1; // section counter
		for (Map.Entry<String, ArrayList<String>> entry : listItemNames
				.entrySet()) {
			// add the names of this section plus its header row
			inc += entry.getValue().size() + 1;
			// if the total is more than position, return correct
			// position names and break
			if (position < inc) {
				rv = position - i;
				break;
			}
			i++;
		}

		return topics.get(rv);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (ApplicationDetails.supportsCarousel()) {

			ActivityTrafficController.goToCarouselActivity(this,
					getTopic(position));
		} else {
			PDFHelper.showPDF(this, "app_data/data/"
							+ ApplicationDetails.getStudyDirectoryName(),
					adapter.getItem(position) + ".pdf", false);
		}
	}
	
	public View.OnClickListener homeButtonListener = new View.OnClickListener() {

		public void onClick(View v) {

			// Apps with a main screen start MainActivity before finishing; other app types only
			// finish.
			if (ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_SCREEN) {
				startActivity(new Intent(StudyListSegmentedActivity.this,
						MainActivity.class));
				finish();
			} else {
				finish();
			}
		}
	};

	@Override
	public LinkedHashMap<String, ArrayList<String>> getNamesList()
			throws ValvaraException {
		return DataHandler.prepareTopicNamesAndSubTopicNames(this);
	}

	@Override
	protected String getListTitle() {
		return ApplicationDetails.getStudyTitle();
	}
}
