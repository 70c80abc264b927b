/*
 * Builds and redraws a quiz screen that shows one question at a time. setUpLayout installs the
 * layout, creates the navigation and bottom bars, builds the reusable question, prompt and answer
 * views, loads any pending question ids into the topic, lets the subclass pick the current
 * question, then sets up banner ads. A subclass's drawLayout appends views into cellLayout by
 * calling addQuestionToLayout, addPromptToLayout, addAnswerToLayout and addExplanationToLayout.
 * Each refreshLayout path runs resetLayout first, which detaches those reused views so they can be
 * added again, either at once or when a slide animation starts.
 */
package com.valvara.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valvara.base.R;
import com.valvara.base.layout.NavigationBar;
import com.valvara.base.layout.QuizLayout;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Question;
import com.valvara.widget.BottomButtonsBar;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Abstract base for quiz screens. Subclasses decide which question is current, how it is drawn,
 * how touches are handled and how answer images are padded.
 */
public abstract class BaseQuizActivity extends BaseActivity implements Constants{

	BottomButtonsBar questionBottomBar;
	private LinearLayout rootLayout;
	private LinearLayout parentLayout;
	public NavigationBar navigationBar;
	/**
	 * Left for the subclass to create and fill in setQuestionNumberTextView.
	 */
	protected TextView questionNumberTextView;
	/**
	 * Banner container: handleBannerAds clears it and adds a fresh ad view each time it runs, so
	 * it must be set before setUpLayout reaches that call.
	 */
	private LinearLayout adLayout;
	
	/**
	 * Container that every add...ToLayout method appends to, in call order; resetLayout detaches
	 * the reused views from it before each redraw.
	 */
	private LinearLayout cellLayout;
	/**
	 * Scrolled back to the top before each redraw, so a new question never opens part way down.
	 */
	private ScrollView scrollView;
	
	/**
	 * Set by the subclass in setCurrentQuestion; the add methods and the error messages read it,
	 * so it must be non-null before any draw or refresh.
	 */
	protected Question currentQuestion;
	protected Answer answer;
	protected final String CORRECT_ANSWER ="CORRECT_ANSWER";
	protected  int numberOfAnswersMarked = 0;
	
	protected GestureDetector gestureDetector;
	Typeface appRegularFont;

	/**
	 * Three parallel lists indexed by answer position. createAnswerViewIfNeeded grows all three
	 * together, so a given index exists in each. The views are kept and reused for later questions
	 * rather than removed.
	 */
	ArrayList<TextView> answerTextViews;
	ArrayList<WebView> answerWebViews;
	ArrayList<ImageView> answerImageViews;
	TextView promptTextView; //prompt is only a textview
	ImageView questionImageView;
	TextView questionTextView;
	WebView questionWebView;
	
	/**
	 * Explanation views exist only after setExplanationViews has run; resetLayout treats a
	 * non-null explanationTitleView as the sign that they do.
	 */
	TextView explanationTitleView;
	WebView explanationWebView;
	FrameLayout explanationWebViewFrameLayout;
	TextView explanationTextView;
	ImageView explanationImageView;
	
	/**
	 * On a successful Amazon ad load, gives the ad view the tiled background; failures, expansions
	 * and collapses are ignored.
	 */
	AdListener amazonAdListener = new AdListener() {
			
		public void onAdLoaded(AdLayout adLayout, AdProperties arg1) {
			amazonAdView.setBackgroundDrawable(AppGraphicUtils
					.getTiledAdBackground(BaseQuizActivity.this));
		}

		public void onAdFailedToLoad(AdLayout arg0, AdError arg1) {
		}

		public void onAdExpanded(AdLayout arg0) {
		}

		public void onAdCollapsed(AdLayout arg0) {
		}
	};
	/**
	 * Recreated by each run of handleBannerAds on the Amazon path and reloaded by
	 * updateQuestionCounter with the same targeting options.
	 */
	AdLayout amazonAdView;
	AdTargetingOptions amazonAdTargetingOptions;
	/**
	 * AdMob banner, destroyed and recreated on each loadAdmobAd call.
	 */
	AdView adView;
	

	
	/**
	 * The order matters. The regular font is loaded before the views that apply it are built.
	 * Pending question ids become Question objects before setCurrentQuestion, so the subclass sees
	 * the test's questions. Ads come last, after the layout containers exist.
	 */
	protected void setUpLayout(Bundle savedInstanceState){
		setLayout(new QuizLayout());
		appRegularFont = UIUtils.getFont(getAssets(), "fonts/Roboto-Regular.ttf");

		setTopAndBottomBars();
		setQuestionAnswerPromptViews();
		setQuestionsForTest();
        setCurrentQuestion();
		handleBannerAds();
	}
	
	
	/**
	 * Creates a navigation bar titled with the topic's title and a bottom button bar, then lets
	 * the subclass create the question number label.
	 */
	protected void setTopAndBottomBars() {
        //Title
		navigationBar = new NavigationBar(this);
		navigationBar.setId(1);
		navigationBar.titleTextView.setText(getBaseBundle().getTopic().getTitle());
		navigationBar.titleTextView.setText(getBaseBundle().getTopic().getTitle());
		navigationBar.titleTextView.setTextColor(ApplicationDetails.getNavigationBarTitleTextColor());
		navigationBar.titleTextView.setShadowLayer(1.0f, 0, 1.0f, ApplicationDetails.getNavigationBarTitleTextShadowColor());

		
        //Bottom Buttons
		questionBottomBar = new BottomButtonsBar(this);
        // The bar height of 44 dp is converted to pixels for the display density; for example, at
        // density 2.0 the bar is 88 px tall.
        questionBottomBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 44)));
        
		setQuestionNumberTextView();
		
	}

	
	/**
	 * Turns a pending list of question ids into Question objects on the topic. The ids are then
	 * cleared, so a later call does not reload them. If populateQuestions throws, the ids stay set
	 * and the error goes to handleMe.
	 */
	private void setQuestionsForTest() {
		//setup already selected test
		try {
			if(this.getBaseBundle().getQuestionIdsForTest()!=null){
				getBaseBundle().getTopic().setQuestionsForTest(DataHandler.populateQuestions(getBaseBundle().getQuestionIdsForTest(), this));
				this.getBaseBundle().setQuestionIdsForTest(null);
			}
		} catch (ValvaraException e1) {
			e1.handleMe(BaseQuizActivity.this);
		}
	}
	
	abstract protected void setQuestionNumberTextView();
	
	/**
	 * Moves the bundle's question number by one. For example, 4 with INCREMENT becomes 5, then
	 * setCurrentQuestion selects the question for 5. Any other value, such as null, leaves the
	 * number unchanged but still reloads the ad and resets the question.
	 */
	protected void updateQuestionCounter(CounterOperation counterOperation){
		if( counterOperation == CounterOperation.INCREMENT ){
			this.getBaseBundle().setCurrentQuestionNumber(this.getBaseBundle().getCurrentQuestionNumber()+1);
		}
		else if( counterOperation == CounterOperation.DECREMENT ){
			this.getBaseBundle().setCurrentQuestionNumber(this.getBaseBundle().getCurrentQuestionNumber()-1);
		}
		
		// These conditions are the same ones under which handleBannerAds creates amazonAdView, so
		// the view exists whenever this reload runs.
		if(ApplicationDetails.isInAppAdsSupported() && !Utils.isFullVersion(this)
				&& ApplicationDetails.getMarketName() == Constants.TypeOfMarket.AMAZON && ApplicationDetails.supportsAmazonAds()){
			amazonAdView.loadAd(amazonAdTargetingOptions);
		}
		// Called last so the subclass reads the already updated question number.
		setCurrentQuestion();
	}

	protected enum CounterOperation {
		DECREMENT, INCREMENT
	}
	
	/**
	 * Subclasses set currentQuestion here. It is called from setUpLayout and after every counter
	 * change.
	 */
	abstract protected void setCurrentQuestion();
	
	/**
	 * Empty hook; does nothing unless a subclass overrides it.
	 */
	protected void modifyCurrentQuestion() {
		
	}
	
	abstract protected void setOnTouchListener(LinearLayout layout);
	abstract protected void setAnswerCellImageViewPadding(ImageView answerImageView);
	
	/**
	 * Creates the single question image, web, text and prompt views that are reused for every
	 * question. The answer lists start empty and are filled on demand by createAnswerViewIfNeeded.
	 */
	protected void setQuestionAnswerPromptViews() {
		questionImageView = new ImageView(this);
		questionImageView.setAdjustViewBounds(true);
		questionImageView.setBackgroundColor(Color.WHITE);
		questionImageView.setPadding(0, 3, 0, 3);
		questionImageView.setOnClickListener(fullscreenImagelistener);
		
		questionWebView = new WebView(this);
		// A fully transparent colour, so the background drawable set next is what shows behind the
		// HTML.
		questionWebView.setBackgroundColor(0x00000000);
		questionWebView.setPadding(10, 10, 10, 10);
		questionWebView.setBackgroundDrawable(AppGraphicUtils.getQuestionBack(this));
		questionWebView.setVerticalScrollBarEnabled(false);

		questionTextView = new TextView(this);
		questionTextView.setBackgroundDrawable(AppGraphicUtils.getQuestionBack(this));
		questionTextView.setTextColor(ApplicationDetails.getQuestionTextColor());
		questionTextView.setPadding(3, 3, 3, 3);
		questionTextView.setGravity(Gravity.CENTER);
		questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails.getTextViewFontSizeInSP(this));
		questionTextView.setTypeface(appRegularFont);
		
		promptTextView = new TextView(this);
		promptTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		promptTextView.setTextColor(Color.BLACK);
		promptTextView.setBackgroundDrawable(AppGraphicUtils.getPromptBack(this));
		promptTextView.setPadding(10, 0, 10, 0);
		promptTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		promptTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		Typeface tf = UIUtils.getFont(getAssets(), "fonts/Roboto-Bold.ttf");
		promptTextView.setTypeface(tf);
		promptTextView.setVisibility(View.VISIBLE);
		
		answerImageViews = new ArrayList<ImageView>();
		answerWebViews = new ArrayList<WebView>();
		answerTextViews = new ArrayList<TextView>();
		
	}
	
	/**
	 * Tapping the question image shows the current question full screen; a failure is reported
	 * with the question id.
	 */
	protected final OnClickListener fullscreenImagelistener = new OnClickListener() {
		public void onClick(View view) {
			try {
				UIUtils.showFullScreen(BaseQuizActivity.this, BaseQuizActivity.this.currentQuestion);
			} catch (ValvaraException e) {
				e.handleMe(" for question "+BaseQuizActivity.this.currentQuestion.getQid());
			}
		}
	};
	

	/**
	 * Adds at most one set of image, web and text views per call. With 4 sets (indexes 0 to 3),
	 * position 4 adds a fifth set, while position 3 adds nothing. Positions must therefore be
	 * requested in increasing order without gaps, or the later get calls fail.
	 */
	protected void createAnswerViewIfNeeded(int answerNumber) {
		if (answerNumber > answerImageViews.size() - 1) {
			ImageView answerImageView = new ImageView(BaseQuizActivity.this);
			// Padding is left to the subclass, since image cells differ between quiz screens.
			setAnswerCellImageViewPadding(answerImageView);
			answerImageView.setBackgroundDrawable(AppGraphicUtils.getAnsBack(this));
			answerImageView.setAdjustViewBounds(true);
			answerImageViews.add(answerImageView);
			
			WebView answerWebView = new WebView(BaseQuizActivity.this);
			answerWebView.setBackgroundColor(0x00000000);
			answerWebView.setVerticalScrollBarEnabled(false);
			answerWebView.setBackgroundDrawable(AppGraphicUtils.getAnsBack(this));
			answerWebViews.add(answerWebView);
			
			TextView answerTextView = new TextView(BaseQuizActivity.this);
			answerTextView.setBackgroundDrawable(AppGraphicUtils.getAnsBack(this));
			answerTextView.setTextColor(ApplicationDetails.getAnswerCellTextColor());
			answerTextView.setPadding(5, 5, 5, 5);
			answerTextView.setGravity(Gravity.CENTER);
			answerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails.getTextViewFontSizeInSP(this));
			answerTextView.setTypeface(appRegularFont);
			answerTextViews.add(answerTextView);
		}
	}

	protected abstract void drawLayout() throws ValvaraException;
	
	/**
	 * Appends an optional question image, then either an HTML web view or a plain text view, and
	 * returns whichever of those two text views was added.
	 */
	protected View addQuestionToLayout() throws ValvaraException {
		//Question image
		if (Utils.isNotNull(currentQuestion.getGraphic())) {
			// Looks in the question graphics folder first and falls back to the notes graphics
			// folder; a failure there propagates to the caller of drawLayout.
			try {
				questionImageView.setImageBitmap(UIUtils.
				getDataGraphics(BaseQuizActivity.this
						, currentQuestion.getGraphic()
						, "app_data/data/question_graphics", true));
			} catch (ValvaraException e) {
				questionImageView.setImageBitmap(UIUtils.
					getDataGraphics(BaseQuizActivity.this
					, currentQuestion.getGraphic()
					, "app_data/data/notes_graphics", true));
		}
			questionImageView.setVisibility(View.VISIBLE);
			cellLayout.addView(questionImageView);
		}
		
		// Question webview
		if (currentQuestion.isContainsHTML()) {
			String questionText = "";
			// With an instruction, both parts are rendered together as HTML. Without one, newlines
			// become <br /> so line breaks survive HTML rendering.
			if (currentQuestion.getInstruction() != null) {
				questionText = UIUtils.getHtmlTextForQuestionWithInstruction(
						currentQuestion.getInstruction(), currentQuestion
								.getText(), ApplicationDetails
								.getWebViewMinimumCellHeightInPixels(BaseQuizActivity.this),
						BaseQuizActivity.this);
			} else {
				questionText = currentQuestion.getText();
				questionText = questionText.replace("\n", "<br />");
				questionText = UIUtils.getHtmlText(questionText,
						"app_data/data/question_graphics", ApplicationDetails
								.getWebViewMinimumCellHeightInPixels(BaseQuizActivity.this),
						true, BaseQuizActivity.this);
			}
			// With the asset base URL, relative references inside the HTML, such as images,
			// resolve to files in the app's assets.
			questionWebView.loadDataWithBaseURL("file:///android_asset/",
					questionText, "text/html", "utf-8", null);
			questionWebView.setVisibility(View.VISIBLE);
			cellLayout.addView(questionWebView);
			return questionWebView;
		} else {
			questionTextView.setText(currentQuestion.getText());
			questionTextView.setVisibility(View.VISIBLE);
			// The height is computed in advance from the instruction plus the text, with the
			// minimum cell height and 3 px padding on each side, matching the view's setPadding(3,
			// 3, 3, 3).
			int questionTextViewHeight = UIUtils.getPlainTextHeight(
					BaseQuizActivity.this, (currentQuestion.getInstruction() != null ? currentQuestion.getInstruction() : "")
							+ currentQuestion.getText(), ApplicationDetails
							.getQuestionMinimumCellHeightInPixels(BaseQuizActivity.this),
					ApplicationDetails
							.getTextViewFontSizeInSP(BaseQuizActivity.this),
					appRegularFont, 3, 3, 3, 3);
			cellLayout.addView(questionTextView, new LayoutParams(
					LayoutParams.FILL_PARENT, questionTextViewHeight));
			return questionTextView;
		}
	}
	
	
	/** 
	 * Right now we are going set prompt only if NumberOfAnswersToMark is present
	 */
	protected void addPromptToLayout() {
		/*Set Prompt to mark one two three or four answers*/

		if (currentQuestion.getNumberOfAnswersToMark()!=null) {
	    	// Maps one of four English phrases in the question's mark-count text to a display
	    	// string resource. If none of the phrases matches, resourceId stays 0 and is passed on
	    	// as is.
	    	int resourceId=0;
    		if (currentQuestion.getNumberOfAnswersToMark().text.contains("Mark ONE answer")){
    			resourceId=R.string.mark_one_answer;
    		} else 
    		if (currentQuestion.getNumberOfAnswersToMark().text.contains("Mark TWO answers")){
    			resourceId=R.string.mark_two_answers;
    		} else 
    		if (currentQuestion.getNumberOfAnswersToMark().text.contains("Mark THREE answers")){
    			resourceId=R.string.mark_three_answers;
    		} else 
    		if (currentQuestion.getNumberOfAnswersToMark().text.contains("Mark FOUR answers")){
    			resourceId=R.string.mark_four_answers;
    		}	
    		promptTextView.setText(UIUtils.getDisplayText(this, resourceId));
    		promptTextView.setVisibility(View.VISIBLE);
    		// Placed after whatever is already in cellLayout, so the order of calls in drawLayout
    		// decides where the prompt appears.
    		cellLayout.addView(promptTextView);
		}
		
	}

	
	
	/**
	 * Shows the answer in exactly one view: an image if it has a graphic, otherwise a web view if
	 * it contains HTML, otherwise a text view. The chosen view's id is set to the answer position,
	 * and the view is returned to the caller.
	 */
	protected View addAnswerToLayout(Answer answer, int answerPosition) throws ValvaraException {

		createAnswerViewIfNeeded(answerPosition);
		
		// Answer image
		if (Utils.isNotNull(answer.getGraphic())) {
			Bitmap ansBitmap;
			try {
				// Looks in the question graphics folder first and falls back to the MathML
				// graphics folder; a second failure propagates to the caller.
				ansBitmap = UIUtils.getDataGraphics(BaseQuizActivity.this,
							answer.getGraphic(),
							"app_data/data/question_graphics", false);
			} catch (ValvaraException e) {
				
				ansBitmap = UIUtils.getDataGraphics(BaseQuizActivity.this,
						answer.getGraphic(),
						"app_data/data/math_ml_graphics", false);
			}
			
			answerImageViews.get(answerPosition).setImageBitmap(ansBitmap);
			answerImageViews.get(answerPosition).setId(answerPosition);
			answerImageViews.get(answerPosition).setVisibility(View.VISIBLE);
			answerImageViews.get(answerPosition).setAdjustViewBounds(true);
			int imageHeight = ansBitmap.getHeight();

			int MIN_ANSWER_HEIGHT = ApplicationDetails
					.getAnswerMinimumCellHeightInPixels(BaseQuizActivity.this);
			// Images shorter than the minimum cell height are centred unscaled in a cell of the
			// minimum height; taller images get a cell of their own height. For example, with a 60
			// px minimum, a 40 px bitmap sits in a 60 px cell.
			if (imageHeight < MIN_ANSWER_HEIGHT) {
				answerImageViews.get(answerPosition).setScaleType(
						ScaleType.CENTER);
				imageHeight = MIN_ANSWER_HEIGHT;
			}
			cellLayout.addView(answerImageViews.get(answerPosition),
					new LayoutParams(LayoutParams.FILL_PARENT,
							imageHeight));
			return answerImageViews.get(answerPosition);
		}
		
		// Answer webview (HTML enabled)
		if (answer.isContainsHTML()) {
			String answerContentWithHTML = UIUtils.getHtmlText(answer.getText(),
					"app_data/data/question_graphics", ApplicationDetails
							.getAnswerMinimumCellHeightInPixels(BaseQuizActivity.this),
					false, this);
			answerWebViews.get(answerPosition).setId(answerPosition);
			answerWebViews.get(answerPosition).loadDataWithBaseURL(
					"file:///android_asset/", answerContentWithHTML,
					"text/html", "utf-8", null);
			answerWebViews.get(answerPosition).setVisibility(View.VISIBLE);
			// The height is estimated from the raw and HTML text at the web view font size with 5
			// px padding, because the web view has not laid out yet.
			int webViewHeight = UIUtils.getHtmlHeight(BaseQuizActivity.this,
					answer.getText(), answerContentWithHTML, ApplicationDetails
							.getAnswerMinimumCellHeightInPixels(BaseQuizActivity.this),
					ApplicationDetails
							.getWebViewFontSizeInSP(BaseQuizActivity.this),
					appRegularFont, 5, 5, 5, 5);
			cellLayout.addView(answerWebViews.get(answerPosition),
					new LayoutParams(LayoutParams.FILL_PARENT, webViewHeight));
			return answerWebViews.get(answerPosition);
		} else {// Answer textview
			answerTextViews.get(answerPosition).setText(answer.getText());
			answerTextViews.get(answerPosition).setId(answerPosition);
			answerTextViews.get(answerPosition).setVisibility(View.VISIBLE);
			// The 5 px padding on each side matches the text view padding set in
			// createAnswerViewIfNeeded, so the estimated height fits the text.
			int answerTextViewHeight = UIUtils.getPlainTextHeight(
					BaseQuizActivity.this,
					answer.getText(),
					ApplicationDetails
							.getAnswerMinimumCellHeightInPixels(BaseQuizActivity.this),
					ApplicationDetails
							.getTextViewFontSizeInSP(BaseQuizActivity.this),
					appRegularFont,5,5,5,5);
			cellLayout.addView(answerTextViews.get(answerPosition),
					new LayoutParams(LayoutParams.FILL_PARENT,
							answerTextViewHeight));
			return answerTextViews.get(answerPosition);
		}
	}

	/**
	 * Requires setExplanationViews to have run, otherwise its views are null. It adds nothing when
	 * the question has no explanation.
	 */
	protected void addExplanationToLayout() throws ValvaraException {
		if (currentQuestion.getExplanation() != null) {
			String ExplanationDisplayText = UIUtils.getDisplayText(this,
					R.string.explanation);
			// During the testing phase, the question id is appended to the title so a shown
			// explanation can be traced to its question.
			if (ApplicationDetails.isTestingPhaseActive()) {
				ExplanationDisplayText = UIUtils.getDisplayText(this,
						R.string.explanation)
						+ " " + currentQuestion.getQid();
			}
			this.explanationTitleView.setText(ExplanationDisplayText);
			
			//hide title for custom screen for non-tablet
			if(ApplicationDetails.hasCustomQuestionScreen()&&!UIUtils.isScreenLayoutSizeBig(this)){
				this.explanationTitleView.setVisibility(View.GONE);
			}else{
				this.explanationTitleView.setVisibility(View.VISIBLE);
			}
			
			cellLayout.addView(this.explanationTitleView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			// There is no fallback folder here. If the bitmap is null, the image view is still
			// added but stays empty, because resetLayout cleared it.
			if (currentQuestion.getExplanation().getGraphic() != null) {
				Bitmap explanationImage;
				explanationImage = UIUtils.getDataGraphics(
						BaseQuizActivity.this, currentQuestion
								.getExplanation().getGraphic(),
						"app_data/data/question_graphics", true);
				if (explanationImage != null) {
					explanationImageView.setImageBitmap(explanationImage);
				}
				cellLayout.addView(explanationImageView);
				explanationImageView.setVisibility(View.VISIBLE);
			}

			if (currentQuestion.getExplanation().isContainsHTML()) {
				String explanationWithHTML = UIUtils
						.getHtmlText(
								currentQuestion.getExplanation().getText(),
								"app_data/data/question_graphics",
								ApplicationDetails
										.getQuestionMinimumCellHeightInPixels(BaseQuizActivity.this),
								false, BaseQuizActivity.this);
				this.explanationWebView.loadDataWithBaseURL(
						"file:///android_asset/", explanationWithHTML,
						"text/html", "utf-8", null);
				this.explanationWebView.setVisibility(View.VISIBLE);
				// The web view sits inside a padded frame, and the frame, not the web view, is
				// added to cellLayout; both must be made visible.
				explanationWebViewFrameLayout.setVisibility(View.VISIBLE);
				this.cellLayout.addView(explanationWebViewFrameLayout,
						new LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));

			} else {
				this.explanationTextView.setText(currentQuestion
						.getExplanation().getText());
				this.explanationTextView.setVisibility(View.VISIBLE);
				
				//custom screen on non-tablet uses the text view font size
				if(ApplicationDetails.hasCustomQuestionScreen()&&!UIUtils.isScreenLayoutSizeBig(this)){
					// The single-argument setTextSize is in SP, so this matches the size used by
					// the question and answer text views.
					this.explanationTextView.setTextSize(ApplicationDetails.getTextViewFontSizeInSP(this));
				}
				
				
				this.cellLayout.addView(explanationTextView, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}

		}
	}
	
	/**
	 * Builds the explanation title, image, web and text views once. It uses appRegularFont, so it
	 * must run after setUpLayout has loaded the font.
	 */
	protected void setExplanationViews() {
		this.explanationTitleView = new TextView(this);
		LayoutParams textViewLayoutParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.explanationTitleView.setLayoutParams(textViewLayoutParam);
		this.explanationTitleView.setTextColor(Color.BLACK);
		this.explanationTitleView.setBackgroundDrawable(AppGraphicUtils.getPromptBack(this));
		this.explanationTitleView.setPadding(10, 0, 10, 0);
		this.explanationTitleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		this.explanationTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		Typeface tf = UIUtils.getFont(getAssets(), "fonts/Roboto-Bold.ttf");
		this.explanationTitleView.setTypeface(tf);
		
		explanationImageView = new ImageView(this);
		explanationImageView.setAdjustViewBounds(true);
		LayoutParams imageViewLayoutParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		imageViewLayoutParam.setMargins(10, 20, 10, 10);
		explanationImageView.setLayoutParams(imageViewLayoutParam);
		
		explanationWebView = new WebView(this);
		// SINGLE_COLUMN makes the web view reflow content to fit its width, so there is no
		// sideways scrolling.
		explanationWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		explanationWebView.setBackgroundColor(0x00000000);
		explanationWebView.setPadding(0, 10, 0, 15);
		explanationWebViewFrameLayout = new FrameLayout(this);
		explanationWebViewFrameLayout.setPadding(5, 10, 5, 10);
		explanationWebViewFrameLayout.addView(explanationWebView);
		
		
		explanationTextView = new TextView(this);
		explanationTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		explanationTextView.setTextColor(ApplicationDetails.getAnswerCellTextColor());
		explanationTextView.setPadding(15, 10, 15, 18);
		explanationTextView.setGravity(ApplicationDetails.getExplanationTextAlignment());
		explanationTextView.setTextSize(ApplicationDetails.getTextViewFontSizeInSP(this));
		explanationTextView.setTypeface(appRegularFont);
				
	}

	/**
	 * A view that already has a parent cannot be added to another ViewGroup, so the reused views
	 * are detached before they are added again.
	 */
	protected void removeViewFromParent(View view){
		if (view.getParent() != null) {
			((ViewGroup)view.getParent()).removeView(view);
		}
	}
	
	/**
	 * Drops the background's drawable callback and recycles the bitmap to free its pixel memory.
	 * The image is then cleared because drawing a recycled bitmap fails; a null bitmap is skipped.
	 */
	protected void clearImage(ImageView iv){
		
		if(iv.getBackground()!=null){
			iv.getBackground().setCallback(null);
		}
		final Drawable d = iv.getDrawable();
		if (d instanceof BitmapDrawable) {
			final Bitmap b = ((BitmapDrawable)d).getBitmap();
			if(b!=null)
				b.recycle();
			iv.setImageBitmap(null);
		}
	}
	
	/**
	 * Hides, empties and detaches every reused view so that drawLayout can add them again. Answer
	 * views get id -1, a null tag and the normal answer background, so no state from the previous
	 * question carries over.
	 */
	protected void resetLayout() {
		removeViewFromParent(promptTextView);
		
		questionImageView.setImageBitmap(null);
		questionImageView.setVisibility(View.GONE);
		clearImage(questionImageView);
		removeViewFromParent(questionImageView);
		
		questionWebView.clearView();
		questionWebView.setVisibility(View.GONE);
		removeViewFromParent(questionWebView);
		
		questionTextView.setText(null);
		questionTextView.setVisibility(View.GONE);
		removeViewFromParent(questionTextView);
		
		
		//reset answer textviews
		for (TextView answerTextView : answerTextViews) {
			answerTextView.setTag(null);
			answerTextView.setText(null);
			answerTextView.setVisibility(View.GONE);
			answerTextView.setId(-1);
			answerTextView.setBackgroundDrawable(AppGraphicUtils.getAnsBack(this));
			removeViewFromParent(answerTextView);
		}
		
		//reset answer webview
		for (WebView ansWebview : answerWebViews) {
			ansWebview.setTag(null);
			ansWebview.clearView();
			ansWebview.setVisibility(View.GONE);
			ansWebview.setId(-1);
			ansWebview.setBackgroundDrawable(AppGraphicUtils.getAnsBack(this));
			removeViewFromParent(ansWebview);
		}

		//reset answer imageviews
		for (ImageView ansImageView : answerImageViews) {
			ansImageView.setTag(null);
			ansImageView.setVisibility(View.GONE);
			ansImageView.setId(-1);
			ansImageView.setBackgroundDrawable(AppGraphicUtils.getAnsBack(this));
			clearImage(ansImageView);
			removeViewFromParent(ansImageView);
		}
		
		//reset explanation views
		
		if(explanationTitleView!=null){
		
			explanationImageView.setImageBitmap(null);
			explanationImageView.setVisibility(View.GONE);
			clearImage(explanationImageView);
			removeViewFromParent(explanationImageView);
			
			explanationWebView.clearView();
			explanationWebView.setVisibility(View.GONE);
			explanationWebViewFrameLayout.setVisibility(View.GONE);
			removeViewFromParent(explanationWebViewFrameLayout);
			
			explanationTextView.setText(null);
			explanationTextView.setVisibility(View.GONE);
			removeViewFromParent(explanationTextView);

			
			explanationTitleView.setText(null);
			explanationTitleView.setVisibility(View.GONE);
			removeViewFromParent(explanationTitleView);
			
		}
		
	
	}

	/**
	 * Redraws at once without animation: reset, scroll to the top, draw; draw errors are reported
	 * with the question id.
	 */
	protected void refreshLayout(Page page) {
			resetLayout();
			this.scrollView.fullScroll(ScrollView.FOCUS_UP);
			try {
				drawLayout();
			} catch (ValvaraException e) {
				e.handleMe(" for question "+BaseQuizActivity.this.currentQuestion.getQid());
			}
	}
	
	
	/**
	 * The redraw happens when the animation starts, not here; callBackMethod, if given, runs when
	 * the animation ends.
	 */
	protected void refreshLayout(Page page, Method callBackMethod) {
		Animation animation = getAnimation(page, callBackMethod);
		this.cellLayout.setAnimation(animation);
		this.cellLayout.startAnimation(animation);
	}

	/**
	 * The animation is scheduled delay milliseconds ahead and invalidate lets the view system pick
	 * it up. With a delay of 500, the redraw and slide start about half a second later.
	 */
	protected void refreshLayout(Page page, long delay) {
		Animation animation = getAnimation(page, null);
		animation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + delay);
		this.cellLayout.setAnimation(animation);
		this.cellLayout.invalidate();
	}

	/**
	 * The second argument of makeInAnimation is fromLeft, so NEXT slides the new content in from
	 * the right and any other page slides in from the left. The animation lasts 300 ms with a mild
	 * acceleration.
	 */
	protected Animation getAnimation(Page page,final Method methodToExecuteOnAnimationEnd) {
		Animation animation = AnimationUtils.makeInAnimation(BaseQuizActivity.this, (Page.NEXT != page));
		animation.setDuration(300);
		animation.setFillAfter(false);
		animation.setInterpolator(new AccelerateInterpolator(0.5f));
		animation.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
				// The redraw happens at animation start so the new question's content is what
				// slides in.
				resetLayout();
				scrollView.fullScroll(ScrollView.FOCUS_UP);
				try {
					drawLayout();
				} catch (ValvaraException e) {
					e.handleMe(" for question "+BaseQuizActivity.this.currentQuestion.getQid());
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				try {
					if(methodToExecuteOnAnimationEnd!=null){
						// Invoked by reflection on this activity with no arguments; any failure is
						// wrapped and reported with the method's name.
						methodToExecuteOnAnimationEnd.invoke(BaseQuizActivity.this);
					}
				} catch (Exception e) {
					new ValvaraException("Unable to invoke method "+methodToExecuteOnAnimationEnd.getName())
					.handleMe(BaseQuizActivity.this);
				}
			}
		});
		return animation;
	}
	
	/**
	 * Consumes trackball events and shows an alert instead; returning true marks the event
	 * handled, so the trackball does not navigate.
	 */
	public boolean onTrackballEvent(MotionEvent event) {
		// Disable trackballs
		new AlertDialog.Builder(BaseQuizActivity.this).setTitle(
				UIUtils.getDisplayText(BaseQuizActivity.this,
						R.string.attention)).setMessage(
				UIUtils.getDisplayText(BaseQuizActivity.this,
						R.string.question_screen_alart1)).setPositiveButton(
				UIUtils.getDisplayText(BaseQuizActivity.this,
						R.string.ok), new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
		return true;
	}
	
	//Ad Coding
	
	protected void handleBannerAds() {
		if(ApplicationDetails.isInAppAdsSupported()&&!Utils.isFullVersion(this)){
			
			this.adLayout.setVisibility(View.VISIBLE);
			
			if(this.adLayout != null) {
				this.adLayout.removeAllViews();
			}
			
			if(ApplicationDetails.getMarketName()==Constants.TypeOfMarket.AMAZON && ApplicationDetails.supportsAmazonAds()){
				if (ApplicationDetails.isTestingPhaseActive()) {
					// In the testing phase, the Amazon SDK runs in test mode with logging.
					AdRegistration.enableTesting(true);
					AdRegistration.enableLogging(true);
				}
				AdRegistration.setAppKey(ApplicationDetails.getAmazonAdRegistrationKey());
				if (amazonAdView != null) {
					amazonAdView.destroy();
				}
				amazonAdView = new AdLayout(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				this.adLayout.addView(amazonAdView, params);
				
				amazonAdTargetingOptions = new AdTargetingOptions();
				amazonAdView.loadAd(amazonAdTargetingOptions);
				amazonAdView.setListener(amazonAdListener);
			}else{
				loadAdmobAd(this.adLayout);				
			}
		
		}
	}
	
	
	/**
	 * Picks the banner size from screen size and orientation: a big screen gets FULL_BANNER in
	 * portrait and LEADERBOARD in landscape, and other screens get BANNER in portrait and
	 * FULL_BANNER in landscape. Any other orientation value leaves the size unset.
	 */
	private void loadAdmobAd(LinearLayout adContainer) {
		// Create an ad.
		
		if (adView != null) {
			adView.destroy();
		}
		adView = new AdView(this);
		adView.setAdUnitId(ApplicationDetails.getAdMobBannerProductID());
		
		//configure view based upon device and orientation
		
		if(UIUtils.isScreenLayoutSizeBig(this)){
			if(getResources().getConfiguration().orientation == 
					Configuration.ORIENTATION_PORTRAIT) adView.setAdSize(AdSize.FULL_BANNER);
			else if(getResources().getConfiguration().orientation == 
					Configuration.ORIENTATION_LANDSCAPE) adView.setAdSize(AdSize.LEADERBOARD);
		}else{
			if(getResources().getConfiguration().orientation == 
					Configuration.ORIENTATION_PORTRAIT) adView.setAdSize(AdSize.BANNER);
			else if(getResources().getConfiguration().orientation == 
					Configuration.ORIENTATION_LANDSCAPE) adView.setAdSize(AdSize.FULL_BANNER);
		}
		
		
		if (adView != null) {

			// Initiate a generic request to load it with an ad
			AdRequest adRequest = (new AdRequest.Builder()).build();

			adView.loadAd(adRequest);
			
			adContainer.addView(adView);
		}
		
		// Once an ad loads, the container gets the tiled ad background behind it.
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
			public void onAdLoaded() {
				adLayout
				.setBackgroundDrawable(AppGraphicUtils.getTiledAdBackground(BaseQuizActivity.this));
			}
		});
	}
	
	
	/**
	 * Rebuilds the banner so that its size matches the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//also we need to reset adview
		handleBannerAds();
	}
	
	
	/**
	 * Destroys both kinds of ad view so they release their resources along with the activity.
	 */
	@Override
	protected void onDestroy() {
        super.onDestroy();
        if(this.adView != null) {
            this.adView.destroy();
        }
        if(this.amazonAdView != null){
        	this.amazonAdView.destroy();
        }
        this.parentLayout = null;
	}
	
	public LinearLayout getRootLayout() {
		return rootLayout;
	}

	public void setRootLayout(LinearLayout rootLayout) {
		this.rootLayout = rootLayout;
	}

	public LinearLayout getParentLayout() {
		return parentLayout;
	}
	
	public void setParentLayout(LinearLayout parentLayout) {
		this.parentLayout = parentLayout;
	}

	public LinearLayout getAdLayout() {
		return adLayout;
	}
	public void setAdLayout(LinearLayout adLayout) {
		this.adLayout = adLayout;
	}

	public ScrollView getScrollView() {
		return scrollView;
	}
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public LinearLayout getCellLayout() {
		return cellLayout;
	}
	public void setCellLayout(LinearLayout cellLayout) {
		this.cellLayout = cellLayout;
	}

	/**
	 * Enforces a minimum height for the question web view. If its content is under 230 px tall,
	 * the view is reinserted at the same child index with a fixed height of 230 and the selected
	 * answer background. For example, 180 px of content gives a 230 px view, while 300 px is left
	 * alone. The view must be attached to a parent when this is called.
	 */
	protected void redrawQuestionWebView() {
		//redraw questionwebview
		System.out.println(currentQuestion.getQid() +"\t content height="+this.questionWebView.getContentHeight()+", webview height="+this.questionWebView.getHeight());
		if(this.questionWebView.getContentHeight()<230){
			ViewGroup questionWebViewGroup = (ViewGroup)questionWebView.getParent();
			int childViewIndex = questionWebViewGroup.indexOfChild(questionWebView);
			questionWebViewGroup.removeView(questionWebView);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 230);
			questionWebView.setBackgroundDrawable(AppGraphicUtils.getAnsBackSelected(this));
			questionWebViewGroup.addView(questionWebView, childViewIndex, lp);
			questionImageView.requestLayout();
		}
	}

	
}
