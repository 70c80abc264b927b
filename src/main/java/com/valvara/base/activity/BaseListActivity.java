/*
 * Base for simple list screens: a ListView of string rows, each with an optional icon, a fixed 16
 * dp arrow and an optional top divider. onCreation makes the ListView, sets up BaseListLayout with
 * the subclass's title, asks the subclass for the names, attaches IconicAdapter only when there
 * are names, wires clicks to onListItemClick, and then runs the subclass's own onCreation. A
 * ValvaraException from any of these subclass steps is handled by the exception itself, and the
 * steps after it are skipped. getIntentWithExtras packs a BaseBundle for the next screen.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.layout.BaseListLayout;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;

import java.util.ArrayList;

public abstract class BaseListActivity extends BaseActivity implements
		Constants {

	IconicAdapter adapter;
	BaseBundle baseBundle;
	BaseListLayout baseLayout;
	public ListView listView;
	public TextView description;
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onListItemClick(listView, view, position, id);
		}
	};

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		// The ListView is created before setLayout and setUpListView run, so the layout code finds
		// a non-null listView.
		listView = new ListView(this);
		setLayout(new BaseListLayout(), getListTitle());
		baseLayout.setUpListView();
		try {
			ArrayList<String> namesList = getNamesList();
			// A null or empty list leaves the ListView with no adapter, and the click listener is
			// still attached.
			if (namesList != null && namesList.size() > 0) {
				adapter = new IconicAdapter(this, namesList);
				listView.setAdapter(adapter);
			}
			listView.setOnItemClickListener(onItemClickListener);
			// Runs only after the list is wired, and is skipped if getNamesList threw.
			onCreation();
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
	}

	/**
	 * Return list of strings to show in the list.
	 */
	protected abstract ArrayList<String> getNamesList()
			throws ValvaraException;

	/**
	 * Do necessary actions when a list item is clicked.
	 */
	protected abstract void onListItemClick(ListView l, View v, int position,
			long id);

	/**
	 * Subclass hook for extra setup. If it throws, the exception goes to handleMe in onCreation.
	 */
	protected abstract void onCreation() throws ValvaraException;

	protected void setLayout(BaseListLayout baseLayoutInput, String title) {
		baseLayout = baseLayoutInput;
		baseLayout.setup(this, title);
	}

	/**
	 * The data is stored as a Serializable under the key "BUNDLE_KEY", so the target activity must
	 * read that same key.
	 */
	public Intent getIntentWithExtras(Activity activityForContext,
			Class<?> classToLaunch, BaseBundle data) {

		Intent intent = new Intent(activityForContext, classToLaunch);
		Bundle b = new Bundle();
		b.putSerializable("BUNDLE_KEY", data);
		intent.putExtras(b);
		return intent;
	}

	protected abstract String getListTitle();

	public class ViewHolder {
		public TextView label;
		public View topDivider;
		public ImageView icon;
		public int position;
		public RelativeLayout arrow;
	}

	/**
	 * hasHeader and supportsIcons are both false until their setters are called. Calling a setter
	 * after the list has drawn only affects rows drawn later.
	 */
	class IconicAdapter extends BaseAdapter {

		Activity context;
		ArrayList<String> names;
		boolean hasHeader;
		boolean supportsIcons;

		IconicAdapter(Activity context, ArrayList<String> names) {
			this.context = context;
			this.names = names;
		}

		public int getCount() {
			return (names.size());
		}

		public Object getItem(int position) {
			// Returns the position itself, boxed as an Integer, not the name. getItemId is 0 for
			// every row.
			return (position);
		}

		public void setHasHeader(boolean hasHeader) {
			this.hasHeader = hasHeader;
		}

		public void setSupportsIcons(boolean supportsIcons) {
			this.supportsIcons = supportsIcons;
		}

		public long getItemId(int position) {
			return (0);
		}

		public View getView(int position, View result, ViewGroup parent) {
			// New rows come from the layout. getTag is expected to give back the ViewHolder that
			// the row was built with.
			if (result == null) {
				result = baseLayout.topicListRow();
			}
			ViewHolder holder = (ViewHolder) result.getTag();
			holder.label.setTextColor(ApplicationDetails
					.getTopicCellTextColor());
			// Every call resets the label colour, height and arrow size, so recycled rows never
			// keep stale values.
			if (ApplicationDetails.supportsCustomSubTopicsListHeight()) {
				holder.label.getLayoutParams().height = UIUtils
						.convertDPToPixels(context.getResources()
								.getDisplayMetrics(), ApplicationDetails
								.getSubTopicsListHeight(context));
			}

			holder.arrow.setBackgroundDrawable(AppGraphicUtils
					.getArrow(context));
			// The arrow is fixed at 16 dp square, converted to pixels for the current display
			// density.
			holder.arrow.getLayoutParams().height = UIUtils
					.convertDPToPixels(context.getResources()
							.getDisplayMetrics(), 16);
			holder.arrow.getLayoutParams().width = UIUtils
					.convertDPToPixels(context.getResources()
							.getDisplayMetrics(), 16);

			// Only the first row under a header shows the divider; recycled rows hide it again.
			if (hasHeader && position == 0) {
				holder.topDivider.setVisibility(View.VISIBLE);
			} else {
				holder.topDivider.setVisibility(View.GONE);
			}

			// The name is used both as the row text and as the key for looking up its icon
			// drawable.
			String name = names.get(position);
			holder.label.setText(name);
			// When icons are off, the icon's visibility is left unchanged.
			if (supportsIcons) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageDrawable(AppGraphicUtils.getDrawable(name,
						context));
				// Both branches make the icon a square whose side equals the configured sub-topic
				// list height, converted from dp to pixels.
				if (UIUtils.isScreenLayoutSizeBig(context)) {
					holder.icon.getLayoutParams().height = UIUtils
							.convertDPToPixels(context.getResources()
									.getDisplayMetrics(), ApplicationDetails
									.getSubTopicsListHeight(context));
					holder.icon.getLayoutParams().width = UIUtils
							.convertDPToPixels(context.getResources()
									.getDisplayMetrics(), ApplicationDetails
									.getSubTopicsListHeight(context));
				} else {
					holder.icon.getLayoutParams().height = UIUtils
							.convertDPToPixels(context.getResources()
									.getDisplayMetrics(), ApplicationDetails
									.getSubTopicsListHeight(context));
					holder.icon.getLayoutParams().width = UIUtils
							.convertDPToPixels(context.getResources()
									.getDisplayMetrics(), ApplicationDetails
									.getSubTopicsListHeight(context));
				}
			}

			return (result);
		}
	}
}
