/*
 * Supplies the fixed settings that the shared base code reads through the AppSettings interface:
 * database, table and column names, store and ad identifiers, colors, text sizes and feature
 * switches. Most getters return a constant. The getters that vary read the public static fields at
 * call time, so changing a field changes what every caller in the process sees from then on.
 * Methods that take a Context, an orientation or screen sizes mostly ignore them and give one
 * value for every device; getFileProvider is the one whose result depends on its Context.
 */
package com.valvara.app.vo;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.valvara.base.util.Constants;
import com.valvara.base.util.Constants.NonPlistTopicNames;
import com.valvara.base.util.Constants.TypeOfApp;
import com.valvara.base.util.Constants.TypeOfMarket;
import com.valvara.base.vo.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings of Word Quiz, the sample app of the family: a main screen of tiles, a word list in a
 * database, segmented topic lists, and a lite version that the full version is bought from on
 * Google Play.
 * 
 * The choices that decide which screen a tap opens are public static fields, so that another
 * member of the family can be set up by changing them.
 */
public class AppSettingsImpl implements AppSettings {

	/**
	 * Read by getApplicationType on each call. It is static and not final, so it is shared by
	 * every instance, and a new value applies to any caller that asks afterwards.
	 */
	public static TypeOfApp applicationType = TypeOfApp.APP_WITH_MAIN_SCREEN;

	/** The main-screen tiles, in the order they are shown; the More Apps tile comes last. */
	public static ArrayList<NonPlistTopicNames> tiles = new ArrayList<NonPlistTopicNames>(Arrays.asList(
			NonPlistTopicNames.Study,
			NonPlistTopicNames.Practice,
			NonPlistTopicNames.Mock_Test,
			NonPlistTopicNames.Tips_And_Tricks,
			NonPlistTopicNames.Test,
			NonPlistTopicNames.Search,
			NonPlistTopicNames.Favorites,
			NonPlistTopicNames.Topics));

	/**
	 * Each of these seven switches is returned as is by the getter of the same name
	 * (isDatabaseApp, supportsStudy, supportsSegmentedList, hasSingleTopic,
	 * hasListOfItemsToDisplay, supportsCarousel, supportsAssociatedPDFs), so changing a field
	 * changes that getter's answer for all instances.
	 */
	public static boolean isDatabaseApp = true;
	public static boolean supportsStudy = true;
	public static boolean supportsSegmentedList = true;
	public static boolean hasSingleTopic = false;
	public static boolean hasListOfItemsToDisplay = false;
	public static boolean supportsCarousel = false;
	public static boolean supportsAssociatedPDFs = false;
	/**
	 * Returned by getMarketName; like the switches above it is read at call time, not copied.
	 */
	public static TypeOfMarket market = TypeOfMarket.GOOGLE;

	/**
	 * Shares its name with the method that returns it; Java keeps fields and methods in separate
	 * namespaces, so both compile.
	 */
	public static boolean lockAllTopicsOtherThanFirstOne = false;

	/**
	 * Both getAppFullName and getMainScreenHeaderText return this constant, so the app name and
	 * the main screen header change together.
	 */
	private static final String APP_NAME = "Word Quiz";
	private static final String COMPANY_URL = "www.valvara.example.com";
	private static final String SUPPORT_ADDRESS = "support@valvara.example.com";
	/**
	 * Returned by both getAmazonStoreFullVersionLink and getGooglePlayFullVersionLink, so the two
	 * stores are given the same package name.
	 */
	private static final String FULL_VERSION_PACKAGE = "com.valvara.wordquiz.full";

	// Google's sample ad units, which never serve paid ads.
	private static final String ADMOB_BANNER_TEST_ID = "ca-app-pub-3940256099942544/6300978111";
	private static final String ADMOB_INTERSTITIAL_TEST_ID = "ca-app-pub-3940256099942544/1033173712";

	public int getDbVersion() {
		return 1;
	}

	/** With in-app purchase the app starts as the lite version. */
	public boolean isInAppPurchaseSupported() {
		return true;
	}

	public boolean isInAppAdsSupported() {
		return true;
	}

	public boolean isLoggingEnabled() {
		return false;
	}

	public TypeOfApp getApplicationType() {
		return applicationType;
	}

	/**
	 * The Context is not used. The same number is placed in the Mock Test help row by
	 * getHelpTabDetails, so the help text always matches: with 5 the row reads "answer 5 questions
	 * from all topics".
	 */
	public int getMockTestMaxQuestions(Context context) {
		return 5;
	}

	public boolean orderByDifficultyLevel() {
		return false;
	}

	public String getCompanyURL() {
		return COMPANY_URL;
	}

	public String getAppFullName() {
		return APP_NAME;
	}

	/**
	 * The table and column names are plain strings, so they have to agree with the schema of the
	 * database named by getDbName; nothing in this class checks that.
	 */
	public String getTableName() {
		return "words";
	}

	public String getColExample() {
		return "Example";
	}

	public String getColFavorite() {
		return "Favorite";
	}

	public String getColMeaning() {
		return "Meaning";
	}

	public String getColVerb() {
		return "Word";
	}

	public String getDbName() {
		return "words.db";
	}

	public boolean isDatabaseApp() {
		return isDatabaseApp;
	}

	public String getCarousalItemsDirPath() {
		// Builds a path relative to Constants.ASSET_FOLDER_PATH_DATA by appending
		// "/revise_images"; whether a carousel is offered is reported separately by
		// supportsCarousel.
		return Constants.ASSET_FOLDER_PATH_DATA + "/revise_images";
	}

	public String getAppLicenseKeyLiteVersion() {
		return "wordquiz-lite";
	}

	public String getAppLicenseKeyFullVersion() {
		return "wordquiz-full";
	}

	public String getAmazonAdRegistrationKey() {
		return "wordquiz-amazon-ads";
	}

	public String getAdMobBannerProductID() {
		return ADMOB_BANNER_TEST_ID;
	}

	/**
	 * The product getter and the test getter return the same constant, so both lead to the same
	 * sample unit; the interstitial pair below works the same way.
	 */
	public String getAdMobBannerTestProductID() {
		return ADMOB_BANNER_TEST_ID;
	}

	public String getAdMobInterstatialProductID() {
		return ADMOB_INTERSTITIAL_TEST_ID;
	}

	public String getAdMobInterstatialTestProductID() {
		return ADMOB_INTERSTITIAL_TEST_ID;
	}

	public String getInAppPurchaseProductID() {
		return "wordquiz_full_version";
	}

	public String getFacebookProductID() {
		return "valvara.wordquiz";
	}

	public String getAmazonStoreFullVersionLink() {
		return FULL_VERSION_PACKAGE;
	}

	public String getGooglePlayFullVersionLink() {
		return FULL_VERSION_PACKAGE;
	}

	public TypeOfMarket getMarketName() {
		return market;
	}

	public String getCorrectStartGradientColor() {
		// The gradient, instruction, notes text and selector colors are returned as "#RRGGBB"
		// strings, while getters such as getMainScreenDividerColor return packed ints. A caller
		// needs the matching form for each.
		return "#A5D6A7";
	}

	public String getCorrectEndGradientColor() {
		return "#43A047";
	}

	public String getInCorrectStartGradientColor() {
		return "#EF9A9A";
	}

	public String getInCorrectEndGradientColor() {
		return "#E53935";
	}

	public String getUnAttemptedStartGradientColor() {
		return "#E0E0E0";
	}

	public String getUnAttemptedEndGradientColor() {
		return "#9E9E9E";
	}

	public String getInstructionTextColor() {
		return "#5F6B7A";
	}

	public int getNotesBackground() {
		return Color.WHITE;
	}

	public String getNotesTextColor() {
		return "#263238";
	}

	public String getMainScreenHeaderText(Context context) {
		return APP_NAME;
	}

	public int getMainScreenDividerColor() {
		// A packed ARGB int whose top byte FF is full alpha; a hex literal above 0x7FFFFFFF is
		// still a valid Java int literal.
		return 0xFFD5DCE6;
	}

	public int getMainScreenTopicTitleColor() {
		return 0xFF1F3A5F;
	}

	/**
	 * Ignores every argument, so an image keeps a scale of 1.0 whatever orientation, size or
	 * density is passed; the other zoom-factor methods below do the same.
	 */
	public float getZoomFactorOfHtmlImage(int orientation, int widthInPixels, int heightInPixels, int densityDpi, boolean useIPadVersion, boolean useFullImage) {
		return 1.0f;
	}

	public boolean supportsExplanationPopUp() {
		return true;
	}

	public String getMockTestTopicName() {
		// Reads the value of the same enum constant that appears in tiles, so the mock test topic
		// name follows that constant.
		return NonPlistTopicNames.Mock_Test.value;
	}

	public String getSearchTitle() {
		return "Search words";
	}

	public String getCopyRightText() {
		return "Copyright \u00A9 Valvara. All rights reserved.";
	}

	public boolean hasListOfItemsToDisplay() {
		return hasListOfItemsToDisplay;
	}

	/** Lesson names, one PDF each in the study folder; a single-topic app opens the first in the full version and the second in the lite one. */
	public ArrayList<String> getNamesToList() {
		// Builds a new list on each call, so a caller may change the list it gets without
		// affecting later calls.
		return new ArrayList<String>(Arrays.asList("Nouns", "Verbs"));
	}

	public String getNamesListTitle() {
		return "Lessons";
	}

	public int getExplanationTextAlignment() {
		// The two Gravity flags are combined with bitwise OR, giving left alignment and vertical
		// centering in a single int.
		return Gravity.LEFT | Gravity.CENTER_VERTICAL;
	}

	public boolean onlyStudyScreenHasSingleTopic() {
		return false;
	}

	public boolean hasTopicScreenWithDescription() {
		return false;
	}

	public boolean hasTopicScreenWithDescriptionAndIcon() {
		return false;
	}

	/** The lists that the sample shows with icons (tips and tricks, the lesson list) keep each label beside its icon. */
	public boolean hasStudyScreenWithTopicIcons() {
		return true;
	}

	public boolean hasCustomQuestionScreen() {
		return false;
	}

	/**
	 * Together with getLandscapeRowCountPortraitColumnCount this gives 4 × 3 = 12 grid cells, more
	 * than the eight entries in tiles.
	 */
	public int getLandscapeColumnCountPortraitRowCount() {
		return 4;
	}

	public int getLandscapeRowCountPortraitColumnCount() {
		return 3;
	}

	public boolean hasSingleTopic() {
		return hasSingleTopic;
	}

	public boolean hideMainTitle() {
		return false;
	}

	public boolean appendMainTopicForProgress() {
		return false;
	}

	public boolean supportsAssociatedPDFs() {
		return supportsAssociatedPDFs;
	}

	public boolean supportsStudy() {
		return supportsStudy;
	}

	public String getStudyTitle() {
		return "Study";
	}

	public String getStudyDirectoryName() {
		return "lessons";
	}

	public boolean hasTopicNameContainsSpecialCharacters() {
		return false;
	}

	public String getListItemSelectorColor() {
		return "#CFE3F7";
	}

	/** Package names of the other apps; each is also the name of its icon in the app graphics. */
	public ArrayList<String> getOtherAppNames() {
		// A new list each call; the two entries are the names passed on to
		// ActivityTrafficController.onOtherAppClicked and AppGraphicUtils.getDrawable in the More
		// Apps tab.
		return new ArrayList<String>(Arrays.asList("com.valvara.grammarquiz", "com.valvara.spellingquiz"));
	}

	public boolean isStatusbarVisible() {
		return true;
	}

	public boolean supportsPinchToZoomForQuestionGraphics() {
		return false;
	}

	public float getZoomFactorOfQuestionGraphics(int height, int width,
			int realHeight, int realWidth,
			final String fullImagePath, final int physicalHeight, final int physicalWidth, boolean hasSmallScreen) {
		return 1.0f;
	}

	public boolean supportsQuestionRandomization() {
		return false;
	}

	public boolean isScreenShotModeEnabled() {
		return false;
	}

	public boolean supportsAnswerRandomization() {
		return false;
	}

	public boolean displayNotesButtonInQuizScreen() {
		return true;
	}

	public boolean notesFormationSupportsBullets() {
		return true;
	}

	public boolean notesExampleSupportsBullets() {
		return true;
	}

	public boolean notesDescriptionAndUsageSupportsBullets() {
		return true;
	}

	public float getZoomFactorOfAnswerGraphics(int answerCellHeight, int imageHeight,
			int imageWidth, int noOfImagesInCell, boolean landscape) {
		return 1.0f;
	}

	public boolean displayPDFsBasedOnTopicName() {
		return false;
	}

	public String getLiteVersionDetails() {
		return "The lite version opens the first topics of each section. Buy the full version to open every topic and to remove the ads.";
	}

	public boolean supportsCustomSubTopicsListHeight() {
		return false;
	}

	public int getSubTopicsListHeight(Context context) {
		return 56;
	}

	public boolean supportsAmazonAds() {
		return false;
	}

	public String getSupportURL() {
		return SUPPORT_ADDRESS;
	}

	/** The topics plist is used for study lists as well. */
	public String getStudyPlistFileName() {
		return null;
	}

	public String getNotesPListFilePath() {
		// Joins the data asset folder and the notes file name with "/", both taken from Constants.
		return Constants.ASSET_FOLDER_PATH_DATA + "/" + Constants.NOTES_PLIST_FILE_NAME;
	}

	public int getDataFilesCount() {
		return 0;
	}

	public int getMainScreenTilesTextViewTextSize(final int orientation, final int width,
			final int height, final int densityDpi) {
		// Returns one size, whatever orientation, width, height and density are passed.
		return 14;
	}

	/**
	 * The body is empty, so the given list is left exactly as it arrives.
	 */
	public void editTopics(ArrayList<String> topics) {
	}

	public ArrayList<String> getHelpTabDetails(Context context) {
		// The Mock Test row is built at call time from getMockTestMaxQuestions(context). The five
		// rows come in a new list, in the order written here.
		return new ArrayList<String>(Arrays.asList(
				"Study: browse the words from A to Z, with their meaning and an example.",
				"Practice: pick a topic and the number of questions, then start the test.",
				"Mock Test: answer " + getMockTestMaxQuestions(context) + " questions from all topics against the clock.",
				"Search and Favorites: find a word, or keep the words you want to learn.",
				"Settings: set the time per question or reset your progress."));
	}

	public String getFileProvider(Context context) {
		// The authority is the package name plus a fixed suffix: for a package com.example.quiz it
		// returns com.example.quiz.fileprovider. This is the only method here that reads its
		// Context.
		return context.getPackageName() + ".fileprovider";
	}

	public int getHelpLabelTextViewTextSize(final int orientation, final int width,
			final int height, final int densityDpi) {
		return 15;
	}

	public String getMoreAppsLabel() {
		return "More Apps";
	}

	public boolean supportsCarousel() {
		return supportsCarousel;
	}

	public float getZoomFactorOfCarouselImage(int orientation, int width,
			int height, int densityDpi) {
		return 1.0f;
	}

	public ArrayList<NonPlistTopicNames> getNonPlistTopicNames() {
		// Returns the static tiles list itself, not a copy, so a caller that adds or removes an
		// entry changes what every later call returns.
		return tiles;
	}

	public int getQuestionTextShadowColor() {
		return Color.WHITE;
	}

	public int getQuestionTextColor() {
		return 0xFF212121;
	}

	public int getAppBackgroundColor() {
		return 0xFFF4F6F9;
	}

	public int getMainScreenTitleTextSize(final int orientation, final int width,
			final int height, final int densityDpi) {
		return 20;
	}

	public int getSizeOfCenteredRadioImageButton(final int orientation, final int width,
			final int height, final int densityDpi) {
		return 20;
	}

	/** The topic and the score line share a box 40 dp high on phones, so each takes one 12 sp line. */
	public int getResultScreenTopicTitleTextSize(final int orientation, final int width,
			final int height, final int densityDpi) {
		return 12;
	}

	public int getAlphaValueForStartButton() {
		return 90;
	}

	public int getAboutViewTextShadowColor() {
		return Color.WHITE;
	}

	public int getAboutViewTextColor() {
		return 0xFF263238;
	}

	public boolean shouldUseIPadImage(final int currentHeight, final int currentWidth,
			final int deviceShortSide, final int deviceLongSide) {
		return false;
	}

	public boolean supportsSegmentedList() {
		return supportsSegmentedList;
	}

	public int getNavigationBarTitleTextShadowColor() {
		return 0xFF0B1A2E;
	}

	public int getNavigationBarTitleTextColor() {
		return Color.WHITE;
	}

	public int getTopicCellTextShadowColor() {
		return Color.WHITE;
	}

	public int getTopicCellTextColor() {
		return 0xFF263238;
	}

	public int getTopicCellHighlightTextColor() {
		return 0xFF0D47A1;
	}

	public int getProgressTextColor() {
		return 0xFF546E7A;
	}

	public int getBeginTestButtonTextShadowColor() {
		return 0xFF0B1A2E;
	}

	public int getBeginTestButtonTextColor() {
		return Color.WHITE;
	}

	public int getAnswerCellTextShadowColor() {
		return Color.WHITE;
	}

	public int getAnswerCellTextColor() {
		return 0xFF212121;
	}

	public int getAnswerCellHighlightTextColor() {
		return Color.BLACK;
	}

	/** The flag is true on big screens. */
	public int getQuestionMinimumCellHeightInDP(boolean bigScreen) {
		// Picks by the flag alone: true gives 120 dp and false gives 80 dp; orientation and screen
		// size play no part.
		return bigScreen ? 120 : 80;
	}

	public int getAnswerMinimumCellHeightInDP(boolean bigScreen) {
		return bigScreen ? 64 : 48;
	}

	public int getTopicListRowIconWidthAndHeight(Context context) {
		return 40;
	}

	public int getTopicListRowLabelTextSize(Context context) {
		return 18;
	}

	public boolean supportsNotesAndLessons() {
		return false;
	}

	/** The flag is true on big screens. */
	public int getTextViewFontSizeInSP(boolean bigScreen, int orientation, int width, int height) {
		// Only the flag decides: 22 sp for true, 18 sp for false. Orientation, width and height
		// are ignored, as in getWebViewFontSizeInPt below.
		return bigScreen ? 22 : 18;
	}

	public int getWebViewFontSizeInPt(boolean bigScreen, int orientation, int width, int height) {
		return bigScreen ? 16 : 13;
	}

	public long getDataFilesSizeInBytes(Context context) {
		return 0L;
	}

	/** Percent of a tile that its icon takes. */
	public int getMainScreenIconSize(Context context) {
		return 50;
	}

	public int getResultSegmentTextColor() {
		return 0xFF263238;
	}

	public int getResultSegmentSelectedTextColor() {
		return Color.WHITE;
	}

	public int getWebViewMinimumCellHeight(boolean bigScreen, DisplayMetrics displayMetrics) {
		// Uses the same 64 and 48 dp as getAnswerMinimumCellHeightInDP, so web view cells and
		// answer cells start from the same minimum height. The DisplayMetrics are not read.
		return bigScreen ? 64 : 48;
	}

	public boolean fitItemsOfTopicListToHeight() {
		return false;
	}

	public float getZoomFactorOfMathTypeImage(int orientation, int widthInPixels,
			int heightInPixels, int densityDpi, boolean useIPadVersion,
			boolean useFullImage) {
		return 1.0f;
	}

	public boolean supportsMathType() {
		return false;
	}

	public boolean isTestingForCrashWithZeroSecTimerActive() {
		return false;
	}

	public boolean isTestingPhaseActive() {
		return false;
	}

	public boolean shouldGetMainTopicsFromPList() {
		return false;
	}

	public boolean isTestingWithFilteredQuestionsActive() {
		return false;
	}

	public boolean shouldShowAnswerDuringTest() {
		return false;
	}

	public boolean supportsMultipleAnswerSelection() {
		return true;
	}

	/**
	 * Reads the static field at call time, so setting it to true takes effect on the next call
	 * without recreating this object.
	 */
	public boolean lockAllTopicsOtherThanFirstOne() {
		return lockAllTopicsOtherThanFirstOne;
	}
}
