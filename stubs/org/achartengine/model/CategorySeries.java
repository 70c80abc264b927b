// Small working replacement for AChartEngine's CategorySeries: named values, one per pie slice.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of categories, each with a value. Pie charts draw one slice per category, in the
 * order they were added.
 */
public class CategorySeries {
	private final String title;
	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	/** Adds a category with its value at the end of the series. */
	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return values.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
