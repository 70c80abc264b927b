/*
 * Builds the carousel screen: a dark full-screen column with the navigation bar on top and a
 * Carousel filling the rest, which setContentView hands to the activity. The two item builders
 * each create one slot view for a carousel item. Both lay text over a background that tiles a
 * bitmap inside rounded corners (CurvedAndTiled), and both tag the slot with the activity's
 * ViewHolder holding the views to fill. One slot has an image view with a caption, the other a
 * question at the top and an answer at the bottom. setup sets the title from the bundle and shows
 * the home button.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.digitalaria.gama.carousel.Carousel;
import com.valvara.base.activity.BaseCarouselActivity;
import com.valvara.base.activity.BaseCarouselActivity.ViewHolder;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;
import com.valvara.base.vo.Dimens.Margins;
import com.valvara.base.vo.Dimens.TextSizes;

public class CarouselLayout extends BaseLayout {

	@Override
	public void setup(Activity activity) {
		super.setup(activity);
		this.activity.setContentView(contentView);
		// Single-topic apps prefer the revise subtitle and fall back to the revise main title only
		// when the subtitle is null; other apps use the topic title.
		if(ApplicationDetails.hasSingleTopic()){
			if(((BaseCarouselActivity) this.activity).getBaseBundle().getReviseSubTitle() != null){
				setTitle(((BaseCarouselActivity) this.activity).getBaseBundle().getReviseSubTitle());
			} else{
				setTitle(((BaseCarouselActivity) this.activity).getBaseBundle().getReviseMainTitle());
			}
		} else{
			setTitle(((BaseCarouselActivity) this.activity).getBaseBundle().getTopic().getTitle());			
		}
		setUpHomeButton();
	}
	
	@Override
	public void setContentView() {
		contentView = new RelativeLayout(activity);
		LinearLayout linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER);
		linear.setBackgroundColor(Color.parseColor("#1A1A1A"));
		linear.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The navigation bar is added first, so the carousel sits below it and takes the remaining
		// height.
		linear.addView(navigationBar);
		Carousel carousel = new Carousel(activity);
		LinearLayout.LayoutParams carouselParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		carouselParams.gravity = Gravity.CENTER;
		// The same carousel instance is then passed to the activity through setCarousel.
		linear.addView(carousel, carouselParams);
		((BaseCarouselActivity)activity).setCarousel(carousel);
		contentView.addView(linear);
	}

	/**
	 * Returns a fresh slot with an image view above a caption; the views stay empty here and are
	 * reachable through the slot's tag.
	 */
	public View getCarouselItemsWithImage() {
		RelativeLayout slot= new RelativeLayout(activity);
		slot.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

		ImageView slotBackgrnd = new ImageView(activity);
		slotBackgrnd.setId(Constants.BACKGROUND_IMAGE_ID_1);
		Drawable d = AppGraphicUtils.getCarouselBackground(activity);
		// getCarouselBackground must return a BitmapDrawable; any other Drawable type makes the
		// cast throw ClassCastException. Each slot gets its own CurvedAndTiled with a 45px corner
		// radius.
		slotBackgrnd.setBackgroundDrawable(new CurvedAndTiled(((BitmapDrawable)d).getBitmap(), 45.0f));
		slot.addView(slotBackgrnd, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

		TextView questionDisplay = new TextView(activity);
		// The id is set before the image's ABOVE rule reads it, so that rule has an anchor.
		questionDisplay.setId(120015);

		ImageView img = new ImageView(activity);
		RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		p.setMargins(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 2), 0, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 2), 0);
		// Keeps the image above the caption while also centring it vertically in the slot.
		p.addRule(RelativeLayout.ABOVE , questionDisplay.getId());
		p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		slot.addView(img,p);

		questionDisplay.setGravity(Gravity.CENTER);
		questionDisplay.setTextColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		relParams1.setMargins(0, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 10), 0, 0);
		relParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		relParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, img.getId());

		slot.addView(questionDisplay,relParams1) ;

		// ViewHolder is an inner class of the activity, so it is created through the activity
		// instance; this tag holds the image and caption, and answerView is left unset.
		ViewHolder tag = ((BaseCarouselActivity) activity).new ViewHolder();
		tag.image = img;
		tag.questionView = questionDisplay;
		slot.setTag(tag);
		return slot;
	}
	/**
	 * Returns a fresh text-only slot whose question and answer views are reachable through the
	 * slot's tag.
	 */
	public View getCarouselItems() {
		RelativeLayout slot= new RelativeLayout(activity);
		slot.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

		ImageView slotBackgrnd = new ImageView(activity);
		slotBackgrnd.setId(Constants.BACKGROUND_IMAGE_ID_2);
		Drawable d = AppGraphicUtils.getCarouselBackground(activity);
		slotBackgrnd.setBackgroundDrawable(new CurvedAndTiled(((BitmapDrawable)d).getBitmap(), 45.0f));
		slot.addView(slotBackgrnd, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

		TextView questionDisplay = new TextView(activity);
		questionDisplay.setGravity(Gravity.CENTER);
		questionDisplay.setTypeface(null, Typeface.BOLD);
		Dimens.setTextSize(activity, questionDisplay, TextSizes.CarouselText);
		questionDisplay.setTextColor(Color.parseColor("#030303"));
		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The question spans the background's width and hugs its top; the answer below mirrors
		// this at the bottom, each with margins from Dimens.
		relParams1.addRule(RelativeLayout.ALIGN_LEFT, slotBackgrnd.getId());
		relParams1.addRule(RelativeLayout.ALIGN_TOP, slotBackgrnd.getId());
		relParams1.addRule(RelativeLayout.ALIGN_RIGHT, slotBackgrnd.getId());
		Dimens.setMargins(activity, relParams1, Margins.CarouselQuestionText);

		TextView answerDisplay = new TextView(activity);
		answerDisplay.setGravity(Gravity.CENTER);
		answerDisplay.setTypeface(null, Typeface.BOLD);
		Dimens.setTextSize(activity, answerDisplay, TextSizes.CarouselText);
		answerDisplay.setTextColor(Color.parseColor("#ff8103"));
		RelativeLayout.LayoutParams relParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		relParams2.addRule(RelativeLayout.ALIGN_LEFT, slotBackgrnd.getId());
		relParams2.addRule(RelativeLayout.ALIGN_BOTTOM, slotBackgrnd.getId());
		relParams2.addRule(RelativeLayout.ALIGN_RIGHT, slotBackgrnd.getId());
		Dimens.setMargins(activity, relParams2, Margins.CarouselAnswerText);
		// Only small screens in landscape override the Dimens size, setting 20sp for both texts.
		if (!UIUtils.isScreenLayoutSizeBig(activity)) {
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				questionDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				answerDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			}
		}
		slot.addView(questionDisplay,relParams1) ;
		slot.addView(answerDisplay,relParams2);
		// Unlike the image slot, this tag carries questionView and answerView but no image.
		ViewHolder tag = ((BaseCarouselActivity) activity).new ViewHolder();
		tag.questionView = questionDisplay;
		tag.answerView = answerDisplay;
		slot.setTag(tag);

		return slot;
	}

	/**
	 * Draws a bitmap repeated in both directions, clipped to a rounded rectangle the size of its
	 * bounds; as a non-static inner class, each instance holds a reference to its CarouselLayout.
	 */
	class CurvedAndTiled extends Drawable {

        private final RectF mRect = new RectF();
        private final BitmapShader mBitmapShader;
        private final Paint mTilePaint;
        private final float mCornerRadius;

        CurvedAndTiled(Bitmap bitmap, float cornerRadius) {
            mCornerRadius = cornerRadius;

            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            mTilePaint = new Paint();
            mTilePaint.setAntiAlias(true);
            mTilePaint.setShader(mBitmapShader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The rect is anchored at 0,0 with the bounds' size, e.g. bounds 10,10,210,110 give
            // rect 0,0,200,100.
            mRect.set(0, 0, bounds.width(), bounds.height());
        }

        @Override
        public void draw(Canvas canvas) {
            // The tiles start at the canvas origin, since the shader has no local matrix.
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mTilePaint);
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and the colour filter are set on the same paint that draws, so they take
            // effect on the next draw.
            mTilePaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            mTilePaint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Reported as TRANSLUCENT because the rounded corners leave transparent pixels and the
            // paint alpha can be lowered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
