/*
 * Chooses per-screen-size dimensions for views. Each lookup reads the size bucket from the current
 * Configuration, picks the normal, large or xlarge value, and either applies it to a view or
 * returns it after passing it with the display metrics to UIUtils.convertDPToPixels. The
 * TextSizes, Params and Margins enums drive the table lookups, while the later getters hard-code
 * their three values. Several numbers appear in both places, such as ProgressLabelText and
 * getProgressLabelLayoutParametersInPixels, so changing one leaves the other as it was. In every
 * method, small and undefined screens get the same value as normal screens.
 */
package com.valvara.base.vo;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvara.base.util.UIUtils;

public class Dimens {
	/**
	 * Each entry holds normal, large and xlarge sizes in that order. setTextSize applies them as
	 * sp units.
	 */
	public static enum TextSizes {
		// Text size for different areas
		TileQuestionNumber(16, 20, 20),
		TileTimerText(10, 16, 16),		
		TopicListRowLabelText(18, 20, 25),
		TopicListRowWithDescriptionTopicLabel(16, 21, 24),
		TopicListRowWithDescriptionLabel(14, 17, 16),		
		MoreAppsListRowLabel(17, 18, 20),
		LegendText(16, 18, 18),
		BeginTestButtonText(18, 18, 18),
		ObbDownloaderStatusText(14, 16, 20),
		LicenceStatusText(18, 20, 24),
		CarouselText(24, 32, 40);

		int normal;
		int large;
		int xLarge;

		private TextSizes(int normal, int large, int xLarge) {
			this.normal = normal;
			this.large = large;
			this.xLarge = xLarge;
		}
	};

	/**
	 * Each entry holds the normal, large and xlarge LayoutSize in that order. A one-argument
	 * LayoutSize makes a square, so TileView is 80 by 80 on normal screens.
	 */
	public static enum Params {
		TileView(new LayoutSize(80), new LayoutSize(120), new LayoutSize(120)),		
		TileIcon(new LayoutSize(40, 45), new LayoutSize(60, 65), new LayoutSize(60, 65)),		
		TileTimerText(new LayoutSize(80, 20), new LayoutSize(120, 30), new LayoutSize(120, 30)),
		ProgressLabelText(new LayoutSize(60), new LayoutSize(80), new LayoutSize(75)),
		TopicListRowLabelLayout(new LayoutSize(40, 40), new LayoutSize(60, 60), new LayoutSize(60, 60)),
		ResultTextLayout(new LayoutSize(40), new LayoutSize(50), new LayoutSize(50)),
		SegmentedRadioGroup(new LayoutSize(33), new LayoutSize(40), new LayoutSize(40)),
		PieChartLegendLayout(new LayoutSize(14), new LayoutSize(16), new LayoutSize(16));

		LayoutSize normal;
		LayoutSize large;
		LayoutSize xLarge;

		private Params(LayoutSize normal, LayoutSize large, LayoutSize xLarge) {
			this.normal = normal;
			this.large = large;
			this.xLarge = xLarge;
		}

	};

	/**
	 * Each Margin lists left, top, right and bottom, so CarouselQuestionText sets only a top
	 * margin and CarouselAnswerText sets only a bottom margin.
	 */
	public static enum Margins {
		TileQuestionNumber(new Dimens.Margin(4, 4, 0, 0), new Dimens.Margin(10, 6, 0, 0), new Dimens.Margin(10, 6, 0, 0)), 
		TileIcon(new Dimens.Margin(28, 12, 0, 0), new Dimens.Margin(38, 18, 0, 0), new Dimens.Margin(35, 18, 0, 0)),
		TileTimerText(new Dimens.Margin(0, 8, 0, 0), new Dimens.Margin(0, 14, 0, 0), new Dimens.Margin(0, 14, 0, 0)),		
		ProgressLayout(new Dimens.Margin(0, 0, 20, 10), new Dimens.Margin(0, 0, 20, 10), new Dimens.Margin(0, 0, 20, 10)),		
		LegendLayout(new Dimens.Margin(0, 0, 0, 20), new Dimens.Margin(0, 0, 0, 20), new Dimens.Margin(0, 0, 0, 20)),
		CarouselQuestionText(new Dimens.Margin(0, 40, 0, 0), new Dimens.Margin(0, 60, 0, 0), new Dimens.Margin(0, 80, 0, 0)),
		CarouselAnswerText(new Dimens.Margin(0, 0, 0, 40), new Dimens.Margin(0, 0, 0, 60), new Dimens.Margin(0, 0, 0, 80));
		

		Margin normalMargin;
		Margin largeMargin;
		Margin xLargeMargin;

		private Margins(Margin normal, Margin large, Margin xLarge) {
			this.normalMargin = normal;
			this.largeMargin = large;
			this.xLargeMargin = xLarge;
		}

	}

	/**
	 * Private, so outside code reaches these values only through the Margins entries and
	 * setMargins.
	 */
	private static class Margin {
		public int left;
		public int top;
		public int right;
		public int bottom;

		Margin(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	public static void setMargins(Context context, ViewGroup.MarginLayoutParams marginLayoutParams, Margins margins) {
		Margin margin;
		// default has no body of its own and falls into the normal case, so small and undefined
		// screens use normalMargin.
		switch (getScreenSize(context)) {
		default:
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			margin = margins.normalMargin;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			margin = margins.largeMargin;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			margin = margins.xLargeMargin;
			break;
		}
		// Each side is passed to the converter separately. For example, TileIcon on a large screen
		// passes 38, 18, 0 and 0 as left, top, right and bottom.
		marginLayoutParams
				.setMargins(
						UIUtils.convertDPToPixels(context.getResources()
								.getDisplayMetrics(), margin.left),
						UIUtils.convertDPToPixels(context.getResources()
								.getDisplayMetrics(), margin.top),
						UIUtils.convertDPToPixels(context.getResources()
								.getDisplayMetrics(), margin.right),
						UIUtils.convertDPToPixels(context.getResources()
								.getDisplayMetrics(), margin.bottom));

	}

	/**
	 * Returns a new LayoutSize in pixels for the enum entry, which keeps its dp values, so every
	 * call gives the same sizes.
	 */
	public static LayoutSize getLayoutSize(Context context, Params layoutSize) {
		LayoutSize aLayoutSize;
		switch (getScreenSize(context)) {
		default:
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			aLayoutSize = layoutSize.normal;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			aLayoutSize = layoutSize.large;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			aLayoutSize = layoutSize.xLarge;
			break;
		}
		return new LayoutSize(UIUtils.convertDPToPixels(context.getResources()
				.getDisplayMetrics(), aLayoutSize.width), UIUtils.convertDPToPixels(context.getResources()
				.getDisplayMetrics(), aLayoutSize.height));
	}

	public static class LayoutSize {
		public int width;
		public int height;

		/**
		 * The single value becomes both width and height even though the parameter is called
		 * height, so LayoutSize(40) is 40 by 40.
		 */
		public LayoutSize(int height) {
			super();
			this.height = height;
			this.width = height;
		}

		public LayoutSize(int width, int height) {
			super();
			this.height = height;
			this.width = width;
		}
	}

	/**
	 * No pixel conversion is done here, because COMPLEX_UNIT_SP hands the raw number to TextView,
	 * which scales it itself.
	 */
	public static void setTextSize(Context context, TextView textView,
			TextSizes textSizes) {
		int size;
		switch (getScreenSize(context)) {
		default:
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			size = textSizes.normal;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			size = textSizes.large;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			size = textSizes.xLarge;
			break;

		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

	}

	

	/**
	 * Masking keeps only the size bits of screenLayout, so the result can be compared directly
	 * with the SCREENLAYOUT_SIZE_* constants used in the switches.
	 */
	private static int getScreenSize(Context context) {
		return context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
	}
	
	/**
	 * Returns a raw sp number with no pixel conversion: 18 for large, 25 for xlarge, and 22 for
	 * normal and every other bucket.
	 */
	public static float getProgressLabelTextSizeInSP(Context context) {
		switch (getScreenSize(context)) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			return 18;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return 25;
		default:
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			return 22;
		}
	}
	
	public static int getProgressLayoutParametersInPixels(Context context) {
		// The starting 40 is the result for normal and any unmatched bucket, since there is no
		// default branch to change it. Large gives 50 and xlarge gives 70 before conversion.
		int returnVal = 40;
		switch (getScreenSize(context)) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			returnVal = 50;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			returnVal = 70;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			break;
		}
		return UIUtils.convertDPToPixels(
				context.getResources().getDisplayMetrics(), returnVal);
	}
	
	public static int getIconLayoutParametersInPixels(Context context) {
		// The same pattern applies here: 40 for normal and any other bucket, 85 for large and 100
		// for xlarge.
		int returnVal = 40;
		switch (getScreenSize(context)) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			returnVal = 85;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			returnVal = 100;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			break;
		}
		return UIUtils.convertDPToPixels(
				context.getResources().getDisplayMetrics(), returnVal);
	}
	
	public static int getProgressLabelLayoutParametersInPixels(Context context) {
		// xlarge gets 75, less than large's 80, matching the ProgressLabelText entry in Params.
		int returnVal = 60;
		switch (getScreenSize(context)) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			returnVal = 80;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			returnVal = 75;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		default:
			break;
		}
		return UIUtils.convertDPToPixels(
				context.getResources().getDisplayMetrics(), returnVal);
	}
	
	// The first argument is used for large screens, the second for xlarge, the third for any other size
	public static int getLayoutParameters(Context context, int largeSize, int xlargeSize, int otherSize) {
		// For example, a call with 50, 70, 40 on an xlarge screen converts 70, and on normal or
		// small screens it converts 40.
		int returnVal;
		switch (getScreenSize(context)) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			returnVal = largeSize;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			returnVal = xlargeSize;
			break;
		default:
			returnVal = otherSize;
			break;
		}
		return UIUtils.convertDPToPixels(
				context.getResources().getDisplayMetrics(), returnVal);
	}
	
	public static int getPiechartLegendLayoutParametersInPixels(Context context) {
		// Gives 14 for normal and unmatched buckets and 16 for both large and xlarge, the same
		// numbers as PieChartLegendLayout.
		int returnVal = 14;
		switch (getScreenSize(context)) {
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			returnVal = 14;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:			
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			returnVal = 16;
			break;
		}
		return UIUtils.convertDPToPixels(
				context.getResources().getDisplayMetrics(), returnVal);
	}
	
	
	public static int getGridViewColumnWidth(Context context) {
		// Gives 80 for normal and any other bucket and 120 for large and xlarge, the same numbers
		// as the TileView entry in Params.
		int returnVal = 80;
		switch (getScreenSize(context)) {
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			returnVal = 80;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			returnVal = 120;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			returnVal = 120;
			break;
		}
		return UIUtils.convertDPToPixels(
				context.getResources().getDisplayMetrics(), returnVal);
	}
}
