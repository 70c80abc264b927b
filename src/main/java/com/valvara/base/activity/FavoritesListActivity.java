package com.valvara.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.layout.SearchListLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DbQuery;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.DbItems;

/**
 * This behaves similar to parent class, listing only the favorite items.
 */
public class FavoritesListActivity extends BaseDbItemsListActivity implements View.OnClickListener{

	/**
	 * When there is no favorite to show
	 */
	private TextView noFavoriteTextView;

	private final String DELETE = "Delete";
	private final String EDIT = "Edit";

	/**
	 * This overrides {@link BaseActivity#onCreation(Bundle)} method to make use
	 * of {@link SearchListLayout} to populate views.
	 */
	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setLayout(new SearchListLayout(), getBaseBundle().getActivityName());

		// To populate list with values
		try {
			setAdapter();
		} catch (ValvaraException e) {
			e.handleMe(this);
		}

		// Does what is written in onListItemClick
		listView.setOnItemClickListener(onItemClickListener);
		
		searchLayout.navigationBar.btnEdit.setVisibility(View.VISIBLE);
		searchLayout.navigationBar.btnEdit.setOnClickListener(this);
	}
	
	@Override
	protected void onRestart() {
	    super.onRestart();
	    try {
			// Reloads favourites because the detail screen may have changed them.
			setAdapter();
		} catch (ValvaraException e) {
			e.handleMe(this);
		}

	    // No adapter is set while there are no favorites
	    if (listView.getAdapter() != null) {
	    	((ItemAdapter) listView.getAdapter()).notifyDataSetChanged();
	    }
	   
	}
	
	/**
	 * This method is used to set adapter for list i.e., display list with
	 * items. It fetches all favorite items and then populates the list with
	 * them.
	 */
	@Override
	protected void setAdapter() throws ValvaraException {
		// Cleared first so reloading does not duplicate items.
		listOfItems.clear();
		listOfItems.addAll(new DbQuery(this, false).getFavoriteVerbs());
		String[] itemArray = new String[listOfItems.size()];

		// When there is no item added to favorites
		if (listOfItems.size() == 0) {
			listView.setVisibility(View.GONE);
			noFavoriteTextView.setVisibility(View.VISIBLE);
			searchLayout.navigationBar.btnEdit.setEnabled(false);
			noFavoriteTextView.setText(UIUtils.getDisplayText(this, R.string.you_have_no_favorites_to_show));
		} else {
			listView.setVisibility(View.VISIBLE);
			noFavoriteTextView.setVisibility(View.GONE);
			searchLayout.navigationBar.btnEdit.setEnabled(true);
			listView.setItemsCanFocus(true);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The final false selects the adapter mode used for this list, unlike the true passed
			// by the segmented list.
			listView.setAdapter(new ItemAdapter(this, 0, listOfItems.toArray(itemArray), false));
		}
	}

	/**
	 * This method is used when a list item is clicked. This saves selected item
	 * object to baseBundle and opens the next activity, or toggles the item's
	 * selection while editing.
	 */
	@Override
	protected void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
				
		// While editing, taps toggle selection instead of opening the detail screen.
		if (parent == listView && !isEditButtonPressed) {
			DbItems dbItems = new DbItems();
			dbItems.setSelectedDbItemPosition(position);
			dbItems.setSelectedDbItem((String) listView.getAdapter().getItem(position));
			dbItems.setTopics(listOfItems);
			ActivityTrafficController.goToDBItemsListActivity(this, dbItems);
		} else {
			((ItemAdapter)listView.getAdapter()).toggleSelected((String) listView.getAdapter().getItem(position));
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if (v == searchLayout.navigationBar.btnEdit) {
			// The button's own label is the edit-mode state: "Delete" means edit mode is on.
			if(searchLayout.navigationBar.btnEdit.getText().equals("Delete") ) {
				if (selectedItems.size() > 0) {
					String selectedDbItemName[] = new String[selectedItems.size()];
					selectedDbItemName = selectedItems.toArray(selectedDbItemName);
					// Writing 0 removes the selected items from favourites.
					new DbQuery(this, true).setVerbsAsFavoriteOrNot(selectedDbItemName, 0);
				}
				isEditButtonPressed = false;
				searchLayout.navigationBar.btnEdit.setText("Edit");
				searchLayout.navigationBar.btnDeleteAll.setVisibility(View.GONE);
			} else {
				isEditButtonPressed = true;
				searchLayout.navigationBar.btnEdit.setText("Delete");
				searchLayout.navigationBar.btnDeleteAll.setVisibility(View.VISIBLE);
				searchLayout.navigationBar.btnDeleteAll.setOnClickListener(this);
			}
			try {
				// Runs in both branches so the list redraws for the new mode and the deletions.
				setAdapter();
			} catch (ValvaraException e) {
				e.handleMe(this);
			}
		}
		if (v == searchLayout.navigationBar.btnDeleteAll) {
			showDeleteAllFavoritesDialog();
		}
	}

	public void deleteAll() {
		// Does nothing when the list is empty, and then leaves edit mode on.
		if (listOfItems.size() > 0){
			String selectedDbItemName[] = new String[listOfItems.size()];
			selectedDbItemName = listOfItems.toArray(selectedDbItemName);
			new DbQuery(this, true).setVerbsAsFavoriteOrNot(selectedDbItemName, 0);
			isEditButtonPressed = false;
			searchLayout.navigationBar.btnEdit.setText("Edit");
			searchLayout.navigationBar.btnDeleteAll.setVisibility(View.GONE);

			try {
				setAdapter();
			} catch (ValvaraException e) {
				e.handleMe(this);
			}
		}
	}
	
	public void showDeleteAllFavoritesDialog() {
		new AlertDialog.Builder(this)
		.setTitle(UIUtils.getDisplayText(this, R.string.attention))
		.setMessage(UIUtils.getDisplayText(this, R.string.delete_favorites_message))
		.setPositiveButton(UIUtils.getDisplayText(this, R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Favourites are only removed after the user confirms in this dialog.
				deleteAll();               
				return;
			}
		})    
		.setNegativeButton(UIUtils.getDisplayText(this, R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		}).show();
	}
	
	public TextView getNoFavoriteTextView() {
		return noFavoriteTextView;
	}

	public void setNoFavoriteTextView(TextView noFavoriteTextView) {
		this.noFavoriteTextView = noFavoriteTextView;
	}

}
