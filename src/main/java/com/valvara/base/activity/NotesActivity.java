/*
 * Shows HTML notes in WebViews, either one note for a single topic or a sequence of merged topics.
 * With merged topics, a navigation bar and two WebViews in a ViewFlipper let the user step through
 * the list with buttons or swipes. The next note loads into the hidden view, which the flipper
 * then brings in with an animation. currentTopicNumber, currentTopicName and toggleView are shared
 * by the navigation methods and must change together.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.valvara.base.layout.NavigationBar;
import com.valvara.base.layout.NotesLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants.Page;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.widget.NavigationGestureListener;

public class NotesActivity extends BaseActivity implements OnClickListener {
	private ViewFlipper viewFlipper;
	private WebView noteViewOne ;
	private WebView noteViewTwo ;
	public NavigationBar navigationBar;
	/**
	 * 1 means noteViewOne is showing, so the next page loads into noteViewTwo, and 0 means the
	 * reverse.
	 */
	int toggleView = 1;
	private LinearLayout linearLayoutForMergedTopics;
	private LinearLayout linearLayoutForWithoutMergedTopics;
	private WebView noteViewForWithoutMergedTopics;
	private String currentTopicName;
	/**
	 * Index into the merged topic list, kept in step with currentTopicName by updateNavigationBar.
	 */
	int currentTopicNumber;
	private GestureDetector gestureDetector;
	
	
	@Override
	protected void onCreation(Bundle savedInstanceState) {
		try {
			initView();
		} catch (ValvaraException e) {
			
			e.handleMe(this);
		}
		// The detector is created after initView, and every touch passed through
		// dispatchTouchEvent uses it.
		gestureDetector = new GestureDetector(this, new NotesSwipeGestureListener());
	
	}
	
	private void initView() throws ValvaraException{
		setLayout(new NotesLayout());
		
		// A non-null merged list selects the paged mode. Otherwise one note for the bundle's topic
		// is shown.
		if(getBaseBundle().getMergedTopics() != null){
			
			handleMergedTopics();
			
		}else{
			
			handleSingleNote();
		}
		
	}
	
	private void handleSingleNote() throws ValvaraException{
		linearLayoutForWithoutMergedTopics.setVisibility(View.VISIBLE);
		getBaseLayout().navigationBar.titleTextView.setText(getBaseBundle().getTopic().getTitle());
		getBaseLayout().navigationBar.btnHome.setVisibility(View.VISIBLE);
		String contents = DataHandler.prepareNote(getBaseBundle().getTopic().getTitle(), NotesActivity.this);
		showData(contents, noteViewForWithoutMergedTopics);
		
		
	}
	
	private void handleMergedTopics(){
		
		// indexOf returns -1 when the subtopic title is not in the list, and updateNavigationBar's
		// get would then throw.
		currentTopicNumber = getBaseBundle().getMergedTopics().indexOf(getBaseBundle().getSubTopicTitleForMergedTopics());
		linearLayoutForMergedTopics.setVisibility(View.VISIBLE);
		navigationBar = new NavigationBar(this);
		navigationBar.setId(1);
		navigationBar.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		navigationBar.btnHome.setVisibility(View.VISIBLE);
		navigationBar.left.setVisibility(View.VISIBLE);
		navigationBar.navigationQuestionNumberTextView.setVisibility(View.VISIBLE);
		navigationBar.right.setVisibility(View.VISIBLE);



		
		navigationBar.btnHome.setOnClickListener(this);
		navigationBar.left.setOnClickListener(this);
		navigationBar.right.setOnClickListener(this);
		
		// Inserted at position 0 so the bar sits above the flipper in this layout.
		linearLayoutForMergedTopics.addView(navigationBar, 0);
		// Sets currentTopicName, which the prepareNote call below needs, so it must run first.
		updateNavigationBar();

		try {

			showData(DataHandler.prepareNote(currentTopicName, NotesActivity.this), noteViewOne);
		} catch (ValvaraException e) {
			e.handleMe(NotesActivity.this);
		}
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
	    // Children receive the event first, but the return value comes only from the gesture
	    // detector.
	    super.dispatchTouchEvent(e);
	    return gestureDetector.onTouchEvent(e);
	  }
	
	@Override
	  public boolean onTouchEvent(MotionEvent e) {
	    return gestureDetector.onTouchEvent(e) ? true : false;
	      
	  }
	
	/**
	 * Routes the swipe callbacks to the activity's own paging methods.
	 */
	private class NotesSwipeGestureListener extends
	      NavigationGestureListener {
	    
	    @Override
		protected void goLeft() {
	       NotesActivity.this.goLeft();
			
		}

		@Override
		protected void goRight() {
	    	NotesActivity.this.goRight();
			
		}

	  }
	

	
	/**
	 * Refreshes the title, the arrow state and the counter from currentTopicNumber. Index 2 of 5
	 * topics shows "3 of 5".
	 */
	private void updateNavigationBar(){
		
		currentTopicName = getBaseBundle().getMergedTopics().get(currentTopicNumber);
		
		navigationBar.titleTextView.setText(currentTopicName);
		setLeftRightButtonVisibility();
		if(navigationBar.navigationQuestionNumberTextView != null){
			navigationBar.navigationQuestionNumberTextView.setText((currentTopicNumber+1)+" of "+getBaseBundle().getMergedTopics().size());
		}
		
	
	}
	
	/**
	 * Sets the animations, refreshes the topic name, and loads the note into the hidden view
	 * before flipping. NEXT slides in from the right and PREV from the left.
	 */
	private void showPage(WebView noteView, Page page) throws ValvaraException{
		
		if (page == Page.NEXT) {
			viewFlipper.setInAnimation(UIUtils.inFromRightAnimation());
			viewFlipper.setOutAnimation(UIUtils.outToLeftAnimation());
			updateNavigationBar();			
			showData(DataHandler.prepareNote(currentTopicName, this), noteView);
			viewFlipper.showNext();			
		}else{
			viewFlipper.setInAnimation(UIUtils.inFromLeftAnimation());
			viewFlipper.setOutAnimation(UIUtils.outToRightAnimation());
			updateNavigationBar();
			showData(DataHandler.prepareNote(currentTopicName, this), noteView);
			viewFlipper.showPrevious();
		}
		
		
	}
	
	/**
	 * Starts with a transparent background and uses the configured notes color only when it is
	 * non-zero.
	 */
	private void showData(String data, WebView noteView) {

		WebSettings webSettings = noteView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);	
		noteView.setBackgroundColor(0x00000000);
		if(ApplicationDetails.getNotesBackground() != 0){
			noteView.setBackgroundColor(ApplicationDetails.getNotesBackground());

		}
		noteView.loadDataWithBaseURL(null,data,"text/html", "UTF-8",null);
		// The tap listener is attached only in single-note mode.
		if(getBaseBundle().getMergedTopics() == null)
			noteView.setOnTouchListener(onTouchListener);    
		noteView.setVerticalScrollBarEnabled(true);
		
	}
	
	
	
	/**
	 * Registered only in merged mode, where navigationBar has been created.
	 */
	public void onClick(View v) {
		
		if( v ==  navigationBar.btnHome){
			ActivityTrafficController.performFinishingOperation(this);	
		}		
		if( v ==  navigationBar.left){
			goLeft();
		}
		
		if( v ==  navigationBar.right){
			goRight();
		}	
		
	}
	
    
    
    /**
     * Does nothing at the first topic. Otherwise it steps back one topic and loads it into
     * whichever WebView is hidden, flipping toggleView. From toggleView 1, the page goes to
     * noteViewTwo and toggleView becomes 0.
     */
    private void goLeft(){
    	if(getBaseBundle().getMergedTopics() != null){
			try {
				if(currentTopicNumber > 0 ){
					currentTopicNumber--;
					if(toggleView == 1){
						
						toggleView = 0;
						showPage(noteViewTwo, Page.PREV);
					}else{
						
						toggleView = 1;
						showPage(noteViewOne, Page.PREV);
					}			
					
					setLeftRightButtonVisibility();

				}
				
			} catch (ValvaraException e) {				
				e.handleMe(NotesActivity.this);
			}
		}

    }
    
    private void goRight(){
    	
    	if(getBaseBundle().getMergedTopics() != null){
			try {
				// Stops at the last index, size - 1. With 5 topics, index 4 cannot advance.
				if(currentTopicNumber < getBaseBundle().getMergedTopics().size() - 1){
					currentTopicNumber++;
					if(toggleView == 1){
						
						toggleView = 0;
						showPage(noteViewTwo, Page.NEXT);
					}else if(toggleView == 0){
						
						toggleView = 1;
						showPage(noteViewOne, Page.NEXT);
					}			
					
					setLeftRightButtonVisibility();
					
					}

			} catch (ValvaraException e) {			
				e.handleMe(NotesActivity.this);
			}
		}
    	
    }
public OnTouchListener onTouchListener=new OnTouchListener() {

		
	
	// On release, a touch on the right half pages forward and one on the left half pages back. On
	// a screen 1080 pixels wide, a release at x=700 calls goRight. Returning false lets the
	// WebView still handle the touch itself, such as scrolling.
	public boolean onTouch(View v, MotionEvent event) {
	
		if(event.getAction() == MotionEvent.ACTION_UP){
			float touchX = event.getRawX();

	        if( touchX > getResources().getDisplayMetrics().widthPixels / 2 ){
				
	        	goRight();					
	        	}else{		
	        		goLeft();					
	        	}
			 
			}
		return false;
		
	}
};

/**
 * Arrows are selected and clickable only when a neighboring topic exists in that direction.
 */
private void setLeftRightButtonVisibility(){

	if(currentTopicNumber > 0){
		navigationBar.left.setSelected(true);	
		navigationBar.left.setClickable(true);
	}else{
		navigationBar.left.setSelected(false);
		navigationBar.left.setClickable(false);
	}
	
	if(currentTopicNumber < (getBaseBundle().getMergedTopics().size()-1)){
		navigationBar.right.setSelected(true);
		navigationBar.right.setClickable(true);
	}else{
		
		navigationBar.right.setSelected(false);
		navigationBar.right.setClickable(false);
	}
}
	
	public WebView getNoteViewOne() {
		return noteViewOne;
	}
	public void setNoteViewOne(WebView noteViewOne) {
		this.noteViewOne = noteViewOne;
	}
	public WebView getNoteViewTwo() {
		return noteViewTwo;
	}
	public void setNoteViewTwo(WebView noteViewTwo) {
		this.noteViewTwo = noteViewTwo;
	}
	public ViewFlipper getViewFlipper() {
		return viewFlipper;
	}
	public void setViewFlipper(ViewFlipper viewFlipper) {
		this.viewFlipper = viewFlipper;
	}

	public LinearLayout getLinearLayoutForMergedTopics() {
		return linearLayoutForMergedTopics;
	}

	public void setLinearLayoutForMergedTopics(
			LinearLayout linearLayoutForMergedTopics) {
		this.linearLayoutForMergedTopics = linearLayoutForMergedTopics;
	}

	public LinearLayout getLinearLayoutForWithoutMergedTopics() {
		return linearLayoutForWithoutMergedTopics;
	}

	public void setLinearLayoutForWithoutMergedTopics(
			LinearLayout linearLayoutForWithoutMergedTopics) {
		this.linearLayoutForWithoutMergedTopics = linearLayoutForWithoutMergedTopics;
	}

	public WebView getNoteViewForWithoutMergedTopics() {
		return noteViewForWithoutMergedTopics;
	}

	public void setNoteViewForWithoutMergedTopics(
			WebView noteViewForWithoutMergedTopics) {
		this.noteViewForWithoutMergedTopics = noteViewForWithoutMergedTopics;
	}
}
