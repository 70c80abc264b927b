package com.valvara.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvara.base.R;
import com.valvara.base.activity.AmazonInAppPurchaseActivity;
import com.valvara.base.activity.GoogleInAppPurchaseActivity;
import com.valvara.base.activity.MainActivity;
import com.valvara.base.activity.TopicListActivity;
import com.valvara.base.activity.TopicListFragmentActivity;
import com.valvara.base.activity.TopicListSegmentedActivity;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Question;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for the user interface: unit conversion, texts, fonts, toasts, animations,
 * graphics from the assets, HTML for the quiz web views, text heights, orientation, menus, the
 * choice of start and purchase screens, and the crash report mail.
 */
public final class UIUtils implements Constants {

	static final String TAG = "UIUtils";

	/**
	 * Durations of the animations, in milliseconds.
	 */
	static final long DIALOG_ANIMATION_DURATION = 300L;
	static final long PAGE_ANIMATION_DURATION = 350L;

	/**
	 * Share of the current screen height that a chart frame takes, per orientation.
	 */
	static final float CHART_HEIGHT_RATIO_PORTRAIT = 0.45f;
	static final float CHART_HEIGHT_RATIO_LANDSCAPE = 0.55f;

	/**
	 * Menu ids; ActivityTrafficController.onMenuOptionsItemSelected opens Settings for 1 and About
	 * for 2.
	 */
	static final int MENU_ITEM_SETTINGS_ID = 1;
	static final int MENU_ITEM_INFO_ID = 2;

	/**
	 * Typefaces are created once per asset path and shared, since creating one reads the font file.
	 */
	static Map<String, Typeface> fonts = new HashMap<String, Typeface>();

	/**
	 * Only static members; no instances.
	 */
	private UIUtils() {
	}

	/**
	 * Converts a size in dp to pixels for the given display metrics, rounded to the nearest pixel.
	 * For example 10 dp at a density of 2.0 gives 20 px.
	 */
	public static int convertDPToPixels(DisplayMetrics displayMetrics, int dp) {
		// dp times density, rounded; for example 3 dp at a density of 1.5 is 4.5, which gives 5
		// px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
	}

	/**
	 * Returns the string resource resId. A resId of 0 means no text and gives an empty string.
	 */
	public static String getDisplayText(Context context, int resId) {
		// 0 is never a valid resource id.
		if (resId == 0)
			return "";
		return context.getString(resId);
	}

	/**
	 * True on large and extra large screen layouts (tablets), which get the big screen variants of
	 * the layouts.
	 */
	public static boolean isScreenLayoutSizeBig(Context context) {
		// screenLayout packs several fields into one int; the mask keeps only the size bits. Small
		// and normal sizes give false.
		int screenSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Returns the typeface stored in the assets under fontPath, for example
	 * "fonts/Roboto-Bold.ttf". Each font is loaded once and then served from the cache.
	 */
	public static Typeface getFont(AssetManager assets, String fontPath) {
		Typeface typeface = fonts.get(fontPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(assets, fontPath);
			fonts.put(fontPath, typeface);
		}
		return typeface;
	}

	/**
	 * Shows a short toast with the given message.
	 */
	public static void toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a toast with the given duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG) at the given
	 * Gravity position.
	 */
	public static void toast(Context context, String message, int duration, int gravity) {
		Toast toast = Toast.makeText(context, message, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/**
	 * Moves a view from its place down by its own height, used when a popup is hidden.
	 */
	public static Animation slideOutDownAnimation() {
		return slideAnimation(0.0f, 1.0f, new AccelerateInterpolator());
	}

	/**
	 * Moves a view up into its place from one own height below, used when a popup is shown.
	 */
	public static Animation slideUpDialogAnimation() {
		return slideAnimation(1.0f, 0.0f, new DecelerateInterpolator());
	}

	private static Animation slideAnimation(float fromYValue, float toYValue, Interpolator interpolator) {
		// The Y values are fractions of the view's own height: 1.0 is one full height below its
		// place, 0.0 is its place.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, toYValue);
		animation.setDuration(DIALOG_ANIMATION_DURATION);
		animation.setInterpolator(interpolator);
		return animation;
	}

	/**
	 * Brings a page in from the right edge of its parent, for moving to the next page.
	 */
	public static Animation inFromRightAnimation() {
		return pageAnimation(1.0f, 0.0f);
	}

	/**
	 * Moves a page out over the left edge of its parent, for moving to the next page.
	 */
	public static Animation outToLeftAnimation() {
		return pageAnimation(0.0f, -1.0f);
	}

	/**
	 * Brings a page in from the left edge of its parent, for moving to the previous page.
	 */
	public static Animation inFromLeftAnimation() {
		return pageAnimation(-1.0f, 0.0f);
	}

	/**
	 * Moves a page out over the right edge of its parent, for moving to the previous page.
	 */
	public static Animation outToRightAnimation() {
		return pageAnimation(0.0f, 1.0f);
	}

	/**
	 * A horizontal slide between two x positions given as fractions of the parent's width.
	 */
	private static Animation pageAnimation(float fromXValue, float toXValue) {
		// The X values are fractions of the parent's width: 1.0 is just past the right edge, -1.0
		// just past the left edge.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromXValue, Animation.RELATIVE_TO_PARENT, toXValue,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(PAGE_ANIMATION_DURATION);
		// All four page animations accelerate, the incoming page too.
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * Decodes the image folderName/fileName from the assets at its own size. ".png" is appended
	 * when the name has no extension, so "Home@2x" reads "Home@2x.png".
	 * 
	 * @throws ValvaraException when the file is absent or cannot be decoded, so that callers can
	 *             try another name or folder
	 */
	public static Bitmap getOriginalBitmap(Context context, String fileName, String folderName) throws ValvaraException {
		// The check ignores case, so "Home.PNG" is kept as it is. Any other extension still gets
		// ".png" added, so "Map.jpg" becomes "Map.jpg.png".
		if (!fileName.toLowerCase().endsWith(EXT_PNG))
			fileName = fileName + EXT_PNG;
		InputStream inputStream = Utils.getInputStream(context, fileName, folderName);
		Bitmap bitmap;
		try {
			// decodeStream returns null instead of throwing when the data is not an image; that
			// case is checked below.
			bitmap = BitmapFactory.decodeStream(inputStream);
		} finally {
			try {
				// Runs also when decoding throws. A failure to close replaces the decoded bitmap
				// with an exception.
				inputStream.close();
			} catch (IOException e) {
				throw new ValvaraException("Error while closing inputStream for file " + folderName + "/" + fileName, e);
			}
		}
		if (bitmap == null)
			throw new ValvaraException("Unable to decode image " + folderName + "/" + fileName);
		return bitmap;
	}

	/**
	 * Whether the tablet ("~ipad") sizes of images apply to this screen. The decision is left to
	 * the app settings, given the current size and the device's short and long sides in pixels.
	 */
	public static boolean shouldUseIPadImage(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// Because the short and long sides are passed as well, the setting can decide the same way
		// in both orientations: 1200x1920 and 1920x1200 both have a short side of 1200 and a long
		// side of 1920.
		return ApplicationDetails.shouldUseIPadImage(height, width, Math.min(height, width), Math.max(height, width));
	}

	/**
	 * Loads a question, explanation or answer graphic from folderName and scales it by the app's
	 * zoom factor: question graphics (isQuestionGraphic true) by the question graphics factor,
	 * answer graphics by the answer graphics factor for one image in a cell of the minimum answer
	 * height. The name is formatted by Utils.getFormattedFileName first.
	 * 
	 * @return the scaled bitmap, or null when name is empty (the item has no graphic)
	 * @throws ValvaraException when the graphic is absent
	 */
	public static Bitmap getDataGraphics(Context context, String name, String folderName, boolean isQuestionGraphic) throws ValvaraException {
		if (!Utils.isNotNull(name))
			return null;
		Bitmap bitmap = getOriginalBitmap(context, Utils.getFormattedFileName(name), folderName);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float zoomFactor;
		if (isQuestionGraphic) {
			// The screen goes in both as pixels and as dp; for example 1920 px at a density of 3.0
			// is 640 dp. The last argument is true on screens that are not big.
			zoomFactor = ApplicationDetails.getZoomFactorOfQuestionGraphics(metrics.heightPixels, metrics.widthPixels,
					bitmap.getHeight(), bitmap.getWidth(), folderName + "/" + name,
					Math.round(metrics.heightPixels / metrics.density), Math.round(metrics.widthPixels / metrics.density),
					!isScreenLayoutSizeBig(context));
		} else {
			boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			// The 1 is the number of images in the cell.
			zoomFactor = ApplicationDetails.getZoomFactorOfAnswerGraphics(
					ApplicationDetails.getAnswerMinimumCellHeightInPixels(context),
					bitmap.getHeight(), bitmap.getWidth(), 1, landscape);
		}
		return scaleBitmap(bitmap, zoomFactor);
	}

	/**
	 * Loads a carousel image from folderName and scales it by the carousel zoom factor. The item
	 * name is formatted by Utils.getFormattedFileName, so a title such as "What's this?" reads
	 * "Whats this.png".
	 * 
	 * @throws ValvaraException when the image is absent
	 */
	public static Bitmap getDataGraphics(Context context, String name, String folderName) throws ValvaraException {
		Bitmap bitmap = getOriginalBitmap(context, Utils.getFormattedFileName(name), folderName);
		return scaleBitmap(bitmap, ApplicationDetails.getZoomFactorOfCarouselImage(context));
	}

	/**
	 * Scales a bitmap by zoomFactor; a factor of 1, or one that is not positive, leaves it as it
	 * is.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, float zoomFactor) {
		// A factor of 1 returns the same bitmap without making a copy.
		if (zoomFactor <= 0 || zoomFactor == 1.0f)
			return bitmap;
		// At least 1 px per side, since createScaledBitmap throws on a size of 0. For example, a 3
		// px side at 0.1 rounds to 0 and is raised to 1.
		int width = Math.max(1, Math.round(bitmap.getWidth() * zoomFactor));
		int height = Math.max(1, Math.round(bitmap.getHeight() * zoomFactor));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Builds the HTML page for a question, answer or explanation text. Images ({@code <img src>})
	 * are taken from folderName and, when the app supports MathType, MathType tags from the
	 * MathML graphics folder, both inlined. A question (isQuestion true) uses the question
	 * template, which centres the text in a table of at least minCellHeightInPixels; other texts
	 * use the plain template with the same minimum height. The font size is the app's web view
	 * size in points.
	 * 
	 * @throws ValvaraException when an image of the text is absent
	 */
	public static String getHtmlText(String text, String folderName, int minCellHeightInPixels, boolean isQuestion, Context context) throws ValvaraException {
		String content = inlineGraphics(context, text, folderName, isQuestion);
		String fontSize = String.valueOf(ApplicationDetails.getWebViewFontSizeInPt(context));
		String minCellHeight = String.valueOf(toCssPixels(context, minCellHeightInPixels));
		if (isQuestion) {
			// The placeholders are replaced as plain text, so every occurrence of "FONT-SIZE" or
			// "MIN-CELL-HEIGHT" in the template is replaced.
			return HTML_QUESTION_PREFIX.replace("FONT-SIZE", fontSize).replace("MIN-CELL-HEIGHT", minCellHeight)
					+ content + HTML_QUESTION_SUFFIX;
		}
		String prefix = HTML_PREFIX.replace("FONT-SIZE", fontSize);
		// The minimum height goes in twice: as a rule in the style sheet and on the wrapping div.
		return withMinHeightStyle(prefix, minCellHeight)
				+ HTML_QUESTION_DIV_MIN_HEIGHT_BEGIN.replace("MIN-CELL-HEIGHT", minCellHeight)
				+ content + HTML_QUESTION_DIV_MIN_HEIGHT_END + HTML_SUFFIX;
	}

	/**
	 * Builds the HTML page for a question with an instruction: the instruction in italics, left
	 * aligned in the app's instruction colour, then the question text, in a block of at least
	 * minCellHeightInPixels. Images of the text come from the question graphics folder.
	 * 
	 * @throws ValvaraException when an image of the text is absent
	 */
	public static String getHtmlTextForQuestionWithInstruction(String instruction, String text, int minCellHeightInPixels, Context context) throws ValvaraException {
		String content = inlineGraphics(context, text, ASSET_FOLDER_PATH_QUESTION_GRAPHICS, true);
		String fontSize = String.valueOf(ApplicationDetails.getWebViewFontSizeInPt(context));
		String minCellHeight = String.valueOf(toCssPixels(context, minCellHeightInPixels));
		// The template's "%%" is meant for a formatter; it is replaced by hand here.
		String prefix = HTML_PREFIX_FOR_QUESTION_WITH_INSTRUCTION.replace("%%", "%")
				.replace("FONT-SIZE", fontSize)
				.replace("COLOR", ApplicationDetails.getInstructionTextColor());
		// The instruction is inserted as it is, without inlining, so any HTML in it is rendered.
		return withMinHeightStyle(prefix, minCellHeight)
				+ HTML_QUESTION_DIV_MIN_HEIGHT_BEGIN.replace("MIN-CELL-HEIGHT", minCellHeight)
				+ HTML_PREFIX_INSTRUCTION + instruction + HTML_SUFFIX_INSTRUCTION
				+ HTML_PREFIX_FOR_QUESTION_AFTER_INSTRUCTION + content + HTML_SUFFIX_FOR_QUESTION_AFTER_INSTRUCTION
				+ HTML_QUESTION_DIV_MIN_HEIGHT_END + HTML_SUFFIX;
	}

	/**
	 * Replaces the image and MathType tags of text by inline images from the assets.
	 */
	private static String inlineGraphics(Context context, String text, String folderName, boolean useFullImage) throws ValvaraException {
		// Images are inlined first, and MathType then runs on the text that already holds them.
		String content = Utils.parseImageType(context, text, folderName, useFullImage);
		if (ApplicationDetails.supportsMathType())
			content = Utils.parseMathType(context, content, ASSET_FOLDER_PATH_MATH_ML_GRAPHICS, useFullImage);
		return content;
	}

	/**
	 * Adds the minimum height rule to the style sheet of an HTML prefix.
	 */
	private static String withMinHeightStyle(String prefix, String minCellHeight) {
		// Every "</style>" gets the rule; a prefix without one is returned unchanged.
		return prefix.replace("</style>", HTML_QUESTION_DIV_MIN_HEIGHT_CSS.replace("MIN-CELL-HEIGHT", minCellHeight) + "</style>");
	}

	/**
	 * Converts device pixels to CSS pixels, which a web view scales by the screen density.
	 */
	private static int toCssPixels(Context context, int pixels) {
		// For example 300 px at a density of 2.0 gives 150 CSS px.
		return Math.round(pixels / context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Height in pixels a text view needs to show text in full across the screen width, with the
	 * given font size in sp, typeface and padding in pixels. It is never less than minHeight.
	 */
	public static int getPlainTextHeight(Context context, String text, int minHeight, int fontSizeInSP, Typeface typeface,
			int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		// The horizontal paddings narrow the line width; the vertical ones add to the height.
		int height = getTextHeight(context, text, fontSizeInSP, typeface, paddingLeft + paddingRight)
				+ paddingTop + paddingBottom;
		return Math.max(height, minHeight);
	}

	/**
	 * Height in pixels a web view needs for an HTML text: the height of its words (from text, with
	 * the tags removed) plus the heights of the images inlined in htmlText, and the padding. It is
	 * never less than minHeight.
	 */
	public static int getHtmlHeight(Context context, String text, String htmlText, int minHeight, int fontSizeInSP, Typeface typeface,
			int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		// fromHtml turns each image into the object character U+FFFC. Removing it leaves only the
		// words, so a text that is only an image adds no text height.
		String words = Html.fromHtml(text).toString().replace("\uFFFC", "").trim();
		int height = 0;
		if (words.length() > 0)
			height = getTextHeight(context, words, fontSizeInSP, typeface, paddingLeft + paddingRight);
		float density = context.getResources().getDisplayMetrics().density;
		// Only img tags with a whole-number height in double quotes are counted. The height is in
		// CSS pixels and is converted by the density: height="100" at 2.0 adds 200 px.
		Matcher m = Pattern.compile("<img[^>]*height=\"(\\d+)\"").matcher(htmlText);
		while (m.find())
			height += Math.round(Integer.parseInt(m.group(1)) * density);
		height += paddingTop + paddingBottom;
		return Math.max(height, minHeight);
	}

	/**
	 * Lays out text over the screen width less horizontalPadding and returns its height.
	 */
	private static int getTextHeight(Context context, CharSequence text, int fontSizeInSP, Typeface typeface, int horizontalPadding) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSizeInSP, metrics));
		paint.setTypeface(typeface);
		// At least 1 px, since padding wider than the screen would give a negative width.
		int width = Math.max(1, metrics.widthPixels - horizontalPadding);
		// Spacing multiplier 1.0, no extra spacing and no font padding, so the height is that of
		// the lines alone.
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		return layout.getHeight();
	}

	/**
	 * Shows the question's graphic over the whole screen. When the app supports zooming question
	 * graphics, the graphic is shown in a web view that can be pinched; otherwise a tap closes it.
	 * The graphic is looked up among the question graphics, then the notes graphics.
	 * 
	 * @throws ValvaraException when the graphic is absent from both folders
	 */
	public static void showFullScreen(Activity activity, Question question) throws ValvaraException {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View content;
		if (ApplicationDetails.supportsZoomInZoomOutForQuestionGraphics()) {
			String imageTag;
			try {
				// When the graphic is absent from the question graphics folder, the notes graphics
				// folder is tried. A failure there leaves this method.
				imageTag = Utils.getHtmlImageTag(activity, question.getGraphic(), ASSET_FOLDER_PATH_QUESTION_GRAPHICS, false, true);
			} catch (ValvaraException e) {
				imageTag = Utils.getHtmlImageTag(activity, question.getGraphic(), ASSET_FOLDER_PATH_NOTES_GRAPHICS, false, true);
			}
			WebView webView = new WebView(activity);
			webView.setBackgroundColor(Color.BLACK);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// Pinch zoom works without the on-screen zoom buttons.
			webView.getSettings().setDisplayZoomControls(false);
			// With the assets as base URL, relative paths in the image tag resolve against the
			// assets.
			webView.loadDataWithBaseURL("file:///android_asset/",
					"<html><body style=\"margin:0;background-color:#000000;\"><div align=\"center\">" + imageTag + "</div>" + HTML_SUFFIX,
					"text/html", "utf-8", null);
			content = webView;
		} else {
			Bitmap bitmap;
			try {
				bitmap = getDataGraphics(activity, question.getGraphic(), ASSET_FOLDER_PATH_QUESTION_GRAPHICS, true);
			} catch (ValvaraException e) {
				bitmap = getDataGraphics(activity, question.getGraphic(), ASSET_FOLDER_PATH_NOTES_GRAPHICS, true);
			}
			ImageView imageView = new ImageView(activity);
			imageView.setBackgroundColor(Color.BLACK);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(bitmap);
			// Only the image view closes on a tap. The web view closes with the back key, since
			// the dialog is cancelable.
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			content = imageView;
		}
		dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Gives a chart frame a share of the current screen height (more in landscape, where the
	 * screen is lower), so the chart keeps a usable size. Called again on configuration changes.
	 */
	public static void setTopFrameHeightForChart(Context context, LinearLayout topFrame) {
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		float ratio = CHART_HEIGHT_RATIO_PORTRAIT;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			ratio = CHART_HEIGHT_RATIO_LANDSCAPE;
		// For example a 1920 px high portrait screen gives round(1920 x 0.45) = 864 px.
		int height = Math.round(screenHeight * ratio);
		ViewGroup.LayoutParams params = topFrame.getLayoutParams();
		// A frame not yet laid out may have no params; it gets full width and the computed height.
		if (params == null)
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		else
			params.height = height;
		topFrame.setLayoutParams(params);
	}

	/**
	 * Requests the orientation (an ActivityInfo.SCREEN_ORIENTATION_ value) for the activity when
	 * the device is of the given kind: PHONE for screens that are not big, TABLET for big
	 * screens, ALL for every device. Other devices keep their orientation.
	 */
	public static void setOrientation(Activity activity, int orientation, Devices devices) {
		boolean big = isScreenLayoutSizeBig(activity);
		// For example PHONE on a big screen leaves the orientation as it is.
		if (devices == Devices.ALL || (devices == Devices.PHONE && !big) || (devices == Devices.TABLET && big))
			activity.setRequestedOrientation(orientation);
	}

	/**
	 * Keeps the activity in the orientation it has now until unlockOrientation is called.
	 */
	public static void lockCurrentOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}

	/**
	 * Lets the activity follow the device's orientation again.
	 */
	public static void unlockOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Fills the options menu with Settings (id 1) and Info (id 2), which
	 * ActivityTrafficController.onMenuOptionsItemSelected opens.
	 * 
	 * @return true, so that the menu is shown
	 */
	public static boolean onDeviceMenuButtonClicked(Activity activity, Menu menu) {
		// Both items have order 0, so they keep the order in which they are added. The numeric
		// shortcut is '0' and the letters are 's' and 'i'.
		menu.add(0, MENU_ITEM_SETTINGS_ID, 0, getDisplayText(activity, R.string.settings)).setIcon(R.drawable.setting).setShortcut('0', 's');
		menu.add(0, MENU_ITEM_INFO_ID, 0, getDisplayText(activity, R.string.info)).setIcon(R.drawable.info).setShortcut('0', 'i');
		return true;
	}

	/**
	 * The first screen after the splash screen, by the app type: the topic list for apps with a
	 * topic screen (the two pane list on big screens), the segmented topic list for apps with a
	 * segmented topic screen, and the main screen for the others.
	 */
	public static Class<?> chooseTargetActivityBasedOnApplicationType(Context context) {
		switch (ApplicationDetails.getApplicationType()) {
		case APP_WITH_TOPIC_SCREEN:
			if (isScreenLayoutSizeBig(context))
				return TopicListFragmentActivity.class;
			return TopicListActivity.class;
		case APP_WITH_SEGMENTED_TOPIC_SCREEN:
			return TopicListSegmentedActivity.class;
		default:
			return MainActivity.class;
		}
	}

	/**
	 * The in-app purchase screen of the app's market: Amazon's for AMAZON, Google Play's
	 * otherwise.
	 */
	public static Class<?> chooseInAppPurchaseActivityAccordingtoMarket() {
		if (ApplicationDetails.getMarketName() == TypeOfMarket.AMAZON)
			return AmazonInAppPurchaseActivity.class;
		return GoogleInAppPurchaseActivity.class;
	}

	/**
	 * If the last run crashed, ValvaraException left its report in errorTrace.txt in the app's
	 * files. The report is read and the file deleted, so it is offered once, and the user is asked
	 * whether to mail it to support.
	 */
	public static void handleLastCrashIfAny(final Activity activity) {
		File crashFile = new File(activity.getFilesDir(), CRASH_LOG_FILE_NAME);
		if (!crashFile.exists())
			return;
		final String crashReport;
		try {
			crashReport = Utils.readFile(crashFile);
		} catch (IOException e) {
			// An unreadable report is deleted too, so it is not tried again on every start.
			crashFile.delete();
			return;
		}
		// Deleted before the dialog shows, so the report is offered only once, even when the user
		// leaves without answering.
		crashFile.delete();
		new AlertDialog.Builder(activity)
				.setTitle(getDisplayText(activity, R.string.report_a_bug))
				.setMessage("The application stopped unexpectedly last time. Do you want to send the error report to support?")
				.setPositiveButton(getDisplayText(activity, R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendMail(activity, ApplicationDetails.getAppFullName() + " Crash Report", crashReport);
					}
				})
				.setNegativeButton(getDisplayText(activity, R.string.no), null)
				.show();
	}

	/**
	 * Opens the user's mail app with a mail to the app's support address. The body is left empty
	 * when it is null. A toast tells when no mail app is installed.
	 */
	public static void sendMail(Activity activity, String subject, String body) {
		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		// This type narrows the chooser to apps that handle mail.
		mailIntent.setType("message/rfc822");
		// EXTRA_EMAIL takes an array of recipients; the support address is the only one.
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { ApplicationDetails.getSupportURL() });
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (body != null)
			mailIntent.putExtra(Intent.EXTRA_TEXT, body);
		try {
			// The chooser shows even when a single app matches. ActivityNotFoundException is
			// thrown only when none does.
			activity.startActivity(Intent.createChooser(mailIntent, subject));
		} catch (ActivityNotFoundException e) {
			toast(activity, "No mail application found.");
		}
	}

	/**
	 * A text describing the app and the device for crash reports: app name and version, market,
	 * version bought or not, device, Android version, screen and memory.
	 */
	public static String getDeviceDetails(Context context) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Application : " + ApplicationDetails.getAppFullName() + "\n");
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			buffer.append("Package : " + packageInfo.packageName + "\n");
			buffer.append("Version : " + packageInfo.versionName + " (" + packageInfo.versionCode + ")\n");
		} catch (PackageManager.NameNotFoundException e) {
			// The package name is still reported when its details cannot be read.
			buffer.append("Package : " + context.getPackageName() + "\n");
		}
		buffer.append("Market : " + ApplicationDetails.getMarketName() + "\n");
		buffer.append("Full version : " + Utils.isFullVersion(context) + "\n");
		buffer.append("Manufacturer : " + Build.MANUFACTURER + "\n");
		buffer.append("Model : " + Build.MODEL + "\n");
		buffer.append("Device : " + Build.DEVICE + "\n");
		buffer.append("Android version : " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n");
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		buffer.append("Screen : " + metrics.widthPixels + "x" + metrics.heightPixels + " px, " + metrics.densityDpi + " dpi, big screen "
				+ isScreenLayoutSizeBig(context) + "\n");
		buffer.append("Available internal memory (MB) : " + Utils.getAvailableInternalMemorySizeInMB() + "\n");
		buffer.append("Total internal memory (MB) : " + Utils.getTotalInternalMemorySizeInMB() + "\n");
		Runtime runtime = Runtime.getRuntime();
		// Used heap is total minus free. Integer division by 1024 x 1024 drops the fraction, so
		// 10.9 MB shows as 10.
		buffer.append("Heap (MB) : used " + (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024) + " of max "
				+ runtime.maxMemory() / (1024 * 1024) + "\n");
		return buffer.toString();
	}
}
