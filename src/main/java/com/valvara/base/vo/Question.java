package com.valvara.base.vo;

import com.valvara.base.util.Constants.NumberOfAnswersToMark;

import java.util.ArrayList;

/**
 * One question read from its XML file, with its answers and explanation, plus the state a test
 * adds to it: whether it was skipped and how many seconds were spent on it.
 */
public class Question extends QuizValue {
	private static final long serialVersionUID = -4967212815498573352L;
	private String qid;
	/**
	 * Numeric text; questions are sorted by its integer value when ordering by difficulty.
	 */
	private String level;
	private String topic;
	/**
	 * Name of the associated PDF for the question; null when the file gives none.
	 */
	private String paper;
	private String instruction;
	/**
	 * Null when the question file has no prompt; callers then expect a single answer.
	 */
	private NumberOfAnswersToMark numberOfAnswersToMark;
	/**
	 * Kept in file order; each answer records its own choice through its selected flag.
	 */
	private ArrayList<Answer> answers;
	/**
	 * Null when the question file has no explanation.
	 */
	private Explanation explanation;
	/**
	 * Together with timeTaken this starts at false and 0 and stays so until set during a test.
	 */
	private boolean skipped;
	/**
	 * Seconds spent on the question.
	 */
	private long timeTaken;

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getPaper() {
		return paper;
	}

	public void setPaper(String paper) {
		this.paper = paper;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public NumberOfAnswersToMark getNumberOfAnswersToMark() {
		return numberOfAnswersToMark;
	}

	public void setNumberOfAnswersToMark(NumberOfAnswersToMark numberOfAnswersToMark) {
		this.numberOfAnswersToMark = numberOfAnswersToMark;
	}

	/**
	 * Returns the list itself, so marking answers through it changes this question.
	 */
	public ArrayList<Answer> getAnswers() {
		return answers;
	}

	/**
	 * Stored by reference; the caller's list becomes this question's answers.
	 */
	public void setAnswers(ArrayList<Answer> answers) {
		this.answers = answers;
	}

	public Explanation getExplanation() {
		return explanation;
	}

	public void setExplanation(Explanation explanation) {
		this.explanation = explanation;
	}

	public boolean isSkipped() {
		return skipped;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

	public long getTimeTaken() {
		return timeTaken;
	}

	/**
	 * Expects seconds; no unit conversion is done here.
	 */
	public void setTimeTaken(long timeTaken) {
		this.timeTaken = timeTaken;
	}
}
