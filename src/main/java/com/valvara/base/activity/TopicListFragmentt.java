/*
 * The list pane of TopicListFragmentActivity: it reuses the activity's list view as its own view,
 * lets TopicListHelper attach the adapter, and handles taps. A tap first highlights the row and,
 * for ordinary topics, records the position in the activity's bundle. A topic with no questions
 * then opens the purchase screen, and the mock test topic starts MockTestActivity. Any other topic
 * updates the subtitle, the notes button and the detail pane.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvara.base.provider.TopicListHelper;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

public class TopicListFragmentt extends Fragment implements Constants  {

	TopicListFragmentActivity sourceTopicListFragmentActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to TopicListFragmentActivity; attaching it to any other host
		// throws ClassCastException.
		sourceTopicListFragmentActivity = (TopicListFragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//the list view is created by the activity's layout and reused as this fragment's view
		sourceTopicListFragmentActivity.getTopicListFragmentLayout().setUpListView(sourceTopicListFragmentActivity);
		sourceTopicListFragmentActivity.getListView().setOnItemClickListener(onItemClickListener);
		return sourceTopicListFragmentActivity.getListView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TopicListHelper.setAdapter(sourceTopicListFragmentActivity);
		// Reset each time the host activity is created, after the adapter has been set.
		sourceTopicListFragmentActivity.setAlreadyFetchedFullVersionTopics(false);
	}

	 AdapterView.OnItemClickListener onItemClickListener  = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> l, final View v, int position,
				long id) {
			
			// getChildCount counts only the rows on screen, so only those are cleared before the
			// tapped row is highlighted.
			for(int i = 0; i < l.getChildCount();i++){ 
				l.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
			}
			v.setBackgroundColor(Color.parseColor(ApplicationDetails.getListItemSelectorColor()));
			Topic topic = sourceTopicListFragmentActivity.getTopics().get(position);
			//the mock test and topics without questions leave the selected topic as it is
			if(!((topic.getTitle().equals(ApplicationDetails.getMockTestTopicName())) ||
					topic.getAllQuestionIds().size() == 0))
				((TopicListFragmentActivity)getActivity()).getBaseBundle().setSelectedTopicPosition(position);
			
			if(topic.getAllQuestionIds().size() == 0) {
				//a topic without questions leads to the purchase screen
				getActivity().startActivity(new Intent(getActivity(), UIUtils.chooseInAppPurchaseActivityAccordingtoMarket()));
			}else if(topic.getTitle().equals(ApplicationDetails.getMockTestTopicName())) {
				// A fresh bundle carries only the mock test topic, so the test screen does not
				// share the list's bundle.
				BaseBundle bundle = new BaseBundle();
				bundle.setTopic(topic);
				getActivity().startActivity(getIntentWithExtras(MockTestActivity.class, bundle));
			}
			else {				
				((TopicListFragmentActivity)getActivity()).getSubTitleView().setText(topic.getTitle());
				((TopicListFragmentActivity)getActivity()).getBaseBundle().setTopic(topic);					
				if(((TopicListFragmentActivity)getActivity()).getBaseBundle().getTopic().getHasLessons())
					((TopicListFragmentActivity)getActivity()).getBtnNotes().setVisibility(View.VISIBLE);
				else
					((TopicListFragmentActivity)getActivity()).getBtnNotes().setVisibility(View.GONE);
				// The old detail fragment is removed and a new BeginTestFragment added in one
				// transaction, so the pane is swapped in one step; this uses a plain commit,
				// unlike recreateDetailFragment.
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				Fragment detailFragment = getFragmentManager().findFragmentById(sourceTopicListFragmentActivity.getDetailFragmentID());
				if(detailFragment != null)
					transaction.remove(detailFragment);
				BeginTestFragment beginTestFragment = new BeginTestFragment();
				transaction.add(sourceTopicListFragmentActivity.getDetailFragmentID(), beginTestFragment);
				transaction.commit();
			}
		}
	};
	
	/**
	 * Uses the same "BUNDLE_KEY" key that TopicListFragmentActivity reads from its intent extras.
	 */
	private Intent getIntentWithExtras(Class<?> classname, BaseBundle baseBundle) {
    	Intent intent = new Intent(getActivity(), classname);
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("BUNDLE_KEY", baseBundle);
    	intent.putExtras(bundle);
    	return intent;
    }
	
	
}
