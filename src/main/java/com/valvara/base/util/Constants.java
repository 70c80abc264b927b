/*
 * Collects the shared constants of the base app in one interface: asset folder and file names,
 * font paths, numeric view ids, HTML and CSS fragments for rendering questions and notes, and
 * small enums for app layout, devices, markets, results and chart colours. Most values are plain
 * literals. The only code that runs is in the enum constructors, and PieChartColors is the only
 * enum that calls out, reading its colours from ApplicationDetails. Several HTML strings come both
 * whole and split into parts that concatenate back to the same text. Some carry literal tokens
 * (FONT-SIZE, MIN-CELL-HEIGHT, COLOR, NOTES_TEXT_COLOR) that are not valid CSS until replaced.
 */
package com.valvara.base.util;

import android.graphics.Color;

import com.valvara.base.vo.ApplicationDetails;

/**
 * Fields declared here are implicitly public static final and the nested enums implicitly static,
 * so callers use Constants.X or get the names by implementing the interface.
 */
public interface Constants {

	/**
	 * Each value is the camel-case form of the constant, e.g. MISSED_QUESTIONS holds
	 * "missedQuestions", so value and name() never match.
	 */
	enum UserStatFilePaths {
		MISSED_QUESTIONS("missedQuestions"),
		CORRECT_QUESTIONS("correctQuestions"),
		TEST_STATS("testStats");

		UserStatFilePaths(String value) {
			this.value = value;
		}

		public String value;
	}

	/**
	 * Asset paths are relative, with no leading or trailing slash. PLISTS and DATA name the same
	 * folder, and the questions, icon, graphics and lessons folders sit inside it.
	 */
	String ASSET_FOLDER_PATH_PLISTS = "app_data/data";
	String ASSET_FOLDER_PATH_QUESTIONS = "app_data/data/questions";
	String ASSET_FOLDER_PATH_ABOUT_GRAPHICS = "app_data/about_images";
	String ASSET_FOLDER_PATH_CHILD_APP_GRAPHICS = "app_data/child_app_graphics";
	String ASSET_FOLDER_PATH_BASE_APP_GRAPHICS = "app_data/base_app_graphics";
	String ASSET_FOLDER_PATH_TOPIC_ICONS = "app_data/data/topic_icons";
	String ASSET_FOLDER_PATH_NOTES_GRAPHICS = "app_data/data/notes_graphics";
	String ASSET_FOLDER_PATH_QUESTION_GRAPHICS = "app_data/data/question_graphics";
	String ASSET_FOLDER_PATH_MATH_ML_GRAPHICS = "app_data/data/math_ml_graphics";
	String ASSET_FOLDER_PATH_NOTES_MATHML_GRAPHICS = "app_data/data/notes_math_ml_graphics";
	String ASSET_FOLDER_PATH_DATA = "app_data/data";
	String ASSET_FOLDER_PATH_LESSON_PDFS = "app_data/data/lessons";
	String BUNDLE_KEY = "BUNDLE_KEY";
	String FULL_VERSION_KEY = "FULL_VERSION";
	/**
	 * Includes the leading dot, unlike the FileType values below, so it can be appended straight
	 * to a base name.
	 */
	String PDF_FILE_EXTENSION = ".pdf";

	/**
	 * Font paths are relative to the assets folder; QUIZ_BUTTON_FONT, APP_TITLE_FONT_BOLD and
	 * APP_FONT_BOLD all name the same bold file.
	 */
	String APP_NORMAL_FONT = "fonts/Roboto-Medium.ttf";
	String APP_TITLE_FONT_NORMAL = "fonts/Roboto-Light.ttf";
	String APP_TITLE_FONT_BOLD = "fonts/Roboto-Bold.ttf";
	String QUIZ_BUTTON_FONT = "fonts/Roboto-Bold.ttf";
	String APP_FONT_BOLD = "fonts/Roboto-Bold.ttf";
	String APP_FONT_REGULAR = "fonts/Roboto-Regular.ttf";
	/**
	 * Plist names carry their extension but no folder; joining ASSET_FOLDER_PATH_PLISTS, "/" and
	 * TOPIC_FULL_PLIST_FILE_NAME gives app_data/data/Topics.plist.
	 */
	String TRAFFIC_SIGNS_PLIST_FILE_NAME = "Signs.plist";
	String TOPIC_FULL_PLIST_FILE_NAME = "Topics.plist";
	String TOPIC_LITE_PLIST_FILE_NAME = "TopicsLite.plist";
	String NOTES_PLIST_FILE_NAME = "Notes.plist";
	String HELP_PLIST = "Help.plist";
	String OTHER_APPS_PLIST_FILE_NAME = "OtherApps.plist";
	String TIPS_PLIST_FILE_NAME = "Tips.plist";
	String CRASH_LOG_FILE_NAME = "errorTrace.txt";
	String RENAMED_CRASH_LOG_FILE_NAME = "send.txt";
	/**
	 * Device-specific image suffixes; EXT_IPHONE followed by EXT_PNG gives exactly EXT_IPHONE_PNG.
	 */
	String EXT_IPAD_PNG = "~ipad.png";
	String EXT_IPHONE = "~iphone";
	String EXT_IPHONE_PNG = "~iphone.png";
	String EXT_PNG = ".png";
	String TAG_NOTES_BUTTON = "TAG_NOTES_BUTTON";

	/**
	 * View ids are grouped in blocks whose leading digits give the kind (10001 root layouts, 20001
	 * labels, 30001 icons, up to 160001 fragments) and whose last digits give the index. Every
	 * value in this interface is distinct, so views given different constants never share an id.
	 */
	int DESCRIPTION_ID_1 = 80001;
	int DESCRIPTION_ID_2 = 80002;
	int DESCRIPTION_ID_3 = 80003;
	int DESCRIPTION_ID_4 = 80004;
	int DESCRIPTION_ID_5 = 80005;
	int DESCRIPTION_ID_6 = 80006;
	int NAVIGATION_BAR_ID_1 = 90001;
	int NAVIGATION_BAR_ID_2 = 90002;
	int FOOTER_BAR_ID_1 = 100001;
	int FOOTER_BAR_ID_2 = 100002;
	int BUTTON_HOME_ID_1 = 110001;
	int BUTTON_HOME_ID_2 = 110002;
	int START_BUTTON_ID_1 = 70001;
	int START_BUTTON_ID_2 = 70002;
	int CHART_LAYOUT_ID_1 = 60001;
	int CHART_LAYOUT_ID_2 = 60002;
	int RADIO_GROUP_ID_1 = 50001;
	int RADIO_GROUP_ID_2 = 50002;
	int LIST_VIEW_ID_1 = 40001;
	int LIST_VIEW_ID_2 = 40002;
	int LABEL_ID_1 = 20001;
	int LABEL_ID_2 = 20002;
	int LABEL_ID_3 = 20003;
	int LABEL_ID_4 = 20004;
	int LABEL_ID_5 = 20005;
	int LABEL_ID_6 = 20006;
	int LABEL_ID_7 = 20007;
	int LABEL_ID_8 = 20008;
	int LABEL_ID_9 = 20009;
	int LABEL_ID_10 = 20010;
	int LABEL_ID_11 = 20011;
	int ICON_ID_1 = 30001;
	int ICON_ID_2 = 30002;
	int ICON_ID_3 = 30003;
	int ICON_ID_4 = 30004;
	int ICON_ID_5 = 30005;
	int ICON_ID_6 = 30006;
	int ICON_ID_7 = 30007;
	int ICON_ID_8 = 30008;
	int ROOT_LAYOUT_ID_1 = 10001;
	int ROOT_LAYOUT_ID_2 = 10002;
	int ROOT_LAYOUT_ID_3 = 10003;
	int ROOT_LAYOUT_ID_4 = 10004;
	int ROOT_LAYOUT_ID_5 = 10005;
	int PROGRESS_LAYOUT_ID_1 = 130001;
	int PROGRESS_LAYOUT_ID_2 = 130002;
	int PROGRESS_LAYOUT_ID_3 = 130003;
	int PROGRESS_LAYOUT_ID_4 = 130004;
	int PROGRESS_LAYOUT_ID_5 = 130005;
	int PROGRESS_LAYOUT_ID_6 = 130006;
	int SCROLL_VIEW_ID_1 = 140001;
	int SCROLL_VIEW_ID_2 = 140002;
	int BACKGROUND_IMAGE_ID_1 = 150001;
	int BACKGROUND_IMAGE_ID_2 = 150002;
	/**
	 * The 120000 block holds single views; its values are not in declaration order (TIMER_TEXT_ID
	 * 120017 precedes TITLE_TEXT_ID 120015) and numbers such as 120014 are unused, so check the
	 * whole block before adding one.
	 */
	int HELP_BUTTON_ID = 120002;
	int MORE_APPS_BUTTON_ID = 120003;
	int TOP_DIVIDER_ID = 120004;
	int ARROW_LAYOUT_ID = 120005;
	int LOCK_ICON_LAYOUT_ID = 120006;
	int PIE_CHART_LAYOUT_ID = 120007;
	int ICON_INCORRECT_ID = 120008;
	int INCORRECT_LEGEND_TEXT_ID = 120009;
	int ICON_CORRECT_ID = 120010;
	int CORRECT_LEGEND_TEXT_ID = 120011;
	int ICON_UNATTEMPTED_ID = 120012;
	int UNATTEMPTED_LEGEND_TEXT_ID = 120013;
	int TIMER_TEXT_ID = 120017;
	int STOP_WATCH_ICON_ID = 120016;
	int TITLE_TEXT_ID = 120015;
	int RESET_PROGRESS_LAYOUT_ID = 120018;
	int REPORT_BUG_LAYOUT_ID = 120019;
	int SEARCH_BAR_ID = 120020;
	int SEARCH_BAR_LAYOUT_ID = 120021;
	int RESULT_ALL_ID = 120022;
	int RESULT_CORRECT_ID = 120023;
	int RESULT_INCORRECT_ID = 120024;
	int RESULT_SKIPPED_ID = 120025;
	int PARENT_LAYOUT_ID = 120026;
	int TITLE_TEXT_VIEW_ID = 120029;
	int MAIN_TOPIC_IMAGE_VIEW_ID = 120030;
	int CELL_LAYOUT_ID = 120028;
	int MAIN_TOPIC_TEXT_VIEW_ID = 120033;
	int SUB_TOPIC_TEXT_VIEW_ID = 120034;
	int NOTES_BUTTON_ID = 120035;
	int LABEL_LAYOUT_ID = 120036;
	int HEADER_ID = 120037;
	int LIST_ITEM_ID = 120038;
	int BOTTOM_BAR_LAYOUT_ID = 120039;
	int TIMER_LAYOUT_ID = 120040;
	int TIMER_TEXT_VIEW_ID = 120041;
	int BACK_BUTTON_LAYOUT_ID = 120042;
	int BACK_BUTTON_ID = 120043;
	int LESSONS_BUTTON_LAYOUT_ID = 120044;
	int LESSONS_BUTTON_AND_QUESTION_NUMBER_LAYOUT_ID = 120045;
	int QUESTION_NUMBER_LAYOUT_ID = 120046;
	int SKIP_BUTTON_LAYOUT_ID = 120047;
	int SKIP_BUTTON_ID = 120048;
	int QUIT_BUTTON_LAYOUT_ID = 120049;
	int QUIT_BUTTON_ID = 120050;
	int LESSON_BUTTON_ID_1 = 120051;
	int LESSON_BUTTON_ID_2 = 120052;
	int QUESTION_NUMBER_TEXT_VIEW_TWO_ID = 120053;
	/**
	 * This id is 3, below every block above, but still distinct from all other values here.
	 */
	int QUESTION_NUMBER_TEXT_VIEW_ID = 3;
	int EMPTY_SPACE_ID = 120055;
	int CANCEL_BUTTON_ID = 120056;
	int ABOUT_BUTTON_ID = 120001;

	int ID_MY_FRAGMENT = 160002;
	int ID_MY_DETAIL_FRAGMENT = 160001;

	/**
	 * Equals NOTES_HTML_PREFIX_PART_ONE + NOTES_HTML_FONT_SIZE_FOR_IPAD +
	 * NOTES_HTML_PREFIX_PART_TWO. Body id Algebra ties the body to the #Algebra rule, and
	 * NOTES_TEXT_COLOR stays a literal token in its color declaration. Edit both forms together.
	 */
	String NOTES_PREFIX_IPAD = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta content=\"width = device-width\" name=\"viewport\"><style type=\"text/css\">#Algebra { color:"
			+ "NOTES_TEXT_COLOR"
			+ "; text-shadow:0pt 1.4pt #ffffff; font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");font-size: "
			+ "16.0pt"
			+ "; text-align: left;vertical-align:middle;line-height: normal;}  #p1{font-family:MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\") ; text-align: left; color:#F19B11;} #p2{font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\"); text-align:left; font-size:95%; padding-left: 1.2em;}</style></head><body id=\"Algebra\">";
	/**
	 * Identical to NOTES_PREFIX_IPAD except the font size, 14.0pt instead of 16.0pt.
	 */
	String NOTES_PREFIX_IPHONE = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta content=\"width = device-width\" name=\"viewport\"><style type=\"text/css\">#Algebra { color:"
			+ "NOTES_TEXT_COLOR"
			+ "; text-shadow:0pt 1.4pt #ffffff; font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");font-size: "
			+ "14.0pt"
			+ "; text-align: left;vertical-align:middle;line-height: normal;}  #p1{font-family:MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\") ; text-align: left; color:#F19B11;} #p2{font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\"); text-align:left; font-size:95%; padding-left: 1.2em;}</style></head><body id=\"Algebra\">";

	/**
	 * The 26 lower-case letters a to z in order, so HEADERS[i] is the i-th letter counting from
	 * zero, e.g. HEADERS[2] is "c".
	 */
	String[] HEADERS = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
			"k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
			"x", "y", "z"

	};

	String HTML_SUFFIX = "</body></html>";
	/**
	 * Is HTML_QUESTION_DIV_MIN_HEIGHT_END followed by HTML_SUFFIX, so it closes the table cell
	 * opened by HTML_QUESTION_DIV_MIN_HEIGHT_BEGIN and then the document.
	 */
	String HTML_QUESTION_SUFFIX = "</td></tr></table> "
			+ HTML_SUFFIX;
	/**
	 * MIN-CELL-HEIGHT appears in the table height here and in the .minHeight rule, so the floated
	 * 1px div and the centred table get the same height once the token is replaced.
	 */
	String HTML_QUESTION_DIV_MIN_HEIGHT_BEGIN = "<div class=\"minHeight\"></div><table height=MIN-CELL-HEIGHTpx align=center><tr><td align=center>";
	String HTML_QUESTION_DIV_MIN_HEIGHT_END = "</td></tr></table> ";
	String HTML_QUESTION_DIV_MIN_HEIGHT_CSS = ".minHeight { float:right; width:1px; height:MIN-CELL-HEIGHTpx; }";
	/**
	 * Equals HTML_PREFIX_PART_ONE + HTML_PREFIX_PART_TWO. The split falls right after the
	 * font-size value inside the body,html rule, so text put between the parts lands in that rule.
	 * Table and table-cell display on html and body centre the content vertically.
	 */
	String HTML_PREFIX = "<html><head>  <style type=\"text/css\">body,html { font-family: MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");  font-size:FONT-SIZEpt; text-align: center;vertical-align:middle;line-height: normal; margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;vertical-align: middle;text-align: center;}body {display: table-cell;vertical-align: middle;text-align: center;} </style></head><body>";
	/**
	 * Equals HTML_PREFIX_PART_ONE + HTML_PREFIX_PART_TWO_FOR_QUESTION_WITH_INSTRUCTION. It drops
	 * the table-cell centring, sets black text, and adds the #i1 rule, whose colour is the COLOR
	 * token, and the #p1 rule used by the instruction wrappers below.
	 */
	String HTML_PREFIX_FOR_QUESTION_WITH_INSTRUCTION = "<html><head>  <style type=\"text/css\">body,html { font-family: MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");  font-size:FONT-SIZEpt; text-align: center;line-height: normal; color:#000000; text-shadow:0pt 1.0pt #ffffff;} #i1{ text-align:left; font-size:75%%; color:COLOR;} #p1{ margin-top:5pt;}</style></head><body>";
	String HTML_PREFIX_PART_ONE = "<html><head>  <style type=\"text/css\">body,html { font-family: MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");  font-size:FONT-SIZEpt";
	String HTML_PREFIX_PART_TWO = "; text-align: center;vertical-align:middle;line-height: normal; margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;vertical-align: middle;text-align: center;}body {display: table-cell;vertical-align: middle;text-align: center;} </style></head><body>";
	String HTML_PREFIX_PART_TWO_FOR_QUESTION_WITH_INSTRUCTION = "; text-align: center;line-height: normal; color:#000000; text-shadow:0pt 1.0pt #ffffff;} #i1{ text-align:left; font-size:75%%; color:COLOR;} #p1{ margin-top:5pt;}</style></head><body>";
	/**
	 * Wraps the instruction in italics inside the #i1 div; only the with-instruction prefixes
	 * style that id.
	 */
	String HTML_PREFIX_INSTRUCTION = "<div id=\"i1\"><i>";
	String HTML_SUFFIX_INSTRUCTION = "</i></div>";
	/**
	 * Equals HTML_QUESTION_PREFIX_PART_ONE + HTML_QUESTION_PREFIX_PART_TWO +
	 * HTML_QUESTION_DIV_MIN_HEIGHT_BEGIN and is closed by HTML_QUESTION_SUFFIX. The font rule also
	 * names table, so text inside the cell keeps the FONT-SIZE value.
	 */
	String HTML_QUESTION_PREFIX = "<html><head>  <style type=\"text/css\">body,html,table { font-family: MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");  font-size:FONT-SIZEpt;} body,html {text-align: center;vertical-align:middle;line-height: normal; margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;vertical-align: middle;text-align: center;}body {vertical-align: middle;text-align: center;}.minHeight { float:right; width:1px; height:MIN-CELL-HEIGHTpx; }</style></head><body><div class=\"minHeight\"></div><table height=MIN-CELL-HEIGHTpx align=center><tr><td align=center>";
	String HTML_QUESTION_PREFIX_PART_ONE = "<html><head>  <style type=\"text/css\">body,html,table { font-family: MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");  font-size:FONT-SIZEpt";
	String HTML_QUESTION_PREFIX_PART_TWO = ";} body,html {text-align: center;vertical-align:middle;line-height: normal; margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;vertical-align: middle;text-align: center;}body {vertical-align: middle;text-align: center;}.minHeight { float:right; width:1px; height:MIN-CELL-HEIGHTpx; }</style></head><body>";
	/**
	 * Opens the #p1 paragraph, which takes a 5pt top margin from the with-instruction prefixes and
	 * separates the question from the instruction above it.
	 */
	String HTML_PREFIX_FOR_QUESTION_AFTER_INSTRUCTION = "<p id=\"p1\">";
	String HTML_SUFFIX_FOR_QUESTION_AFTER_INSTRUCTION = "</p>";

	enum Devices {
		PHONE,
		TABLET,
		ALL
	}

	/**
	 * Layout variants of the app, from a single topic up to main plus topic screens.
	 */
	enum TypeOfApp {
		APP_WITH_MAIN_AND_TOPIC_SCREEN,
		APP_WITH_MAIN_SCREEN,
		APP_WITH_TOPIC_SCREEN,
		APP_WITH_TOPIC_ICONS,
		APP_WITH_SINGLE_TOPIC,
		APP_WITH_SEGMENTED_TOPIC_SCREEN
	}

	enum Page {
		NEXT,
		PREV
	}

	/**
	 * Display titles for topics not read from a plist; value can differ from name(), e.g.
	 * Mock_Test gives "Mock Test" and Tips_And_Tricks gives "Tips & Tricks".
	 */
	enum NonPlistTopicNames {
		Study("Study"),
		Practice("Practice"),
		Mock_Test("Mock Test"),
		Tips_And_Tricks("Tips & Tricks"),
		Revise("Revise"),
		Test("Test"),
		Search("Search"),
		Topics("Topics"),
		Favorites("Favorites");

		public String value;

		NonPlistTopicNames(String value) {
			this.value = value;
		}
	}

	enum TypeOfMarket {
		AMAZON,
		GOOGLE
	};

	/**
	 * Value has no leading dot, e.g. Plist gives "plist", so a file name needs "." + value.
	 */
	enum FileType {
		Plist("plist"),
		PngImage("png");

		public String value;

		FileType(String value) {
			this.value = value;
		}
	};

	/**
	 * Text and count agree for every constant, e.g. THREE holds "Mark THREE answers" and 3; count
	 * is final, text is not.
	 */
	enum NumberOfAnswersToMark {
		ONE("Mark ONE answer", 1),
		TWO("Mark TWO answers", 2),
		THREE("Mark THREE answers", 3),
		FOUR("Mark FOUR answers", 4);

		public String text;

		public final int count;

		NumberOfAnswersToMark(String text, int count) {
			this.text = text;
			this.count = count;
		}
	}

	/**
	 * Adds UNATTEMPTED to the four outcomes that have RESULT_*_ID views (all, correct, incorrect,
	 * skipped).
	 */
	enum ResultType {
		ALL,
		CORRECT,
		INCORRECT,
		SKIPPED,
		UNATTEMPTED
	}

	/**
	 * Each constant calls the ApplicationDetails getters once, when PieChartColors is first
	 * initialised, so later changes there are not seen. Color.parseColor throws
	 * IllegalArgumentException on an unparseable string, which surfaces as
	 * ExceptionInInitializerError on first use of the enum.
	 */
	enum PieChartColors {
		CORRECT(
				"Correct",
				ApplicationDetails.getCorrectEndGradientColor(),
				ApplicationDetails.getCorrectStartGradientColor(),
				ApplicationDetails.getCorrectEndGradientColor()),

		UNATTEMPTED(
				"Unattempted",
				ApplicationDetails.getUnAttemptedEndGradientColor(),
				ApplicationDetails.getUnAttemptedStartGradientColor(),
				ApplicationDetails.getUnAttemptedEndGradientColor()),

		INCORRECT(
				"Incorrect",
				ApplicationDetails.getInCorrectEndGradientColor(),
				ApplicationDetails.getInCorrectStartGradientColor(),
				ApplicationDetails.getInCorrectEndGradientColor());

		public int mainColor;
		public int gradientStartColor;
		public int gradientStopColor;
		public String legendText;

		PieChartColors(String legendText, String mainColor, String startColor,
				String stopColor) {
			// Arguments arrive as legend, main, start, stop; every constant passes the
			// end-gradient colour as both main and stop, so mainColor always equals
			// gradientStopColor.
			this.legendText = legendText;
			this.mainColor = Color.parseColor(mainColor);
			this.gradientStartColor = Color.parseColor(startColor);
			this.gradientStopColor = Color.parseColor(stopColor);
		}
	}

	/**
	 * The same sizes used inside NOTES_PREFIX_IPAD and NOTES_PREFIX_IPHONE; joining
	 * NOTES_HTML_PREFIX_PART_ONE, one of these and NOTES_HTML_PREFIX_PART_TWO rebuilds those
	 * strings exactly.
	 */
	String NOTES_HTML_FONT_SIZE_FOR_IPAD = "16.0pt";

	String NOTES_HTML_FONT_SIZE_FOR_IPHONE = "14.0pt";
	/**
	 * Ends just after "font-size: " with its trailing space, so the size string follows directly
	 * and PART_TWO's leading semicolon closes that declaration.
	 */
	String NOTES_HTML_PREFIX_PART_ONE = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta content=\"width = device-width\" name=\"viewport\"><style type=\"text/css\">#Algebra { color:NOTES_TEXT_COLOR; text-shadow:0pt 1.4pt #ffffff; font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");font-size: ";
	String NOTES_HTML_PREFIX_PART_TWO = "; text-align: left;vertical-align:middle;line-height: normal;}  #p1{font-family:MyCustomFont;  src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\") ; text-align: left; color:#F19B11;} #p2{font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\"); text-align:left; font-size:95%; padding-left: 1.2em;}</style></head><body id=\"Algebra\">";
}
