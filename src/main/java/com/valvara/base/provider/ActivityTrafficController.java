/*
 * Routes the user between the app's screens. Each static method builds an Intent for the next
 * activity, usually through the caller's getIntentWithExtras with a BaseBundle carrying a topic,
 * question ids or titles. It then starts that activity and sometimes finishes the caller. Which
 * screen opens depends on ApplicationDetails flags (market, application type, randomization,
 * segmented lists, single-topic mode), on screen size and on full-version status. Listener
 * factories capture the calling activity in click or touch listeners that run these routes later.
 * Notes and study requests converge on showNotes and the private showPDF, which turns a name into
 * a PDF file under the study directory and hands it to PDFHelper.
 */
package com.valvara.base.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;

import com.valvara.base.activity.AboutActivity;
import com.valvara.base.activity.AmazonInAppPurchaseActivity;
import com.valvara.base.activity.BaseActivity;
import com.valvara.base.activity.BaseDbItemsListActivity;
import com.valvara.base.activity.BeginTest;
import com.valvara.base.activity.BeginTestActivity;
import com.valvara.base.activity.DbItemsDetailActivity;
import com.valvara.base.activity.DbItemsSegmentedListActivity;
import com.valvara.base.activity.FavoritesListActivity;
import com.valvara.base.activity.GoogleInAppPurchaseActivity;
import com.valvara.base.activity.ImageCarouselActivity;
import com.valvara.base.activity.MainActivity;
import com.valvara.base.activity.MergedNotesActivity;
import com.valvara.base.activity.MockTestActivity;
import com.valvara.base.activity.NotesActivity;
import com.valvara.base.activity.QuizActivity;
import com.valvara.base.activity.QuizDetailsActivity;
import com.valvara.base.activity.ResultsActivity;
import com.valvara.base.activity.ReviseSubTopicListActivity;
import com.valvara.base.activity.ReviseTopicListActivity;
import com.valvara.base.activity.SearchListActivity;
import com.valvara.base.activity.SettingsActivity;
import com.valvara.base.activity.SplashActivity;
import com.valvara.base.activity.StudyListActivity;
import com.valvara.base.activity.StudyListSegmentedActivity;
import com.valvara.base.activity.TextCarouselActivity;
import com.valvara.base.activity.TipsAndTricksDescriptionActivity;
import com.valvara.base.activity.TipsAndTricksListActivity;
import com.valvara.base.activity.TipsAndTricksSubTopicsListActivity;
import com.valvara.base.activity.TopicListActivity;
import com.valvara.base.activity.TopicListFragmentActivity;
import com.valvara.base.activity.TopicListSegmentedActivity;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.DbItems;
import com.valvara.base.vo.Topic;
import com.valvara.widget.OnTouchGlowListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * All members are static and there is no instance state; every route receives the activity it
 * starts from, so callers never need an instance.
 */
public class ActivityTrafficController implements Constants
{
	// ------------------------ General methods used to traverse activities ------------------------

	private static void finishMe(Activity activity)
	{
		activity.finish();
	}

	/**
	 * Public entry to finishMe. Finishing lets Android resume the screen below in the back stack,
	 * which is how the home button returns.
	 */
	public static void performFinishingOperation(Activity activity)
	{
		finishMe(activity);
	}

	/**
	 * The returned listener opens the purchase screen chosen for the current market, the same
	 * route that locked topics use.
	 */
	public static OnClickListener getBuyFullVersionListener(final Activity activity)
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showBuyFullVersionScreen(activity);
			}
		};
	}

	/**
	 * Closing the current activity, rather than starting a new main screen, avoids stacking
	 * another copy of earlier screens; the glow listener decides when actionUp runs.
	 */
	public static OnTouchListener homeButtonListener(final Activity activity)
	{
		return new OnTouchGlowListener(activity)
		{
			@Override
			public void actionUp(View view)
			{
				performFinishingOperation(activity);
			}
		};
	}

	/**
	 * Nothing finishes the caller, so it stays open beneath the About screen.
	 */
	public static OnTouchListener getInfoButtonListener(final Activity activity)
	{
		return new OnTouchGlowListener(activity)
		{
			@Override
			public void actionUp(View view)
			{
				Intent intent=new Intent(activity, AboutActivity.class);
				activity.startActivity(intent);
			}
		};
	}

	/**
	 * Same pattern for settings; the caller is not finished and back returns to it.
	 */
	public static OnTouchListener getSettingButtonListener(final Activity activity)
	{
		return new OnTouchGlowListener(activity)
		{
			@Override
			public void actionUp(View view)
			{
				Intent settingsActivity=new Intent(activity, SettingsActivity.class);
				activity.startActivity(settingsActivity);
			}
		};
	}

	/**
	 * UIUtils picks the purchase activity class for the market. The caller stays open, so back
	 * returns to it.
	 */
	private static void showBuyFullVersionScreen(Activity activity)
	{
		Class<?> chosenTargetActivity=UIUtils.chooseInAppPurchaseActivityAccordingtoMarket();
		Intent theIntent=new Intent(activity, chosenTargetActivity);
		activity.startActivity(theIntent);
	}

	public static OnClickListener getStartQuizListenerForBeginTestActivity(final BeginTest beginTest)
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The start button is disabled before anything else, so a second tap during the
				// transition cannot launch a second quiz. BeginTest hosts that are not finished
				// below keep the button disabled after returning.
				Button button=beginTest.getStartButton();
				button.setEnabled(false);
				// Here shuffling only if randomization=true in aplicationSettings
				if(ApplicationDetails.supportsQuestionRandomization())
				{
					// Shuffling the whole id list before taking a prefix makes the chosen
					// questions a random subset, not just a random order. It reorders the list
					// that getFinalQuestionIds returns.
					Collections.shuffle(beginTest.getFinalQuestionIds());
				}
				ArrayList<String> questionIds=new ArrayList<String>();
				// The loop is inclusive, so progress p yields p+1 questions: progress 0 gives one
				// id, and progress 9 gives ids 0 through 9. The seek bar's maximum must therefore
				// stay below the id count, or get throws IndexOutOfBoundsException.
				for(int i=0; i<=beginTest.getSeekBar().getProgress(); i++)
				{
					questionIds.add(beginTest.getFinalQuestionIds().get(i));
				}
				// The chosen ids are stored in the BeginTest's own bundle, which then goes whole,
				// with its topic, to QuizActivity.
				beginTest.getBaseBundle().setQuestionIdsForTest(questionIds);
				final Intent quizIntent=beginTest.getIntentWithExtras(QuizActivity.class, beginTest.getBaseBundle());
				beginTest.getBackendActivity().startActivity(quizIntent);
				// Only a BeginTestActivity is finished, so back from the quiz skips the setup
				// screen. Other BeginTest implementations stay open under the quiz.
				if(beginTest instanceof BeginTestActivity)
				{
					finishMe(beginTest.getBackendActivity());
				}
			}
		};
	}

	public static OnClickListener getStartQuizListenerForMockTestActivity(final MockTestActivity mockTestActivity)
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				/**
				 * In testing phase all questions of the topic are used; otherwise the configured
				 * maximum number of mock test questions, shuffled if randomization is supported.
				 */
				int mockTestMaximumQuestions=0;
				if(ApplicationDetails.isTestingPhaseActive())
				{
					mockTestMaximumQuestions=mockTestActivity.getTopic().getAllQuestionIds().size();
				}
				else
				{
					// The configured maximum must not exceed the topic's id count, since the copy
					// loop below reads exactly that many entries by index.
					mockTestMaximumQuestions=ApplicationDetails.getMockTestMaxQuestions(mockTestActivity);
					if(ApplicationDetails.supportsQuestionRandomization())
					{
						// Shuffling happens only outside the testing phase, so testing always sees
						// ids in stored order.
						Collections.shuffle(mockTestActivity.getTopic().getAllQuestionIds());
					}
				}
				ArrayList<String> questionIds=new ArrayList<String>();
				for(int i=0; i<mockTestMaximumQuestions; i++)
				{
					questionIds.add(mockTestActivity.getTopic().getAllQuestionIds().get(i));
				}
				// A fresh bundle is built, so the quiz receives only the topic and the selected
				// ids.
				BaseBundle baseBundle=new BaseBundle();
				baseBundle.setTopic(mockTestActivity.getTopic());
				baseBundle.setQuestionIdsForTest(questionIds);
				final Intent quizIntent=mockTestActivity.getIntentWithExtras(QuizActivity.class, baseBundle);
				mockTestActivity.startActivity(quizIntent);
				// The mock test screen is finished after the quiz starts, so back from the quiz
				// returns to whatever lay below it.
				finishMe(mockTestActivity);
			}
		};
	}

	public static void startApp(Activity activity)
	{
		// The cast limits this to SplashActivity; any other activity throws ClassCastException.
		SplashActivity splashActivity=(SplashActivity)activity;
		startAppFromSplash(splashActivity);
	}

	private static void startAppFromSplash(SplashActivity splashActivity)
	{
		// The first real screen depends on the application type, as decided by UIUtils.
		Class<?> chosenTargetActivity=UIUtils.chooseTargetActivityBasedOnApplicationType(splashActivity);
		ApplicationDetails.getMarketName();
		Intent mainIntent=new Intent(splashActivity, chosenTargetActivity);
		splashActivity.startActivity(mainIntent);
		// The splash is finished, so back from the first screen leaves the app instead of showing
		// the splash again.
		finishMe(splashActivity);
	}

	// ------------------------ Apps with Main and Topic screen -----------------------------------------

	public static void onTopicButtonClicked(MainActivity mainActivity, View view)
	{
		// The clicked view's id is passed to isLockedTopic and also serves as the index into
		// getTopicNames. For example, id 2 selects getTopicNames().get(2).
		if(mainActivity.isLockedTopic(view.getId()))
		{
			Class<?> chosenTargetActivity=UIUtils.chooseInAppPurchaseActivityAccordingtoMarket();
			Intent buyIntent=new Intent(mainActivity, chosenTargetActivity);
			mainActivity.startActivity(buyIntent);
		}
		else
		{
			final BaseBundle baseBundle=new BaseBundle();
			// Only the name is known here, so the Topic is created with a null second argument.
			baseBundle.setTopic(new Topic(mainActivity.getTopicNames().get(view.getId()), null));
			// Large screens get the fragment-based topic list; others get TopicListActivity.
			if(UIUtils.isScreenLayoutSizeBig(mainActivity))
			{
				final Intent practiceIntent=mainActivity.getIntentWithExtras(TopicListFragmentActivity.class, baseBundle);
				mainActivity.startActivity(practiceIntent);
			}
			else
			{
				final Intent practiceIntent=mainActivity.getIntentWithExtras(TopicListActivity.class, baseBundle);
				mainActivity.startActivity(practiceIntent);
			}
		}
	}

	public static void onPracticeButtonClicked(MainActivity mainActivity, View view)
	{
		BaseBundle baseBundle=new BaseBundle();
		baseBundle.setTopic(new Topic(mainActivity.getTopicNames().get(view.getId()), null));
		// Order matters: segmented lists win over single-topic mode, which wins over the plain
		// topic list. An app with both flags set therefore never skips to BeginTestActivity.
		if(ApplicationDetails.supportsSegmentedList())
		{
			final Intent practiceIntent=mainActivity.getIntentWithExtras(TopicListSegmentedActivity.class, baseBundle);
			mainActivity.startActivity(practiceIntent);
		}
		else if(ApplicationDetails.hasSingleTopic())
		{
			/**
			 * If Main menu has only single Topic the User gets redirected to BeginTest
			 * activity thereby skipping the TopicList Screen.
			 */
			try
			{
				// The loaded list must be non-empty, because its first topic replaces the
				// name-only topic set above before BeginTestActivity starts.
				ArrayList<Topic> allDataForAppWithTopicScreen=DataHandler.getDataForAppWithTopicScreen(mainActivity);
				DataHandler.setQuestionIdsFromTestStatistics(mainActivity, allDataForAppWithTopicScreen);
				baseBundle.setTopic(allDataForAppWithTopicScreen.get(0));
				final Intent practiceIntent=mainActivity.getIntentWithExtras(BeginTestActivity.class, baseBundle);
				mainActivity.startActivity(practiceIntent);
			}
			catch(ValvaraException valvaraException)
			{
				// Any ValvaraException from loading is delegated to handleMe with the main
				// activity, and no screen is started.
				valvaraException.handleMe(mainActivity);
			}
		}
		else
		{
			if(UIUtils.isScreenLayoutSizeBig(mainActivity))
			{
				final Intent practiceIntent=mainActivity.getIntentWithExtras(TopicListFragmentActivity.class, baseBundle);
				mainActivity.startActivity(practiceIntent);
			}
			else
			{
				final Intent practiceIntent=mainActivity.getIntentWithExtras(TopicListActivity.class, baseBundle);
				mainActivity.startActivity(practiceIntent);
			}
		}
	}

	public static void onStudyButtonClicked(MainActivity mainActivity)
	{
		BaseBundle baseBundle=new BaseBundle();
		if(ApplicationDetails.supportsStudy())
		{
			// Database apps open the DbItems list and others the segmented study list; no bundle
			// is passed in either case.
			final Intent studyIntent=(ApplicationDetails.isDatabaseApp()) ? new Intent(mainActivity,
				DbItemsSegmentedListActivity.class) : new Intent(mainActivity, StudyListSegmentedActivity.class);
			mainActivity.startActivity(studyIntent);
		}
		else if(ApplicationDetails.hasListOfItemsToDisplay())
		{
			/**
			 * Show the list of study items.
			 */
			final Intent studyIntent=new Intent(mainActivity, StudyListActivity.class);
			mainActivity.startActivity(studyIntent);
		}
		else
		{
			/**
			 * A single study PDF is opened directly from the Main screen.
			 */
			if(ApplicationDetails.hasSingleTopic())
			{
				// Only this branch depends on the version. The full version reads name 0 and the
				// free version name 1 from getNamesToList, so that list needs at least two
				// entries.
				int studyIndex=0;
				if(Utils.isFullVersion(mainActivity))
				{
					studyIndex=0;
				}
				else
				{
					studyIndex=1;
				}
				baseBundle.setCurrentAssociatedPDFName(ApplicationDetails.getNamesToList().get(studyIndex));
				ActivityTrafficController.showPDF(mainActivity, baseBundle.getCurrentAssociatedPDFName());
			}
			else if(ApplicationDetails.onlyStudyScreenHasSingleTopic())
			{
				// This case always uses the first name, whatever the version. If neither condition
				// holds, the click does nothing.
				baseBundle.setCurrentAssociatedPDFName(ApplicationDetails.getNamesToList().get(0));
				ActivityTrafficController.showPDF(mainActivity, baseBundle.getCurrentAssociatedPDFName());
			}
		}
	}

	public static void onMockTestButtonClicked(MainActivity mainActivity, View view)
	{
		BaseBundle bundle=new BaseBundle();
		// The same topic name fills both Topic constructor arguments, unlike the topic and
		// practice routes, which pass null.
		bundle.setTopic(new Topic(mainActivity.getTopicNames().get(view.getId()), mainActivity.getTopicNames().get(
			view.getId())));
		final Intent mockTestIntent=mainActivity.getIntentWithExtras(MockTestActivity.class, bundle);
		mainActivity.startActivity(mockTestIntent);
	}

	public static void onMoreAppsButtonClicked(MainActivity mainActivity)
	{
		Intent i=new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("http://"+ApplicationDetails.getCompanyURL()));
		mainActivity.startActivity(i);
	}

	public static void onTipsAndTricksButtonClicked(MainActivity mainActivity)
	{
		Intent tipsAndTricks=new Intent(mainActivity, TipsAndTricksListActivity.class);
		mainActivity.startActivity(tipsAndTricks);
	}

	public static void onReviseButtonClicked(MainActivity mainActivity)
	{
		Intent reviseActivity=new Intent(mainActivity, ReviseTopicListActivity.class);
		mainActivity.startActivity(reviseActivity);
	}

	public static void onSearchButtonClicked(MainActivity mainActivity, View view)
	{
		BaseBundle bundle=new BaseBundle();
		// Search and favorites pass the label as the activity name in the bundle rather than as a
		// topic.
		bundle.setActivityName(mainActivity.getTopicNames().get(view.getId()));
		Intent searchActivity=mainActivity.getIntentWithExtras(SearchListActivity.class, bundle);
		mainActivity.startActivity(searchActivity);
	}

	public static void onFavoritesButtonClicked(MainActivity mainActivity, View view)
	{
		BaseBundle bundle=new BaseBundle();
		bundle.setActivityName(mainActivity.getTopicNames().get(view.getId()));
		final Intent favoritesListIntent=mainActivity.getIntentWithExtras(FavoritesListActivity.class, bundle);
		mainActivity.startActivity(favoritesListIntent);
	}

	// ------------------------ QuestionView ------------------------

	public static void gotoResultPage(final QuizActivity quizActivity)
	{
		// The quiz's own bundle, with its topic and question ids, goes to the results. The quiz is
		// finished, so back from the results does not reopen it.
		Intent intent=quizActivity.getIntentWithExtras(ResultsActivity.class, quizActivity.getBaseBundle());
		quizActivity.startActivity(intent);
		finishMe(quizActivity);
	}

	public static OnTouchListener getNotesListenerForQuestionView(final BaseActivity baseActivity)
	{
		return new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent arg1)
			{
				setUpNotes(baseActivity, view);
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs after notes are opened.
				return false;
			}
		};
	}

	public static void setUpNotes(Activity currentActivity, View view)
	{
		// Only a view tagged TAG_NOTES_BUTTON is disabled, which stops a second tap from opening
		// notes twice. Other views passed in stay enabled.
		if("TAG_NOTES_BUTTON".equals(view.getTag()))
		{
			view.setEnabled(false);
		}
		// TopicListFragmentActivity gets its bundle through its own type. Any activity that is
		// neither it nor a BaseActivity throws ClassCastException at the cast.
		if(currentActivity instanceof TopicListFragmentActivity)
		{
			showNotes(currentActivity, ((TopicListFragmentActivity)currentActivity).getBaseBundle());
		}
		else
		{
			showNotes(currentActivity, ((BaseActivity)currentActivity).getBaseBundle());
		}
	}

	public static OnTouchListener getNotesButtonListener(final Activity activity)
	{
		return new OnTouchGlowListener(activity)
		{
			@Override
			public void actionUp(View view)
			{
				setUpNotes(activity, view);
			}
		};
	}

	/**
	 * Branches are tried in order and the first match wins: merged topics, associated PDFs,
	 * topic-name PDFs by app type, single-topic PDFs, notes-and-lessons, and finally NotesActivity
	 * as the default.
	 */
	public static void showNotes(Activity activity, BaseBundle baseBundle)
	{
		// Any non-null merged list, even an empty one, routes to MergedNotesActivity with the full
		// incoming bundle.
		if(baseBundle.getTopic().getMergedTopics()!=null)
		{
			startActivityForNotes(activity, MergedNotesActivity.class, baseBundle);
			System.out.println("MergedNotesActivity  "+baseBundle.getTopic().getMergedTopics().size());
		}
		else
		{
			// The remaining branches build a separate bundle holding just the PDF name, so the
			// caller's bundle is left unchanged.
			BaseBundle internalBundle=new BaseBundle();
			if(ApplicationDetails.supportsAssociatedPDFs())
			{
				internalBundle.setCurrentAssociatedPDFName(baseBundle.getTopic().getAssociatedPDF());
				// The PDF name falls back from the topic's associated PDF to the bundle's current
				// PDF name, then to the topic's main title. For example, an associated PDF of ""
				// with a bundle name of null ends on the main title.
				if(internalBundle.getCurrentAssociatedPDFName()==null||"".equals(internalBundle.getCurrentAssociatedPDFName()))
				{
					internalBundle.setCurrentAssociatedPDFName(baseBundle.getCurrentAssociatedPDFName());
					if(baseBundle.getCurrentAssociatedPDFName()==null)
					{
						internalBundle.setCurrentAssociatedPDFName(baseBundle.getTopic().getMainTitle());
					}
				}
				showPDF(activity, internalBundle.getCurrentAssociatedPDFName());
			}
			else if(ApplicationDetails.displayPDFsBasedOnTopicName()
				&&ApplicationDetails.getApplicationType()==TypeOfApp.APP_WITH_TOPIC_SCREEN)
			{
				internalBundle.setCurrentAssociatedPDFName(baseBundle.getTopic().getMainTitle());
				showPDF(activity, internalBundle.getCurrentAssociatedPDFName());
			}
			else if(ApplicationDetails.displayPDFsBasedOnTopicName()
				&&ApplicationDetails.getApplicationType()==TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN)
			{
				internalBundle.setCurrentAssociatedPDFName(baseBundle.getTopic().getTitle());
				showPDF(activity, internalBundle.getCurrentAssociatedPDFName());
			}
			else if(ApplicationDetails.hasSingleTopic())
			{
				// Same version rule as the single-topic study route: index 0 for the full version,
				// 1 for the free one.
				if(Utils.isFullVersion(activity))
				{
					internalBundle.setCurrentAssociatedPDFName(ApplicationDetails.getNamesToList().get(0));
				}
				else
				{
					internalBundle.setCurrentAssociatedPDFName(ApplicationDetails.getNamesToList().get(1));
				}
				ActivityTrafficController.showPDF(activity, internalBundle.getCurrentAssociatedPDFName());
			}
			else if(ApplicationDetails.supportsNotesAndLessons()
				&&ApplicationDetails.getApplicationType()==TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN)
			{
				// For main-and-topic apps with notes support, topics with notes open
				// NotesActivity. The rest fall back to a PDF named after the topic title.
				if(baseBundle.getTopic().isHasNotes())
				{
					startActivityForNotes(activity, NotesActivity.class, baseBundle);
				}
				else
				{
					internalBundle.setCurrentAssociatedPDFName(baseBundle.getTopic().getTitle());
					showPDF(activity, internalBundle.getCurrentAssociatedPDFName());
				}
			}
			else
			{
				startActivityForNotes(activity, NotesActivity.class, baseBundle);
			}
		}
	}

	public static void startActivityForNotes(Activity activity, Class<?> cls,
		BaseBundle baseBundle)
	{
		Intent intent;
		// Both branches do the same thing; the casts exist only to reach getIntentWithExtras
		// through either type. Any other activity throws ClassCastException.
		if(activity instanceof BaseActivity)
		{
			intent=((BaseActivity)activity).getIntentWithExtras(cls, baseBundle);
			activity.startActivity(intent);
		}
		else
		{
			intent=((TopicListFragmentActivity)activity).getIntentWithExtras(cls, baseBundle);
			activity.startActivity(intent);
		}
	}

	public static OnClickListener getFBListener(final Activity activity)
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent=null;
				try
				{
					// getPackageInfo throws when the package is not installed, which sends control
					// to the web profile fallback. Both routes append the same product id.
					activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
					intent=new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"
						+ApplicationDetails.getFacebookProductID()));
				}
				catch(Exception exception)
				{
					intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/profile.php?id="
						+ApplicationDetails.getFacebookProductID()));
				}
				activity.startActivity(intent);
			}
		};
	}

	public static OnClickListener getWebsiteListener(final Activity activity)
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				String url="http://"+ApplicationDetails.getCompanyURL();
				Intent intent=new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			}
		};
	}

	public static boolean onMenuOptionsItemSelected(Activity activity, MenuItem item)
	{
		boolean consumed=false;
		// Item id 1 opens settings and id 2 opens About. Any other id returns false, so the
		// caller's own menu handling can continue.
		if(item.getItemId()==1)
		{
			Intent settingsActivity=new Intent(activity, SettingsActivity.class);
			activity.startActivity(settingsActivity);
			consumed=true;
		}
		else if(item.getItemId()==2)
		{
			Intent intent=new Intent(activity, AboutActivity.class);
			activity.startActivity(intent);
			consumed=true;
		}
		return consumed;
	}

	// ------------------------ MergedNotesActivity ------------------------

	public static void showNotes(MergedNotesActivity mergedNotesActivity, int position)
	{
		// Position indexes the merged topic list of the current bundle. The new bundle carries
		// that whole list plus the chosen subtitle, but no topic.
		String subTopicTitle=mergedNotesActivity.getBaseBundle().getTopic().getMergedTopics().get(position);
		BaseBundle baseBundle=new BaseBundle();
		baseBundle.setMergedTopics(mergedNotesActivity.getBaseBundle().getTopic().getMergedTopics());
		baseBundle.setSubTopicTitleForMergedTopics(subTopicTitle);
		Intent notesIntent=mergedNotesActivity.getIntentWithExtras(NotesActivity.class, baseBundle);
		mergedNotesActivity.startActivity(notesIntent);
	}

	// ------------------------ ResultsActivity ------------------------

	public static void reviewQuiz(final ResultsActivity resultsActivity, int position)
	{
		// List positions start at 0 and question numbers at 1, so tapping row 0 opens question 1.
		// This changes the results screen's own bundle before it is passed on.
		resultsActivity.getBaseBundle().setCurrentQuestionNumber(position+1);
		Intent intent=resultsActivity.getIntentWithExtras(QuizDetailsActivity.class, resultsActivity.getBaseBundle());
		resultsActivity.startActivity(intent);
	}

	public static void onOtherAppClicked(Activity activity, String packageName)
	{
		Intent intent=new Intent(Intent.ACTION_VIEW);
		String uri="";
		// The prefix depends on the market. For any other market it stays empty, and the bare
		// package name is parsed as the URI.
		if(ApplicationDetails.getMarketName()==TypeOfMarket.GOOGLE)
			uri="market://details?id=";
		else if(ApplicationDetails.getMarketName()==TypeOfMarket.AMAZON)
			uri="amzn://apps/android?p=";
		intent.setData(Uri.parse(uri+packageName));
		try
		{
			// If no activity can handle the store URI, startActivity throws; the exception is
			// caught and reported with a toast.
			activity.startActivity(intent);
		}
		catch(Exception exception)
		{
			UIUtils.toast(activity, "Application not found");
		}
	}

	// ------------------------- SettingsActivity -------------------------

	public static OnClickListener getBuydifferentAppListener(final Activity activity)
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=null;
				try
				{
					String uri="";
					String productID="";
					// Same market switch as onOtherAppClicked, but with the full-version product
					// id. An unknown market yields an empty URI.
					if(ApplicationDetails.getMarketName()==TypeOfMarket.GOOGLE)
					{
						uri="market://details?id=";
						productID=ApplicationDetails.getGooglePlayFullVersionLink();
					}
					else if(ApplicationDetails.getMarketName()==TypeOfMarket.AMAZON)
					{
						uri="amzn://apps/android?p=";
						productID=ApplicationDetails.getAmazonStoreFullVersionLink();
					}
					intent=new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(uri+productID));
					activity.startActivity(intent);
				}
				catch(Exception exception)
				{
					UIUtils.toast(activity, "Market application not found.");
				}
			}
		};
	}

	public static OnClickListener onAlreadyPurchasedButtonClicked(final Activity activity)
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The activity must be the purchase activity for the current market, since it is
				// cast to that class. For other markets the click does nothing.
				if(ApplicationDetails.getMarketName()==TypeOfMarket.GOOGLE)
				{
					((GoogleInAppPurchaseActivity)activity).onAlreadyPurchasedButtonClicked(v);
				}
				else if(ApplicationDetails.getMarketName()==TypeOfMarket.AMAZON)
				{
					((AmazonInAppPurchaseActivity)activity).onAlreadyPurchasedButtonClicked(v);
				}
			}
		};
	}

	public static OnClickListener onInAppPurchaseButtonClicked(final Activity activity)
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same market dispatch and cast requirement, this time for starting a purchase.
				if(ApplicationDetails.getMarketName()==TypeOfMarket.GOOGLE)
				{
					((GoogleInAppPurchaseActivity)activity).onInAppPurchaseButtonClicked(v);
				}
				else if(ApplicationDetails.getMarketName()==TypeOfMarket.AMAZON)
				{
					((AmazonInAppPurchaseActivity)activity).onInAppPurchaseButtonClicked(v);
				}
			}
		};
	}

	// -------------------------Aboutactivity-----------------------------------------

	public static OnTouchListener getSupportURLListener(final AboutActivity thisAboutActivity)
	{
		return new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				// Opens a mail through UIUtils, passing the app's full name. Returning false
				// leaves the touch unconsumed.
				UIUtils.sendMail(thisAboutActivity, ApplicationDetails.getAppFullName(), null);
				return false;
			}
		};
	}

	public static OnTouchListener getCompanyWebsiteListener(final AboutActivity thisAboutActivity)
	{
		return new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				// Built like the other website links; if starting the viewer fails, the exception
				// is caught and a toast is shown.
				String url="http://"+ApplicationDetails.getCompanyURL();
				Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try
				{
					thisAboutActivity.startActivity(i);
				}
				catch(Exception exception)
				{
					UIUtils.toast(thisAboutActivity, "Plese check URL");
				}
				return false;
			}
		};
	}

	// ------------------------Code moved Activity to activity-----------------------------

	public static void onTopicSelected(TopicListActivity topicListActivity, boolean locked, Topic topic)
	{
		// Locked topics go to the purchase screen. Others are matched by title against the mock
		// test topic name, so getTitle must not return null.
		if(locked)
		{
			showBuyFullVersionScreen(topicListActivity);
		}
		else
		{
			if(topic.getTitle().equals(ApplicationDetails.getMockTestTopicName()))
			{
				BaseBundle baseBundle=new BaseBundle();
				baseBundle.setTopic(topic);
				Intent mockTestIntent=topicListActivity.getIntentWithExtras(topicListActivity,
					MockTestActivity.class, baseBundle);
				topicListActivity.startActivity(mockTestIntent);
			}
			else
			{
				BaseBundle baseBundle=new BaseBundle();
				baseBundle.setTopic(topic);
				Intent beginTestIntent=topicListActivity.getIntentWithExtras(topicListActivity,
					BeginTestActivity.class, baseBundle);
				topicListActivity.startActivity(beginTestIntent);
			}
		}
	}

	public static void onTopicSelected(TopicListSegmentedActivity activity, Topic selectedTopic)
	{
		// Here a topic with no question ids counts as locked and opens the purchase screen.
		if(selectedTopic.getAllQuestionIds().size()==0)
		{
			showBuyFullVersionScreen(activity);
		}
		else
		{
			BaseBundle baseBundle=new BaseBundle();
			baseBundle.setTopic(selectedTopic);
			// As in the TopicListActivity variant, the mock test topic opens the mock test setup.
			final Intent intent=activity.getIntentWithExtras(activity, selectedTopic.getTitle().equals(
				ApplicationDetails.getMockTestTopicName()) ? MockTestActivity.class : BeginTestActivity.class, baseBundle);
			activity.startActivity(intent);
		}
	}

	public static void goToCarouselActivity(StudyListSegmentedActivity studyListSegmentedActivity, Topic selectedTopic)
	{
		if(selectedTopic.getAllQuestionIds().size()==0)
		{
			showBuyFullVersionScreen(studyListSegmentedActivity);
		}
		else
		{
			// Every id is copied after an optional shuffle, so the carousel shows the whole topic.
			// Reading the count before shuffling is harmless, since shuffling keeps the size.
			int numberOfQuestions=selectedTopic.getAllQuestionIds().size();
			if(ApplicationDetails.supportsQuestionRandomization())
			{
				Collections.shuffle(selectedTopic.getAllQuestionIds());
			}
			ArrayList<String> questionIds=new ArrayList<String>();
			for(int i=0; i<numberOfQuestions; i++)
			{
				questionIds.add(selectedTopic.getAllQuestionIds().get(i));
			}
			BaseBundle baseBundle=new BaseBundle();
			baseBundle.setTopic(selectedTopic);
			baseBundle.setQuestionIdsForTest(questionIds);
			Intent intent=studyListSegmentedActivity.getIntentWithExtras(studyListSegmentedActivity,
				TextCarouselActivity.class, baseBundle);
			studyListSegmentedActivity.startActivity(intent);
		}
	}

	// ------------------------------ Code for mine ImageCouselActivity ------------------------

	public static void goToCarouselActivity(ReviseTopicListActivity reviseTopicListActivity,
		String currentRevisionMainTopic)
	{
		// The main-topic carousel gets only the main title; the subtopic overload below adds the
		// subtitle.
		BaseBundle baseBundle=new BaseBundle();
		baseBundle.setReviseMainTitle(currentRevisionMainTopic);
		Intent intent=reviseTopicListActivity.getIntentWithExtras(reviseTopicListActivity,
			ImageCarouselActivity.class, baseBundle);
		reviseTopicListActivity.startActivity(intent);
	}

	public static void goToCarouselActivity(ReviseSubTopicListActivity reviseSubTopicListActivity,
		String currentRevisionMainTopic, String subTopic)
	{
		BaseBundle baseBundle=new BaseBundle();
		baseBundle.setReviseMainTitle(currentRevisionMainTopic);
		baseBundle.setReviseSubTitle(subTopic);
		Intent intent=reviseSubTopicListActivity.getIntentWithExtras(reviseSubTopicListActivity,
			ImageCarouselActivity.class, baseBundle);
		reviseSubTopicListActivity.startActivity(intent);
	}

	// ------------------------------ Tips and Tricks code ------------------------------

	public static void onTipsAndTricksTopicSelected(TipsAndTricksListActivity tipsAndTricksListActivity,
		String currenttipsAndTricksMainTopic)
	{
		// Tips and tricks pass titles and description text directly in the bundle rather than as a
		// Topic.
		BaseBundle baseBundle=new BaseBundle();
		baseBundle.setTipsAndTricksMainTitle(currenttipsAndTricksMainTopic);
		Intent intent=tipsAndTricksListActivity.getIntentWithExtras(tipsAndTricksListActivity,
			TipsAndTricksSubTopicsListActivity.class, baseBundle);
		tipsAndTricksListActivity.startActivity(intent);
	}

	public static void onTipsAndTricksSubTopicSelected(
		TipsAndTricksSubTopicsListActivity tipsAndTricksSubTopicsListActivity, String currenttipsAndTricksSubTopic,
		String currenttipsAndTrickDescription)
	{
		BaseBundle baseBundle=new BaseBundle();
		baseBundle.setTipsAndTricksSubTitle(currenttipsAndTricksSubTopic);
		baseBundle.setTipsAndTricksDescription(currenttipsAndTrickDescription);
		Intent intent=tipsAndTricksSubTopicsListActivity.getIntentWithExtras(tipsAndTricksSubTopicsListActivity,
			TipsAndTricksDescriptionActivity.class, baseBundle);
		tipsAndTricksSubTopicsListActivity.startActivity(intent);
	}

	// ------------------------- Revision Code - interface -------------------------

	public static void onReviseTopicSelected(ReviseTopicListActivity reviseTopicListActivity,
		String currentRevisionMainTopic)
	{
		// Selecting a revision topic opens its subtopic list with the main title, the same value
		// the carousel overload takes.
		BaseBundle baseBundle=new BaseBundle();
		baseBundle.setReviseMainTitle(currentRevisionMainTopic);
		Intent intent=reviseTopicListActivity.getIntentWithExtras(reviseTopicListActivity,
			ReviseSubTopicListActivity.class, baseBundle);
		reviseTopicListActivity.startActivity(intent);
	}

	public static void goToDBItemsListActivity(BaseDbItemsListActivity baseDbItemsListActivity, DbItems dbItems)
	{
		BaseBundle baseBundle=new BaseBundle();
		// Only the selected DbItems travels to the detail screen.
		baseBundle.setDbItems(dbItems);
		final Intent intent=baseDbItemsListActivity
			.getIntentWithExtras(DbItemsDetailActivity.class, baseBundle);
		baseDbItemsListActivity.startActivity(intent);
	}

	// -------------------------- Common Code to show the PDFs --------------------------

	private static void showPDF(Activity activity, String pdfName)
	{
		// A pdfName of "Algebra" gives "Algebra.pdf". Only small screens in apps with associated
		// PDFs switch to the suffixed name below. The file is looked up under app_data/data/
		// followed by the study directory name.
		String fileName=pdfName+".pdf";
		if(!UIUtils.isScreenLayoutSizeBig(activity))
		{
			if(ApplicationDetails.supportsAssociatedPDFs())
			{
				fileName=pdfName+"~iphone.pdf";
			}
		}
		PDFHelper
			.showPDF(activity, "app_data/data/"+ApplicationDetails.getStudyDirectoryName(), fileName, false);
	}
}
