/*
 * Builds the screen for a list of database items inside a RelativeLayout. The navigation bar sits
 * at the top, an optional search bar sits under it, a ListView fills the rest, and a hidden
 * empty-state label is centred on the screen; on big screen layouts a footer bar is also pinned to
 * the bottom. setContentView creates the root and then calls setLayout, which hands the list view
 * to the activity. Depending on the activity type, setLayout also hands over the empty label, or
 * the search field and cancel button, so the activity can fill and toggle them. topicListRow
 * builds one list row and tags it with a view holder so the row can be reused.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.BaseDbItemsListActivity;
import com.valvara.base.activity.FavoritesListActivity;
import com.valvara.base.activity.SearchListActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;

public class SearchListLayout extends BaseLayout
{
	
	/**
	 * contentView must already exist when super.setup returns, because it is passed to the
	 * activity straight after.
	 */
	public void setup(Activity currentActivity, String title)
	{
		super.setup(currentActivity);
		activity.setContentView(contentView);
		setTitle(title);
		setUpHomeButton();
	}
	@Override
	public void setContentView()
	{
		contentView = new RelativeLayout(activity);
		// The navigation bar goes in first; the search bar, list and empty label are positioned
		// against its id.
		contentView.addView(navigationBar);
		try
		{
			this.setLayout(activity);
		}
		catch (ValvaraException e)
		{
			// A failure while building the list part goes to the exception's own handler instead
			// of propagating, so the root may then hold only the navigation bar.
			e.handleMe(activity);
		}
	}
	/**
	 * This method sets up the list content view using the given {@link Context}
	 * @param context
	 * @throws ValvaraException
	 */
	private void setLayout(Context context) throws ValvaraException
	{
		// Footer Bar
		if (UIUtils.isScreenLayoutSizeBig(context))
		{
			final DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// The footer is 44dp tall, converted for this screen's density; on smaller screen
			// layouts it is never added.
			final int pixels = UIUtils.convertDPToPixels(dm, 44);
			final RelativeLayout.LayoutParams footerBarParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, pixels);
			// -1 is RelativeLayout's value for true, which pins the footer to the bottom edge.
			footerBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			contentView.addView(footerBar, footerBarParams);
		}

		// List View
		final ListView listView = new ListView(context);
		listView.setId(Constants.LIST_VIEW_ID_1);
		LinearLayout searchBar = null;
		
		// searchBar stays null unless this flag is set, and both places that read it check the
		// flag first.
		final boolean isSearchActivity = context instanceof SearchListActivity;
		if (isSearchActivity)			
			searchBar = this.getSearchBarLayout(navigationBar);
		
		
		
		
		// The transparent cache hint keeps the list background from flashing while scrolling; the
		// dividers are one-pixel black lines at alpha 0x99, so they are translucent.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(new ColorDrawable(0x99000000));
		listView.setDividerHeight(1);
		listView.setSelector(AppGraphicUtils.getListItemSelector(context));
		
		
		final RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The list starts under the search bar when there is one and otherwise directly under the
		// navigation bar; in both cases it stops above the footer.
		if (isSearchActivity)
			listViewParams.addRule(RelativeLayout.BELOW, searchBar.getId());
		else
			listViewParams.addRule(RelativeLayout.BELOW, navigationBar.getId());
				
		listViewParams.addRule(RelativeLayout.ABOVE, footerBar.getId());
		contentView.addView(listView, listViewParams);

		// Empty List View
		final TextView noFavoritesTextView = new TextView(context);
		noFavoritesTextView.setGravity(Gravity.CENTER);
		noFavoritesTextView.setId(Constants.LABEL_ID_4);
		noFavoritesTextView.setTypeface(UIUtils.getFont(context.getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.BOLD);
		// The label starts hidden and is handed on only to a favorites activity below.
		noFavoritesTextView.setVisibility(View.GONE);

		final RelativeLayout.LayoutParams emptyFavoriteTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// On big screens the label is also bounded between the navigation bar and the footer; on
		// every screen it is centred in the parent.
		if (UIUtils.isScreenLayoutSizeBig(context))
		{
			emptyFavoriteTextViewParams.addRule(RelativeLayout.ABOVE, footerBar.getId());
			emptyFavoriteTextViewParams.addRule(RelativeLayout.BELOW, navigationBar.getId());
		}

		emptyFavoriteTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		noFavoritesTextView.setTextColor(Color.parseColor("#000000"));

		Dimens.setTextSize(context, noFavoritesTextView, Dimens.TextSizes.TopicListRowLabelText);

		contentView.addView(noFavoritesTextView, emptyFavoriteTextViewParams);
		((BaseDbItemsListActivity) context).listView = listView;
		// The cast just above requires every context to be a BaseDbItemsListActivity; only a
		// FavoritesListActivity also receives the empty label.
		if (context instanceof FavoritesListActivity)
		{
			((FavoritesListActivity) context).setNoFavoriteTextView(noFavoritesTextView);
		}
	}
	/**
	 * Builds one list row: a vertically centred black label with 15dp side margins and a height
	 * taken from Dimens. The label is stored in a ViewHolder that is set as the row's tag, so a
	 * recycled row can reach it without searching.
	 */
	public View topicListRow()
	{
		final RelativeLayout topicRow = new RelativeLayout(activity);
		topicRow.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		final TextView rowLabel = new TextView(activity);
		rowLabel.setId(Constants.LABEL_ID_5);

		final RelativeLayout.LayoutParams rowLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Dimens
				.getProgressLabelLayoutParametersInPixels(activity));
		rowLabelParams.setMargins(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15), 0, UIUtils.convertDPToPixels(
				activity.getResources().getDisplayMetrics(), 15), 0);
		rowLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rowLabel.setGravity(Gravity.CENTER_VERTICAL);
		rowLabel.setTextColor(Color.parseColor("#000000"));
		Dimens.setTextSize(activity, rowLabel, Dimens.TextSizes.TopicListRowLabelText);
		topicRow.addView(rowLabel, rowLabelParams);

		// ViewHolder is an inner class of the activity, so it has to be created through an
		// activity instance, and the activity must therefore be a BaseDbItemsListActivity.
		final BaseDbItemsListActivity.ViewHolder viewHolder = ((BaseDbItemsListActivity) activity).new ViewHolder();
		viewHolder.label = rowLabel;
		topicRow.setTag(viewHolder);
		return topicRow;
	}
	/**
	 * Builds a 52dp bar below the navigation bar holding a search field and a cancel button, both
	 * hidden at first. The bar is added to contentView here, so callers only use the returned
	 * view's id to position other views. The field and button are passed on to the activity, which
	 * must be a SearchListActivity.
	 */
	public LinearLayout getSearchBarLayout(final NavigationBar navigationBar) throws ValvaraException
	{
		final LinearLayout searchBarLayout = new LinearLayout(activity);

		searchBarLayout.setGravity(Gravity.CENTER_VERTICAL);
		searchBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		searchBarLayout.setBackgroundColor(Color.parseColor("#f3ca7a"));
		searchBarLayout.setId(Constants.SEARCH_BAR_LAYOUT_ID);

		final RelativeLayout.LayoutParams searchBarLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(
				activity.getResources().getDisplayMetrics(), 52));
		
		searchBarLayoutParams.addRule(RelativeLayout.BELOW, navigationBar.getId());
		
		final EditText searchText = new EditText(activity);
		
		searchText.setBackgroundDrawable(AppGraphicUtils.setEditTextWithRoundedCorners(activity));
		
		searchText.setVisibility(View.GONE);
		
		searchText.setId(Constants.SEARCH_BAR_ID);
		
		searchText.setHint(ApplicationDetails.getSearchTitle());
		
		searchText.setSingleLine(true);
		
		searchText.setCursorVisible(false);
		
		searchText.setInputType(InputType.TYPE_CLASS_TEXT);
		
		final LinearLayout.LayoutParams searchTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		searchTextParams.setMargins(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 10), 0, UIUtils.convertDPToPixels(
				activity.getResources().getDisplayMetrics(), 10), 0);
		
		searchBarLayout.addView(searchText, searchTextParams);
		
		final Button cancelButton = new Button(activity);
		
		cancelButton.setGravity(Gravity.CENTER);
		
		cancelButton.setPadding(0,0,0, 0);
		
		final LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(
				activity.getResources().getDisplayMetrics(), 30));
		
		cancelButtonParams.setMargins(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 10), 0, UIUtils.convertDPToPixels(
				activity.getResources().getDisplayMetrics(), 10), 0);
		
		cancelButton.setVisibility(View.GONE);
		
		cancelButton.setText(UIUtils.getDisplayText(activity, R.string.cancel));
		
		cancelButton.setBackgroundDrawable(AppGraphicUtils.getEditIcon(activity));
		
		// The size is set in sp, so it follows the user's font scale.
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		
		cancelButton.setTypeface(UIUtils.getFont(activity.getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.BOLD);
	
		searchBarLayout.addView(cancelButton, cancelButtonParams);
		
		contentView.addView(searchBarLayout, searchBarLayoutParams);

		((SearchListActivity) activity).setSearchText(searchText);
		((SearchListActivity) activity).setCancelButton(cancelButton);
		return searchBarLayout;
	}
}
