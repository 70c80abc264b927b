/*
 * Lets the user set the time allowed per question and reset saved scores. The timer value lives in
 * a private preferences file and key, both named TIMER. It is read once on creation, with 60 as
 * the default, and rewritten on every seek bar change. The label shows it rounded down to an even
 * number of seconds. A click listener routes view ids either to a feedback mail or to the reset
 * flow, which asks for confirmation, calls DataHandler to reset scores and then shows a done
 * dialog.
 */
package com.valvara.base.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.layout.SettingsLayout;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

public class SettingsActivity extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener, Constants {

	/**
	 * Both views are assigned only through their setters, but they are used in onCreation and on
	 * every progress change, so they must be set before then.
	 */
	private SeekBar timerSeekBar;
	private TextView timerTextTitle;
	private int savedTimerValue;

	/**
	 * The saved value is read before setLayout and is used only for the label; the bar's own
	 * progress is not set from it here.
	 */
	@Override
	protected void onCreation(Bundle savedInstanceState) {
		// saved time value loaded from shared preference
		savedTimerValue = getSharedPreferences("TIMER",
				Context.MODE_PRIVATE).getInt("TIMER", 60);

		// set UI layout
		setLayout(new SettingsLayout());

		timerSeekBar.setOnSeekBarChangeListener(this);
		// show saved time in activity
		setTimerValue(savedTimerValue);
	}

	/**
	 * Maps the bar's zero-based progress to seconds by adding a minimum that depends on the mode:
	 * 1 in crash-test mode, 3 in the testing phase, otherwise 10. So progress 0 in normal mode
	 * gives 10 seconds. The crash-test check runs first and wins if both modes are on. fromUser is
	 * not checked, so progress changes made in code are saved too.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// the minimum time depends on the testing mode
		int progressValue;
		                                                                      
        if (ApplicationDetails.isTestingForCrashWithZeroSecTimerActive()) {
            progressValue = progress + 1;
        } else if (ApplicationDetails.isTestingPhaseActive()) {
            progressValue = progress + 3;
        } else {
            progressValue = progress + 10;
        }

		setTimerValue(progressValue);

		// The unrounded value is saved, because setTimerValue rounds only its own copy of the
		// argument; progress 65 in normal mode stores 75 while the label shows 74.
		SaveTimerPreferences("TIMER", progressValue);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Shows the time per question, rounded down to an even number of seconds.
	 */
	public void setTimerValue(int progressValue) {
		// Subtracting the remainder lowers an odd value by one, so 75 becomes 74; even values pass
		// unchanged.
		if (progressValue % 2 != 0) {
			progressValue = progressValue - progressValue % 2;
		}

		// Below 60 the label shows seconds only. From 60 on it is split into minutes and seconds,
		// so 74 reads as 1, the time_in_min text, 14 and the time_in_sec text.
		if (progressValue < 60) {
			timerTextTitle.setText(UIUtils.getDisplayText(this,
					R.string.time_per_question)
					+ progressValue
					+ " "
					+ UIUtils.getDisplayText(this, R.string.time_in_sec));
		} else {
			int minutes = progressValue / 60;
			int seconds = progressValue % 60;
			timerTextTitle
					.setText(UIUtils.getDisplayText(this,
							R.string.time_per_question)
							+ minutes
							+ " "
							+ UIUtils.getDisplayText(this,
									R.string.time_in_min)
							+ " "
							+ seconds
							+ " "
							+ UIUtils.getDisplayText(this,
									R.string.time_in_sec));
		}
	}

	/**
	 * Writes to the same TIMER file and key that onCreation reads; commit writes synchronously
	 * before it returns.
	 */
	private void SaveTimerPreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("TIMER",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void resetProgress() {
		try {
			// A failure is handled by the exception's own handleMe with this activity, so it does
			// not propagate into the dialog's click callback.
			DataHandler.resetScores(this);
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
	}

	/**
	 * this method will show dialog message on clicking Reset Progress button to
	 * reset score.
	 */
	public void resetProgressDialog() {
		// Yes resets the scores and then opens the done dialog; No has an empty handler, so the
		// dialog only closes.
		new AlertDialog.Builder(this)
				.setTitle(UIUtils.getDisplayText(this, R.string.reset_pregress))
				.setMessage(
						UIUtils.getDisplayText(this,
								R.string.setting_alert_message1))
				.setPositiveButton(UIUtils.getDisplayText(this, R.string.yes),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// reset progress if user clicks yes
								resetProgress();
								// then show the reset done message
								resetDoneDilaog();

							}
						})
				.setNegativeButton(UIUtils.getDisplayText(this, R.string.no),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();

	}

	/**
	 * This method will show reset progress dialog after all data is reset.
	 */
	public void resetDoneDilaog() {
		new AlertDialog.Builder(this).setTitle(
				UIUtils.getDisplayText(this, R.string.done)).setMessage(
				UIUtils.getDisplayText(this, R.string.setting_alert_message2))
				.setPositiveButton(UIUtils.getDisplayText(this, R.string.ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * Dispatches on the clicked view's numeric id. Id 2 opens a mail whose subject is the app's
	 * full name followed by Feedback/Bug, with null as the last argument. Id 1 opens the reset
	 * confirmation. Any other id is ignored.
	 */
	public View.OnClickListener settingsButtonListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {

			// send feedback
			case 2:
				UIUtils.sendMail(SettingsActivity.this,
						ApplicationDetails.getAppFullName() + " Feedback/Bug",
						null);
				break;

			// reset progress
			case 1:
				resetProgressDialog();
				break;
			}

		}
	};

	public SeekBar getTimerSeekBar() {
		return timerSeekBar;
	}

	public void setTimerSeekBar(SeekBar timerSeekBar) {
		this.timerSeekBar = timerSeekBar;
	}

	public TextView getTimerTextTitle() {
		return timerTextTitle;
	}

	public void setTimerTextTitle(TextView timerTextTitle) {
		this.timerTextTitle = timerTextTitle;
	}

	public int getSavedTimerValue() {
		return savedTimerValue;
	}

	public void setSavedTimerValue(int savedTimerValue) {
		this.savedTimerValue = savedTimerValue;
	}
}
