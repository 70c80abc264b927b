package com.valvara.base.activity;

import android.app.Service;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvara.base.layout.SearchListLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DbQuery;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.DbItems;

import java.util.ArrayList;

/**
 * This activity class is responsible of showing all tab names in list view and
 * also implements listener when any search action happened on source.
 * 
 * 
 */
public class SearchListActivity extends BaseDbItemsListActivity implements
		TextWatcher, View.OnClickListener {

	private EditText searchText;
	private Button cancelButton;

	private InputMethodManager inputMethodManager;

	DbItems dbItems;

	@Override
	protected void onCreation(Bundle savedInstanceState) {

		// set UI layout
		setLayout(new SearchListLayout(), getBaseBundle().getActivityName());
		// append here dbItems instance to pass to next flow and append selected
		// topic
		dbItems = new DbItems();
		// If loading fails the error is handled but setup goes on, leaving the list empty while
		// listeners are still attached.
		try {
			// set adapter to show all db items in tab names
			setAdapter();
		} catch (ValvaraException e) {
			e.handleMe(this);
		}

		// set Listeners reference

		listView.setOnItemClickListener(onItemClickListener);

		// update view status
		searchText.setVisibility(View.VISIBLE);
		// Filtering runs in afterTextChanged, so every edit, including clearing the box from the
		// cancel button, rebuilds the list.
		searchText.addTextChangedListener(this);
		searchText.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Kept so the keyboard can be hidden on cancel and on pause.
		inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);

	}

	/**
	 * Set the adapter with the list of all db items in tab names
	 * 
	 */
	@Override
	protected void setAdapter() throws ValvaraException {

		/* for search list all db items to be displayed in one screen instead of
		 * all tabs
		 */
		ArrayList<String> listOfAllItemNames = new ArrayList<String>();
		// Reads one list per header and joins them in header order into a single list for the
		// search screen.
		for (int position = 0; position < Constants.HEADERS.length; position++) {

			// getFirstTabList is called once for every header; it must return at least
			// Constants.HEADERS.length lists or get(position) throws.
			ArrayList<String> listItemNames = DbQuery
					.getFirstTabList(SearchListActivity.this).get(position);
			// Duplicate names across tabs are kept, so the same name can appear more than once.
			listOfAllItemNames.addAll(listItemNames);
		}

		// add entries to listofitems variable
		listOfItems.addAll(listOfAllItemNames);
		// refresh the list view with all entries
		refreshListView(listOfItems);
		// append db items values to initialize single tab names
		dbItems.setTopics(listOfItems);
	}

	/**
	 * The position refers to the filtered list shown now, not to listOfItems, because
	 * refreshListView swaps in a new adapter.
	 */
	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// get selected name to search question for that topicname
		String selectedName = (String) listView.getAdapter().getItem(position);

		// set in db items variable
		dbItems.setSelectedDbItemPosition(position);
		// Stored together with the filtered topics from afterTextChanged, so the next screen sees
		// the same subset the user picked from.
		dbItems.setSelectedDbItem(selectedName);

		ActivityTrafficController.goToDBItemsListActivity(this, dbItems);
	}

	/**
	 * This method is used to update list view with the list of names after
	 * filtering the match with search input
	 * 
	 * @param names
	 */
	public void refreshListView(ArrayList<String> names) {
		// Sized array for toArray so the result is a String array, as ItemAdapter expects.
		String[] namesArray = new String[names.size()];
		listView.setAdapter(new ItemAdapter(this,
				0, names.toArray(namesArray),
				false));
	}

	@Override
	public void afterTextChanged(Editable s) {

		// filter for search question matches
		ArrayList<String> temp = new ArrayList<String>();
		// Case-insensitive substring match against the full list; an empty query keeps every item.
		for (int i = 0; i < listOfItems.size(); i++) {
			// select the search item and get them (matched with source) and
			// notify the adapter
			if (listOfItems.get(i).toLowerCase()
					.contains(s.toString().toLowerCase()))
				temp.add(listOfItems.get(i));
		}
		// set in list view
		refreshListView(temp);
		// append the filtered names as topics
		dbItems.setTopics(temp);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// nothing to do
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// nothing to do
	}

	@Override
	public void onClick(View v) {

		// if user click cancel button then clear search box by reset exiting
		// text
		if (v == cancelButton) {
			// Marked as pressed before the keyboard is hidden and the text cleared.
			cancelButton.setPressed(true);
			inputMethodManager.hideSoftInputFromWindow(
					searchText.getWindowToken(), 0);
			// Clearing the text fires afterTextChanged, which restores the full list and topics.
			searchText.setText("");
			searchText.setCursorVisible(false);
			cancelButton.setVisibility(View.GONE);
			// The cancel button is now gone, so the search bar widths are worked out again.
			setLayoutParamsForSearchBar();
		}
		// set search text box able to write search query when they click on it
		if (v == searchText) {
			searchText.setCursorVisible(true);
			// Shows the cancel button once editing starts; the weights are reset to share the row.
			cancelButton.setVisibility(View.VISIBLE);
			setLayoutParamsForSearchBar();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay open after the screen loses focus.
		inputMethodManager.hideSoftInputFromWindow(
				searchText.getWindowToken(), 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Width weights depend on orientation, so they are set again after rotation.
		setLayoutParamsForSearchBar();
	}

	/**
	 * Splits the search row between the text box and the cancel button by weight; each portrait
	 * pair sums to 1, e.g. 0.88 and 0.12 on big screens.
	 */
	public void setLayoutParamsForSearchBar() {
        LinearLayout.LayoutParams params = null;
        LinearLayout.LayoutParams cancelButtonParam = null;

        // Each params pair is set only for portrait or landscape; any other orientation leaves
        // them null and the margin calls throw.
        if (UIUtils.isScreenLayoutSizeBig(SearchListActivity.this)) {
            // Large
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                cancelButtonParam = new LinearLayout.LayoutParams(0,
                        UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 30), 0.12f);
                params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0.88f);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                cancelButtonParam = new LinearLayout.LayoutParams(0,
                        UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 30), 0.1f);
                params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0.9f);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                cancelButtonParam = new LinearLayout.LayoutParams(0,
                        UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 30), 0.2f);
                params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                cancelButtonParam = new LinearLayout.LayoutParams(0,
                        UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 30), 0.1f);
                params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0.9f);
            }
        }
        // Both views get 10dp left and right margins.
        cancelButtonParam.setMargins(UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 10), 0, UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 10), 0);
        params.setMargins(UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 10), 0, UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 10), 0);
        cancelButton.setLayoutParams(cancelButtonParam);
        searchText.setLayoutParams(params);
    }

	/**
	 * @return the searchText
	 */
	public EditText getSearchText() {
		return searchText;
	}

	/**
	 * @param searchText
	 *            the searchText to set
	 */
	public void setSearchText(EditText searchText) {
		this.searchText = searchText;
	}

	/**
	 * @return the cancelButton
	 */
	public Button getCancelButton() {
		return cancelButton;
	}

	/**
	 * @param cancelButton
	 *            the cancelButton to set
	 */
	public void setCancelButton(Button cancelButton) {
		this.cancelButton = cancelButton;
	}

}
