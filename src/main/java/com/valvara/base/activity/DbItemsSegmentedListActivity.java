package com.valvara.base.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvara.base.layout.BaseSegmentedListLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DbQuery;
import com.valvara.base.util.Constants;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.DbItems;
import com.valvara.widget.SeparatedListAdapter;

import java.util.ArrayList;

/*
 * List of items grouped under alphabet headers. While scrolling, onScroll()
 * takes the first letter of the first visible item and shows it in an overlay
 * text view, which is hidden again after a short delay.
 */
public class DbItemsSegmentedListActivity extends BaseDbItemsListActivity implements AbsListView.OnScrollListener{
	private boolean ready;
	private boolean visible;
	private TextView dialogText;
	private WindowManager windowManager;
	private final RemoveWindow removeWindow = new RemoveWindow();
	Handler handler = new Handler();
	private char previousLetter = (char) 0;

	/**
	 * This overrides {@link BaseActivity#onCreation(Bundle)} method to make use
	 * of {@link BaseSegmentedListLayout} to populate views.
	 */
	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setLayout(new BaseSegmentedListLayout(), ApplicationDetails.getStudyTitle());

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// To populate list with values
		try {
			setAdapter();
		} catch (ValvaraException e) {
			e.handleMe(this);
		}

		// Does what is written in onListItemClick
		listView.setOnItemClickListener(onItemClickListener);
		
		listView.setOnScrollListener(this);
		
		dialogText = baseLayout.getScrollableTextView();
		dialogText.setVisibility(View.INVISIBLE);
		// Posted to run after onCreation returns, since adding a view to the window manager needs
		// the activity window to exist; ready is only set once it is added.
		handler.post(new Runnable() {
			public void run() {
				ready = true;
				android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,PixelFormat.TRANSLUCENT);
				windowManager.addView(dialogText, lp);
			}
		});
	}

	/**
	 * This is called when user enters the activity first time. This method is
	 * used to set adapter for list i.e., display list with items.
	 */
	@Override
	protected void setAdapter() throws ValvaraException {
		alphabetsListViewAdapter = new SeparatedListAdapter(this);
		
		for (int i = 0; i < Constants.HEADERS.length; i++) {
			ArrayList allItems = new ArrayList(); 
			// Section i of the first tab list must line up with HEADERS[i]; fewer sections throw
			// IndexOutOfBoundsException.
			allItems.addAll(DbQuery.getFirstTabList(this).get(i));
			String[] itemArray = new String[allItems.size()];
			alphabetsListViewAdapter.addSection(Constants.HEADERS[i].toUpperCase(), new ItemAdapter(this, 0, (String[]) allItems.toArray(itemArray), true));
			// Items are collected in section order so positions in listOfItems follow the
			// displayed order without headers.
			if(listOfItems != null)
				listOfItems.addAll(allItems);
		}
		listView.setAdapter(alphabetsListViewAdapter);
	}

	/**
	 * This method is used when a list item is clicked. This saves selected
	 * item, position of item in DbItems class and stores the list of items
	 * correspondingly, then opens the next activity with them.
	 */
	@Override
	protected void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
		DbItems dbItems = new DbItems();
		String selectedDbItemLabel = (String) alphabetsListViewAdapter.getItem(position);
		// The real position counts the header of the item's first letter, hence the minus one to
		// index into listOfItems.
		dbItems.setSelectedDbItemPosition(alphabetsListViewAdapter.getRealPosition(position, Character.toString(selectedDbItemLabel.charAt(0))) - 1);
		dbItems.setSelectedDbItem(selectedDbItemLabel);
		dbItems.setTopics(listOfItems);
		ActivityTrafficController.goToDBItemsListActivity(this, dbItems);
	}
	private final class RemoveWindow implements Runnable {
		public void run() {
			removeWindow();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (ready) {
			// A header row also yields its letter here, since headers are upper-case strings.
			char firstLetter = view.getItemAtPosition(firstVisibleItem).toString().charAt(0);
			// The overlay is shown again only when the first letter changes, not on every scroll
			// event.
			if (!visible && (firstLetter != previousLetter)) {						
				visible = true;
				dialogText.setVisibility(View.VISIBLE);			
			}
			dialogText.setText(((Character)firstLetter).toString());
			// Every scroll restarts the 3000 ms timer, so the letter hides 3 s after scrolling
			// stops.
			handler.removeCallbacks(removeWindow);
			handler.postDelayed(removeWindow, 3000);
			previousLetter = firstLetter;
		}
	}
	
	private void removeWindow() {
		if (visible) {
			visible = false;
			dialogText.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// ready also becomes true in the posted runnable.
		ready = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the overlay before pausing so it does not stay on screen.
		removeWindow();
		ready = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only removes the view once it was added, since removeView on a view never added throws.
		if (dialogText.getParent() != null) {
			windowManager.removeView(dialogText);
		}
		ready = false;
	}

}
