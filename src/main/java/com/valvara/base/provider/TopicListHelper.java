/*
 * Builds and refreshes the topic list screen. setAdapter installs IconicAdapter on the TopicList's
 * ListView. getView then picks a row layout from ApplicationDetails flags and screen size and
 * fills it from the Topic at that position, showing either a lock icon or a pie-shaped
 * ProgressMeter with a percentage label. refreshValuesOnRestart reloads topics, then their
 * question ids, then notifies the adapter so rows rebind. The adapter's width, height and percent
 * fields are shared with ProgressMeter, which reads them when it is constructed and drawn.
 */
package com.valvara.base.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.activity.TopicList;
import com.valvara.base.activity.TopicListFragmentActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class provides helper functions for executing the Topic List Screen
 *
 */
public class TopicListHelper {
	
	
	/**
	 * Topics are not copied into the adapter; it reads them from the activity on every getCount
	 * and getView, so replacing them through setTopics is seen after notifyDataSetChanged.
	 */
	public static void setAdapter(final TopicList topicListActivity) {
		topicListActivity.getListView().setAdapter(new IconicAdapter(topicListActivity));
	}
	
	
	static class IconicAdapter extends BaseAdapter {
		TopicList topicList;
		
		/**
		 * Size of the progress meter container, copied from its layout params in getView and read
		 * by ProgressMeter.onDraw to size both the arc and the scaled foreground bitmap.
		 */
		private int width;
		private int height;
		
		/**
		 * Correct-answer percentage of the row currently being bound; a new ProgressMeter captures
		 * it when constructed.
		 */
		int percent = 0;
		View percentView;
		
		IconicAdapter(TopicList topicListActivity) {
			this.topicList = topicListActivity;
		}

		public int getCount() {
			return(topicList.getTopics().size());
		}

		/**
		 * Returns the boxed position rather than the Topic, so callers must look the topic up
		 * themselves.
		 */
		public Object getItem(int position) {
			return(position);
		}

		public long getItemId(int position) {
			return(0);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A layout is chosen only when no recycled row is offered; a recycled row keeps the
			// layout picked when it was first built.
			View row=convertView;
			if(row==null){
				// Description layouts: the phone row is built first and replaced by a tablet
				// variant on big screens, and the 100 dp minimum height applies only to the
				// variant without an icon.
				if (ApplicationDetails.hasTopicScreenWithDescription() || ApplicationDetails.hasTopicScreenWithDescriptionAndIcon()) {
					row = TopicListLayoutHelper.topicListRowWithDescription(this.topicList.getContext());
					if (UIUtils.isScreenLayoutSizeBig(topicList.getContext())) {
						if (ApplicationDetails.hasTopicScreenWithDescriptionAndIcon()) {
							row = TopicListLayoutHelper.topicListRowWithDescriptionAndIconForTablets(topicList.getContext());
						} else {
							row = TopicListLayoutHelper.topicListRowWithDescriptionForTablets(topicList.getContext());
						}
					}
					if (!ApplicationDetails.hasTopicScreenWithDescriptionAndIcon()) {
						row.setMinimumHeight(UIUtils.convertDPToPixels(topicList.getContext().getResources().getDisplayMetrics(), 100));
					}
				} else {
					if (UIUtils.isScreenLayoutSizeBig(topicList.getContext()) && ApplicationDetails.hasTopicScreenWithDescriptionAndIcon()) {
						row = TopicListLayoutHelper.topicListRowWithTopicIconsForTablets(topicList.getContext());
					} else {
						row = TopicListLayoutHelper.topicListRow(this.topicList.getContext());
					}
					// Rows are stretched so the whole list fits the ListView height without
					// scrolling.
					if (ApplicationDetails.fitItemsOfTopicListToHeight()) {
						TopicListHelper.setMinimumHeightOfListRow(topicList, getCount(), row);
					}
				}
			}
			
			// Relies on the TopicListLayoutHelper factories having stored a ViewHolder as the
			// row's tag.
			final ViewHolder holder = (ViewHolder) row.getTag();
			
			holder.label.setTextColor(ApplicationDetails.getTopicCellTextColor());
			final Topic topic = topicList.getTopics().get(position);
			holder.label.setText(topic.getTitle());
			// Highlight the selected topic on tablets
			if (UIUtils.isScreenLayoutSizeBig(topicList.getContext())) {
				// Cleared first so a recycled row that was highlighted earlier loses the highlight
				// when it shows another position.
				row.setBackgroundDrawable(null);
				// On big screens the context is cast to TopicListFragmentActivity to read which
				// topic is selected.
				if (position == ((TopicListFragmentActivity) topicList.getContext()).getBaseBundle().getSelectedTopicPosition()) {
					row.setBackgroundColor(Color.parseColor(ApplicationDetails.getListItemSelectorColor()));
				}

			}
			
			if (ApplicationDetails.hasTopicScreenWithDescriptionAndIcon()) {
				holder.icon.setVisibility(View.VISIBLE);
				// The icon resource is looked up from the topic title.
				holder.icon.setImageResource(Topic.getTopicIconId(topicList.getContext(), topic.getTitle()));
				if (UIUtils.isScreenLayoutSizeBig(topicList.getContext())) {
					holder.icon.getLayoutParams().height = UIUtils.convertDPToPixels(topicList.getContext().getResources().getDisplayMetrics(), ApplicationDetails.getTopicListRowIconWidthAndHeight(topicList.getContext()));
					holder.icon.getLayoutParams().width = UIUtils.convertDPToPixels(topicList.getContext().getResources().getDisplayMetrics(), ApplicationDetails.getTopicListRowIconWidthAndHeight(topicList.getContext()));
				} else {
					holder.icon.getLayoutParams().height = UIUtils.convertDPToPixels(topicList.getContext().getResources().getDisplayMetrics(), ApplicationDetails.getTopicListRowIconWidthAndHeight(topicList.getContext()));
					holder.icon.getLayoutParams().width = UIUtils.convertDPToPixels(topicList.getContext().getResources().getDisplayMetrics(), ApplicationDetails.getTopicListRowIconWidthAndHeight(topicList.getContext()));
				}
			}
			

			// Set after the layout-specific minimum heights, so when enabled it overrides the 100
			// dp value.
			if (ApplicationDetails.supportsCustomSubTopicsListHeight()) {
				row.setMinimumHeight(UIUtils.convertDPToPixels(topicList.getContext().getResources().getDisplayMetrics(),ApplicationDetails.getSubTopicsListHeight(topicList.getContext())));

			}

			if (ApplicationDetails.hasTopicScreenWithDescription() || ApplicationDetails.hasTopicScreenWithDescriptionAndIcon()) {
				holder.description.setVisibility(View.VISIBLE);
				holder.description.setText(topic.getDescription());
			}

			// A topic with no questions shows a lock instead of progress, which also avoids
			// dividing by zero below.
			int totalQuestions = topic.getAllQuestionIds().size();
			if (totalQuestions == 0) {
				ViewGroup.LayoutParams params = holder.progressMeter.getLayoutParams();
				width = params.width;
				height = params.height;
				ImageView lockImage = new ImageView(topicList.getContext());
				// The lock is 30 dp on phones and 50 dp on big screens; the margins are raw
				// pixels, not dp.
				int iconSize = 30;
				if (UIUtils.isScreenLayoutSizeBig(topicList.getContext())) {
					iconSize = 50;
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(topicList.getContext().getResources().getDisplayMetrics(), iconSize), UIUtils.convertDPToPixels(topicList.getContext().getResources().getDisplayMetrics(), iconSize));
					holder.progressMeter.removeAllViews();
					layoutParams.setMargins(8, 4, 0, 0);
					lockImage.setLayoutParams(layoutParams);
				} else {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(topicList.getContext().getResources().getDisplayMetrics(), iconSize), UIUtils.convertDPToPixels(topicList.getContext().getResources().getDisplayMetrics(), iconSize));
					holder.progressMeter.removeAllViews();
					layoutParams.setMargins(8, 4, 0, 0);
					lockImage.setLayoutParams(layoutParams);
				}
				lockImage.setBackgroundDrawable(AppGraphicUtils.getLockIcon(topicList.getContext()));
				holder.progressMeter.setBackgroundDrawable(null);
				holder.progressMeter.addView(lockImage);
			} else {
				final int correctQuestions = topic.getCorrectQuestionIds().size();

				// Convert to percent
				percent = (correctQuestions * 100) / totalQuestions;

				holder.progressMeter.setBackgroundDrawable(AppGraphicUtils.getProgressBack(topicList.getContext()));

				holder.progressMeter.removeAllViews();
				// No arc is drawn at 0 percent; the text label is still added in both cases.
				if (percent > 0) {
					ViewGroup.LayoutParams params = holder.progressMeter.getLayoutParams();
					width = params.width;
					height = params.height;
					percentView = new ProgressMeter(this);
					holder.progressMeter.removeAllViews();
					holder.progressMeter.addView(percentView);
				} else {
					holder.progressMeter.removeAllViews();
				}

				// Added last so the label sits above the arc in the RelativeLayout.
				holder.progressMeter.addView(TopicListLayoutHelper.setUpProgressTextView(this.topicList.getContext(), percent));
			}
			
			return(row);
		}
		
		class ProgressMeter extends View {
			/**
			 * Percent is converted to sweep degrees once at construction, so 77 percent becomes
			 * 277.2 degrees.
			 */
			float currentPercent = percent * 3.6f;

			/**
			 * Both constructors ignore their argument and build the view with the adapter's topic
			 * list context.
			 */
			public ProgressMeter(IconicAdapter adapter) {
				this(topicList.getContext());
			}
			
			public ProgressMeter(Context context) {
				super(topicList.getContext());
			}
			
			/**
			 * Fills a wedge from 0 degrees (three o'clock) clockwise through currentPercent
			 * degrees, painted with the foreground bitmap scaled to the container size and clamped
			 * as a shader; the container's background drawable shows through the rest of the
			 * circle.
			 */
			protected void onDraw(Canvas canvas) {
				RectF rect = new RectF(0, 0, width, height);
				Paint paint = new Paint();
		        paint.setAntiAlias(true);
		        paint.setDither(true);
		        paint.setStrokeJoin(Paint.Join.ROUND);
		        paint.setStrokeCap(Paint.Cap.ROUND);
		        Bitmap bitmap = AppGraphicUtils.getProgressForeground(topicList.getContext());
		        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		        paint.setShader(shader);

				if (currentPercent != 0) {
					canvas.drawArc(rect, 0, currentPercent, true, paint);
				}
			}
		}
	}
	
	/**
	 * Waits for a global layout pass so the ListView height is known, then gives the row an equal
	 * share, e.g. 800 px over 5 rows gives 160 px, disables scrolling and removes the listener so
	 * it runs only once.
	 */
	public static void setMinimumHeightOfListRow(TopicList topicListActivity, final int listLength, final View row) {
		final ListView listView = topicListActivity.getListView();
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				int minHeight = listView.getHeight();
				minHeight = minHeight / listLength;
				listView.setScrollContainer(false);
				listView.setVerticalScrollBarEnabled(false);
				row.setMinimumHeight(minHeight);
				listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
	
	/**
	 * Fills each topic's question id lists from stored test statistics, which getView uses to
	 * compute progress.
	 */
	public static void refreshQuestionIds(Context context, ArrayList<Topic> topics) throws ValvaraException {
		DataHandler.setQuestionIdsFromTestStatistics(context, topics);
	}
	
	/**
	 * Chooses the data source by app type; main-screen apps load the same topics as topic-screen
	 * apps but drop the mock test topic.
	 */
	public static ArrayList<Topic> refreshTopics(Context context, BaseBundle baseBundle) throws ValvaraException {
		ArrayList<Topic> topics;
		if (ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_TOPIC_SCREEN) {
			topics = DataHandler.getDataForAppWithTopicScreen(context);
		} else if (ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_SCREEN) {
			topics = DataHandler.getDataForAppWithTopicScreen(context);
			for (Iterator<Topic> iterator = topics.iterator(); iterator.hasNext();) {
				final Topic topic = iterator.next();
				if (topic.getTitle().equals(ApplicationDetails.getMockTestTopicName())) {
					// Removal goes through the iterator so the loop does not fail with a
					// ConcurrentModificationException.
					iterator.remove();
				}
			}
		} else {
			// Any other app type loads only the topics under the main title of the bundle's
			// current topic.
			topics = DataHandler.getTopics(baseBundle.getTopic().getMainTitle(), context);
		}
		return topics;
	}
	
	/**
	 * Topics must be set on the activity before refreshing question ids, because the second step
	 * reads them back through getTopics.
	 */
	public static void refreshValuesOnRestart(TopicList topicListActivity){
		try {
			topicListActivity.setTopics(refreshTopics(topicListActivity.getContext(), topicListActivity.getBaseBundle()));
			refreshQuestionIds(topicListActivity.getContext(), topicListActivity.getTopics());
			// Marks the full-version topics as fetched once the app is a full version bought
			// in-app.
			if (!topicListActivity.getAlreadyFetchedFullVersionTopics() && Utils.wasOriginallyLiteVersionAndIsNowFullVersionAfterInAppPurchase(topicListActivity.getContext())) {
				topicListActivity.setAlreadyFetchedFullVersionTopics(true);
			}
		} catch (ValvaraException valvaraException) {
			// On failure the exception reports itself, and the adapter is still notified below
			// with whatever topics the activity holds.
			valvaraException.handleMe(topicListActivity.getContext());
		}
		
		((BaseAdapter)topicListActivity.getListView().getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Cached child views of a row, stored as the row's tag so getView avoids repeated lookups.
	 */
	public static class ViewHolder {
		public TextView label;
		public TextView description;
		public TextView progressText;
		public ImageView icon;
		public int position;
		public RelativeLayout progressMeter;
	}
}
