package com.valvara.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvara.base.R;
import com.valvara.base.layout.BaseInAppPurchaseLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.UIUtils;
import com.valvara.widget.DisplayNextView;
import com.valvara.widget.Flip3dAnimation;

/**
 * Screen for unlocking the full version. The buttons and description view are set from outside
 * through the setters and must be set before the update methods are called.
 */
public class BaseInAppPurchaseActivity extends BaseActivity {

	protected boolean isFirstButtonVisible = true;
	/** Stores if user has already purchased the full version of the product **/
	public static boolean alreadyPurchased = false;
	/** Stores font for application **/
	protected Typeface appfont;
	/** Stores a button for in app purchases **/
	protected Button inAppPurchaseButton;
	/** Stores a button for in app purchases **/
	protected Button inAppPurchaseButtonTwo;
	/** Stores a textview for description of in app purchases **/
	private TextView inAppDescription;

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setLayout(new BaseInAppPurchaseLayout());
	}

	/**
	 * Setup a new 3D rotation on the button
	 * 
	 * @param start
	 *            the start angle of the 3D rotation
	 * @param end
	 *            the end angle of the 3D rotation
	 */
	private void applyRotation(float start, float end) {
		// Find the center of the button
		final float centerX = inAppPurchaseButton.getWidth() / 2.0f;
		// The centre is read at call time, so the button must already be laid out; a button with
		// zero size rotates about its corner.
		final float centerY = inAppPurchaseButton.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// DisplayNextView is given the visibility state as it was before the flip, because
		// updateButtonWithPrice flips the flag only after this call.
		rotation.setAnimationListener(new DisplayNextView(isFirstButtonVisible,
				inAppPurchaseButton, inAppPurchaseButtonTwo));
		// The animation only starts while the first button is showing, so a second call does not
		// spin it again.
		if (isFirstButtonVisible) {
			inAppPurchaseButton.startAnimation(rotation);
		}

	}

	/**
	 * This method will update the button with appropriate price.
	 * 
	 * @param price
	 *            the price shown after the unlock text
	 */
	public void updateButtonWithPrice(String price) {

		if (!alreadyPurchased) {
			// The first price update flips the first button away by 0 to 90 degrees. Later updates
			// only refresh the text on the second button.
			if (isFirstButtonVisible) {
				applyRotation(0, 90);
				isFirstButtonVisible = !isFirstButtonVisible;
			}
			inAppPurchaseButtonTwo.setText(UIUtils.getDisplayText(this,
					R.string.unlock_full_version)
					+ " " + price);
		}
	}

	/**
	 * Update the ui based on if user has already purchased the item
	 * 
	 * @param alreadyPurchased
	 *            whether the item is already purchased
	 */
	public void updateUi(boolean alreadyPurchased) {

		// The second button is hidden in both cases. Only the description and the first button
		// change with the purchase state.
		int inAttrs = (alreadyPurchased) ? View.GONE : View.VISIBLE;
		inAppDescription.setVisibility(inAttrs);
		inAppPurchaseButton.setVisibility(inAttrs);
		inAppPurchaseButtonTwo.setVisibility(View.GONE);
	}

	/**
	 * Show an alert box with given text
	 * 
	 * @param msg
	 *            the text to show
	 */
	public void alert(String msg) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(msg);
		bld.setNeutralButton(
				UIUtils.getDisplayText(this, R.string.ok), null);
		bld.create().show();
	}

	/**
	 * Show a toast message with given text
	 * 
	 * @param msg
	 *            the text to show
	 */
	public void showToastMessage(String msg) {
		UIUtils.toast(this, msg, Toast.LENGTH_LONG, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Show a alert box with given msg informing that purchasing in app is
	 * successful
	 * 
	 * @param msg
	 *            the text to show
	 */
	void successAlert(String msg) {
		// Unlike alert, pressing OK here also ends the screen through ActivityTrafficController.
		new AlertDialog.Builder(this)
				.setMessage(msg)
				.setPositiveButton(
						UIUtils.getDisplayText(this, R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ActivityTrafficController
										.performFinishingOperation(BaseInAppPurchaseActivity.this);
							}
						}).show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Once purchased, the second button is emptied and can no longer be clicked, so it stays
		// inert after a rotation.
		if (alreadyPurchased) {
			inAppPurchaseButtonTwo.setClickable(false);
			inAppDescription.setVisibility(View.GONE);
			inAppPurchaseButtonTwo.setText("");
			inAppPurchaseButtonTwo.setBackgroundDrawable(null);
		}
	}

	public Button getInAppPurchaseButton() {
		return inAppPurchaseButton;
	}

	public void setInAppPurchaseButton(Button inAppPurchaseButton) {
		this.inAppPurchaseButton = inAppPurchaseButton;
	}

	public Button getInAppPurchaseButtonTwo() {
		return inAppPurchaseButtonTwo;
	}

	public void setInAppPurchaseButtonTwo(Button inAppPurchaseButtonTwo) {
		this.inAppPurchaseButtonTwo = inAppPurchaseButtonTwo;
	}

	public TextView getInAppDescription() {
		return inAppDescription;
	}

	public void setInAppDescription(TextView inAppDescription) {
		this.inAppDescription = inAppDescription;
	}

}
