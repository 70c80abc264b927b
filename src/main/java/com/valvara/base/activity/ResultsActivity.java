/*
 * Scores a finished test and shows the result. Each test question is filed into a correct,
 * incorrect or skipped tile list, the topic's correct and incorrect qid lists are updated, and
 * test stats are stored. onCreation may start an interstitial ad, then classifies the questions
 * and calls initUI, which fills the counts, the grid and the score line. A segmented control
 * filters the tile grid. Each filter change stores the shown tiles' question indexes as the
 * bundle's review positions, and tapping a tile passes its grid position to the review screen.
 */
package com.valvara.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valvara.base.R;
import com.valvara.base.layout.ResultsLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.AppHelper;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Question;
import com.valvara.base.vo.Tile;
import com.valvara.widget.CenteredRadioImageButton;
import com.valvara.widget.SegmentedRadioGroup;
import com.valvara.widget.TilesAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ResultsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener, Constants {

	/**
	 * These views are read in initUI straight after setLayout, so they must already be set through
	 * the public setters by then.
	 */
	private GridView resultTypeGridView;
	private SegmentedRadioGroup segmentText;
	private CenteredRadioImageButton allQuestionsButton;
	private CenteredRadioImageButton correctQuestionsButton;
	private CenteredRadioImageButton incorrectQuestionsButton;
	private CenteredRadioImageButton skippedQuestionsButton;
	private TextView scoreText;
	/**
	 * Each tile carries the index of its question in the topic's test questions;
	 * createResultLayout fills the lists.
	 */
	ArrayList<Tile> correctQuestionsTiles;
	ArrayList<Tile> incorrectQuestionsTiles;
	ArrayList<Tile> skippedQuestionsTiles;
	/**
	 * Number of questions scored correct; reset to zero at the start of each classification.
	 */
	int score;
	private InterstitialAd interstitialAd;

	@Override
	public void onCreation(Bundle savedInstanceState) {
		// Ads are requested only when supported, when the app is not the full version and when the
		// market is GOOGLE. The thread then waits two seconds before the results are built.
		if (ApplicationDetails.isInAppAdsSupported()
				&& !Utils.isFullVersion(ResultsActivity.this)
				&& ApplicationDetails.getMarketName() == Constants.TypeOfMarket.GOOGLE) {
			handleInterstitialAds();
			try {
				Thread.sleep(2000);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		try {
			// Classification must come before initUI, which reads the tile list sizes. The lists
			// are created first, so initUI still finds them if classification throws partway.
			createResultLayout();
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
		initUI();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Casts the base layout to ResultsLayout, so it only works after initUI has set one; each
		// of the four buttons is adjusted for the new configuration.
		super.onConfigurationChanged(newConfig);
		((ResultsLayout)getBaseLayout()).adjustRadioButtons(this, allQuestionsButton);
		((ResultsLayout)getBaseLayout()).adjustRadioButtons(this, correctQuestionsButton);
		((ResultsLayout)getBaseLayout()).adjustRadioButtons(this,incorrectQuestionsButton);
		((ResultsLayout)getBaseLayout()).adjustRadioButtons(this,skippedQuestionsButton);
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	private void initUI() {
		setLayout(new ResultsLayout());
		segmentText.setOnCheckedChangeListener(this);
		// The all count is the number of test questions; the other three are tile list sizes. On
		// big screens setTextSize(float) sets 20 scaled pixels.
		allQuestionsButton.setText(" "
				+ getBaseBundle().getTopic().getQuestionsForTest().size());
		correctQuestionsButton.setText(" " + correctQuestionsTiles.size());
		incorrectQuestionsButton.setText(" " + incorrectQuestionsTiles.size());
		skippedQuestionsButton.setText(" " + skippedQuestionsTiles.size());
		if (UIUtils.isScreenLayoutSizeBig(this) == true) {
			allQuestionsButton.setTextSize(20.0f);
			correctQuestionsButton.setTextSize(20.0f);
			incorrectQuestionsButton.setTextSize(20.0f);
			skippedQuestionsButton.setTextSize(20.0f);
		}
		loadGridView(ResultType.ALL);
		setScore();
	}

	private void setScore() {
		// Sums each question's time taken and stores the total on the topic before formatting.
		long totalSecondsTaken = 0;
		for (int count = 0; count < getBaseBundle().getTopic().getQuestionsForTest().size(); count++) {
			totalSecondsTaken += getBaseBundle().getTopic().getQuestionsForTest()
					.get(count).getTimeTaken();
		}
		getBaseBundle().getTopic().setTimeTaken(totalSecondsTaken);
		// Formats as two-digit minutes and seconds: 754 seconds gives 12 and 34, shown "12:34",
		// and 65 gives "01:05". Minutes above 99 print in full.
		long minutesTaken = totalSecondsTaken / 60;
		long seconds = totalSecondsTaken % 60;
		String stringSeconds, stringMinutes;
		if (minutesTaken < 10) {
			stringMinutes = "0" + minutesTaken;
		} else {
			stringMinutes = "" + minutesTaken;
		}
		if (seconds < 10) {
			stringSeconds = "0" + seconds;
		} else {
			stringSeconds = "" + seconds;
		}
		String totalTimeTaken = stringMinutes + ":" + stringSeconds;
		String stringScore, stringTotalQuestions;
		// Score and total are padded to two digits, so 7 of 20 shows "07/20".
		if (score < 10) {
			stringScore = "0" + score;
		} else {
			stringScore = "" + score;
		}
		if (getBaseBundle().getTopic().getQuestionsForTest().size() < 10) {
			stringTotalQuestions = "0"
					+ getBaseBundle().getTopic().getQuestionsForTest().size();
		} else {
			stringTotalQuestions = ""
					+ getBaseBundle().getTopic().getQuestionsForTest().size();
		}
		String scoreDisplay = stringScore + "/" + stringTotalQuestions;
		// Float division, then truncation: 7 of 20 gives 35, 2 of 3 gives 66. With no test
		// questions, 0/0 is NaN and the cast gives 0.
		int percent = (int) ((float) score
				/ getBaseBundle().getTopic().getQuestionsForTest().size() * 100);
		// The composed score and time text goes to AppHelper.getScore together with the total, the
		// score and the topic title; its return value is what gets shown.
		String finalScore = AppHelper.getScore(
				UIUtils.getDisplayText(ResultsActivity.this, R.string.score)
						+ "  : " + scoreDisplay + " (" + percent + "%)     "
						+ UIUtils.getDisplayText(ResultsActivity.this, R.string.time)
						+ " " + totalTimeTaken + " "
						+ UIUtils.getDisplayText(ResultsActivity.this, R.string.mins),
				getBaseBundle().getTopic().getQuestionsForTest().size(), score,
				getBaseBundle().getTopic().getTitle());
		scoreText.setTypeface(UIUtils.getFont(getAssets(),
				"fonts/Roboto-Regular.ttf"));
		scoreText.setText(finalScore);
	}

	public void onClick(View v) {
		// Only the home button is handled. For the mock test topic in either of the two app types,
		// MainActivity is started before finishing; otherwise the activity only finishes.
		if (v.getId() == getBaseLayout().navigationBar.btnHome.getId()) {
			if ((ApplicationDetails
					.getApplicationType()
					.equals(Constants.TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN) && getBaseBundle().getTopic()
					.getTitle().equals(ApplicationDetails.getMockTestTopicName()))
					|| (ApplicationDetails
							.getApplicationType()
							.equals(Constants.TypeOfApp.APP_WITH_MAIN_SCREEN) && getBaseBundle().getTopic()
							.getTitle().equals(ApplicationDetails.getMockTestTopicName()))) {
				Intent mainActivityIntent = new Intent(this, MainActivity.class);
				startActivity(mainActivityIntent);
				finish();
			} else {
				finish();
			}
		}
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked segment to a result type; other groups and ids are ignored.
		if (group == segmentText) {
			if (checkedId == allQuestionsButton.getId()) {
				loadGridView(ResultType.ALL);
			} else if (checkedId == correctQuestionsButton.getId()) {
				loadGridView(ResultType.CORRECT);
			} else if (checkedId == incorrectQuestionsButton.getId()) {
				loadGridView(ResultType.INCORRECT);
			} else if (checkedId == skippedQuestionsButton.getId()) {
				loadGridView(ResultType.SKIPPED);
			}
		}
	}

	private void loadGridView(ResultType resultType) {
		if (ResultType.ALL == resultType) {
			// All tiles are merged and sorted by Tile's own ordering. The null message means an
			// empty list still gets an adapter and no toast.
			ArrayList<Tile> allQuestions = new ArrayList<Tile>();
			allQuestions.addAll(skippedQuestionsTiles);
			allQuestions.addAll(correctQuestionsTiles);
			allQuestions.addAll(incorrectQuestionsTiles);
			Collections.sort(allQuestions);
			setGridView(allQuestions, null);
		} else if (ResultType.CORRECT == resultType) {
			setGridView(
					correctQuestionsTiles,
					UIUtils.getDisplayText(ResultsActivity.this,
							R.string.no_correct_answers_selected));
		} else if (ResultType.INCORRECT == resultType) {
			setGridView(incorrectQuestionsTiles,
					UIUtils.getDisplayText(ResultsActivity.this,
							R.string.no_wrong_answers_selected));
		} else if (ResultType.SKIPPED == resultType) {
			setGridView(skippedQuestionsTiles,
					UIUtils.getDisplayText(ResultsActivity.this,
							R.string.no_questions_skipped));
		}
	}

	private void setGridView(ArrayList<Tile> tiles, String message) {
		// An empty filtered list clears the grid and shows a centered toast, leaving the review
		// positions as they were. Otherwise the review positions are replaced by the tile numbers
		// in grid order, so grid position p matches review index p.
		if (tiles.isEmpty() && message != null) {
			resultTypeGridView.setAdapter(null);
			Toast toast = Toast.makeText(ResultsActivity.this, message,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			resultTypeGridView
					.setAdapter(new TilesAdapter(ResultsActivity.this, tiles));
			resultTypeGridView.startLayoutAnimation();
			resultTypeGridView.setOnItemClickListener(gridViewListener);
			ArrayList<Integer> questionPositions = new ArrayList<Integer>();
			for (Tile eachTile : tiles) {
				questionPositions.add(eachTile.getNumber());
			}
			getBaseBundle().setQuestionPositionsForReview(questionPositions);
		}
	}

	private final AdapterView.OnItemClickListener gridViewListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The tapped grid position is also the index of that tile's number in the review
			// positions just stored.
			ActivityTrafficController.reviewQuiz(ResultsActivity.this, position);
		}

	};

	private void createResultLayout() throws ValvaraException {
		correctQuestionsTiles = new ArrayList<Tile>();
		incorrectQuestionsTiles = new ArrayList<Tile>();
		skippedQuestionsTiles = new ArrayList<Tile>();
		// Score and lists are rebuilt from scratch on each call.
		score = 0;
		for (int count = 0; count < getBaseBundle().getTopic().getQuestionsForTest()
				.size(); count++) {
			Question question = getBaseBundle().getTopic().getQuestionsForTest().get(
					count);
			// A question scores only when the count of selected true answers reaches its required
			// count, which defaults to 1, and no wrong answer is selected. On reaching the count it
			// is added as correct right away; a wrong answer selected later in the list takes that
			// back and files it as incorrect.
			if (!question.isSkipped()) {
				// Snapshot of the filed correct and incorrect tiles; if no tile is added during
				// the scan, the question counts as skipped.
				int filedTiles = correctQuestionsTiles.size() + incorrectQuestionsTiles.size();
				int correctAnswersMarked = 0;
				// The question's own count overrides the default when present.
				int numberOfAnswersToMarkCorrect = 1; // the default value..
				if (question.getNumberOfAnswersToMark() != null) {
					numberOfAnswersToMarkCorrect = question
							.getNumberOfAnswersToMark().count;
				}
				for (Answer eachAnswer : question.getAnswers()) {
					if (eachAnswer.isTrueanswer() == true
							&& eachAnswer.isSelected() == true) {
						correctAnswersMarked++;
						// Equality rather than >= files the question once. With a count of 1 and
						// two true answers picked, the second makes the count 2 and adds nothing.
						if (numberOfAnswersToMarkCorrect == correctAnswersMarked) {
							score++;
							correctQuestionsTiles.add(new Tile(count,
									AppGraphicUtils.getTileImage(
											ResultType.CORRECT,
											ResultsActivity.this), question));
							getBaseBundle().getTopic().getIncorrectQuestionIds()
									.remove(question.getQid());
							// The qid moves from the incorrect to the correct list, and the
							// contains check keeps it from being added twice.
							if (getBaseBundle().getTopic().getCorrectQuestionIds()
									.contains(question.getQid()) == false) {
								getBaseBundle().getTopic().getCorrectQuestionIds()
										.add(question.getQid());
							}
						}
						continue;

					} else if (eachAnswer.isTrueanswer() == false
							&& eachAnswer.isSelected() == true) {
						// The last correct tile is this question's own, added earlier in this
						// scan. With a count of 1 and answers [true picked, wrong picked], score
						// goes up then down, and the tile moves to incorrect. With a count of 2
						// and [true picked, wrong picked], the count was not reached, so nothing
						// is retracted.
						if (correctAnswersMarked >= numberOfAnswersToMarkCorrect) {
							score--;
							correctQuestionsTiles.remove(correctQuestionsTiles.size() - 1);
						}
						incorrectQuestionsTiles.add(new Tile(count,
								AppGraphicUtils.getTileImage(
										ResultType.INCORRECT,
										ResultsActivity.this), question));
						getBaseBundle().getTopic().getCorrectQuestionIds()
								.remove(question.getQid());
						if (getBaseBundle().getTopic().getIncorrectQuestionIds()
								.contains(question.getQid()) == false) {
							getBaseBundle().getTopic().getIncorrectQuestionIds()
									.add(question.getQid());
						}
						// The first selected wrong answer files the question as incorrect once and
						// stops the scan.
						break;
					}
				}
				// No selections, or too few correct ones, count as skipped, as on quitting.
				if (correctQuestionsTiles.size() + incorrectQuestionsTiles.size() == filedTiles) {
					skippedQuestionsTiles.add(new Tile(count, AppGraphicUtils
							.getTileImage(ResultType.SKIPPED, ResultsActivity.this), question));
				}

			} else {
				skippedQuestionsTiles.add(new Tile(count, AppGraphicUtils
						.getTileImage(ResultType.SKIPPED, ResultsActivity.this),
						question));
			}
		}
		// Stats are recorded once, after every question is filed, with the skipped count.
		DataHandler.addTestStats(ResultsActivity.this, getBaseBundle().getTopic(),
				skippedQuestionsTiles.size());
	}

	// Below code is for the in app advertising......

	private void handleInterstitialAds() {
		// The listener is attached after loadAd; the ad is shown from onAdLoaded as soon as it
		// arrives.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(ApplicationDetails
				.getAdMobInterstatialProductID());
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(interstitialAdListener);
	}

	AdListener interstitialAdListener = new AdListener() {
		public void onAdLoaded() {
			interstitialAd.show();
		}

		// A load failure is only logged with its error code; the results screen is unaffected.
		public void onAdFailedToLoad(int errorCode) {
			Log.d("ValvaraLog", "The interstitial onAdFailedToLoad "
					+ errorCode);
		}

		public void onAdOpened() {
		}

		public void onAdClosed() {
		}

		public void onAdLeftApplication() {
		}
	};

	/**
	 * Accessors for the views that initUI and the listeners use.
	 */
	public GridView getResultTypeGridView() {
		return resultTypeGridView;
	}

	public void setResultTypeGridView(GridView resultTypeGridView) {
		this.resultTypeGridView = resultTypeGridView;
	}

	public SegmentedRadioGroup getSegmentText() {
		return segmentText;
	}

	public void setSegmentText(SegmentedRadioGroup segmentText) {
		this.segmentText = segmentText;
	}

	public CenteredRadioImageButton getAllQuestionsButton() {
		return allQuestionsButton;
	}

	public void setAllQuestionsButton(CenteredRadioImageButton allQuestionsButton) {
		this.allQuestionsButton = allQuestionsButton;
	}

	public CenteredRadioImageButton getCorrectQuestionsButton() {
		return correctQuestionsButton;
	}

	public void setCorrectQuestionsButton(CenteredRadioImageButton correctQuestionsButton) {
		this.correctQuestionsButton = correctQuestionsButton;
	}

	public CenteredRadioImageButton getIncorrectQuestionsButton() {
		return incorrectQuestionsButton;
	}

	public void setIncorrectQuestionsButton(CenteredRadioImageButton incorrectQuestionsButton) {
		this.incorrectQuestionsButton = incorrectQuestionsButton;
	}

	public CenteredRadioImageButton getSkippedQuestionsButton() {
		return skippedQuestionsButton;
	}

	public void setSkippedQuestionsButton(CenteredRadioImageButton skippedQuestionsButton) {
		this.skippedQuestionsButton = skippedQuestionsButton;
	}

	public TextView getScoreText() {
		return scoreText;
	}

	public void setScoreText(TextView scoreText) {
		this.scoreText = scoreText;
	}
}
