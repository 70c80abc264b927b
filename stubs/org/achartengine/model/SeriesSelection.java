// Small working replacement for AChartEngine's SeriesSelection: the series and point under a tap.
package org.achartengine.model;

/** Identifies one point of one series, for example the pie slice or bar that was tapped. */
public class SeriesSelection {
	private final int pointIndex;
	private final double value;

	/**
	 * Drops seriesIndex, which AChartEngine keeps for getSeriesIndex.
	 */
	public SeriesSelection(int seriesIndex, int pointIndex, double value) {
		this.pointIndex = pointIndex;
		this.value = value;
	}

	/** Index of the point in its series; for a pie, the index of the slice. */
	public int getPointIndex() {
		return pointIndex;
	}

	public double getValue() {
		return value;
	}
}
