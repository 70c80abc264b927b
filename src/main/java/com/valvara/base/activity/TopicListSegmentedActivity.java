/*
 * Shows topics as a sectioned list, with one section per entry of the name map and one row per
 * name in that entry, each row carrying a progress indicator. onCreation loads the name map,
 * builds one ItemAdapter per section inside a SeparatedListAdapter, then loads the Topic list and
 * its question ids. Rows read topics only in getView, so the adapter can be built before topics is
 * filled. Both getView and getTopic turn section-local or header-inclusive positions into indexes
 * of the flat topics list, which assumes topics follows the map's section order. onRestart reloads
 * the data and rebinds every row.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.layout.TopicListSegmentedLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;
import com.valvara.widget.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TopicListSegmentedActivity extends BaseActivity { 
	 public ListView listView;
	 ArrayList<Topic> topics;
	 View percentView;
	 public TextView listItem;
	 /**
	  * Written by getView just before a ProgressMeter is built; the meter copies it into its sweep
	  * angle at construction, so later writes don't change meters already created.
	  */
	 int percent = 0;
	 /**
	  * Set from the progress container's layout params in getView and read by ProgressMeter.onDraw
	  * at draw time, so every meter draws with the values stored here last.
	  */
	 private int width;
	 private int height;
	 private SeparatedListAdapter adapter;
	 /**
	  * Running section number and running item total used by setAdapter; each ItemAdapter receives
	  * both values as they stand after its own section is counted.
	  */
	 private int counterValue ;
     private int itemsCount ;
	 LinkedHashMap<String,ArrayList<String>> topicNamesWithSubtopicNames;

	
     protected void onCreation(Bundle savedInstance) {
	    	setLayout(new TopicListSegmentedLayout());
	    	try {
				// Loaded first because setAdapter iterates this map and getTopic walks it to map
				// click positions.
				topicNamesWithSubtopicNames = DataHandler.prepareTopicNamesAndSubTopicNames(this);
				setAdapter();
				refreshTopics();
				// Runs after refreshTopics because it is handed the topics list that call just
				// replaced.
				refreshQuestionIds();
				
			} catch (ValvaraException e) {
				e.handleMe(this);
			}
			
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(listViewListener);
	 }
	 
	
     
	 AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> av, View v, int index, long arg3) {
				// index counts section header rows too; getTopic removes them.
				Topic topic = getTopic(index);
				ActivityTrafficController.onTopicSelected(TopicListSegmentedActivity.this,topic);
			}
	 };
	 
	 private void refreshQuestionIds() throws ValvaraException {
			DataHandler.setQuestionIdsFromTestStatistics(this,topics);
	 }
	 
	 class ProgressMeter extends View 
	  {
	    /**
	     * Converts percent to a sweep angle in degrees once, when the meter is constructed: 77
	     * percent gives 77 * 3.6 = 277.2 degrees.
	     */
	    float currentPercent = percent * 3.6f;
	    
	    public ProgressMeter(Context context) 
	    {
	      super(context);
	   
	    }
	    @Override
	    protected void onDraw(Canvas canvas) 
	    {
	    	RectF oval = new RectF(0,0,width,height);
	        Paint paint1 = new Paint();
	        paint1.setAntiAlias(true);
	        paint1.setDither(true);
	        paint1.setStrokeJoin(Paint.Join.ROUND);
	        paint1.setStrokeCap(Paint.Cap.ROUND);
	        Bitmap bitMap = AppGraphicUtils.getProgressForeground(TopicListSegmentedActivity.this);
	        // The foreground image is scaled to the meter's bounds so the clamped shader lays it
	        // under the wedge at full size; createScaledBitmap needs width and height above zero,
	        // so the container's layout params must hold fixed sizes.
	        Bitmap resizedBitMap = Bitmap.createScaledBitmap(bitMap,width, height, true);
	    	Shader gradient = new BitmapShader(resizedBitMap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
	    	paint1.setShader(gradient);
	    	if(currentPercent!=0){
	    		// Starts at 0 degrees, the three o'clock position, and sweeps clockwise; useCenter
	    		// true closes the arc through the centre, giving a pie wedge.
	    		canvas.drawArc(oval,0 , currentPercent, true, paint1);
	    	}
	    }
	  }

	 public void refreshTopics() throws ValvaraException {
			 topics = DataHandler.prepareTopicsForCarousel(this);
		}

	 @Override
	protected void onRestart() {
		super.onRestart();
		try {
			refreshTopics();
			refreshQuestionIds();
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
		// Rows rebind from the reloaded topics, so progress made on other screens shows on return.
		adapter.notifyDataSetChanged();
	}
	 
	 public class ViewHolder {
	    	public TextView label;
	    	public TextView description;
		    public TextView progressText;
	    	public RelativeLayout progressMeter;
	    	public int position;
	
	    }
	     
	 public class ItemAdapter extends ArrayAdapter<String> {
           private final Context context;
            private final String[] values;
            private final int counter;
            private final int itemCount;
            /**
             * counter is this section's 1-based number and itemsCount the total rows through this
             * section, both as counted by setAdapter.
             */
            public ItemAdapter(Context context, int resource, String[] values, int counter, int itemsCount) {
            super(context, resource, values);
            this.context = context;
            this.values = values;
            this.counter =counter;
            this.itemCount = itemsCount;
            
           }
           
           @Override
           public View getView(int position, View convertView, ViewGroup parent) {
		     View rowView = convertView;
		     if (rowView == null) {
		        rowView = ((TopicListSegmentedLayout)getBaseLayout()).topicListRow();
		     }
		     // The cast expects topicListRow to tag each row with a ViewHolder; recycled rows keep
		     // that tag.
		     ViewHolder holder = (ViewHolder) rowView.getTag();
		     
	        holder.label.setText(values[position]);
	        listItem = holder.label;

	        Topic t = topics.get(position);
			// rows of later sections are offset by the items of the preceding sections
			if (counter > 1) {
				// itemCount - values.length is the number of rows in earlier sections: with
				// sections of 3 and 2 rows the second adapter has itemCount 5 and length 2, so its
				// position 0 maps to topics index 3.
				t = topics.get(position + itemCount - values.length);
			}
	        
	        if(ApplicationDetails.hasTopicScreenWithDescription() || ApplicationDetails.hasTopicScreenWithDescriptionAndIcon()) {
	        	holder.description.setVisibility(View.VISIBLE);
	        	holder.description.setText(t.getDescription());
		     	
	        }
		    int size = t.getAllQuestionIds().size();
		     // A topic with no questions shows a lock icon instead of progress, 50dp square on big
		     // screens and 30dp otherwise, with the progress background cleared.
		     if (size == 0)
		     {
		    	ViewGroup.LayoutParams layout = holder.progressMeter.getLayoutParams();
				width = layout.width;
				height = layout.height;
		    	ImageView lockView = new ImageView(context);
		    	int heightLock;
		    	int widthLock;
		    	if(UIUtils.isScreenLayoutSizeBig(context)){
		    		widthLock = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 50);
		    		heightLock = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 50);
		    	}else{
		    		widthLock = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30);
		    		heightLock = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30);
		    	}
				holder.progressMeter.removeAllViews();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthLock,heightLock);
				params.setMargins(8, 4, 0, 0);
				lockView.setLayoutParams(params);
				lockView.setBackgroundDrawable(AppGraphicUtils.getLockIcon(TopicListSegmentedActivity.this));
				holder.progressMeter.setBackgroundDrawable(null);
				holder.progressMeter.addView(lockView);
		   
		     }
		     else{  
		    	 // Multiplying before the integer division keeps small ratios from dropping to 0;
		    	 // 7 correct of 9 gives 700 / 9 = 77.
		    	 percent = t.getCorrectQuestionIds().size()*100/size;
		    	 holder.progressMeter.setBackgroundDrawable(AppGraphicUtils.getProgressBack(TopicListSegmentedActivity.this));
		    	 holder.progressMeter.removeAllViews();
		    	// A 0 percent wedge would draw nothing, so in that case only the percent text is
		    	// added.
		    	if(percent>0){
		    		ViewGroup.LayoutParams layout = holder.progressMeter.getLayoutParams();
					width = layout.width;
					height = layout.height;
		    		percentView = new ProgressMeter(TopicListSegmentedActivity.this);
		    		holder.progressMeter.removeAllViews();
		    		holder.progressMeter.addView(percentView);
		    	}else
		    		holder.progressMeter.removeAllViews();
				holder.progressMeter.addView(((TopicListSegmentedLayout) getBaseLayout()).setUpProgressTextView(percent));
	        
		     }
		     
		     return rowView;
	    }
	}

	// Maps a list position (section headers included) to an index in topics
	private Topic getTopic(int index) {
        // i is the resulting topics index, j the exclusive end of the current section's positions
        // and k the headers counted through that section. With sections of 3 and 2 items, position
        // 2 is below j = 4 and gives i = 2 - 1 = 1; position 5 is below j = 7 with k = 2 and gives
        // i = 3. A position beyond the last section leaves i at 0.
        int i = 0,j=0,k=1;
        
        for (Map.Entry<String,ArrayList<String>> entry : topicNamesWithSubtopicNames.entrySet()) {
     	   j=j+entry.getValue().size()+1;
     	   if(index<j){
     		   i=index-k;
     		   break;
     	   }
     	   k++;
        }
        return topics.get(i);
	}

	 public Intent getIntentWithExtras(Activity activity, Class<?> cls, BaseBundle bundle){
			Intent i = new Intent(activity,cls);
			Bundle extras = new Bundle();
			// The receiving activity must read the bundle back under the same "BUNDLE_KEY" key.
			extras.putSerializable("BUNDLE_KEY",bundle);
			i.putExtras(extras);
			return i;
		}
	 private void setAdapter() throws ValvaraException {
		 adapter = new SeparatedListAdapter(this);
		 // LinkedHashMap iterates in insertion order, so sections are shown and numbered in the
		 // same order getTopic walks the map.
		 for (Map.Entry<String,ArrayList<String>> entry : topicNamesWithSubtopicNames.entrySet()) {
			ArrayList<String> headerList = new ArrayList<String>();
			headerList.add(entry.getKey());
			ArrayList<String> subTopics = entry.getValue();
			String[] subTopicValues = new String[subTopics.size()];
	    	 counterValue++;
             itemsCount = itemsCount + subTopicValues.length;
	    	 // getView builds its own rows, so the layout resource passed as 0 is never inflated.
	    	 adapter.addSection(entry.getKey(), new ItemAdapter(this, 0, subTopics.toArray(subTopicValues), counterValue, itemsCount));
	      }
	}
}
