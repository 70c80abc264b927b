// Small working replacement for AChartEngine's XYMultipleSeriesDataset: the series of an XY chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of an XY chart. Series pair with the renderer's series renderers by position. */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
