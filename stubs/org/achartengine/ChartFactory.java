// Small working replacement for AChartEngine's ChartFactory: builds the views of pie and bar charts.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Builds chart views from data and renderers. */
public final class ChartFactory {

	private ChartFactory() {
	}

	/** A pie with one slice per category of the series, coloured by the renderer's series renderers. */
	public static GraphicalView getPieChartView(Context context, CategorySeries dataset,
			DefaultRenderer renderer) {
		// No check, as AChartEngine makes, that item and series renderer counts match.
		return new GraphicalView(context, new PieChart(dataset, renderer));
	}

	/** A bar chart with one bar per X value and series, coloured by the matching series renderer. */
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return new GraphicalView(context, new BarChart(dataset, renderer, type));
	}
}
