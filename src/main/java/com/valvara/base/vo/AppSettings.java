/*
 * Declares the configuration contract an app supplies to the shared base code: database and table
 * names, store, license and ad identifiers, colors, feature flags and size or zoom values. Every
 * method is abstract, so one implementing class has to answer all of them, and callers read
 * settings only through this type. Many sizing methods take the same inputs (orientation, width,
 * height, densityDpi), so they can be recomputed from current screen metrics. Others take a
 * Context or a bigScreen flag instead. The interface holds no state and sets no order in which the
 * getters must be called.
 */
package com.valvara.base.vo;

import android.content.Context;
import android.util.DisplayMetrics;

import com.valvara.base.util.Constants;

import java.util.ArrayList;

/**
 * The interface has no constants or default methods, so adding a method here breaks every
 * implementing class until it defines that method too.
 */
public interface AppSettings {
	public int getDbVersion();
	public boolean isInAppPurchaseSupported();
	public boolean isInAppAdsSupported();
	public boolean isLoggingEnabled();
	public Constants.TypeOfApp getApplicationType();
	/**
	 * This takes a Context, unlike the plain getters around it, so an implementation can work out
	 * the limit at run time instead of returning a fixed number.
	 */
	public int getMockTestMaxQuestions(Context context);
	public boolean orderByDifficultyLevel();
	public String getCompanyURL();
	public String getAppFullName();
	public String getTableName(); 
	public String getColExample();  
	public String getColFavorite(); 
	public String getColMeaning();  
	public String getColVerb(); 
	public String getDbName();
	public boolean isDatabaseApp();

	public String getCarousalItemsDirPath();

	public String getAppLicenseKeyLiteVersion();
	public String getAppLicenseKeyFullVersion();
	public String getAmazonAdRegistrationKey();
	public String getAdMobBannerProductID();
	public String getAdMobBannerTestProductID();
	public String getAdMobInterstatialProductID();
	public String getAdMobInterstatialTestProductID();
	public String getInAppPurchaseProductID();
	public String getFacebookProductID();
	public String getAmazonStoreFullVersionLink();
	public String getGooglePlayFullVersionLink();
	public Constants.TypeOfMarket getMarketName();
	
	/**
	 * These gradient, instruction and notes text colors are returned as Strings. Most colors
	 * further down, such as getMainScreenDividerColor or getQuestionTextColor, are ints, so a
	 * caller cannot use the two kinds interchangeably without converting.
	 */
	public String getCorrectStartGradientColor();
	public String getCorrectEndGradientColor();
	public String getInCorrectStartGradientColor();
	public String getInCorrectEndGradientColor();
	public String getUnAttemptedStartGradientColor();
	public String getUnAttemptedEndGradientColor();
	public String getInstructionTextColor();
	public int getNotesBackground();
	public String getNotesTextColor();
    public String getMainScreenHeaderText(Context context);
    public int getMainScreenDividerColor();
    public int getMainScreenTopicTitleColor();
    /**
     * Returns a float built from orientation, pixel size, density and two boolean flags.
     * getZoomFactorOfMathTypeImage takes exactly the same parameter list, so callers can pass
     * identical arguments to both.
     */
    public float getZoomFactorOfHtmlImage(int orientation, int widthInPixels, int heightInPixels, int densityDpi, boolean useIPadVersion, boolean useFullImage);
    public boolean supportsExplanationPopUp();
    public String getMockTestTopicName();
    public String getSearchTitle();
    public String getCopyRightText();
    public boolean hasListOfItemsToDisplay();
    public ArrayList<String> getNamesToList();
    public String getNamesListTitle();
    public int getExplanationTextAlignment();
    public boolean onlyStudyScreenHasSingleTopic();
    public boolean hasTopicScreenWithDescription();
    public boolean hasTopicScreenWithDescriptionAndIcon();
    public boolean hasStudyScreenWithTopicIcons();
    public boolean hasCustomQuestionScreen();
    /**
     * This method and the next return a pair of ints whose roles swap with orientation. An
     * implementation must keep the two consistent, or a grid gets mismatched row and column
     * counts.
     */
    public int getLandscapeColumnCountPortraitRowCount();
    public int getLandscapeRowCountPortraitColumnCount();
    public boolean hasSingleTopic();
    public boolean hideMainTitle();
    public boolean appendMainTopicForProgress();
    public boolean supportsAssociatedPDFs();
    public boolean supportsStudy();
    public String getStudyTitle();
    public String getStudyDirectoryName();
    public boolean hasTopicNameContainsSpecialCharacters();
    public String getListItemSelectorColor();
    public ArrayList<String> getOtherAppNames() ;
    public boolean isStatusbarVisible();
    public boolean supportsPinchToZoomForQuestionGraphics();
    /**
     * Each graphic is identified by its image path, which lets a factor be set per question
     * graphic rather than one value for the whole app.
     */
    public float getZoomFactorOfQuestionGraphics(int height, int width,
			int realHeight, int realWidth,
			final String fullImagePath, final int physicalHeight, final int physicalWidth, boolean hasSmallScreen);
    public boolean supportsQuestionRandomization();
    public boolean isScreenShotModeEnabled();
    public boolean supportsAnswerRandomization();
    public boolean displayNotesButtonInQuizScreen() ;
    public boolean notesFormationSupportsBullets();
    public boolean notesExampleSupportsBullets();
    public boolean notesDescriptionAndUsageSupportsBullets();
    /**
     * Unlike the other zoom methods, this one gets the cell height, the image size and the number
     * of images sharing a cell, plus a landscape boolean instead of an orientation int.
     */
    public float getZoomFactorOfAnswerGraphics(int answerCellHeight, int imageHeight,
			int imageWidth, int noOfImagesInCell, boolean landscape);
    public boolean displayPDFsBasedOnTopicName();
    public String getLiteVersionDetails();
    public boolean supportsCustomSubTopicsListHeight();
    public int getSubTopicsListHeight(Context context);
    public boolean supportsAmazonAds();
    public String getSupportURL();
    public String getStudyPlistFileName() ;
    public String getNotesPListFilePath() ;
    public int getDataFilesCount();
    /**
     * Text sizes are derived from the orientation, the current screen size in pixels and the
     * density, so an app can size text for each screen and orientation.
     */
    public int getMainScreenTilesTextViewTextSize(final int orientation, final int width,
			final int height, final int densityDpi);
    /**
     * This is the only void method and returns nothing. Any effect on the topics has to be made by
     * changing the passed ArrayList in place, so the caller's list may differ after the call.
     */
    public void editTopics(ArrayList<String> topics);
    public ArrayList<String> getHelpTabDetails(Context context);
    public String getFileProvider(Context context);
    public int getHelpLabelTextViewTextSize(final int orientation, final int width,
			final int height, final int densityDpi);
    public String getMoreAppsLabel();
    public boolean supportsCarousel();
    public float getZoomFactorOfCarouselImage(int orientation, int width,
			int height, int densityDpi);
    /**
     * The list holds Constants.NonPlistTopicNames values rather than Strings, so callers get
     * entries typed by that enum.
     */
    public ArrayList<Constants.NonPlistTopicNames> getNonPlistTopicNames();
    public int getQuestionTextShadowColor();
    public int getQuestionTextColor();
    public int getAppBackgroundColor();
    public int getMainScreenTitleTextSize(final int orientation, final int width,
			final int height, final int densityDpi);
    public int getSizeOfCenteredRadioImageButton(final int orientation, final int width,
			final int height, final int densityDpi);
    public int getResultScreenTopicTitleTextSize(final int orientation, final int width,
			final int height, final int densityDpi);
	public int getAlphaValueForStartButton();
	public int getAboutViewTextShadowColor();
	public int getAboutViewTextColor();

	/**
	 * Decides from the current height and width plus the device's short and long sides, all plain
	 * ints, so callers must pass the sides in the order named.
	 */
	public boolean shouldUseIPadImage(final int currentHeight, final int currentWidth,
			final int deviceShortSide, final int deviceLongSide);
	public boolean supportsSegmentedList();

	public int getNavigationBarTitleTextShadowColor();
	public int getNavigationBarTitleTextColor();
	public int getTopicCellTextShadowColor();
	public int getTopicCellTextColor();
	public int getTopicCellHighlightTextColor();
	public int getProgressTextColor();
	public int getBeginTestButtonTextShadowColor();
	public int getBeginTestButtonTextColor();
	public int getAnswerCellTextShadowColor();
	public int getAnswerCellTextColor();
	public int getAnswerCellHighlightTextColor();
	/**
	 * The boolean is true on big screen layouts.
	 */
	public int getQuestionMinimumCellHeightInDP(boolean bigScreen);
	/**
	 * Takes the same bigScreen flag as getQuestionMinimumCellHeightInDP, so question and answer
	 * cells can be sized from one layout decision.
	 */
	public int getAnswerMinimumCellHeightInDP(boolean bigScreen);
	public int getTopicListRowIconWidthAndHeight(Context context);
	public int getTopicListRowLabelTextSize(Context context);;
	public boolean supportsNotesAndLessons();
	/**
	 * Both font-size methods take the same bigScreen, orientation, width and height, so a caller
	 * can size text views and web views from one set of values.
	 */
	public int getTextViewFontSizeInSP(boolean bigScreen, int orientation, int width, int height);
	public int getWebViewFontSizeInPt(boolean bigScreen, int orientation, int width, int height);
	/**
	 * Returned as a long, so a total past the int range of about 2.1 billion bytes still fits.
	 */
	public long getDataFilesSizeInBytes(Context context);
	public int getMainScreenIconSize(Context context);
	public int getResultSegmentTextColor();
	public int getResultSegmentSelectedTextColor();
	/**
	 * This takes a DisplayMetrics object instead of separate orientation, width, height and
	 * density ints like the other sizing methods.
	 */
	public int getWebViewMinimumCellHeight(boolean bigScreen, DisplayMetrics displayMetrics);
	public boolean fitItemsOfTopicListToHeight();
	public float getZoomFactorOfMathTypeImage(int orientation, int widthInPixels,
			int heightInPixels, int densityDpi, boolean useIPadVersion,
			boolean useFullImage);
	public boolean supportsMathType();
	/**
	 * This flag and the two testing flags after it are plain booleans with no arguments, so their
	 * values depend only on the implementing class and not on screen or Context.
	 */
	public boolean isTestingForCrashWithZeroSecTimerActive();
	public boolean isTestingPhaseActive();
	
	public boolean shouldGetMainTopicsFromPList();
	
	public boolean isTestingWithFilteredQuestionsActive();
	
	public boolean shouldShowAnswerDuringTest();
	
	public boolean supportsMultipleAnswerSelection();
	
	/**
	 * Takes no topic list or index, so which topic counts as first is left to the code that calls
	 * it.
	 */
	public boolean lockAllTopicsOtherThanFirstOne() ;
}
