/*
 * Loads named app images as Android drawables and builds a few shape-based and state-dependent
 * drawables for the UI. Most public getters pass a fixed image name to getDrawable, which checks a
 * static bitmap cache and, on a miss, calls getDrawableBitmap to search the child and base
 * graphics folders through UIUtils.getOriginalBitmap. Tiled getters use a second cache and set
 * repeat tiling on the result. Each call wraps the cached Bitmap in a new BitmapDrawable, so
 * separate callers get separate drawable objects over one decoded bitmap. The selector builders
 * combine these drawables into StateListDrawables, and buttonEffect adds a press tint to a view's
 * background.
 */
package com.valvara.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.MotionEvent;
import android.view.View;

import com.valvara.base.vo.ApplicationDetails;

import java.util.HashMap;
import java.util.Map;

public class AppGraphicUtils implements Constants{
	
	/**
	 * Decoded bitmaps keyed by image name, static so they live as long as the class; this class
	 * only ever adds entries, never removes them.
	 */
	static Map<String, Bitmap> reusableBitmaps = new HashMap<String, Bitmap>();
	/**
	 * Kept apart from reusableBitmaps, so an image loaded both plain and tiled is decoded and
	 * stored twice.
	 */
	static Map<String, Bitmap> reusableTiledBitmaps = new HashMap<String, Bitmap>();
	
	/**
	 * On a cache miss the bitmap is loaded and stored. If every lookup failed, null is stored, and
	 * because get returns null for that entry too, the next call runs the full folder search
	 * again.
	 */
	public static BitmapDrawable getDrawable(String fileName, Context context){

		Bitmap bitmap=reusableBitmaps.get(fileName);
		if (bitmap == null){
			bitmap = getDrawableBitmap(fileName, context);
			reusableBitmaps.put(fileName, bitmap);
		}
		return convertBitmapToDrawable(bitmap, context);
		
	}
	
	/**
	 * Same caching as getDrawable but against reusableTiledBitmaps; the tile modes are set on the
	 * new wrapper, not on the shared bitmap.
	 */
	private static BitmapDrawable getTiledDrawable(String fileName, Context context){
		
		Bitmap bitmap=reusableTiledBitmaps.get(fileName);
		if (bitmap==null){
			bitmap = getDrawableBitmap(fileName,context);
			reusableTiledBitmaps.put(fileName, bitmap);
		}
		BitmapDrawable tiledDrawable = convertBitmapToDrawable(bitmap, context);
		// REPEAT on both axes makes the bitmap repeat to fill the drawable's bounds instead of
		// being stretched.
		tiledDrawable.setTileModeX(Shader.TileMode.REPEAT);
		tiledDrawable.setTileModeY(Shader.TileMode.REPEAT);
		return tiledDrawable;
		
	}



	/**
	 * Passing the Resources lets BitmapDrawable take the display density, so the bitmap is scaled
	 * for the device rather than drawn at raw pixel size.
	 */
	private static BitmapDrawable convertBitmapToDrawable(Bitmap bitmap, Context context) {
		return new BitmapDrawable(context.getResources(),bitmap);
	}

	public static Drawable getAppBackground(Context context) {
			
		return getDrawable("AppBackground", context);
	}
	
	public static BitmapDrawable getTiledAppBackground(Context context) {
		
		return getTiledDrawable("AppBackground", context);
	}
	
	/**
	 * Orientation is read at call time, so a caller must fetch the splash again after a rotation;
	 * any value other than landscape falls through to the portrait image.
	 */
	public static Drawable getSplash(Context context) {

		Configuration config = context.getResources().getConfiguration();
		
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			
			return getDrawable("Default-Landscape", context);
				
		}
				
		return getDrawable("Default-Portrait", context);
		
		
	}
	
	
	// Tries the high resolution image first, then the normal one, in the child app folder and then in the base app folder.
	private static Bitmap getDrawableBitmap(String imageName, Context context){
		Bitmap drawableBitmap ;
		try{

			// Each failed lookup throws ValvaraException, and the next catch tries the next
			// candidate, so the first image found wins.
			drawableBitmap=UIUtils.getOriginalBitmap(context, imageName + "@2x" ,"app_data/child_app_graphics");
		}catch(ValvaraException we){
			try{
				drawableBitmap=UIUtils.getOriginalBitmap(context, imageName,"app_data/child_app_graphics");
			}catch(ValvaraException wwe){
				try{

					drawableBitmap=UIUtils.getOriginalBitmap(context, imageName + "@2x","app_data/base_app_graphics");
				}catch(ValvaraException wwwe){
					try{
						drawableBitmap=UIUtils.getOriginalBitmap(context, imageName,"app_data/base_app_graphics");
					}catch(ValvaraException finally_e){
						// The error reported is the one from the second lookup (plain name in the
						// child folder), not the last one; the method then returns null, which
						// callers pass on.
						wwe.handleMe(context);
						drawableBitmap = null;
					}
				}
			}
		}
		return drawableBitmap;
		
	}

	/**
	 * Bar and pie chart borders come from the same builder and so look identical.
	 */
	public static Drawable getBarChartBorder(Context context) {
		return getLayeredDrawable("", context); 
	}
	
	public static Drawable getPieChartBorder(Context context) {
		
		return getLayeredDrawable("", context);
		
	}

	/**
	 * Returns a new white GradientDrawable with corner radius 10 px and a 2 px stroke; nothing is
	 * applied to a view here, so the caller must set it as a background.
	 */
	public static Drawable setTextViewBorder(Context context) {
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(10);
		gd.setColor(Color.WHITE);
		gd.setStroke(2,  Color.parseColor("#996633"));
		
		return gd;
		
	}
	
	/**
	 * Same kind of drawable with a larger 35 px radius and no stroke.
	 */
	public static  Drawable setEditTextWithRoundedCorners(Context context) {
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(35);
		gd.setColor(Color.WHITE);
		
		return gd;
		
	}

	/**
	 * Builds a single-layer LayerDrawable holding an outlined rectangle; STROKE style draws only
	 * the 2 px border, and CornerPathEffect(10) rounds its corners with a 10 px radius.
	 */
	private static Drawable getLayeredDrawable(String imageName, Context context) {
		Drawable[] layers = new Drawable[1];
		ShapeDrawable rectShape = new ShapeDrawable(new RectShape());
		
		rectShape.getPaint().setColor(Color.parseColor("#225786"));
		rectShape.getPaint().setStyle(Paint.Style.STROKE);
		rectShape.getPaint().setStrokeWidth(2);
		rectShape.getPaint().setPathEffect(new CornerPathEffect(10) );
		layers[0] = rectShape;
		
		return new LayerDrawable(layers);
	}

	public static Drawable getAnsBack(Context context) {
		
		return getDrawable("AnswerPanel",  context);
	}
	
	public static Drawable getSettingsBack(Context context) {
		
		
		return getDrawable("settings_back",  context);
	}
	
	public static Drawable getAnsBackSelected(Context context) {
		
		
		return getDrawable("SelectedAnswer",  context);
	}

	/**
	 * Maps each result type to its tile image name before the cached load.
	 */
	public static Drawable getTileImage(ResultType resultType, Activity activity) {
		
		String fileName="";
		switch(resultType){
		case CORRECT:
			fileName="correct_answer";
			break;
		case INCORRECT:
			fileName="wrong_answer";
			break;
		case SKIPPED:
			fileName="skipped_question";
			break;
		}
		
		
		return getDrawable(fileName,activity);
	}

	public static Drawable getAnsCorrectBack(Context context) {
		return getDrawable("CorrectAnswer", context);
	}
	
	
	public static Drawable getAnsWrongBack(Context context) {
		return getDrawable("WrongAnswer", context);
	}


	public static Drawable getNavigationBar(Context context) {
		return getTiledDrawable("Navigation bar",context);
	}

	public static Drawable getLockOverlayIcon(Context context){
		return getDrawable("LockOverlay", context);
	}
	
	public static Drawable getLockIcon(Context context){
		return getDrawable("Lock", context);
	}

	/**
	 * Pressed, focused or selected states show the image with a black overlay on top; the
	 * overlay's alpha (0 to 255 per Paint) sets the dimming, e.g. 128 darkens by about half and 0
	 * leaves the image unchanged.
	 */
	public static Drawable getDimmedDrawable(Context context, int alpha, String fileName) {
		
		StateListDrawable drawable = new StateListDrawable();
		
		Drawable[] layeredDrawables=new Drawable[2];

		Drawable image= getDrawable(fileName, context);
		
		layeredDrawables[0]=image;

		
		ShapeDrawable dimup= new ShapeDrawable(new RectShape());
		dimup.getPaint().setColor(Color.BLACK);
		dimup.getPaint().setAlpha(alpha);
		dimup.getPaint().setStyle(Paint.Style.FILL);
		dimup.getPaint().setStrokeWidth(2);
		dimup.getPaint().setPathEffect(new CornerPathEffect(10) );
		
		layeredDrawables[1]=dimup;
		
		LayerDrawable layerDrawableSelected = new LayerDrawable(layeredDrawables);
		
		// Insets layer 1, the overlay, by 2 px on the left, top and right and 3 px at the bottom,
		// so an edge of the image stays undimmed.
		layerDrawableSelected.setLayerInset(1, 2, 2, 2, 3);
		
		// StateListDrawable uses the first entry whose states match, so the specific states must
		// come before the empty catch-all set.
		drawable.addState(new int[] {android.R.attr.state_pressed}, layerDrawableSelected);
		drawable.addState(new int[] {android.R.attr.state_focused}, layerDrawableSelected);
		drawable.addState(new int[] {android.R.attr.state_selected}, layerDrawableSelected);
		// A second getDrawable call gives the idle state its own BitmapDrawable, separate from
		// layer 0 but over the same cached bitmap.
		drawable.addState(new int[] {}, getDrawable(fileName, context));
		
		return drawable;
	}

	public static Drawable getExplanationBackground(Context context) {
		return getDrawable("ExplanationBackground", context);
		
	}

	public static Drawable getTimerBack(Context context) {
		
		return getDrawable("ProgressLabelBack",context);
		
	}
	
	public static Drawable getQuestionNumberTextBackground(Context context){
		
		return getDrawable("SectionHeaderBack",context);
		
	}

	public static Drawable getProgressBack(Context context) {
		return getDrawable("ProgressBackground",context);
	}

	public static Drawable getPromptBack(Context context) {
		return getDrawable("SectionHeaderBack", context);
	}

	/**
	 * Unlike getTileImage, every other result type falls to the default icon here.
	 */
	public static Drawable getResultIcon(Context context, ResultType resultType) {
		
		String fileName = "";
		
		switch(resultType){
		
		case CORRECT:
			fileName = "SmallCorrectIcon";
			break;
			
		case INCORRECT:
			fileName = "SmallWrongIcon";
			break;
			
		case SKIPPED:
			fileName = "SmallSkipIcon";
			break;
			
		default:
			fileName = "SmallAllIcon";
			break;
		
		}
		return getDrawable(fileName, context);
	}

	public static Drawable getQuestionBack(Context context) {
		return getDrawable("Question Panel", context);
	}

	public static Drawable getSegmentDivider(Context context) {
		
		
		return getDrawable("SegmentDivider", context);
	}
	
	
	public static Drawable getSegmentBack(Context context) {
		
		
		return getDrawable("segment_back", context);
	}

	public static Drawable getParentTileView(Context context) {
		
		return getDrawable("Tiles", context);
		
	}

	/**
	 * Returns the raw bitmap straight from getDrawableBitmap, bypassing both caches, so each call
	 * decodes again and may return null when all four lookups fail.
	 */
	public static Bitmap getProgressForeground(Context context) {
		
		return getDrawableBitmap("ProgressForeground", context);
	}

	public static Drawable getArrow(Context context) {
		return getDrawable("arrow", context);
	}
	
	public static Drawable getListItemSelector(Context context) {
		
		StateListDrawable stateListDrawable= new StateListDrawable();
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, getDrawable("SelectedTopic",context));
		stateListDrawable.addState(new int[] {android.R.attr.state_focused}, getDrawable("SelectedTopic",context));
		stateListDrawable.addState(new int[] { }, (Drawable) null); // so that the previously pressed state is deleted
		
		return stateListDrawable;
	}

	public static Drawable getResultSegmentSelector(Context context) {
		StateListDrawable stateListDrawable= new StateListDrawable();
		// A negative attribute means that state must be absent; both entries require the view not
		// to be focused, so a focused segment matches neither and draws nothing.
		stateListDrawable.addState(new int[] {android.R.attr.state_checked, -android.R.attr.state_focused}, getDrawable("SegmentBackgroundSelected",context));
		stateListDrawable.addState(new int[] {-android.R.attr.state_checked, -android.R.attr.state_focused}, getDrawable("SegmentBackgroundNormal",context));
		
		return stateListDrawable;
	}

	public static Drawable getNavigationRightButtonSelector(Context context) {
		StateListDrawable stateListDrawable= new StateListDrawable();
		// Pressed is listed before selected, so a view that is both pressed and selected shows
		// right_on.
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, getDrawable("right_on",context));
		stateListDrawable.addState(new int[] {android.R.attr.state_selected}, getDrawable("right_off",context));
		stateListDrawable.addState(new int[] { }, getDrawable("right",context));
		return stateListDrawable;
	}

	public static Drawable getNavigationLeftButtonSelector(Context context) {
		StateListDrawable stateListDrawable= new StateListDrawable();
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, getDrawable("left_on",context));
		stateListDrawable.addState(new int[] {android.R.attr.state_selected}, getDrawable("left_off",context));
		stateListDrawable.addState(new int[] { }, getDrawable("left",context));
		
		return stateListDrawable;
	}
	
	/**
	 * The view must already have a background, because the listener calls getBackground() on it. A
	 * view holds one touch listener, so this replaces any earlier one.
	 */
	public static void buttonEffect(View button){
	
		button.setOnTouchListener(new View.OnTouchListener() {

	        public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN: {
	                	// MULTIPLY with a grey darkens every background pixel while pressed;
	                	// invalidate forces a redraw so the tint shows at once.
	                	v.getBackground().setColorFilter(Color.parseColor("#B7B2B0"),PorterDuff.Mode.MULTIPLY);
	                	v.invalidate();
	                    break;
	                }
	                // Cancel is handled with up so the tint is also cleared when the gesture is
	                // taken over, e.g. by a scrolling parent.
	                case MotionEvent.ACTION_CANCEL:
	                case MotionEvent.ACTION_UP: {
	                	v.getBackground().clearColorFilter();
		                v.invalidate();
		                break;
	                }
	            }
	            // Returning false leaves the event unconsumed, so the view's own press and click
	            // handling still runs.
	            return false;
	        }
	    });

	}

	/**
	 * A ShapeDrawable paint fills by default, so this is a solid white rectangle whose corners are
	 * rounded by the 15 px path effect.
	 */
	public static Drawable getRoundedEdges(Context context) {
		ShapeDrawable rectShape = new ShapeDrawable(new RectShape());
		rectShape.getPaint().setColor(Color.parseColor("#FFFFFF"));
		rectShape.getPaint().setPathEffect(new CornerPathEffect(15) );
		return rectShape;
	}

	public static Drawable getStar(Context context) {
		return getDrawable("star", context);

	}

	public static Drawable getLicense(Context context) {
		return getDrawable("checking_license",context);
	}

	public static Drawable getAdBackground(Context context) {
		return getDrawable("AdBackground",context);

	}
	
	/**
	 * Loads a different image name than getAdBackground, through the tiled cache.
	 */
	public static Drawable getTiledAdBackground(Context context) {
		return getTiledDrawable("ad_background",context);

	}
	

    public static Drawable getStopWatchIcon(Context context) {
        return getDrawable("stopwatch-icon", context);
    }
    public static Drawable getResetIcon(Context context) {
        return getDrawable("ResetIcon", context);
    }

    public static Drawable getBugIcon(Context context) {
        return getDrawable("ReportBug", context);
    }
    
    public static Drawable getTextCenterBackIcon(Context context) {
        return getDrawable("text_center_back", context);
    }

	public static Drawable getCarouselBackground(Context context) {
		return getDrawable("background",context);
	}

	public static Drawable getHome(Context context) {
		return getDrawable("Home",context);
	}

	public static Drawable getBack(Context context) {
		return getDrawable("BackButton",context);
	}

	public static Drawable getNotes(Context context) {
		
		return getDrawable("TakeLessonButton",context);
	}

	public static Drawable getExplainButton(Context context) {
		return getDrawable("Explain",context);
	}

	public static Drawable getStartButtonBackground(Context context) {
		// All three start button variants share the alpha from ApplicationDetails, so changing it
		// there changes the dimming of each.
		return getDimmedDrawable(context, ApplicationDetails.getAlphaValueForStartButton(), "NewStartButton");
	}
	
	public static Drawable getStartButtonRedBackground(Context context) {
		return getDimmedDrawable(context, ApplicationDetails.getAlphaValueForStartButton(), "NewStartButtonRed");
	}
	
	public static Drawable getStartButtonGreenBackground(Context context) {
		return getDimmedDrawable(context, ApplicationDetails.getAlphaValueForStartButton(), "NewStartButtonGreen");
	}
	

	public static Drawable getLogo(Context context) {
		return getDrawable("Logo",context);
	}

	public static Drawable getFB(Context context) {
		return getDrawable("FBLike", context);
	}

	public static Drawable getRateIcon(Context context) {
		return getDrawable("RateIcon", context);
	}

	public static Drawable getAboutIcon(Context context) {
		return getDrawable("Icon", context);
	}

	public static Drawable getCloseBlack(Context context) {
		return getDrawable("QuitBlack", context);
	}

	public static Drawable getForward(Context context) {
		return getDrawable("ForwardButton", context);
	}

	public static Drawable getCloseWhite(Context context) {
		return getDrawable("StopQuiz", context);
	}

	public static Drawable getSettingsIcon(Context context) {
		return getDrawable("gear", context);
	}

	public static Drawable getInfoIcon(Context context) {
		return getDrawable("Info", context);
	}

	public static Drawable getSegmentSelected(Context context) {
		return getDrawable("SegmentBackgroundSelected", context);
	}

	public static Drawable getEditIcon(Context context) {
		return getDrawable("Edit", context);
	}

	public static Drawable getDeleteAllIcon(Context context) {
		return getDrawable("DeleteAll", context);
	}

	
	
}
