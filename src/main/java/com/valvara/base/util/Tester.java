package com.valvara.base.util;

import android.content.Context;
import android.util.Log;

import com.valvara.base.vo.Answer;
import com.valvara.base.vo.Question;
import com.valvara.base.vo.QuizValue;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Checks of the quiz data, run only behind the app's testing switches: one narrows a quiz to the
 * questions with graphics, the other looks through every question and logs what is wrong with it.
 */
public final class Tester implements Constants {

	static final String TAG = "Tester";

	/**
	 * Only static members; no instances.
	 */
	private Tester() {
	}

	/**
	 * Keeps only the questions that show a graphic somewhere (question, answers or explanation,
	 * as a graphic or as an image or MathType tag in the text), so that a tester sees every
	 * graphic of a topic without going through the plain text questions. The list passed in is
	 * changed.
	 */
	public static void filterGraphics(ArrayList<Question> questions) {
		// Removing through the iterator avoids the ConcurrentModificationException that
		// list.remove would cause during the loop.
		Iterator<Question> iterator = questions.iterator();
		while (iterator.hasNext()) {
			if (!hasGraphics(iterator.next()))
				iterator.remove();
		}
	}

	/**
	 * Looks through each question and logs, with its id, every problem found: no text, no
	 * answers, a number of correct answers that differs from what the prompt asks (one when there
	 * is no prompt), and graphics or inline images that cannot be loaded from the assets. The
	 * questions are left as they are.
	 */
	public static void introspectQuizData(ArrayList<Question> questions, Context context) {
		// Total over all questions; each report adds 1.
		int problems = 0;
		for (Question question : questions) {
			String qid = question.getQid();
			// Either text or a graphic is enough for a question.
			if (!Utils.isNotNull(question.getText()) && !Utils.isNotNull(question.getGraphic()))
				problems += report(qid, "question has neither text nor graphic");
			// Question graphics are looked up in the question graphics folder and then in the
			// notes graphics folder, as showFullScreen does.
			problems += checkGraphic(context, qid, "question", question.getGraphic(),
					ASSET_FOLDER_PATH_QUESTION_GRAPHICS, ASSET_FOLDER_PATH_NOTES_GRAPHICS);
			problems += checkInlineImages(context, qid, "question", question);

			ArrayList<Answer> answers = question.getAnswers();
			if (answers == null || answers.isEmpty()) {
				problems += report(qid, "question has no answers");
			} else {
				int correctAnswers = 0;
				for (int i = 0; i < answers.size(); i++) {
					Answer answer = answers.get(i);
					String what = "answer " + (i + 1);
					if (answer.isTrueanswer())
						correctAnswers++;
					if (!Utils.isNotNull(answer.getText()) && !Utils.isNotNull(answer.getGraphic()))
						problems += report(qid, what + " has neither text nor graphic");
					// Answer graphics fall back to the MathML graphics folder instead.
					problems += checkGraphic(context, qid, what, answer.getGraphic(),
							ASSET_FOLDER_PATH_QUESTION_GRAPHICS, ASSET_FOLDER_PATH_MATH_ML_GRAPHICS);
					problems += checkInlineImages(context, qid, what, answer);
				}
				// With no prompt, exactly one correct answer is expected. For example, a prompt
				// count of 2 with three answers marked true logs "3 correct answers, 2 expected".
				int expected = question.getNumberOfAnswersToMark() != null ? question.getNumberOfAnswersToMark().count : 1;
				if (correctAnswers != expected)
					problems += report(qid, correctAnswers + " correct answers, " + expected + " expected");
			}

			if (question.getExplanation() != null) {
				// Explanation graphics are looked up in one folder only.
				problems += checkGraphic(context, qid, "explanation", question.getExplanation().getGraphic(),
						ASSET_FOLDER_PATH_QUESTION_GRAPHICS);
				problems += checkInlineImages(context, qid, "explanation", question.getExplanation());
			}
		}
		Log.i(TAG, "Introspected " + questions.size() + " questions, " + problems + " problems found");
	}

	/**
	 * Whether the question, one of its answers or its explanation shows a graphic.
	 */
	private static boolean hasGraphics(Question question) {
		if (hasGraphic(question))
			return true;
		if (question.getAnswers() != null) {
			for (Answer answer : question.getAnswers()) {
				if (hasGraphic(answer))
					return true;
			}
		}
		return question.getExplanation() != null && hasGraphic(question.getExplanation());
	}

	/**
	 * Whether a quiz value has a graphic, or an image or MathType tag in its text.
	 */
	private static boolean hasGraphic(QuizValue value) {
		if (Utils.isNotNull(value.getGraphic()))
			return true;
		String text = value.getText();
		return text != null && (text.contains("<img") || text.contains("<mathtype"));
	}

	/**
	 * Loads a graphic from the first of the folders that has it, as the quiz screen does; logs a
	 * problem when none has it. Returns the number of problems found (0 or 1).
	 */
	private static int checkGraphic(Context context, String qid, String what, String graphic, String... folders) {
		// A question, answer or explanation without a graphic counts as no problem.
		if (!Utils.isNotNull(graphic))
			return 0;
		for (String folder : folders) {
			try {
				// The bitmap is decoded only to prove that it loads and is then dropped. The first
				// folder that has it ends the search.
				UIUtils.getOriginalBitmap(context, Utils.getFormattedFileName(graphic), folder);
				return 0;
			} catch (ValvaraException e) {
				// tried in the next folder
			}
		}
		return report(qid, what + " graphic " + graphic + " not found");
	}

	/**
	 * Loads the images and MathType graphics a text refers to, as its HTML page would. Returns
	 * the number of problems found (0 or 1).
	 */
	private static int checkInlineImages(Context context, String qid, String what, QuizValue value) {
		String text = value.getText();
		// Texts not flagged as HTML are skipped, even when they contain tags.
		if (text == null || !value.isContainsHTML())
			return 0;
		try {
			Utils.parseImageType(context, text, ASSET_FOLDER_PATH_QUESTION_GRAPHICS, false);
			// MathType tags are checked whether or not ApplicationDetails.supportsMathType is set.
			if (text.contains("<mathtype"))
				Utils.parseMathType(context, text, ASSET_FOLDER_PATH_MATH_ML_GRAPHICS, false);
			return 0;
		} catch (ValvaraException e) {
			// A failing text counts as one problem, however many of its images are absent.
			return report(qid, what + " text: " + e.getMessage());
		}
	}

	/**
	 * Logs one problem of a question. Returns 1, the number of problems it counts.
	 */
	private static int report(String qid, String problem) {
		Log.w(TAG, "Question " + qid + ": " + problem);
		return 1;
	}
}
