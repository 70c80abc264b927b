package com.valvara.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.UIUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * List adapter made of sections, each a header row followed by the rows of its own adapter.
 * Sections keep the order in which they are added. A list position counts the header rows, so
 * with sections of 3 and 4 items the second header is at position 4 and its first item at 5.
 */
public class SeparatedListAdapter extends BaseAdapter {
	
	/**
	 * No section row gets this type, because section types are offset by 1 in getItemViewType.
	 */
	public static final int TYPE_SECTION_HEADER = 0;
	
	/**
	 * Section adapters by section name. A name added twice replaces the earlier adapter but
	 * leaves two headers, so names should be unique.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	/**
	 * Section names in list order; also builds the header rows.
	 */
	public final ArrayAdapter<String> headers;
	
	public SeparatedListAdapter(final Context context) {
		
		// Resource 0 is never inflated, because getView is overridden and builds the TextView
		// itself.
		headers = new ArrayAdapter<String>(context, 0) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				// Only headers use view type 0, so a recycled view here is always a TextView.
				TextView header = (TextView) convertView;
				if (header == null) {
					header = new TextView(context);
					header.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
					// Same look as the prompt and explanation titles of the quiz screen.
					header.setBackgroundDrawable(AppGraphicUtils.getPromptBack(context));
					header.setTextColor(Color.BLACK);
					header.setPadding(10, 0, 10, 0);
					header.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					header.setTypeface(UIUtils.getFont(context.getAssets(),
							"fonts/Roboto-Bold.ttf"));
				}
				header.setText(getItem(position));
				return header;
				
			}
		};
		
	}
	
	public void addSection(String section, Adapter adapter) {
		
		// Both collections must grow together; getView takes a header's index from section order.
		this.headers.add(section);
		this.sections.put(section, adapter);
		
	}
	
	/**
	 * Returns the section name for a header row, otherwise the item of the section's adapter.
	 */
	@Override
	public Object getItem(int position) {
		
		for (String section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			// Rows taken by a section in the list: its items plus its header.
			int size = adapter.getCount() + 1;
			
			if (position == 0)
				return section;
			if (position < size)
				return adapter.getItem(position - 1);
			
			position -= size;
		}
		// Reached for a position past the last row, or when there are no sections.
		return null;
		
	}
	
	/**
	 * Removes the header rows of the sections before the named one, so the result still counts
	 * the named section's own header. One less than the result is then the item's index in all
	 * items of all sections joined in order. For example, with sections of 3 and 4 items, position
	 * 6 in the second section gives 5, and item index 4. Names are matched ignoring case, so an
	 * item's first letter finds its letter section.
	 */
	public int getRealPosition(int position, String section) {
		
		int headersBefore = 0;
		for (String name : this.sections.keySet()) {
			if (name.equalsIgnoreCase(section))
				break;
			headersBefore++;
		}
		// An unknown name counts every section as before it, so all header rows are subtracted.
		return position - headersBefore;
		
	}
	
	@Override
	public int getCount() {
		
		// Total items, plus one header per section.
		int total = 0;
		for (Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;
		return total;
		
	}
	
	@Override
	public int getViewTypeCount() {
		
		// One type for headers, plus the types of every section adapter.
		int total = 1;
		for (Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return total;
		
	}
	
	/**
	 * Headers are type 0. Each section's own types follow those of the sections before it, so
	 * rows of different sections never share recycled views by mistake.
	 */
	@Override
	public int getItemViewType(int position) {
		
		int type = 1;
		for (Adapter adapter : this.sections.values()) {
			int size = adapter.getCount() + 1;
			
			if (position == 0)
				return TYPE_SECTION_HEADER;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);
			
			position -= size;
			type += adapter.getViewTypeCount();
		}
		// Only for a position past the end; isEnabled then reports that position as enabled.
		return -1;
		
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		
		// False because header rows are disabled; ListView then asks isEnabled for each row.
		return false;
		
	}
	
	/**
	 * Header rows cannot be selected or clicked.
	 */
	@Override
	public boolean isEnabled(int position) {
		
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int sectionNumber = 0;
		for (Adapter adapter : this.sections.values()) {
			int size = adapter.getCount() + 1;
			
			if (position == 0)
				return headers.getView(sectionNumber, convertView, parent);
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);
			
			position -= size;
			// Counts the sections passed, which is the header's index in headers.
			sectionNumber++;
		}
		return null;
		
	}
	
	@Override
	public long getItemId(int position) {
		
		// Position doubles as id, so ids change when sections are added before an item.
		return position;
		
	}
	
}
