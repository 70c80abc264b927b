/*
 * Exposes app-wide configuration as static methods that forward to an AppSettings implementation,
 * which is loaded by reflection when the class is initialised. Most methods return the
 * implementation's value unchanged. Some first read the screen's pixel size, orientation and
 * density from a Context, or ask UIUtils whether the layout is big, and pass those values on. The
 * minimum cell height methods convert the implementation's dp values to pixels. Three font-size
 * methods choose fixed sp values from the layout size alone and never touch the implementation.
 * All callers share the one instance, so the implementation class must be loadable before the
 * first call.
 */
package com.valvara.base.vo;

import android.content.Context;
import android.util.Log;

import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;

import java.util.ArrayList;

/**
 * Every member is static and the class is final, so callers use it as a global lookup and never
 * create instances. Each accessor reads the shared appSettings at call time, and nothing is cached
 * here.
 */
public final class ApplicationDetails extends BaseVO
{

	private static final long serialVersionUID = -7439335595842620585L;
	
	/**
	 * Holds the single implementation that every delegating method reads. It is assigned only in
	 * the static initialiser below, so for the life of the class it is either that instance or
	 * null if loading failed.
	 */
	private static AppSettings appSettings;
	
	// The app-specific settings implementation is loaded by name at class initialisation
	static {
		
		// Inside a static initialiser the field is still null at this point, so this branch runs
		// on class load.
		if(appSettings == null){
			try{
				// newInstance needs an accessible no-argument constructor. The cast fails with
				// ClassCastException if the loaded class does not implement AppSettings, and that
				// exception is caught below like the others.
				appSettings = (AppSettings) Class.forName("com.valvara.app.vo.AppSettingsImpl").newInstance();
			}catch(Exception e){
				// The same message is logged for any Exception, whether the class is missing,
				// cannot be instantiated or has the wrong type, and the exception itself is not
				// logged. appSettings then stays null, and each later method that reads it throws
				// NullPointerException.
				Log.e(ApplicationDetails.class.getName(), "AppSettingsImpl class not found");
			}
		}
	}

	/**
	 * Simple delegates like this one return the implementation's value unchanged, so their
	 * results, null included, come straight from the loaded class.
	 */
	public static Constants.TypeOfMarket getMarketName(){
		return appSettings.getMarketName();
	}

	public static String getAmazonStoreFullVersionLink(){
		return appSettings.getAmazonStoreFullVersionLink();
	}

	public static String getGooglePlayFullVersionLink(){
		return appSettings.getGooglePlayFullVersionLink();
	}

	public static String getAppLicenseKeyLiteVersion(){
		return appSettings.getAppLicenseKeyLiteVersion();
	}

	public static String getAppLicenseKeyFullVersion(){
		return appSettings.getAppLicenseKeyFullVersion();
	}

	public static boolean isTestingPhaseActive(){
		return appSettings.isTestingPhaseActive();
	}

	public static boolean isLoggingEnabled(){
		return appSettings.isLoggingEnabled();
	}

	public static boolean shouldShowAnswerDuringTest(){
		return appSettings.shouldShowAnswerDuringTest();
	}

	public static String getMockTestTopicName(){
		return appSettings.getMockTestTopicName();
	}

	/**
	 * Delegates that take a Context hand the caller's Context through untouched; what is read from
	 * it is decided by the implementation.
	 */
	public static int getMockTestMaxQuestions(Context context){
		return appSettings.getMockTestMaxQuestions(context);
	}

	public static String getMainScreenHeaderText(Context context){
		return appSettings.getMainScreenHeaderText(context);
	}

	public static String getLiteVersionDetails(){
		return appSettings.getLiteVersionDetails();
	}

	public static String getCopyRightText(){
		return appSettings.getCopyRightText();
	}

	public static String getCompanyURL(){
		return appSettings.getCompanyURL();
	}

	public static String getSupportURL(){
		return appSettings.getSupportURL();
	}

	public static String getAppFullName(){
		return appSettings.getAppFullName();
	}

	public static String getInAppPurchaseProductID(){
		return appSettings.getInAppPurchaseProductID();
	}

	public static String getAdMobBannerProductID(){
		return appSettings.getAdMobBannerProductID();
	}

	public static String getAdMobInterstatialProductID(){
		return appSettings.getAdMobInterstatialProductID();
	}

	public static String getAdMobBannerTestProductID(){
		return appSettings.getAdMobBannerTestProductID();
	}

	public static String getAdMobInterstatialTestProductID(){
		return appSettings.getAdMobInterstatialTestProductID();
	}

	public static String getFacebookProductID(){
		return appSettings.getFacebookProductID();
	}

	public static boolean isInAppPurchaseSupported(){
		return appSettings.isInAppPurchaseSupported();
	}

	public static boolean isInAppAdsSupported(){
		return appSettings.isInAppAdsSupported();
	}

	public static Constants.TypeOfApp getApplicationType(){
		return appSettings.getApplicationType();
	}

	public static boolean shouldGetMainTopicsFromPList(){
		return appSettings.shouldGetMainTopicsFromPList();
	}

	/**
	 * Forwards to the implementation method spelled isStatusbarVisible, with a lower-case b, so a
	 * search for the wrapper's spelling will not find the target.
	 */
	public static boolean isStatusBarVisible(){
		return appSettings.isStatusbarVisible();
	}

	/**
	 * The implementation supplies one number that serves as the column count in landscape and the
	 * row count in portrait; the next method covers the opposite pair.
	 */
	public static int getLandscapeColumnCountPortraitRowCount(){
		return appSettings.getLandscapeColumnCountPortraitRowCount();
	}

	public static int getLandscapeRowCountPortraitColumnCount(){
		return appSettings.getLandscapeRowCountPortraitColumnCount();
	}

	public static String getMoreAppsLabel(){
		return appSettings.getMoreAppsLabel();
	}

	/**
	 * This wrapper returns the implementation's list reference as it stands and adds no copy of
	 * its own.
	 */
	public static ArrayList<Constants.NonPlistTopicNames> getNonPlistTopicNames(){
		return appSettings.getNonPlistTopicNames();
	}

	public static int getProgressTextColor(){
		return appSettings.getProgressTextColor();
	}

	public static boolean hasTopicScreenWithDescription(){
		return appSettings.hasTopicScreenWithDescription();
	}

	public static boolean notesExampleSupportsBullets(){
		return appSettings.notesExampleSupportsBullets();
	}

	public static boolean notesDescriptionAndUsageSupportsBullets(){
		return appSettings.notesDescriptionAndUsageSupportsBullets();
	}

	public static boolean notesFormationSupportsBullets(){
		return appSettings.notesFormationSupportsBullets();
	}

	public static int getMainScreenTopicTitleColor(){
		return appSettings.getMainScreenTopicTitleColor();
	}

	public static String getUnAttemptedStartGradientColor(){
		return appSettings.getUnAttemptedStartGradientColor();
	}

	public static String getUnAttemptedEndGradientColor(){
		return appSettings.getUnAttemptedEndGradientColor();
	}

	public static ArrayList<String> getOtherAppNames(){
		return appSettings.getOtherAppNames();
	}

	public static int getExplanationTextAlignment(){
		return appSettings.getExplanationTextAlignment();
	}

	public static int getSubTopicsListHeight(Context context){
		return appSettings.getSubTopicsListHeight(context);
	}

	public static int getNotesBackground(){
		return appSettings.getNotesBackground();
	}

	public static int getMainScreenDividerColor(){
		return appSettings.getMainScreenDividerColor();
	}

	public static boolean hasCustomQuestionScreen(){
		return appSettings.hasCustomQuestionScreen();
	}

	public static int getBeginTestButtonTextColor(){
		return appSettings.getBeginTestButtonTextColor();
	}

	public static int getBeginTestButtonTextShadowColor(){
		return appSettings.getBeginTestButtonTextShadowColor();
	}

	public static int getNavigationBarTitleTextColor(){
		return appSettings.getNavigationBarTitleTextColor();
	}

	public static int getNavigationBarTitleTextShadowColor(){
		return appSettings.getNavigationBarTitleTextShadowColor();
	}

	public static int getQuestionTextColor(){
		return appSettings.getQuestionTextColor();
	}

	public static int getQuestionTextShadowColor(){
		return appSettings.getQuestionTextShadowColor();
	}

	public static int getAnswerCellTextColor(){
		return appSettings.getAnswerCellTextColor();
	}

	public static int getAnswerCellTextShadowColor(){
		return appSettings.getAnswerCellTextShadowColor();
	}

	public static int getAnswerCellHighlightTextColor(){
		return appSettings.getAnswerCellHighlightTextColor();
	}

	public static int getTopicCellTextColor(){
		return appSettings.getTopicCellTextColor();
	}

	public static int getTopicCellHighlightTextColor(){
		return appSettings.getTopicCellHighlightTextColor();
	}

	public static int getTopicCellTextShadowColor(){
		return appSettings.getTopicCellTextShadowColor();
	}

	public static int getAboutViewTextColor(){
		return appSettings.getAboutViewTextColor();
	}

	public static int getAboutViewTextShadowColor(){
		return appSettings.getAboutViewTextShadowColor();
	}

	public static int getResultSegmentTextColor(){
		return appSettings.getResultSegmentTextColor();
	}

	public static int getResultSegmentSelectedTextColor(){
		return appSettings.getResultSegmentSelectedTextColor();
	}

	/**
	 * Argument order here is width then height, after the orientation. The HTML image method below
	 * takes the same arguments in the same order.
	 */
	public static float getZoomFactorOfMathTypeImage(final int orientation, final int widthInPixels, final int heightInPixels, final int densityDpi, final boolean useIPadVersion, final boolean useFullImage){
		return appSettings.getZoomFactorOfMathTypeImage(orientation, widthInPixels, heightInPixels, densityDpi, useIPadVersion, useFullImage);
	}

	/**
	 * Width comes before height, as in the MathType variant above. The values are passed to the
	 * implementation in the same order they arrive.
	 */
	public static float getZoomFactorOfHtmlImage(final int orientation, final int widthInPixels, final int heightInPixels, final int densityDpi, final boolean useIPadVersion, final boolean useFullImage){
		return appSettings.getZoomFactorOfHtmlImage(orientation, widthInPixels, heightInPixels, densityDpi, useIPadVersion, useFullImage);
	}

	/**
	 * Unlike the two methods above, this one takes height before width, for both the displayed and
	 * the real sizes. It forwards every argument in the order received, so swapping them at a call
	 * site would silently change the zoom factor.
	 */
	public static float getZoomFactorOfQuestionGraphics(final int height, final int width, final int realHeight, final int realWidth, final String fullImagePath, final int physicalHeight, final int physicalWidth, final boolean hasSmallScreen){
		return appSettings.getZoomFactorOfQuestionGraphics(height, width, realHeight, realWidth, fullImagePath, physicalHeight, physicalWidth, hasSmallScreen);
	}

	/**
	 * All five arguments go through unchanged. Cell height, image size, image count and
	 * orientation are combined only inside the implementation.
	 */
	public static float getZoomFactorOfAnswerGraphics(final int answerCellHeight, final int imageHeight, final int imageWidth, final int noOfImagesInCell, final boolean landscape){
		return appSettings.getZoomFactorOfAnswerGraphics(answerCellHeight, imageHeight, imageWidth, noOfImagesInCell, landscape);
	}

	/**
	 * Height comes before width here, followed by the device's short and long sides; the argument
	 * order matches the implementation call.
	 */
	public static boolean shouldUseIPadImage(final int currentHeight, final int currentWidth, final int deviceShortSide, final int deviceLongSide){
		return appSettings.shouldUseIPadImage(currentHeight, currentWidth, deviceShortSide, deviceLongSide);
	}

	/**
	 * Picks the size without consulting appSettings: 22 sp on a big layout, 19 sp otherwise. For
	 * example, a small phone gets 19. Because it never reads appSettings, it still works if the
	 * implementation failed to load.
	 */
	public static int getAnswerFontSizeInSP(Context mContext){
		
		int answerFontSizeInSP = 22;
		
		if(!UIUtils.isScreenLayoutSizeBig(mContext)){
			answerFontSizeInSP = 19;
		}
		
		return answerFontSizeInSP;
	}
	
	/**
	 * Reads the current pixel height and width from the display metrics, together with the
	 * orientation. It then forwards the big-layout flag, orientation, width and height in that
	 * order, so the implementation receives width before height.
	 */
	public static int getTextViewFontSizeInSP(Context mContext) {
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
    	int width = mContext.getResources().getDisplayMetrics().widthPixels;
    	final int orientation = mContext.getResources().getConfiguration().orientation;

		return appSettings.getTextViewFontSizeInSP(UIUtils.isScreenLayoutSizeBig(mContext), orientation, width, height);
	}

	/**
	 * Fixed sizes again: 10 sp by default, raised to 14 sp when UIUtils reports a big layout. The
	 * implementation is not consulted.
	 */
	public static int getPercentageTextFontSizeInSP(Context mContext){
		
		int percentageTextFontSizeInSP = 10;
		
		if(UIUtils.isScreenLayoutSizeBig(mContext)){
			percentageTextFontSizeInSP = 14;
		}
		
		return percentageTextFontSizeInSP ;
	}
	
	public static int getWebViewFontSizeInSP(Context mContext){
		
		int webViewFontSizeInSP = 20;
		
		if(UIUtils.isScreenLayoutSizeBig(mContext)){
			webViewFontSizeInSP = 20;
		}
		
		return webViewFontSizeInSP ;
	}
	
	/**
	 * The implementation gets the big-layout flag and the full display metrics and returns a
	 * height in dp. That value is converted to pixels with the same metrics, so callers receive
	 * device pixels ready for layout.
	 */
	public static int getWebViewMinimumCellHeightInPixels(Context mContext){
		return UIUtils.convertDPToPixels(mContext.getResources().getDisplayMetrics(), appSettings.getWebViewMinimumCellHeight(UIUtils.isScreenLayoutSizeBig(mContext), mContext.getResources().getDisplayMetrics()));
	}
	
	/**
	 * Same dp-to-pixel pattern as the web view height, but the implementation only sees the
	 * big-layout flag and not the metrics.
	 */
	public static int getAnswerMinimumCellHeightInPixels(Context mContext){
		return UIUtils.convertDPToPixels(mContext.getResources().getDisplayMetrics(), appSettings.getAnswerMinimumCellHeightInDP(UIUtils.isScreenLayoutSizeBig(mContext)));
	}
	
	/**
	 * Mirrors the answer-cell method above, using the implementation's question-cell dp value.
	 */
	public static int getQuestionMinimumCellHeightInPixels(Context mContext){
		return UIUtils.convertDPToPixels(mContext.getResources().getDisplayMetrics(), appSettings.getQuestionMinimumCellHeightInDP(UIUtils.isScreenLayoutSizeBig(mContext)));
	}

	public static boolean supportsExplanationPopUp(){
		return appSettings.supportsExplanationPopUp();
	}

	public static int getAppBackgroundColor(){
		return appSettings.getAppBackgroundColor();
	}

	public static boolean fitItemsOfTopicListToHeight(){
		return appSettings.fitItemsOfTopicListToHeight();
	}

	public static String getNotesTextColor(){
		return appSettings.getNotesTextColor();
	}

	public static boolean appendMainTopicForProgress(){
		return appSettings.appendMainTopicForProgress();
	}

	public static boolean hideMainTitle(){
		return appSettings.hideMainTitle();
	}

	public static boolean supportsQuestionRandomization(){
		return appSettings.supportsQuestionRandomization();
	}

	public static boolean supportsAssociatedPDFs(){
		return appSettings.supportsAssociatedPDFs();
	}

	public static boolean supportsStudy(){
		return appSettings.supportsStudy();
	}

	public static boolean supportsNotesAndLessons(){
		return appSettings.supportsNotesAndLessons();
	}

	public static boolean isTestingWithFilteredQuestionsActive(){
		return appSettings.isTestingWithFilteredQuestionsActive();
	}

	public static boolean displayPDFsBasedOnTopicName(){
		return appSettings.displayPDFsBasedOnTopicName();
	}

	public static boolean displayNotesButtonInQuizScreen(){
		return appSettings.displayNotesButtonInQuizScreen();
	}

	/**
	 * Gathers height, width, orientation and densityDpi from the Context and forwards them as
	 * orientation, width, height, density. The next four methods and the carousel zoom method
	 * follow the same order, so a change to one signature should be checked against the others.
	 */
	public static int getMainScreenTilesTextViewTextSize(Context mContext){
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
    	int width = mContext.getResources().getDisplayMetrics().widthPixels;
    	final int orientation = mContext.getResources().getConfiguration().orientation;
    	final int densityDPI = mContext.getResources().getDisplayMetrics().densityDpi;

		return appSettings.getMainScreenTilesTextViewTextSize(orientation, width, height, densityDPI);
	}

	public static int getMainScreenTitleTextSize(Context mContext){
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
    	int width = mContext.getResources().getDisplayMetrics().widthPixels;
    	final int orientation = mContext.getResources().getConfiguration().orientation;
    	final int densityDPI = mContext.getResources().getDisplayMetrics().densityDpi;

		return appSettings.getMainScreenTitleTextSize(orientation, width, height, densityDPI);
	}

	public static int getResultScreenTopicTitleTextSize(Context mContext){
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
    	int width = mContext.getResources().getDisplayMetrics().widthPixels;
    	final int orientation = mContext.getResources().getConfiguration().orientation;
    	final int densityDPI = mContext.getResources().getDisplayMetrics().densityDpi;

		return appSettings.getResultScreenTopicTitleTextSize(orientation, width, height, densityDPI);
	}

	/**
	 * Forwards to the implementation's getHelpLabelTextViewTextSize; the wrapper's shorter name is
	 * only on this side.
	 */
	public static int getHelpLabelTextSize(Context mContext){
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
    	int width = mContext.getResources().getDisplayMetrics().widthPixels;
    	final int orientation = mContext.getResources().getConfiguration().orientation;
    	final int densityDPI = mContext.getResources().getDisplayMetrics().densityDpi;

		return appSettings.getHelpLabelTextViewTextSize(orientation, width, height, densityDPI);
	}

	/**
	 * The returned size comes from the implementation's calculation over orientation, width,
	 * height and density; this wrapper does no scaling of its own.
	 */
	public static int getSizeOfCenteredRadioImageButton(Context mContext){
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
    	int width = mContext.getResources().getDisplayMetrics().widthPixels;
    	final int orientation = mContext.getResources().getConfiguration().orientation;
    	final int densityDPI = mContext.getResources().getDisplayMetrics().densityDpi;

		return appSettings.getSizeOfCenteredRadioImageButton(orientation, width, height, densityDPI);
	}

	public static ArrayList<String> getHelpTabDetails(Context mContext){
		return appSettings.getHelpTabDetails(mContext);
	}

	/**
	 * Collects the same inputs as getTextViewFontSizeInSP and passes them in the same order, but
	 * the implementation returns a size in points rather than sp.
	 */
	public static int getWebViewFontSizeInPt(Context mContext){
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
    	int width = mContext.getResources().getDisplayMetrics().widthPixels;
    	final int orientation = mContext.getResources().getConfiguration().orientation;

		return appSettings.getWebViewFontSizeInPt(UIUtils.isScreenLayoutSizeBig(mContext), orientation, width, height);
	}

	public static boolean supportsAnswerRandomization(){
		return appSettings.supportsAnswerRandomization();
	}

	public static String getCorrectStartGradientColor(){
		return appSettings.getCorrectStartGradientColor();
	}

	public static String getCorrectEndGradientColor(){
		return appSettings.getCorrectEndGradientColor();
	}

	public static String getInCorrectStartGradientColor(){
		return appSettings.getInCorrectStartGradientColor();
	}

	public static String getInCorrectEndGradientColor(){
		return appSettings.getInCorrectEndGradientColor();
	}

	public static boolean orderByDifficultyLevel(){
		return appSettings.orderByDifficultyLevel();
	}

	public static String getInstructionTextColor(){
		return appSettings.getInstructionTextColor();
	}

	public static boolean supportsMathType(){
		return appSettings.supportsMathType();
	}

	public static boolean supportsMultipleAnswerSelection(){
		return appSettings.supportsMultipleAnswerSelection();
	}

	public static ArrayList<String> getNamesToList(){
		return appSettings.getNamesToList();
	}

	public static String getNamesListTitle(){
		return appSettings.getNamesListTitle();
	}

	public static String getAmazonAdRegistrationKey(){
		return appSettings.getAmazonAdRegistrationKey();
	}

	public static boolean supportsAmazonAds(){
		return appSettings.supportsAmazonAds();
	}

	public static int getAlphaValueForStartButton(){
		return appSettings.getAlphaValueForStartButton();
	}

	public static boolean supportsCustomSubTopicsListHeight(){
		return appSettings.supportsCustomSubTopicsListHeight();
	}

	public static int getMainScreenIconSize(Context mContext){
		return appSettings.getMainScreenIconSize(mContext);
	}

	public static boolean isScreenShotModeEnabled(){
		return appSettings.isScreenShotModeEnabled();
	}

	public static boolean supportsCarousel(){
		return appSettings.supportsCarousel();
	}

	public static String getStudyPlistFileName(){
		return appSettings.getStudyPlistFileName();
	}

	public static String getStudyDirectoryName(){
		return appSettings.getStudyDirectoryName();
	}

	public static boolean supportsSegmentedList(){
		return appSettings.supportsSegmentedList();
	}

	public static String getStudyTitle(){
		return appSettings.getStudyTitle();
	}

	public static boolean hasSingleTopic(){
		return appSettings.hasSingleTopic();
	}

	public static boolean hasListOfItemsToDisplay(){
		return appSettings.hasListOfItemsToDisplay();
	}

	/**
	 * Returns a float zoom factor rather than an int size. Otherwise it follows the same
	 * Context-to-metrics forwarding as the text-size methods above.
	 */
	public static float getZoomFactorOfCarouselImage(Context mContext){
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
    	int width = mContext.getResources().getDisplayMetrics().widthPixels;
    	final int orientation = mContext.getResources().getConfiguration().orientation;
    	final int densityDPI = mContext.getResources().getDisplayMetrics().densityDpi;

		return appSettings.getZoomFactorOfCarouselImage(orientation, width, height, densityDPI);
	}

	public static boolean hasStudyScreenWithTopicIcons(){
		return appSettings.hasStudyScreenWithTopicIcons();
	}

	public static boolean isDatabaseApp(){
		return appSettings.isDatabaseApp();
	}

	public static String getDbName(){
		return appSettings.getDbName();
	}

	public static int getDbVersion(){
		return appSettings.getDbVersion();
	}

	public static String getTableName(){
		return appSettings.getTableName();
	}

	public static String getColVerb(){
		return appSettings.getColVerb();
	}

	public static String getColMeaning(){
		return appSettings.getColMeaning();
	}

	public static String getColExample(){
		return appSettings.getColExample();
	}

	public static String getColFavorite(){
		return appSettings.getColFavorite();
	}

	public static String getSearchTitle(){
		return appSettings.getSearchTitle();
	}

	public static boolean onlyStudyScreenHasSingleTopic(){
		return appSettings.onlyStudyScreenHasSingleTopic();
	}

	/**
	 * The wrapper's zoom-in/zoom-out name maps to the implementation's
	 * supportsPinchToZoomForQuestionGraphics.
	 */
	public static boolean supportsZoomInZoomOutForQuestionGraphics(){
		return appSettings.supportsPinchToZoomForQuestionGraphics();
	}

	public static boolean hasTopicScreenWithDescriptionAndIcon(){
		return appSettings.hasTopicScreenWithDescriptionAndIcon();
	}

	public static String getListItemSelectorColor(){
		return appSettings.getListItemSelectorColor();
	}

	public static int getTopicListRowIconWidthAndHeight(Context mContext){
		return appSettings.getTopicListRowIconWidthAndHeight(mContext);
	}

	/**
	 * Forwards to getTopicListRowLabelTextSize, so the int returned is the label's text size as
	 * computed by the implementation.
	 */
	public static int getTopicListRowLabelText(Context mContext){
		return appSettings.getTopicListRowLabelTextSize(mContext);
	}

	public static boolean hasTopicNameContainsSpecialCharacters(){
		return appSettings.hasTopicNameContainsSpecialCharacters();
	}

	/**
	 * Returns nothing. Any effect comes from the implementation acting on the list the caller
	 * passes in.
	 */
	public static void editTopics(ArrayList<String> topics){
		appSettings.editTopics(topics);
	}

	public static boolean isTestingForCrashWithZeroSecTimerActive(){
		return appSettings.isTestingForCrashWithZeroSecTimerActive();
	}

	public static boolean lockAllTopicsOtherThanFirstOne(){
		return appSettings.lockAllTopicsOtherThanFirstOne();
	}

	public static String getCarousalItemsDirPath(){
		return appSettings.getCarousalItemsDirPath();
	}

	/**
	 * Passes the Context to the implementation, which returns the provider string.
	 */
	public static String getFileProvider(Context context) {
		return appSettings.getFileProvider(context);
	}
}
