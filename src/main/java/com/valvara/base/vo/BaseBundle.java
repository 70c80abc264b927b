/*
 * A mutable holder that gathers titles, seek bar values, the selected topic, question selections
 * and an activity name into one serializable object. Each field is read and written only through
 * its plain getter and setter, with no checks or side effects. Because it extends BaseVO, its
 * toString prints every field by reflection, walking up through BaseVO's own fields. Lists and
 * objects are stored by reference, so a caller that changes a list it passed in or got back also
 * changes what the bundle holds. Unset object fields stay null; the int fields start as noted
 * below.
 */
package com.valvara.base.vo;

import com.valvara.base.util.Constants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable is already inherited from BaseVO. The serialVersionUID below must stay the same for
 * bundles serialized earlier to be read back.
 */
public class BaseBundle extends BaseVO implements Constants, Serializable {
	/**
	 * This class holds all the data used by this application
	 */
	private static final long serialVersionUID = -5452395655410263349L;

	private DbItems dbItems;
	private String reviseMainTitle;
	private String reviseSubTitle;
	private String tipsAndTricksMainTitle;
	private String tipsAndTricksSubTitle;
	private String tipsAndTricksDescription;
	private String subTopicTitleForMergedTopics;
	/**
	 * These are boxed Integer rather than int, so both seek bar values read as null until their
	 * setters run. Unboxing a getter's result into an int before that throws NullPointerException.
	 */
	private Integer seekBarMax;
	private Integer seekBarProgress;
	/**
	 * This field is separate from Topic's own mergedTopics field, and setting one does not change
	 * the other.
	 */
	private ArrayList<String> mergedTopics;
	/**
	 * Starts at 1, not 0, while selectedTopicPosition starts at the int default of 0.
	 */
	private int currentQuestionNumber = 1;
	private Topic topic;
	private int selectedTopicPosition;
	private ResultType choosenQuestionsType;
	private ArrayList<Integer> questionPositionsForReview;
	private ArrayList<String> questionIdsForTest;
	private String activityName;
	private String currentAssociatedPDFName;

	public int getSelectedTopicPosition() {
		return selectedTopicPosition;
	}

	public void setSelectedTopicPosition(int selectedTopicPosition) {
		this.selectedTopicPosition = selectedTopicPosition;
	}

	public DbItems getDbItems() {
		return dbItems;
	}

	public void setDbItems(DbItems dbItems) {
		this.dbItems = dbItems;
	}

	public String getReviseMainTitle() {
		return reviseMainTitle;
	}

	public void setReviseMainTitle(String reviseMainTitle) {
		this.reviseMainTitle = reviseMainTitle;
	}

	public String getReviseSubTitle() {
		return reviseSubTitle;
	}

	public void setReviseSubTitle(String reviseSubTitle) {
		this.reviseSubTitle = reviseSubTitle;
	}

	public String getTipsAndTricksMainTitle() {
		return tipsAndTricksMainTitle;
	}

	public void setTipsAndTricksMainTitle(String tipsAndTricksMainTitle) {
		this.tipsAndTricksMainTitle = tipsAndTricksMainTitle;
	}

	public String getTipsAndTricksSubTitle() {
		return tipsAndTricksSubTitle;
	}

	public void setTipsAndTricksSubTitle(String tipsAndTricksSubTitle) {
		this.tipsAndTricksSubTitle = tipsAndTricksSubTitle;
	}

	public String getTipsAndTricksDescription() {
		return tipsAndTricksDescription;
	}

	public void setTipsAndTricksDescription(String tipsAndTricksDescription) {
		this.tipsAndTricksDescription = tipsAndTricksDescription;
	}

	public String getSubTopicTitleForMergedTopics() {
		return subTopicTitleForMergedTopics;
	}

	public void setSubTopicTitleForMergedTopics(
			String subTopicTitleForMergedTopics) {
		this.subTopicTitleForMergedTopics = subTopicTitleForMergedTopics;
	}

	public ArrayList<String> getMergedTopics() {
		return mergedTopics;
	}

	public void setMergedTopics(ArrayList<String> mergedTopics) {
		this.mergedTopics = mergedTopics;
	}

	public int getCurrentQuestionNumber() {
		return currentQuestionNumber;
	}

	public void setCurrentQuestionNumber(int currentQuestionNumber) {
		this.currentQuestionNumber = currentQuestionNumber;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * Takes an int and autoboxes it, so once this setter has run the stored value is no longer
	 * null.
	 */
	public void setSeekBarMax(int max) {
		this.seekBarMax = max;
	}

	public void setSeekBarProgress(int progress) {
		this.seekBarProgress = progress;
	}

	public Integer getSeekBarMax() {
		return seekBarMax;
	}

	public Integer getSeekBarProgress() {
		return seekBarProgress;
	}
	
	public ResultType getChoosenQuestionsType() {
		return choosenQuestionsType;
	}

	public void setChoosenQuestionsType(ResultType choosenQuestionsType) {
		this.choosenQuestionsType = choosenQuestionsType;
	}

	public ArrayList<Integer> getQuestionPositionsForReview() {
		return questionPositionsForReview;
	}

	public void setQuestionPositionsForReview(ArrayList<Integer> questionPositionsForReview) {
		this.questionPositionsForReview = questionPositionsForReview;
	}

	public ArrayList<String> getQuestionIdsForTest() {
		return questionIdsForTest;
	}

	public void setQuestionIdsForTest(ArrayList<String> questionIdsForTest) {
		this.questionIdsForTest = questionIdsForTest;
	}

	public String getCurrentAssociatedPDFName() {
		return currentAssociatedPDFName;
	}

	public void setCurrentAssociatedPDFName(String currentAssociatedPDFName) {
		this.currentAssociatedPDFName = currentAssociatedPDFName;
	}

}
