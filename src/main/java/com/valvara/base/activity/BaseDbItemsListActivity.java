/*
 * Base for list screens whose rows are built by either a segmented or a search list layout, with
 * an edit mode that highlights chosen rows. Each setLayout overload stores its layout, and
 * ItemAdapter's flag decides which stored layout makes new rows, so the flag must match the
 * overload that was called. In edit mode, the row labels found in selectedItems are painted as
 * selected. toggleSelected updates that list and redraws listView, so getView repaints the rows.
 * Item clicks go to the subclass's onListItemClick.
 */
package com.valvara.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvara.base.layout.BaseSegmentedListLayout;
import com.valvara.base.layout.SearchListLayout;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.widget.SeparatedListAdapter;

import java.util.ArrayList;

public abstract class BaseDbItemsListActivity extends BaseActivity {
	BaseSegmentedListLayout baseLayout;
	SearchListLayout searchLayout;
	protected SeparatedListAdapter alphabetsListViewAdapter;
	/**
	 * Both lists start empty. selectedItems holds row label strings, not positions, so rows with
	 * the same text are selected or cleared together.
	 */
	public ArrayList<String> listOfItems = new ArrayList<String>();
	public boolean isEditButtonPressed = false;
	public ArrayList<String> selectedItems = new ArrayList<String>();
	public ListView listView;
	/**
	 * Passes each click straight to the subclass's handler.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onListItemClick(parent, view, position, id);
		}
	};

	protected void setLayout(BaseSegmentedListLayout baseLayoutInput, String title) {
		baseLayout = baseLayoutInput;
		baseLayout.setup(this, title);
	}

	protected void setLayout(SearchListLayout searchLayoutInput, String title) {
		searchLayout = searchLayoutInput;
		searchLayout.setup(this, title);
	}

	protected abstract void setAdapter() throws ValvaraException;

	protected abstract void onListItemClick(AdapterView<?> parent, View view,
			int position, long id);

	@Override
	protected abstract void onCreation(Bundle savedInstanceState);

	public class ViewHolder {
		public TextView label;
		public int position;
	}

	public class ItemAdapter extends ArrayAdapter<String> {
		private final Context context;
		private final String[] values;
		/**
		 * When true, rows come from baseLayout; when false, from searchLayout. The one that wasn't
		 * set stays null.
		 */
		private boolean isSegmentedListLayout;

		public ItemAdapter(Context context, int resource,
				String[] values, boolean isSegmentedListLayout) {
			super(context, resource, values);
			this.context = context;
			this.values = values;
			this.isSegmentedListLayout = isSegmentedListLayout;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				if (isSegmentedListLayout) {
					convertView = baseLayout.topicListRow();
				} else {
					convertView = searchLayout.topicListRow();
				}
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// If enabled, the label height is set in pixels on every call, using the configured
			// list height in dp.
			if (ApplicationDetails.supportsCustomSubTopicsListHeight()) {
				holder.label.getLayoutParams().height = UIUtils
						.convertDPToPixels(context.getResources()
								.getDisplayMetrics(), ApplicationDetails
								.getSubTopicsListHeight(context));
			}
			holder.label.setText(values[position]);
			// The highlight is only updated in edit mode. Membership is tested with equals, so the
			// check matches by text, not by row position.
			if (isEditButtonPressed) {
				if (selectedItems.contains(values[position])) {
					convertView.setSelected(true);
					convertView.setPressed(true);
					convertView.setBackgroundColor(Color.parseColor("#ff7177"));
				} else {
					convertView.setSelected(false);
					convertView.setPressed(false);
					convertView.setBackgroundColor(Color.WHITE);
				}
			}
			return convertView;
		}

		/**
		 * Each call flips membership: a label not in the list is added, and one already there is
		 * removed. invalidateViews then makes the list call getView again so the highlight shows.
		 */
		public void toggleSelected(String elementName) {
			if (selectedItems.contains(elementName)) {
				selectedItems.remove(elementName);
			} else {
				selectedItems.add(elementName);
			}
			listView.invalidateViews();
		}
	}
}
