/*
 * Lists study PDFs and opens the one tapped. When hasSingleTopic is true, the names are every
 * sub-topic list from DataHandler flattened into one list, with the topic keys left out. Otherwise
 * the names come from ApplicationDetails. A tapped name gets .pdf appended and is opened from
 * app_data/data/ plus the study directory name.
 */
package com.valvara.base.activity;

import android.view.View;
import android.widget.ListView;

import com.valvara.base.provider.DataHandler;
import com.valvara.base.provider.PDFHelper;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class lists all the pdf names present in an app
 * 
 * 
 */
public class StudyListActivity extends BaseListActivity {

	@Override
	protected ArrayList<String> getNamesList() throws ValvaraException {

        if (ApplicationDetails.hasSingleTopic()) {
            return getPDFFileNames();
        } else {
            return ApplicationDetails.getNamesToList();
        }
	}

    /**
     * A LinkedHashMap keeps insertion order, so sub-topics stay grouped by topic in the order
     * DataHandler inserted them; a name that appears under two topics is listed twice.
     */
    public ArrayList<String> getPDFFileNames() throws ValvaraException {

        ArrayList<String> topicNamesWithPDFFileNames = new ArrayList<String>();
        LinkedHashMap<String, ArrayList<String>> topicNamesWithSubTopicNamesMap = DataHandler
                .prepareTopicNamesAndSubTopicNames(this);

        Iterator<Map.Entry<String, ArrayList<String>>> iterator = topicNamesWithSubTopicNamesMap
                .entrySet().iterator();

        // collecting pdf names into array list
        while (iterator.hasNext()) {
            ArrayList<String> subTopicNames = iterator.next().getValue();
            Iterator<String> iterator2 = subTopicNames.iterator();
            while (iterator2.hasNext()) {
                topicNamesWithPDFFileNames.add(iterator2.next());
            }
        }
        return topicNamesWithPDFFileNames;
    }

    private ArrayList<String> getFileNames() throws ValvaraException {

        ArrayList<String> rv = new ArrayList<String>();
        ArrayList<String> fileNames = new ArrayList<String>();

        if (ApplicationDetails.hasSingleTopic()) {
            fileNames = getPDFFileNames();
        } else {
            fileNames = ApplicationDetails.getNamesToList();
        }

        Iterator<String> iterator = fileNames.iterator();

        while (iterator.hasNext()) {
            rv.add(iterator.next() + ".pdf");
        }

        return rv;
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes adapter.names directly, so the names must follow the row order; a
		// row named Intro opens Intro.pdf from the study directory.
		String fileName = adapter.names.get(position);
		fileName += ".pdf";
		PDFHelper.showPDF(this, "app_data/data/"
				+ ApplicationDetails.getStudyDirectoryName(), fileName, false);
	}

	@Override
	protected void onCreation() {
	    // Icons are switched on only when the study screen is configured with topic icons;
	    // otherwise the adapter keeps its own default.
	    if (adapter != null) {
            adapter.setHasHeader(false);

            if (ApplicationDetails.hasStudyScreenWithTopicIcons()) {
                adapter.setSupportsIcons(true);
            }
        }
	}

	@Override
    protected String getListTitle() {
		return ApplicationDetails.getNamesListTitle();
	}
}
