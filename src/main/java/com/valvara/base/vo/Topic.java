/*
 * Stores one topic's titles, flags, associated PDF name and question progress lists, and inherits
 * BaseVO's reflective toString and serializability. getTopicIconId turns a title into a drawable
 * resource name and looks up its id. It first runs deAccent when
 * ApplicationDetails.hasTopicNameContainsSpecialCharacters() returns true.
 * getUnattemptedQuestionIds works only on the lists passed to it, never on this topic's own
 * fields. Getters return the stored lists themselves, so edits made through them change the topic.
 */
package com.valvara.base.vo;

import android.content.Context;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Holds one topic and its question progress lists. The lists start empty, not null, unless a
 * setter replaces them with null; mergedTopics starts null.
 */
public class Topic extends BaseVO {
	/**
	 * This class holds details of topics
	 */
	private static final long serialVersionUID = -8265077253079890717L;	
	private String title;
	private String description;
	private ArrayList<Question> questionsForTest = new ArrayList<Question>();
	/**
	 * Public and also exposed through getter and setter, so it can be replaced from either place.
	 * Null unless the topic has merged topics, which is how notes tell the two apart.
	 */
	public ArrayList<String> mergedTopics;	
	private ArrayList<String> allQuestionIds = new ArrayList<String>();
	private ArrayList<String> correctQuestionIds = new ArrayList<String>();
	private ArrayList<String> incorrectQuestionIds = new ArrayList<String>();
	private float timeTaken;
	private int requiredQuestions;
	private int exampleImage;
	private String mainTitle;
	private String level;
	private boolean hasLessons;
	private boolean hasNotes;
	private String associatedPDF;
	private String AchievementID;

	public Topic() {
		super();
	}

	/**
	 * Every field other than the two titles keeps its initializer or default value.
	 */
	public Topic(String mainTitle, String title) {
		super();
		this.mainTitle = mainTitle;
		this.title = title;
	}

	/**
	 * Returns 0 when no drawable of the built name exists, as Resources.getIdentifier does. A null
	 * topicTitle throws NullPointerException at toLowerCase.
	 */
	public static int getTopicIconId(Context context, String topicTitle) {
		/**
		 * Sets the specific drawable for the topics based on the topic title by
		 * reading from the resources
		 */
		if (ApplicationDetails.hasTopicNameContainsSpecialCharacters()) {
			topicTitle = deAccent(topicTitle);
		}
		// The replacements run in order. For example, "Maths & 3D (Intro)" becomes
		// "maths_and_3d_intro" and then "drawable/maths_and_three_d_intro". "_-_" is collapsed
		// before "-" turns into "_", so "a - b" gives "a_b" rather than "a___b". The parentheses
		// are escaped because replaceAll takes a regex, and "2d" or "3d" is replaced wherever it
		// appears, even inside a longer word.
		String topicImage = ("drawable/") + topicTitle.toLowerCase().replaceAll(" ", "_")
				.replaceAll("&", "and").replaceAll(",", "").replaceAll("\\(", "")
				.replaceAll("\\)", "").replaceAll("_-_", "_").replaceAll("2d", "two_d")
				.replaceAll("3d", "three_d").replaceAll("-", "_").replaceAll("'", "")
				.replaceAll("/", "");
		return context.getResources().getIdentifier(topicImage, null,context.getPackageName());
	}

	public static String deAccent(String str) {
		// NFD splits each accented letter into a base letter plus combining marks, and the pattern
		// then deletes the marks, so "é" becomes "e" while letters without marks are unchanged.
		String nrml = Normalizer.normalize(str, Normalizer.Form.NFD);
		Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
		return pattern.matcher(nrml).replaceAll("");
	}

	public ArrayList<String> getMergedTopics() {
		return mergedTopics;
	}

	public void setMergedTopics(ArrayList<String> mergedTopics) {
		this.mergedTopics = mergedTopics;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<Question> getQuestionsForTest() {
		return questionsForTest;
	}

	public void setQuestionsForTest(ArrayList<Question> questionsForTest) {
		this.questionsForTest = questionsForTest;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getAllQuestionIds() {
		return allQuestionIds;
	}

	public void setAllQuestionIds(ArrayList<String> allQuestionIds) {
		this.allQuestionIds = allQuestionIds;
	}

	public ArrayList<String> getCorrectQuestionIds() {
		return correctQuestionIds;
	}

	public void setCorrectQuestionIds(ArrayList<String> correctQuestionIds) {
		this.correctQuestionIds = correctQuestionIds;
	}

	public ArrayList<String> getIncorrectQuestionIds() {
		return incorrectQuestionIds;
	}

	public void setIncorrectQuestionIds(ArrayList<String> incorrectQuestionIds) {
		this.incorrectQuestionIds = incorrectQuestionIds;
	}

	public float getTimeTaken() {
		return timeTaken;
	}

	public void setTimeTaken(float timeTaken) {
		this.timeTaken = timeTaken;
	}

	public int getRequiredQuestions() {
		return requiredQuestions;
	}

	public void setRequiredQuestions(int requiredQuestions) {
		this.requiredQuestions = requiredQuestions;
	}

	public int getExampleImage() {
		return exampleImage;
	}

	public void setExampleImage(int exampleImage) {
		this.exampleImage = exampleImage;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public boolean getHasLessons() {
		return hasLessons;
	}

	public void setHasLessons(boolean hasLessons) {
		this.hasLessons = hasLessons;
	}

	public boolean isHasNotes() {
		return hasNotes;
	}

	public void setHasNotes(boolean hasNotes) {
		this.hasNotes = hasNotes;
	}

	public String getAssociatedPDF() {
		return associatedPDF;
	}

	public void setAssociatedPDF(String associatedPDF) {
		this.associatedPDF = associatedPDF;
	}

	public ArrayList<String> getUnattemptedQuestionIds(ArrayList<String> allQuestionIds,
			ArrayList<String> correctQuestionIds,
			ArrayList<String> inCorrectQuestionIds) {
		/**
		 * Returns the list of questions which are remaining to be answered based								
		 * on the previously attempted questions.
		 */
		ArrayList<String> unattemptedQ = new ArrayList<String>(allQuestionIds);
		// Works on a copy, so the caller's allQuestionIds list is untouched. remove(Object) drops
		// only the first equal ID, so an ID listed twice in allQuestionIds stays once, and IDs
		// missing from the copy are ignored. For example, all [a, b, c, d] with correct [a] and
		// incorrect [c, e] gives [b, d]. A null argument throws NullPointerException.
		for (int i = 0; i < correctQuestionIds.size(); i++) {
			unattemptedQ.remove(correctQuestionIds.get(i));
		}
		for (int j = 0; j < inCorrectQuestionIds.size(); j++) {
			unattemptedQ.remove(inCorrectQuestionIds.get(j));
		}
		return unattemptedQ;
	}
	
	public void setAchievementID(String achievementID) {
		AchievementID = achievementID;
	}

	public String getAchievementID() {
		return AchievementID;
	}
}
