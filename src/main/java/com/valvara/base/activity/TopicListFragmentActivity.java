/*
 * Two-pane topic screen: a TopicListFragmentt fills the container held by fragmentID, and a
 * BeginTestFragment fills the detail container held by detailFragmentID. onCreation restores or
 * builds the BaseBundle and loads the topics, then builds the layout and selects either the first
 * topic or the saved position. It then sets the titles and the notes button and adds both
 * fragments, or on recreation rebuilds only the detail pane. The BaseBundle is the shared state:
 * the list fragment writes the selected topic and position into it, onSaveInstanceState stores it,
 * and onRestart reads the position back. The view fields and container ids are assigned only
 * through setters, so onCreation uses them only after setUpLayout(this) has run.
 */
package com.valvara.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.valvara.base.layout.FooterBar;
import com.valvara.base.layout.TopicListFragmentLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.TopicListHelper;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;

public class TopicListFragmentActivity extends FragmentActivity implements Constants, TopicList {
	private BaseBundle baseBundle = null;
	private int fragmentID;   //holds the container id of the list of topics
	private int detailFragmentID;//holds the container id of the detail fragment of the selected topic
	private TextView mainTitleView;
	private TextView subTitleView;
	private Button btnNotes;
	private ArrayList<Topic> topics;
	private ListView listView;
	private boolean alreadyFetchedFullVersionTopics;
	
	private TopicListFragmentLayout topicListFragmentLayout;
	private FooterBar footerBar; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so this runs before onCreation
		// calls setContentView; subclasses pick the feature through getWindowFeatureId.
		requestWindowFeature(getWindowFeatureId());
		// Because && binds tighter than ||, full screen applies when the status bar is hidden, or
		// when the app has a custom question screen and the screen is not big.
		if (!ApplicationDetails.isStatusBarVisible() || ApplicationDetails.hasCustomQuestionScreen() && !UIUtils.isScreenLayoutSizeBig(this)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		onCreation(savedInstanceState);
		// Installed after onCreation, so exceptions thrown during setup do not reach it; from here
		// on, threads without their own handler report uncaught exceptions to ValvaraException.
		Thread.setDefaultUncaughtExceptionHandler(new ValvaraException(this));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return UIUtils.onDeviceMenuButtonClicked(this, menu);	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ActivityTrafficController.onMenuOptionsItemSelected(this, item);
	}

	/**
	 * On a fresh start the bundle comes from the intent, or is created when the app starts on this
	 * screen. On recreation it comes from the saved state, which keeps the selected topic
	 * position.
	 */
	protected void onCreation(Bundle savedInstanceState)  {
		try {
			if(savedInstanceState == null) {
				//apps with a topic screen as entry point create a new baseBundle here
				if(ApplicationDetails.getApplicationType() != TypeOfApp.APP_WITH_TOPIC_SCREEN) {
					baseBundle = (BaseBundle) getIntent().getExtras().getSerializable("BUNDLE_KEY");
				}else
					baseBundle = new BaseBundle();
			}else
				baseBundle = (BaseBundle)savedInstanceState.getSerializable("BUNDLE_KEY");			
			
			topics = TopicListHelper.refreshTopics(this, baseBundle);
			TopicListHelper.refreshQuestionIds(this, topics);
			topicListFragmentLayout = new TopicListFragmentLayout();
			setContentView(topicListFragmentLayout.setUpLayout(this));
			//this block has code to set the topic value into baseBundle as well set the selected topic position into baseBundle.
			if(savedInstanceState == null) {
				// A fresh start always selects the first topic, so topics has to hold at least one
				// entry or get(0) throws.
				baseBundle.setTopic(topics.get(0));	
				baseBundle.setSelectedTopicPosition(0);
			}else {
				//restoring the previously selected topic
				baseBundle.setTopic(topics.get(baseBundle.getSelectedTopicPosition()));
			}
			//setting the mainTitleView
			if(ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN)				
				mainTitleView.setText(baseBundle.getTopic().getMainTitle());
			else if(ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_SCREEN)
				mainTitleView.setText(NonPlistTopicNames.Practice.value);
					
			//setting the subTitleView
			subTitleView.setText(baseBundle.getTopic().getTitle());
			//setting the btnNotes; the list shows it later for any topic with lessons
			btnNotes.setTag("TAG_NOTES_BUTTON");
			btnNotes.setOnTouchListener(notesButtonListener);
			// The button is only made visible here and never hidden, so its starting visibility is
			// whatever the layout gave it.
			if(baseBundle.getTopic().getHasLessons()) {
				btnNotes.setVisibility(View.VISIBLE);
			}
			
			// A fresh start adds both panes; after recreation the fragment manager restores the
			// list fragment itself, so only the detail pane is rebuilt.
			if(savedInstanceState == null) {
				createFragments();
			}else {
				recreateDetailFragment();
			}
			
		} catch (final ValvaraException ex) {
			ex.handleMe(this);
		}
		if(ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_TOPIC_SCREEN) {
			UIUtils.handleLastCrashIfAny(this);
		}
	}
	
	/**
	 * Both panes are added in one transaction so they appear together; commit is asynchronous, so
	 * the fragments are not yet attached when this method returns.
	 */
	public void createFragments() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		BeginTestFragment beginTestFragment = new BeginTestFragment();
		ft.add(detailFragmentID, beginTestFragment, null); //adding the first default screen
		ft.add(fragmentID, new TopicListFragmentt(), null);
		ft.commit();
	}
	
	protected void onResume() {
		super.onResume();
		// Re-enabled on every resume, whatever state the button was left in before the pause.
		btnNotes.setEnabled(true);
	}
	
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		TopicListHelper.refreshValuesOnRestart(this);
		// The saved position picks the topic again; for example, if the user last chose position
		// 3, topics.get(3) becomes the bundle's topic and its title goes into the subtitle.
		baseBundle.setTopic(topics.get(baseBundle.getSelectedTopicPosition()));
		subTitleView.setText(baseBundle.getTopic().getTitle());
		// Hidden once the app is a full version; nothing in this class shows it again.
		if(Utils.isFullVersion(this)) {
			footerBar.buyFullVersionButton.setVisibility(View.GONE);
		}
		recreateDetailFragment();
	}
	
	/**
	 * Field initializers run during construction, before onCreate, so the listener is built before
	 * any view exists; onCreation later attaches it to btnNotes.
	 */
	public View.OnTouchListener notesButtonListener = ActivityTrafficController.getNotesButtonListener(this);
	
	

	/**
	 * commitAllowingStateLoss avoids the exception a plain commit throws once state has been
	 * saved; the cost is that this change can be lost if the activity is then destroyed and
	 * restored.
	 */
	public void recreateDetailFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment detailFragment = getSupportFragmentManager().findFragmentById(detailFragmentID);
		if(detailFragment != null)
			transaction.remove(detailFragment);
		BeginTestFragment beginTestFragment = new BeginTestFragment();
		transaction.add(detailFragmentID, beginTestFragment);
		transaction.commitAllowingStateLoss();
	}
	
	
	/**
	 * Fills the field on demand, so a caller such as the list fragment gets a bundle even before
	 * onCreation has assigned one.
	 */
	@Override
	public BaseBundle getBaseBundle() {
		if(baseBundle == null) {
			//falling back to the bundle passed with the intent
			Bundle bundle = getIntent().getExtras();
			if(bundle != null) {
				baseBundle = (BaseBundle)bundle.getSerializable("BUNDLE_KEY");
			}
		}
		return baseBundle;
	}
	
		
	public Intent getIntentWithExtras(Class<?> classname, BaseBundle baseBundle) {
    	Intent intent = new Intent(this, classname);
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("BUNDLE_KEY", baseBundle);
    	//reusing the activity if it is already on top
    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
    	intent.putExtras(bundle);
    	return intent;
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the bundle, including the selected topic position, under the key that onCreation
		// reads back from savedInstanceState.
		outState.putSerializable("BUNDLE_KEY", baseBundle);
	}

	public int getFragmentID() {
		return fragmentID;
	}
	public void setFragmentID(int fragmentID) {
		this.fragmentID = fragmentID;
	}
	public int getDetailFragmentID() {
		return detailFragmentID;
	}
	public void setDetailFragmentID(int detailFragmentID) {
		this.detailFragmentID = detailFragmentID;
	}
	public TextView getMainTitleView() {
		return mainTitleView;
	}
	public void setMainTitleView(TextView mainTitleView) {
		this.mainTitleView = mainTitleView;
	}
	public TextView getSubTitleView() {
		return subTitleView;
	}
	public void setSubTitleView(TextView subTitleView) {
		this.subTitleView = subTitleView;
	}
	public Button getBtnNotes() {
		return btnNotes;
	}
	public void setBtnNotes(Button btnNotes) {
		this.btnNotes = btnNotes;
	}
		
	@Override
	public void onBackPressed() {
		// Back finishes this activity directly instead of running the default back handling.
		finish();
	}
	
    public TopicListFragmentLayout getTopicListFragmentLayout() {
		return topicListFragmentLayout;
	}
    
    public ListView getListView() {
		return this.listView;
	}
	public void setAlreadyFetchedFullVersionTopics(boolean alreadyFetchedFullVersionTopics) {
		this.alreadyFetchedFullVersionTopics = alreadyFetchedFullVersionTopics;
	}
	public ArrayList<Topic> getTopics() {
		return this.topics;
	}
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	@Override
	public void setBaseBundle(BaseBundle baseBundle) throws ValvaraException {
		this.baseBundle = baseBundle;
	}
	public FooterBar getFooterBar() {
		return footerBar;
	}
	public void setFooterBar(FooterBar footerBar) {
		this.footerBar = footerBar;
	}
	@Override
	public void setTopics(ArrayList<Topic> topics) {
		this.topics = topics;
	}
	@Override
	public boolean getAlreadyFetchedFullVersionTopics() {
		return this.alreadyFetchedFullVersionTopics;
	}
	@Override
	public Context getContext() {
		return this;
	}
	
	/**
	 * Subclasses can override this; onCreate requests the returned feature before any content is
	 * set.
	 */
	protected int getWindowFeatureId() {
		return Window.FEATURE_NO_TITLE;
	}

	
}
