/*
 * Shows a horizontal carousel of study items, built from a CarouselLayout, and keeps its item size
 * and spacing in step with screen orientation and size. onCreation sets the layout, has the
 * subclass fill the item lists, then configures the carousel and attaches ImageAdapter. In
 * single-topic mode the adapter draws from imageCarouselItems; otherwise it draws from
 * textCarouselItems. Each row view is resized, and its ViewHolder goes to the subclass's
 * setCurrentCarouselItem to bind the data. After a rotation, the spacing is applied again and the
 * adapter is told to refresh, so every visible item is drawn again at the new size.
 */
package com.valvara.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.digitalaria.gama.carousel.Carousel;
import com.valvara.base.layout.CarouselLayout;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;
import com.valvara.base.vo.Question;

import java.util.ArrayList;

public abstract class BaseCarouselActivity extends BaseActivity {

	private ImageAdapter adapter;
	public Carousel carousel;

	protected ArrayList<Question> textCarouselItems;
	protected ArrayList<String> imageCarouselItems;
	public Question currentTextCarouselItem;
	public String currentImageCarouselItem;

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		// The order matters: the layout must exist before the items load, and getCount reads the
		// item lists, so they must be filled before setAdapter attaches the adapter.
		setLayout(new CarouselLayout());
		setCarouselItemsToStudy();
		setAdapter();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (ApplicationDetails.hasSingleTopic()) {
			setCarouselLayoutParams(((CarouselLayout) getBaseLayout())
					.getCarouselItemsWithImage());
		} else {
			setCarouselLayoutParams(((CarouselLayout) getBaseLayout())
					.getCarouselItems());
		}
		setCarouselItemsSpacing();
		adapter.notifyDataSetChanged();
	}

	private void setAdapter() {
		// The carousel field is used here without a null check, so it must already be set when
		// onCreation reaches this call.
		carousel.setType(0);
		carousel.setOverScrollBounceEnabled(true);
		carousel.setInfiniteScrollEnabled(false);
		carousel.setItemRearrangeEnabled(false);
		adapter = new ImageAdapter(this);
		carousel.setAdapter(adapter);
		setCarouselItemsSpacing();
		carousel.setCenterPosition(1);
	}

	/**
	 * Must fill imageCarouselItems in single-topic mode, or textCarouselItems otherwise, because
	 * getCount calls size() on that list.
	 */
	public abstract void setCarouselItemsToStudy(); 
	
	/**
	 * Called for every row the adapter draws, with that row's holder and index, so it must bind
	 * every field it uses, including on recycled views.
	 */
	public abstract void setCurrentCarouselItem(ViewHolder holder, int position);
	

	/**
	 * Width and height come from the same call, so items are square, and the portrait values are
	 * larger than the landscape ones.
	 */
	public void setCarouselLayoutParams(View carouselItem) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			carouselItem.setLayoutParams(new FrameLayout.LayoutParams(
					Dimens.getLayoutParameters(this, 450, 620, 300),
					Dimens.getLayoutParameters(this, 450, 620, 300)));
		} else {
			carouselItem.setLayoutParams(new FrameLayout.LayoutParams(
					Dimens.getLayoutParameters(this, 340, 420, 180),
					Dimens.getLayoutParameters(this, 340, 420, 180)));
		}
	}

	/**
	 * Negative dp values are converted to pixels here. Their size depends on screen class and
	 * orientation: big screens get -170 in portrait and -100 in landscape, and other screens get
	 * -80 and -30.
	 */
	public void setCarouselItemsSpacing() {
		if (UIUtils.isScreenLayoutSizeBig(this)) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				carousel.setSpacing(UIUtils
						.convertDPToPixels(getResources().getDisplayMetrics(),
								-170));
			} else {
				carousel.setSpacing(UIUtils
						.convertDPToPixels(getResources().getDisplayMetrics(),
								-100));
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				carousel.setSpacing(UIUtils
						.convertDPToPixels(getResources().getDisplayMetrics(),
								-80));
			} else {
				carousel.setSpacing(UIUtils
						.convertDPToPixels(getResources().getDisplayMetrics(),
								-30));
			}
		}
	}

	public class ImageAdapter extends BaseAdapter {
		private final Context context;

		public ImageAdapter(Context c) {
			context = c;
		}

		/**
		 * The list is chosen by the same single-topic test as the row view in getView, so the
		 * count and the views always come from one list.
		 */
		public int getCount() {
			if (ApplicationDetails.hasSingleTopic())
				return imageCarouselItems.size();
			else
				return textCarouselItems.size();
		}

		/**
		 * Returns no item and id 0 for every position, so items can't be looked up through the
		 * adapter and are bound by position only.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				if (ApplicationDetails.hasSingleTopic())
					convertView = ((CarouselLayout) getBaseLayout())
							.getCarouselItemsWithImage();
				else
					convertView = ((CarouselLayout) getBaseLayout())
							.getCarouselItems();
			}
			// Layout params are set on every call, so recycled views take the size of the
			// current orientation after a rotation.
			setCarouselLayoutParams(convertView);
			// The row view's tag is expected to be a ViewHolder, set by the layout that made the
			// row.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			setCurrentCarouselItem(holder, position);
			
			return convertView;
		}

	}

	public Carousel getCarousel() {
		return carousel;
	}

	public void setCarousel(Carousel carousel) {
		this.carousel = carousel;
	}

	/**
	 * Holds the views of one carousel item, so binding doesn't have to look them up again for each
	 * call.
	 */
	public class ViewHolder {
		public ImageView image;
		public TextView questionView;
		public TextView answerView;

	}
}
