package com.valvara.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.layout.DbItemsDetailLayout;
import com.valvara.base.layout.NavigationBar;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DbQuery;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;

public class DbItemsDetailActivity extends BaseActivity implements View.OnClickListener {

	private String selectedDbItem;
	
	private int selectedDbItemPosition;
	private int size;
	private TextView item;
	private TextView meaning;
	
	private TextView example;
	
	private Button favoriteButton;
	
	/**
	 * Static, so the favourite flag is shared by every instance and reflects the last item loaded
	 * or toggled.
	 */
	private static int favorite = 0;
	
	private LinearLayout parentLayout;

	/**
	 * Top navigation bar displaying item number and the name of the selected
	 * item.
	 */
	public NavigationBar navigationBar;

	/**
	 * This overrides {@link BaseActivity#onCreation(Bundle)} method in order to
	 * set the UI values of the selected item.
	 */
	@Override
	protected void onCreation(Bundle savedInstanceState) {

		// Some values are set into BaseBundle before calling onCreation to populate views.
		setLayout(new DbItemsDetailLayout());
		// The selected item, its position and the topic list must already be in the BaseBundle, or
		// these lookups fail before any view is filled.
		selectedDbItem = getBaseBundle().getDbItems().getSelectedDbItem();
		selectedDbItemPosition = getBaseBundle().getDbItems().getSelectedDbItemPosition();
		size = getBaseBundle().getDbItems().getTopics().size();
		
		// Sets Top and Bottom bars along with their respective properties.
		setTopAndBottomBars();
		
		// The view fields must already be set through the setters, which the layout applied by
		// setLayout is expected to call.
		refreshData();

		favoriteButton.setOnClickListener(this);
		
		// Runs after refreshData so the button label matches the item now shown.
		getFavoriteItem();
	}

	public void refreshData(){

		item.setText(selectedDbItem);
		navigationBar.titleTextView.setText(selectedDbItem);

		showDbItemNumber();
		
		meaning.setText(new DbQuery(this, false).getMeaning(selectedDbItem));
		
		example.setText(new DbQuery(this, false).getExample(selectedDbItem));
	}
	
	/**
	 * Called inside refreshData to display the item number/size as x of y
	 */
	protected void showDbItemNumber() {
		navigationBar.navigationQuestionNumberTextView.setTextColor(ApplicationDetails
				.getNavigationBarTitleTextColor());
		
		// Position is zero-based, so the first of 20 items shows as "1 of 20".
		navigationBar.navigationQuestionNumberTextView.setText(selectedDbItemPosition + 1 + " "
				+ UIUtils.getDisplayText(this, R.string.of) + " " + size);

	}

	private void getSelectedDbItem(){
		// Keeps the selected item in step with selectedDbItemPosition after goLeft or goRight
		// changes it.
		selectedDbItem = getBaseBundle().getDbItems().getTopics().get(selectedDbItemPosition);
	}
	
	private void getFavoriteItem(){
		favorite =  new DbQuery(this ,false).getFavorite(selectedDbItem);
		
		// Only the value 1 counts as favourite; any other stored value shows the mark button.
		if(favorite == 1){
			favoriteButton.setText(UIUtils.getDisplayText(this, R.string.remove_from_favorites));
		}
		else{
			favoriteButton.setText(UIUtils.getDisplayText(this, R.string.mark_as_favorite));
		}
	}
	
	/**
	 * Sets navigation bar properties in this activity.
	 */
	protected void setTopAndBottomBars() {

		// Set the top navigation bar
		navigationBar = new NavigationBar(this);
		// Fixed id so other views can position themselves relative to the bar.
		navigationBar.setId(1);
		navigationBar.titleTextView.setTextColor(ApplicationDetails
				.getNavigationBarTitleTextColor());
		navigationBar.titleTextView.setShadowLayer(1, 0, 1,
				ApplicationDetails.getNavigationBarTitleTextShadowColor());

		navigationBar.btnHome.setVisibility(View.VISIBLE);
		navigationBar.left.setVisibility(View.VISIBLE);
		navigationBar.navigationQuestionNumberTextView.setVisibility(View.VISIBLE);
		navigationBar.right.setVisibility(View.VISIBLE);

		// Reference to <code>ActivityTrafficController</code>
		navigationBar.btnHome.setOnTouchListener(ActivityTrafficController
				.homeButtonListener(this));
		navigationBar.left.setOnClickListener(this);
		navigationBar.right.setOnClickListener(this);

		// Index 0 puts the navigation bar above the content already in the parent layout.
		getParentLayout().addView(navigationBar, 0);
		
		setLeftRightButtonVisibility();
	}
	
	/**
	 * Handles clicks on the left/right navigation buttons and the favorite
	 * button.
	 */
	@Override
	public void onClick(View v) {
		
		// Left navigation action
		if (v == navigationBar.left) {
			goLeft();
		}
		// Right navigation action
		if (v == navigationBar.right) {
			goRight();
		}
		
		if (v == favoriteButton) {
			
			String selectedDbItemName[] = new String[1];
			selectedDbItemName[0] = selectedDbItem; 

			// Flips the flag first, then writes it, so the database receives the new state.
			if (favorite == 0){
				favorite = 1;
				favoriteButton.setText(UIUtils.getDisplayText(this, R.string.remove_from_favorites));
			}
			else{
				favorite = 0;
				favoriteButton.setText(UIUtils.getDisplayText(this, R.string.mark_as_favorite));
			}
			new DbQuery(this, true).setVerbsAsFavoriteOrNot(selectedDbItemName, favorite);
		}

		
	}

	/**
	 * Moves to the previous item when user clicks the left button in
	 * {@link #onClick(View)}
	 */
	public void goLeft() {
		// Does nothing at the first item; the button state is still refreshed.
		if (selectedDbItemPosition > 0) {
			selectedDbItemPosition--;
			this.getSelectedDbItem();
			this.refreshData();
			getFavoriteItem();
		}
		setLeftRightButtonVisibility();
	}
	
	private void setLeftRightButtonVisibility(){
		if (this.selectedDbItemPosition > 0) {
			navigationBar.left.setSelected(true);
			navigationBar.left.setClickable(true);
		} else {
			navigationBar.left.setSelected(false);
			navigationBar.left.setClickable(false);
		}
		
		// With a single item both buttons end up unselected and unclickable.
		if (this.selectedDbItemPosition < this.size - 1) {
			navigationBar.right.setSelected(true);
			navigationBar.right.setClickable(true);
		} else {
			navigationBar.right.setSelected(false);
			navigationBar.right.setClickable(false);
		}
	}
	
	/**
	 * Moves to the next item when user clicks the right button in
	 * {@link #onClick(View)}
	 */
	public void goRight() {
		// size - 1 is the last valid index, so a list of 5 stops at position 4.
		if (selectedDbItemPosition < (size - 1)) {
			selectedDbItemPosition++;
			this.getSelectedDbItem();
			this.refreshData();
			getFavoriteItem();
		}
		setLeftRightButtonVisibility();
	}

	public LinearLayout getParentLayout() {
		return parentLayout;
	}

	public void setParentLayout(LinearLayout parentLayout) {
		this.parentLayout = parentLayout;
	}

	public void setItem(TextView item) {
		this.item = item;
	}

	public void setMeaning(TextView meaning) {
		this.meaning = meaning;
	}

	public void setExample(TextView example) {
		this.example = example;
	}

	public void setFavoriteButton(Button favoriteButton) {
		this.favoriteButton = favoriteButton;
	}
}
