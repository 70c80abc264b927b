/*
 * Shows question and answer cards in a carousel. Questions are loaded once from the ids stored in
 * the base bundle, and those ids are then cleared. For each card position, the question text and
 * its correct answer text are placed in the holder. The font size is then scaled down or up from
 * the text lengths, the screen size class and the orientation.
 */
package com.valvara.base.activity;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.TextView;

import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Answer;

/**
 * Extension of BaseCarouselActvity, to display text (Q and A) when simple
 * carousel is selected. The questions are populated from the question ids
 * stored in the base bundle.
 */
public class TextCarouselActivity extends BaseCarouselActivity {
	
	@Override
	public void setCarouselItemsToStudy() {
		try {
			// With no stored ids, textCarouselItems is left as it was; clearing the ids after
			// loading means a later session does not reload the same questions.
			if (getBaseBundle().getQuestionIdsForTest() != null) {
				textCarouselItems = DataHandler
						.populateQuestions(getBaseBundle()
								.getQuestionIdsForTest(), this);
				// clear stored question ids so that they wont be included in
				// next study session
				getBaseBundle().setQuestionIdsForTest(null);
			}
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
	}

	@Override
	public void setCurrentCarouselItem(ViewHolder holder, int position) {
		currentTextCarouselItem = textCarouselItems.get(position);
		holder.questionView.setText(currentTextCarouselItem.getText());
		
		// Every answer marked true is written into the same view, so if several are marked, the
		// last one shown is the one that stays.
		for (int i = 0; i < currentTextCarouselItem.getAnswers().size(); i++) {
			Answer answer = currentTextCarouselItem.getAnswers().get(i);
			if (answer.isTrueanswer()) {
				
				holder.answerView.setText(answer.getText());
				/**
				 * Portrait Modes
				 */
				if (!UIUtils.isScreenLayoutSizeBig(TextCarouselActivity.this)
						&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

					// On screens that are not big, in portrait, only the case where both texts are
					// longer than 50 characters changes the size, to 20 sp.
					if (currentTextCarouselItem.getText().length() > 50
							&& answer.getText().length() > 50) {
						setTextViewSize(holder.questionView,
								holder.answerView, 20);
					}
				}
				/**
				 * Landscape Modes
				 */
				// normal size
				else if (!UIUtils.isScreenLayoutSizeBig(TextCarouselActivity.this)
						&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					// Branches are checked in order, so the 60-character rule applies only when
					// the texts are not both over 50. Example: a 70-character question with a
					// 40-character answer fails the first test and gets 12 sp. When neither text
					// passes any test, the size is not changed.
					if (currentTextCarouselItem.getText().length() > 50
							&& answer.getText().length() > 50) {
						setTextViewSize(holder.questionView,
								holder.answerView, 11);
					} else if (currentTextCarouselItem.getText().length() > 60
							|| answer.getText().length() > 60) {
						setTextViewSize(holder.questionView,
								holder.answerView, 12);
					} else if (currentTextCarouselItem.getText().length() > 30
							|| answer.getText().length() > 30) {
						setTextViewSize(holder.questionView,
								holder.answerView, 15);
					}
				}
				// large size
				else if (UIUtils.isScreenLayoutSizeBig(TextCarouselActivity.this)
						&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					// Big screens in portrait change no size; in landscape the sizes are 30 sp
					// when both texts exceed 50 and 36 sp when either one exceeds 60.
					if (currentTextCarouselItem.getText().length() > 50
							&& answer.getText().length() > 50) {
						setTextViewSize(holder.questionView,
								holder.answerView, 30);
					} else if (currentTextCarouselItem.getText().length() > 60
							|| answer.getText().length() > 60) {
						setTextViewSize(holder.questionView,
								holder.answerView, 36);
					}

					// Compares only the size bits of screenLayout with SCREENLAYOUT_SIZE_LARGE; on
					// such screens 24 and 28 sp replace the 30 and 36 set just above, under the
					// same length tests.
					if ((getResources().getConfiguration().screenLayout & 0x0f) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

						if (currentTextCarouselItem.getText().length() > 50
								&& answer.getText().length() > 50) {
							setTextViewSize(holder.questionView,
									holder.answerView, 24);
						} else if (currentTextCarouselItem.getText().length() > 60
								|| answer.getText().length() > 60) {
							setTextViewSize(holder.questionView,
									holder.answerView, 28);
						}
					}
				}
			}
		}
	}

	public void setTextViewSize(TextView questionView, TextView answerView,
			int value) {
		// Sizes are given in scaled pixels, so the user's font scale is also applied.
		questionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
		answerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
	}
}
