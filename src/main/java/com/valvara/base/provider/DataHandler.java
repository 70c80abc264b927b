/*
 * Reads bundled data from app_data/data into Question, Topic, Revise and TipsAndTricks objects,
 * builds the HTML for a topic's notes, and keeps per-topic test results in a serialized file in
 * private storage. Readers call Utils.parse or XMLParser again on each call and keep nothing
 * between calls, so repeated lookups such as getTopic or getReviseLevel parse again each time. The
 * app type from ApplicationDetails decides which plist layout is read: main topics holding
 * SubTopics, or flat topics. prepareNote passes each header block to handleNoteDiagram or
 * handleNoteNonDiagram, which append to one shared StringBuffer through processBullets and
 * processNoteItem. Statistics are loaded by getTopicStats, changed in memory and written back
 * whole by saveTestStatisticsToFile, keyed by getStatsKey.
 */
package com.valvara.base.provider;

import android.content.Context;

import com.valvara.base.util.Constants;
import com.valvara.base.util.Tester;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Question;
import com.valvara.base.vo.Revise;
import com.valvara.base.vo.TipsAndTricks;
import com.valvara.base.vo.Topic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members and two private enums, so it is used without creating an instance.
 */
public class DataHandler implements Constants {
	
	/**
	 * Populates {@link Question} objects and their attributes from
	 * questionXmls.
	 * 
	 * @param questionXmlsFileNames
	 * @param context 
	 * @return array of Question objects
	 * @throws ValvaraException 
	 */
	public static ArrayList<Question> populateQuestions(ArrayList<String> questionXmlsFileNames, Context context) throws ValvaraException {
		// A new parser is made on each call, and one Question is built per file name in list
		// order. A ValvaraException from any file ends the call, and no partial list is returned.
		XMLParser parser = new XMLParser();
		ArrayList<Question> questions = new ArrayList<Question>();
		for (int i = 0; i < questionXmlsFileNames.size(); i++)
			questions.add(parser.prepareQuestion(questionXmlsFileNames.get(i), context));
		// Filtering and introspection run on the file order, before any shuffling or sorting
		// below.
		if (ApplicationDetails.isTestingWithFilteredQuestionsActive())
			Tester.filterGraphics(questions);

		if (ApplicationDetails.isTestingPhaseActive())
			Tester.introspectQuizData(questions, context);

		// When shuffling and difficulty ordering are both on, the shuffle happens first.
		// Collections.sort is stable, so questions of equal level keep their shuffled order among
		// themselves: levels "2","1","2" become "1","2","2", and the two level-2 questions stay in
		// random order.
		if (ApplicationDetails.supportsQuestionRandomization())
			Collections.shuffle(questions);

		// Only the first question's level decides whether sorting happens. An empty list is
		// returned as is. Levels are compared as integers, so "10" sorts after "9".
		if (ApplicationDetails.orderByDifficultyLevel() && !questions.isEmpty() && questions.get(0).getLevel() != null) {
			// The comparator parses both levels on each comparison. A later question whose level
			// is null or not a whole number makes the sort throw NumberFormatException, because
			// only the first question's level is checked for null.
			Collections.sort(questions, new Comparator<Question>() {
				@Override
				public int compare(Question question1, Question question2) {
					return Integer.valueOf(question1.getLevel()).compareTo(Integer.valueOf(question2.getLevel()));
				}
			});
		}
		return questions;
	}

	/**
	 * Fetches {@link Topic} objects for given topicName from
	 * Topics.plist. This method is valid for App Type APP_WITH_MAIN_AND_TOPIC_SCREEN or APP_WITH_MAIN_SCREEN,
	 * and for the mock test of APP_WITH_TOPIC_SCREEN
	 * 
	 * @param mainTopicName main topic
	 * @param topicName sub topic
	 * @param context
	 * @return {@link Topic} object
	 * @throws ValvaraException 
	 */
	public static Topic getTopic(String mainTopicName, String topicName, Context context) throws ValvaraException {
		// The full-version flag selects Topics.plist or TopicsLite.plist inside the data reader.
		boolean isFullVersion = Utils.isFullVersion(context);
		if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN || ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_SCREEN) {
			LinkedHashMap<String, ArrayList<Topic>> data = getDataForAppWithMainAndTopicScreen(
					isFullVersion, context);

			// If mainTopicName is not a key, get returns null and the loop below throws
			// NullPointerException instead of returning null.
			ArrayList<Topic> subTopics = data.get(mainTopicName);

			// Titles are compared ignoring case, and the first match in plist order is returned.
			for (Topic subTopic : subTopics) {
				if (subTopic.getTitle().equalsIgnoreCase(topicName))
					return subTopic;
			}
		} else if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_TOPIC_SCREEN) {
			// For topic-screen apps, only the mock test's main topic name is accepted. This check
			// is case-sensitive, while the title match below ignores case.
			if(!ApplicationDetails.getMockTestTopicName().equals(mainTopicName))
				throw new ValvaraException("This method can be called only for mock test for this app type " + ApplicationDetails.getApplicationType());
			List<Topic> topics = getDataForAppWithTopicScreen(context);
			for (Topic topic : topics) {
				if (topic.getTitle().equalsIgnoreCase(topicName))
					return topic;
			}
		}
		// Null is returned when no title matches, and also for any app type not handled above.
		return null;
	}

	/**
	 * Fetches {@link Topic} objects for given mainTopicName from
	 * Topics.plist. This method is valid only for App Type APP_WITH_MAIN_AND_TOPIC_SCREEN or APP_WITH_TOPIC_SCREEN 
	 * 
	 * @param context
	 * @return list of Topic objects
	 * @throws ValvaraException 
	 */
	public static ArrayList<Topic> getTopics(String mainTopicName, Context context)
			throws ValvaraException {
		boolean isFullVersion = Utils.isFullVersion(context);
		ArrayList<Topic> topics = null;
		// Unlike getTopic, APP_WITH_MAIN_SCREEN is rejected here and falls through to the
		// exception.
		if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN) {
			LinkedHashMap<String, ArrayList<Topic>> data = getDataForAppWithMainAndTopicScreen(
					isFullVersion, context);

			// This can be null when mainTopicName is not a key. Callers such as getAllSubTopics
			// pass only existing keys.
			topics = data.get(mainTopicName);
		} else if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_TOPIC_SCREEN) {
			// Topic-screen apps have no main topics, so callers must pass null here.
			if (mainTopicName != null)
				throw new ValvaraException("Invalid method call for specified app type " + ApplicationDetails.getApplicationType() + ". Cannot supply mainTopicName");
			topics = getDataForAppWithTopicScreen(context);
		} else 
			throw new ValvaraException("Invalid App Type " + ApplicationDetails.getApplicationType());
		return topics;
	}

	/**
	 * Fetches topic names for valid app types
	 * 
	 * @param context
	 * @return list of topic names
	 * @throws ValvaraException 
	 */
	public static ArrayList<String> getTopicNames(Context context) throws ValvaraException {
		boolean isFullVersion = Utils.isFullVersion(context);
		ArrayList<String> topicNames = new ArrayList<String>();

		if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN) {
			LinkedHashMap<String, ArrayList<Topic>> data = getDataForAppWithMainAndTopicScreen(
					isFullVersion, context);
			// Keys come out in plist order because the map is a LinkedHashMap. For a flat entry
			// without SubTopics, the key is that entry's Title.
			topicNames.addAll(data.keySet());
		} else if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_TOPIC_SCREEN) {
			List<Topic> topics = getDataForAppWithTopicScreen(context);
			for (Topic topic : topics)
				topicNames.add(topic.getTitle());
		} else 
			throw new ValvaraException("Invalid App Type " + ApplicationDetails.getApplicationType());
		return topicNames;
	}

	/**
	 * Fetches sub topics for valid app types
	 * 
	 * @param context
	 * @return list of sub topics
	 * @throws ValvaraException 
	 */
	public static ArrayList<Topic> getAllSubTopics(Context context)
			throws ValvaraException {
		boolean isFullVersion = Utils.isFullVersion(context);
		ArrayList<Topic> subTopicList = null;

		if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN) {
			subTopicList = new ArrayList<Topic>();
			LinkedHashMap<String, ArrayList<Topic>> data = getDataForAppWithMainAndTopicScreen(
					isFullVersion, context);

			// Each getTopics call parses the topics plist again, so n main topics mean n + 1
			// parses. Because getTopics accepts this same app type, it does not throw here.
			for (String mainTopic : data.keySet())
				subTopicList.addAll(getTopics(mainTopic, context));
		} else if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_TOPIC_SCREEN) {
			// For flat topics, the parsed list is returned as is, in plist order.
			subTopicList = getDataForAppWithTopicScreen(context);
		} else 
			throw new ValvaraException("Invalid App Type " + ApplicationDetails.getApplicationType());

		return subTopicList;

	}
	/**
	 * Fetches Notes to be displayed to user. 
	 * 
	 * @param topicName
	 * @param context
	 * @return html note
	 * @throws ValvaraException 
	 * 
	 */
	public static String prepareNote(String topicName, Context context) throws ValvaraException{
		ApplicationDetails.isTestingPhaseActive();
		// The map is keyed by each Notes.plist entry's Topic string. Each value is the ordered
		// list of single-header blocks for that topic.
		HashMap<String, ArrayList<HashMap<String, ArrayList<String>>>> notesMap = prepareNotes(context);
		ArrayList<HashMap<String, ArrayList<String>>> noteLines = null;
		// Topic names are matched ignoring case. If none matches, noteLines stays null and the
		// loop over the note lines below throws NullPointerException.
		for(Map.Entry<String, ArrayList<HashMap<String, ArrayList<String>>>> entry  : notesMap.entrySet()){
			if(entry.getKey().equalsIgnoreCase(topicName)){
				noteLines = entry.getValue();
				break;
			}
		}
		StringBuffer htmlNote = new StringBuffer();
		// Large screens get a 16pt body font and others 14pt. Otherwise the templates are
		// identical, and NOTES_TEXT_COLOR is replaced by the configured notes color in both.
		if(UIUtils.isScreenLayoutSizeBig(context)){
			htmlNote
			.append(("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
							+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> "
							+ "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
							+ "<meta content=\"width = device-width\" name=\"viewport\">"
							+ "<style type=\"text/css\">"
							+ "#Algebra { color:NOTES_TEXT_COLOR; text-shadow:0pt 1.4pt "
							+ "#ffffff; font-family:MyCustomFont; src: "
							+ "url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");"
							+ "font-size: 16.0pt; text-align: left;"
							+ "vertical-align:middle;line-height: normal;}  "
							+ "#p1{font-family:MyCustomFont;  src: "
							+ "url(\"file:///android_asset/fonts/Roboto-Regular.ttf\") ; text-align: left; color:#F19B11;} "
							+ "#p2{font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\"); text-align:left; font-size:95%; padding-left: 1.2em;}"
							+ "</style></head>"
							+ "<body id=\"Algebra\">")
					.replace("NOTES_TEXT_COLOR", ApplicationDetails.getNotesTextColor()));	
		}else{
			htmlNote
			.append(("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
							+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> "
							+ "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
							+ "<meta content=\"width = device-width\" name=\"viewport\">"
							+ "<style type=\"text/css\">"
							+ "#Algebra { color:NOTES_TEXT_COLOR; text-shadow:0pt 1.4pt "
							+ "#ffffff; font-family:MyCustomFont; src: "
							+ "url(\"file:///android_asset/fonts/Roboto-Regular.ttf\");"
							+ "font-size: 14.0pt; text-align: left;"
							+ "vertical-align:middle;line-height: normal;}  "
							+ "#p1{font-family:MyCustomFont;  src: "
							+ "url(\"file:///android_asset/fonts/Roboto-Regular.ttf\") ; text-align: left; color:#F19B11;} "
							+ "#p2{font-family:MyCustomFont; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\"); text-align:left; font-size:95%; padding-left: 1.2em;}"
							+ "</style></head>"
							+ "<body id=\"Algebra\">")
					.replace("NOTES_TEXT_COLOR", ApplicationDetails.getNotesTextColor()));
		}
		
		// Each block is a one-entry map of header to lines, so headers render in plist order. A
		// header equal to "Diagram", ignoring case, is rendered as an image.
		for (HashMap<String, ArrayList<String>> note : noteLines) {
			for (Map.Entry<String, ArrayList<String>> entry : note.entrySet()) {
				if(entry.getKey().equalsIgnoreCase("Diagram"))
					handleNoteDiagram(entry.getValue(), htmlNote, context);
				else
					handleNoteNonDiagram(entry.getKey(), entry.getValue(), htmlNote, context);
				
			}
		}
		
		// This closes the body and html elements opened by the template above.
		htmlNote.append("</body></html>");
		return new String(htmlNote);
	}
	
	/**
	 * Chooses the header icon and whether lines are joined with line breaks instead of list items,
	 * then renders the lines. The first test is case-sensitive and matches anywhere in the header,
	 * so "Worked Example" gets example.png. The later equalsIgnoreCase("Example") branch therefore
	 * catches only spellings like "example" or "EXAMPLE".
	 */
	public static void handleNoteNonDiagram(String header, ArrayList<String> contents, StringBuffer htmlNote, Context context) throws ValvaraException
	{
		String imageSource = null;
		boolean processWithBreak = false;
		if(header.contains("Example"))
		{
			imageSource = "example.png";
			processWithBreak = !ApplicationDetails.notesExampleSupportsBullets();
		}
		else
		{
			// solution.png is the default. It stays for "Formation" and "Solution" because those
			// branches set only the break flag. A header matching nothing gets a null icon and is
			// rendered in the plain p2 style.
			imageSource = "solution.png";
			if(header.equalsIgnoreCase("Description and usage"))
			{
				imageSource = "definition.png";
				processWithBreak = !ApplicationDetails.notesDescriptionAndUsageSupportsBullets();
			}
			else if(header.equalsIgnoreCase("Definition"))
				imageSource = "definition.png";
			else if(header.equalsIgnoreCase("Tips/Hints") || header.equalsIgnoreCase("Multiple Choice Tip") || header.equalsIgnoreCase("Note"))
				imageSource = "tips_hints.png";
			else if(header.equalsIgnoreCase("Example"))
				imageSource = "example.png";
			else if(header.equalsIgnoreCase("Knowledge Required"))
				imageSource = "knowledge_required.png";
			else if(header.equalsIgnoreCase("How To Answer"))
				imageSource = "how_to_answer.png";
			else if(header.equalsIgnoreCase("Variances"))
				imageSource = "variances.png";
			else if(header.equalsIgnoreCase("Method") || header.equalsIgnoreCase("Method 1") || header.equalsIgnoreCase("Method 2"))
				imageSource = "method.png";
			else if(header.equalsIgnoreCase("American / British Usage"))
				imageSource = "american_british.png";
			else if(header.equalsIgnoreCase("Formation"))
				processWithBreak = !ApplicationDetails.notesFormationSupportsBullets();
			else if(header.equalsIgnoreCase("Solution"))
				processWithBreak = !ApplicationDetails.notesExampleSupportsBullets();
			else
				imageSource = null;
		}
		// With an icon, the header uses the p1 style with a 60px drawable image. Without one, it
		// is just bold text in p2.
		if(imageSource != null)
		{
			htmlNote.append(
					"<p id=\"p1\">"
							+ "<img src=file:///android_res/drawable/")
					.append(imageSource).append(" ")
					.append("width=\"60px\" height=\"60px\" align=\"absmiddle\"></img>"
							+ "&nbsp;<b>")
					.append(header)
					.append("</b>"
							+ "</p>");
		}else{
			htmlNote.append(
					"<p id=\"p2\">"
							+ "<b>")
					.append(header)
					.append("</b>"
							+ "</p>");
		}
		
		// When processWithBreak is false, the lines become list items.
		processBullets(contents, processWithBreak, htmlNote, context);
	}
	
	public static void handleNoteDiagram(ArrayList<String> contents, StringBuffer htmlNote, Context context) throws ValvaraException{
		// contents.get(0) is read before the size check below, so an empty list throws here.
		String imageSource = contents.get(0);
		// The image is looked up in notes_graphics first, then in question_graphics. An empty name
		// skips the image, and a ValvaraException from the second folder reaches the caller.
		if (imageSource != null && imageSource.length() > 0) {
			try{
				htmlNote.append("<div align=\"middle\">");
				htmlNote.append(Utils.getHtmlImageTag(context,
						imageSource, "app_data/data/notes_graphics", false, false));
				htmlNote.append("</div>");
			}catch(ValvaraException e){
				try{
					htmlNote.append("<div align=\"middle\">");
					htmlNote.append(Utils.getHtmlImageTag(context,
							imageSource, "app_data/data/question_graphics", false, false));
					htmlNote.append("</div>");
				}catch(ValvaraException e1){
					throw e1;
				}
			}
		}
		// This removes the image name from the caller's list itself, so the list is changed in
		// place. The remaining lines are rendered as list items.
		if (contents.size() > 0) {
			contents.remove(0);
			processBullets(contents, false, htmlNote, context);
		}
	}
	
	/**
	 * Wraps all lines in one unordered list. Each line is then rendered as a list item, as a
	 * break-separated line, or bare.
	 */
	public static void processBullets(ArrayList<String> contents, boolean processWithBreak, StringBuffer htmlNote, Context context) throws ValvaraException
	{
		htmlNote.append("<ul style=\"margin-left: 0; padding-left: 1.2em;\">");
		for (String contentItem : contents) {
			// Only a non-blank line in a list of more than one element gets item or break markup.
			// A single-line list or a blank line is appended bare: ["a"] gives "<ul>a</ul>", and
			// ["a","b"] without breaks gives "<ul><li>a</li><li>b</li></ul>".
			if (contentItem.trim().replace("\r\n", "").length() > 0 && contents.size() > 1)
			{
				// In break mode, a leading break goes before every line that differs, ignoring
				// case, from the first line. ["a","b"] therefore gives "a<br><br>b<br>", and a
				// line equal to the first gets no leading break.
				if(processWithBreak && !contentItem.equalsIgnoreCase(contents.get(0)))
					htmlNote.append("<br>");
				else if(!processWithBreak)
					htmlNote.append("<li>");	
				// Newlines become breaks before rendering, so "\r\n" leaves "\r<br>".
				processNoteItem(htmlNote, contentItem.replace("\n", "<br>"), context);
				if(processWithBreak)
					htmlNote.append("<br>");
				else
					htmlNote.append("</li>");
			}
			else
				processNoteItem(htmlNote, contentItem.replace("\n", "<br>"), context);
		}
		htmlNote.append("</ul>");
	}
	
	/**
	 * The "mathtype" check comes first, so an item containing both markers goes through
	 * parseMathType. Each kind tries three graphics folders in a fixed order, and only the last
	 * failure propagates. MathType uses math_ml_graphics, notes_math_ml_graphics, notes_graphics;
	 * images use math_ml_graphics, notes_graphics, notes_math_ml_graphics. Other text is appended
	 * unescaped.
	 */
	private static void processNoteItem(StringBuffer htmlNote, String contentItem, Context context) throws ValvaraException{
		if (contentItem.contains("mathtype")) {
			try{
				htmlNote.append(Utils.parseMathType(context,
						contentItem, "app_data/data/math_ml_graphics", false));
			}catch(ValvaraException e){
				try{
					htmlNote.append(Utils.parseMathType(context,
							contentItem, "app_data/data/notes_math_ml_graphics", false));	
				}catch(ValvaraException e1){
					try{
						htmlNote.append(Utils.parseMathType(context, contentItem,
								"app_data/data/notes_graphics", false));
					}catch(ValvaraException e2){
						// The message gets the item and all HTML built so far, which shows where
						// in the note rendering stopped.
						e2.appendToMessage("While processing MathType for ContentItem=" + contentItem + "\nhtmlNote=" + htmlNote);
						throw e2;
					}
				}
			}
		}else if (contentItem.contains("<img")) {
			try{
				htmlNote.append(Utils.parseImageType(context,
						contentItem, "app_data/data/math_ml_graphics", false));
			}catch(ValvaraException e){
				try{
					htmlNote.append(Utils.parseImageType(context,
							contentItem, "app_data/data/notes_graphics", false));	
				}catch(ValvaraException e1){
					try{
						htmlNote.append(Utils.parseImageType(context, contentItem,
								"app_data/data/notes_math_ml_graphics", false));
					}catch(ValvaraException e2){
						e2.appendToMessage("While processing ImageType for ContentItem=" + contentItem + "\nhtmlNote=" + htmlNote);
						throw e2;
					}
				}
			}
		}
		else
			htmlNote.append(contentItem);
	}
	
	/**
	 * Notes.plist is read as an array of dictionaries, each with Topic and Notes. Each Notes entry
	 * holds a Header and a Content list. Every header goes into its own one-key map, so repeated
	 * headers within a topic are all kept in order. A later entry with the same Topic replaces an
	 * earlier one.
	 */
	public static HashMap<String, ArrayList<HashMap<String, ArrayList<String>>>> prepareNotes(Context context) throws ValvaraException {
		ArrayList<HashMap> notes = (ArrayList<HashMap>) Utils.parse(context, "Notes.plist", "app_data/data");
		HashMap<String, ArrayList<HashMap<String, ArrayList<String>>>> notesContent = new HashMap<String, ArrayList<HashMap<String, ArrayList<String>>>>();
		for(HashMap note: notes){
			ArrayList< HashMap<String, String>> notesList = (ArrayList<HashMap<String, String>>)note.get("Notes");
			ArrayList<HashMap<String, ArrayList<String>>> notesContentList = new ArrayList<HashMap<String, ArrayList<String>>>();
			for(HashMap notesMap: notesList){
				String header = (String)notesMap.get("Header");
				ArrayList<String> notesBody = (ArrayList<String>)notesMap.get("Content");
				HashMap<String, ArrayList<String>> notesContentMap = new HashMap<String, ArrayList<String>>();
				notesContentMap.put(header, notesBody);
				notesContentList.add(notesContentMap);
			}
			notesContent.put((String)note.get("Topic"), notesContentList);
		}
		return notesContent;
	}
	
	/**
	 * Builds main title to subtopics for the two-level layout. An entry with SubTopics becomes a
	 * group under its MainTitle. An entry without it becomes a one-topic group keyed by its own
	 * Title.
	 */
	@SuppressWarnings("unchecked")
	private static LinkedHashMap<String, ArrayList<Topic>> getDataForAppWithMainAndTopicScreen(
			boolean isFullVersion, Context context) throws ValvaraException{
		LinkedHashMap<String, ArrayList<Topic>> data = new LinkedHashMap<String, ArrayList<Topic>>();
		ArrayList<HashMap> mainTopics = (ArrayList<HashMap>) Utils.parse(context, (isFullVersion ?"Topics.plist" : "TopicsLite.plist"), "app_data/data");
		for (HashMap book : mainTopics) {
			// Either 'Subtopics' must exist
			ArrayList<HashMap> subTopics = (ArrayList<HashMap>) book
					.get("SubTopics");
			ArrayList<Topic> subTopicList = new ArrayList<Topic>();
			String mainTitle;
			if (subTopics != null) {
				mainTitle = (String) book.get("MainTitle");
				for (HashMap subTopic : subTopics) {
					Topic topic = new Topic();
					topic.setMainTitle(mainTitle);
					topic.setTitle((String) subTopic
							.get("Title"));
					topic
							.setAllQuestionIds((ArrayList<String>) subTopic
									.get("Questions"));
					topic.setDescription((String) subTopic.get("Description"));
					topic.setAchievementID((String) subTopic.get("AchievementID"));
					topic.setMergedTopics((ArrayList<String>) subTopic.get("MergedTopics"));
					// Any exception while reading or setting these flags is ignored, leaving the
					// topic's defaults. If HasLessons fails, HasNotes is not set either.
					try{
						topic.setHasLessons((Boolean)subTopic.get("HasLessons"));
						topic.setHasNotes((Boolean)subTopic.get("HasNotes"));
					}catch(Exception e){
					}
					topic.setAssociatedPDF((String)subTopic.get("AssociatedPDF"));
					subTopicList.add(topic);
				}
				// A repeated MainTitle replaces the earlier group's list. LinkedHashMap keeps that
				// group at its first position.
				data.put(mainTitle, subTopicList);
			}
			// Or questions must exist along with Title.
			else {
				// Only Questions, Title and Description are read for a flat entry, and its main
				// title is set to its own title.
				Topic subTopic = new Topic();
				subTopic.setAllQuestionIds((ArrayList<String>) book.get("Questions"));
				subTopic.setTitle((String) book.get("Title"));
				subTopic.setMainTitle(subTopic.getTitle());
				subTopic.setDescription((String) book.get("Description"));
				subTopicList.add(subTopic);
				data.put(subTopic.getMainTitle(), subTopicList);
			}

		}
		return data;
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Topic> getDataForAppWithTopicScreen(Context context)
			throws ValvaraException {
		boolean isFullVersion;
		isFullVersion = Utils.isFullVersion(context);
		// Each entry becomes one Topic whose main title equals its title.
		ArrayList<HashMap> topics = (ArrayList<HashMap>) Utils.parse(context, (isFullVersion ?"Topics.plist" : "TopicsLite.plist"), "app_data/data");
		
		ArrayList<Topic> data = new ArrayList<Topic>();
		for (HashMap topic : topics) {
			Topic topicVO = new Topic();
			topicVO.setAllQuestionIds((ArrayList<String>) topic.get("Questions"));
			topicVO.setTitle((String) topic.get("Title"));
			topicVO.setAchievementID((String) topic.get("AchievementID"));
			topicVO.setMainTitle(topicVO.getTitle());
			topicVO.setMergedTopics((ArrayList<String>) topic.get("MergedTopics"));
			// Only NullPointerException is ignored here. A value of another type still throws
			// ClassCastException, unlike the catch-all in the two-level reader.
			try{
				topicVO.setHasLessons((Boolean)topic.get("HasLessons"));
				topicVO.setHasNotes((Boolean)topic.get("HasNotes"));
			}catch(NullPointerException e){
			}
			topicVO.setAssociatedPDF((String)topic.get("AssociatedPDF"));
			topicVO.setDescription((String) topic.get("Description"));
			data.add(topicVO);
		}
		return data;
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<Topic> prepareTopicsForCarousel(Context context) throws ValvaraException {
		boolean isFullVersion;
		isFullVersion = Utils.isFullVersion(context);
		ArrayList<HashMap> topics = (ArrayList<HashMap>) Utils.parse(context, (isFullVersion ?"Topics.plist" : "TopicsLite.plist"), "app_data/data");
		ArrayList<Topic> data = new ArrayList<Topic>();
		for (HashMap mainTopic : topics) {
			// Only main topics with 'SubTopics' are used
			ArrayList<HashMap> subtopics = (ArrayList<HashMap>) mainTopic.get("SubTopics");
			String mainTitle = (String) mainTopic.get("MainTitle");
			if(subtopics == null)
				continue;
			for (HashMap topic : subtopics) {
				Topic topicVO = new Topic();
				topicVO.setAllQuestionIds((ArrayList<String>) topic.get("Questions"));
				topicVO.setTitle((String) topic.get("Title"));
				topicVO.setMainTitle(mainTitle);
				topicVO.setDescription((String) topic.get("Description"));
				data.add(topicVO);
			}
		}
		return data;
	}

	////////////// Methods related to test //////////////
	
	/**
	 * Generate topic stats key used in topicStats {@link HashMap}.
	 * The main topic is prepended when progress is tracked per main topic.
	 * 
	 * @param topic
	 * @return topic Stats key
	 */
	private static String getStatsKey(Topic topic) {
		// With the flag on, main "Algebra" and title "Fractions" give "Algebra_Fractions";
		// otherwise the key is "Fractions". Results stored under one setting are not found after
		// the flag changes.
		String statsKey = topic.getTitle();
		if(ApplicationDetails.appendMainTopicForProgress()){
			statsKey = topic.getMainTitle() + "_" + topic.getTitle();
		}
		return statsKey;
	}

	/**
	 * Get the value of {@link HashMap <StatsType, HashMap<String, Object>>
	 * topicStats} from internal storage. Recreate the {@link HashMap} if it's
	 * not present
	 * 
	 * @param context
	 * @return {@link HashMap}
	 * @throws ValvaraException 
	 */
	@SuppressWarnings("unchecked")	
	private static HashMap<StatsType, HashMap<String, Object>> getTopicStats(Context context) throws ValvaraException
	{
		// A missing or empty file produces three empty sections. These are saved at once, so the
		// first read creates the file.
		HashMap<StatsType, HashMap<String, Object>> testStats = (HashMap<StatsType, HashMap<String, Object>>) getStatsFromFile(context);
		if (testStats == null || testStats.size() == 0) {
			testStats = new HashMap<StatsType, HashMap<String,Object>>();
			testStats.put(StatsType.testStats, new HashMap<String, Object>());
			testStats.put(StatsType.correctQuestions, new HashMap<String, Object>());
			testStats.put(StatsType.missedQuestions, new HashMap<String, Object>());
			saveTestStatisticsToFile(context, testStats);
		}
		return testStats;
	}
	
	/**
	 * Gets results of tests done for the specified topic
	 * 
	 * @param context
	 * @param topic
	 * @return correct, incorrect and skipped counts per test, or an empty map if no test was taken
	 * @throws ValvaraException 
	 */
	public static HashMap<ResultType, ArrayList<Integer>> getTestStats(Context context, Topic topic) throws ValvaraException {
		HashMap<ResultType, ArrayList<Integer>> testResults = new HashMap<ResultType, ArrayList<Integer>>();
		testResults.put(ResultType.CORRECT, new ArrayList<Integer>());
		testResults.put(ResultType.INCORRECT, new ArrayList<Integer>());
		testResults.put(ResultType.SKIPPED, new ArrayList<Integer>());
		HashMap<StatsType, HashMap<String, Object>> topicStats = getTopicStats(context);
		// The testStats section maps each key to a list with one map per test taken.
		Object value = topicStats.get(StatsType.testStats).get(getStatsKey(topic));
		if (value == null)
			return new HashMap<ResultType, ArrayList<Integer>>();
		ArrayList<HashMap<TestStatKey, Integer>> testResultsList = (ArrayList<HashMap<TestStatKey, Integer>>) value;
		// Each test adds one value at the same index in all three lists. Tests (3 correct, 1
		// incorrect, 0 skipped) and (4, 0, 0) give CORRECT [3,4], INCORRECT [1,0] and SKIPPED
		// [0,0]. totalTime is not returned.
		for (HashMap<TestStatKey, Integer> testResult : testResultsList) {
			testResults.get(ResultType.CORRECT).add(testResult.get(TestStatKey.correct));
			testResults.get(ResultType.INCORRECT).add(testResult.get(TestStatKey.incorrect));
			testResults.get(ResultType.SKIPPED).add(testResult.get(TestStatKey.skipped));
		}

		return testResults;
	}
	
	/**
	 * The whole statistics file is read on each call to count the stored tests for the topic's
	 * key.
	 */
	public static int getNumberOfTestsTakenUntilNow(Context context, Topic topic) throws ValvaraException {
		HashMap<StatsType, HashMap<String, Object>> topicStats = getTopicStats(context);
		ArrayList<HashMap<TestStatKey, Integer>> testStatsInNiceFormat = getTestStatsInNiceFormat(topicStats, topic);
		if(testStatsInNiceFormat == null)
			return 0;
		return testStatsInNiceFormat.size();
	}
	
	@SuppressWarnings("unchecked")
	private static ArrayList<HashMap<TestStatKey, Integer>> getTestStatsInNiceFormat(HashMap<StatsType, HashMap<String, Object>> topicStats, Topic topic) throws ValvaraException{
		// When present, the stored list itself is returned, so appending to it changes the loaded
		// map. If absent, a new list is returned and not stored.
		ArrayList<HashMap<TestStatKey, Integer>> stats = (ArrayList<HashMap<TestStatKey, Integer>>) topicStats.get(StatsType.testStats).get(getStatsKey(topic));
		if(stats == null)
			stats = new ArrayList<HashMap<TestStatKey,Integer>>();
		return stats;
	}
	
	/**
	 * Adds test results to test statistics for specified topic
	 * 
	 * @param context
	 * @param topic
	 * @throws ValvaraException 
	 */
	public static void addTestStats(Context context, Topic topic, int skippedQuestions)
			throws ValvaraException {
		// The counts are the sizes of the topic's correct and incorrect id lists. The time is
		// truncated to int. The stored id lists are replaced, not merged, and the whole file is
		// written once per call.
		HashMap<StatsType, HashMap<String, Object>> topicStats = getTopicStats(context);
		HashMap<TestStatKey, Integer> stats = new HashMap<TestStatKey, Integer>();
		stats.put(TestStatKey.correct, topic.getCorrectQuestionIds().size());
		stats.put(TestStatKey.incorrect, topic.getIncorrectQuestionIds().size());
		stats.put(TestStatKey.skipped, skippedQuestions);
		stats.put(TestStatKey.totalTime, (int)topic.getTimeTaken());
		ArrayList<HashMap<TestStatKey, Integer>> testStatsInNiceFormat = getTestStatsInNiceFormat(topicStats, topic);
		testStatsInNiceFormat.add(stats);
		topicStats.get(StatsType.testStats).put(getStatsKey(topic), testStatsInNiceFormat);
		topicStats.get(StatsType.correctQuestions).put(getStatsKey(topic), topic.getCorrectQuestionIds());
		topicStats.get(StatsType.missedQuestions).put(getStatsKey(topic), topic.getIncorrectQuestionIds());
		saveTestStatisticsToFile(context, topicStats);
	}
	
	/**
	 * The file is kept in the app's private "data" directory, obtained through Context.getDir.
	 */
	private static final String statisticsFileName = "testStats.txt";
	/**
	 * This method expects {@link HashMap} of {<br>
	 * {@link StatsType} --> {@link HashMap} of {<br>
	 * 		{@code String topicName} --> {@link Object} topicStats :<b> <br>
	 * 			This is of different type for different {@link StatsType}<br>
	 * </b>
	 * 		}
	 * }
	 * @param context
	 * @return stored statistics, or null if the file does not exist
	 * @throws ValvaraException 
	 */
	private static Object getStatsFromFile(Context context) throws ValvaraException{
		// Uses Java serialization. A missing file yields null, while other I/O errors and unknown
		// classes become ValvaraException. Enum constants are serialized by name, so renaming
		// StatsType or TestStatKey constants stops older files from being read.
		Object testStats = null;
		try{
			File file = new File(context.getDir("data", Context.MODE_PRIVATE),
					statisticsFileName);
			try (FileInputStream fis = new FileInputStream(file);
					ObjectInputStream ois = new ObjectInputStream(fis)) {
				testStats = ois.readObject();
			}
		} catch (ClassNotFoundException e) {
			throw new ValvaraException("ClassNotFoundException not found while reading file testStats.txt", e);
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			throw new ValvaraException("Error while reading testStats.txt", e);
		}
		if(ApplicationDetails.isTestingPhaseActive())
			System.out.println("Webrichlog Getting Test statistics " + testStats);
		return testStats;
	}
	
	/**
	 * This method expects {@link HashMap} of {<br>
	 * {@link StatsType} --> {@link HashMap} of {<br>
	 * 		{@code String topicName} --> {@link Object} topicStats :<b> <br>
	 * 			This is of different type for different {@link StatsType}<br>
	 * </b>
	 * 		}
	 * }
	 * @param context
	 * @param testStats
	 * @throws ValvaraException 
	 */
	@SuppressWarnings("unchecked")
	private static void saveTestStatisticsToFile(Context context, Object testStats) throws ValvaraException {
		try{
			if(ApplicationDetails.isTestingPhaseActive())
				System.out.println("Saving Test statistics " + testStats);
			File file = new File(context.getDir("data", Context.MODE_PRIVATE),
					statisticsFileName);
			// FileOutputStream truncates the file, so each save replaces all stored statistics
			// with the given map.
			if (!file.exists())
				file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file);
					ObjectOutputStream oos = new ObjectOutputStream(fos)) {
				oos.writeObject(testStats);
				oos.flush();
			}
		} catch (FileNotFoundException e) {
			throw new ValvaraException("File testStats.txt not found", e);
		} catch (IOException e) {
			throw new ValvaraException("Error while reading testStats.txt", e);
		}
	}

	/**
	 * Deletes the test statistics file
	 * 
	 * @param context
	 * @throws ValvaraException 
	 */
	public static void resetScores(Context context) throws ValvaraException {
		// After deletion, the next getTopicStats call recreates the file with empty sections.
		File file = new File(context.getDir("data", Context.MODE_PRIVATE),
				statisticsFileName);
		if (file.exists())
			file.delete();
		file = new File(context.getDir("data", Context.MODE_PRIVATE),
				statisticsFileName);
		if (file.exists())
			file.delete();
	}
	
	@SuppressWarnings("unchecked")
	// get list of topics and subtopics from the plist file
	public static LinkedHashMap<String, ArrayList<String>> prepareTopicNamesAndSubTopicNames(Context context) throws ValvaraException {
		String mainTopicTagName = null;
		String subTopicTagName = null;
		String filePath = ApplicationDetails.getStudyPlistFileName();
		if (filePath == null)
		{
			if(Utils.isFullVersion(context))
					filePath = "Topics.plist";
			else
					filePath = "TopicsLite.plist";
			mainTopicTagName = "MainTitle";
			subTopicTagName = "SubTopics";
		} else {
			mainTopicTagName = "Title";
			subTopicTagName = "Items";
		}
		
		ArrayList<HashMap> topics = (ArrayList<HashMap>) Utils.parse(context, filePath, "app_data/data");
		LinkedHashMap<String, ArrayList<String>> topicMap = new LinkedHashMap<String, ArrayList<String>>();
		for (HashMap topic : topics) {
			// Either 'Subtopics' must exist
			ArrayList<HashMap> subTopicsArray = (ArrayList<HashMap>) topic.get(subTopicTagName);
			ArrayList<String> subTopicList = new ArrayList<String>();
			// Every entry must have the child list. A flat entry without it makes this loop throw
			// NullPointerException, unlike the two-level topic reader.
			for (HashMap subTopicsObj : subTopicsArray) {
				subTopicList.add((String)subTopicsObj.get("Title"));
			}
			topicMap.put((String)topic.get(mainTopicTagName), subTopicList);
		}
		return topicMap;
	}
	
	/*
	 * Tips and tricks
	 */
	
	@SuppressWarnings("unchecked")
	private static HashMap<String, TipsAndTricks> getTipsAndTricks(Context context) throws ValvaraException {
		// Tips.plist has a dictionary at its root. Only the value first returned by its iterator
		// is read, so the root is expected to hold a single key.
		HashMap<String, ArrayList<HashMap>> tipsMap = (HashMap<String, ArrayList<HashMap>>) Utils.parse(context, "Tips.plist", "app_data/data");
		@SuppressWarnings("rawtypes")
		ArrayList<HashMap> tips = tipsMap.values().iterator().next();
		HashMap<String, TipsAndTricks> tipsByTitle = new HashMap<String, TipsAndTricks>();
		for(HashMap tipMap : tips){
			String title = (String)tipMap.get("Name");
			TipsAndTricks tip = new TipsAndTricks(title, (String)tipMap.get("Description"));
			// A repeated Name replaces the earlier tip. Every tip needs a Mistakes list, or the
			// inner loop throws NullPointerException.
			tipsByTitle.put(title, tip);
			ArrayList<HashMap> mistakesList = (ArrayList<HashMap>)tipMap.get("Mistakes");
			for(HashMap mistakeMap: mistakesList){
				tip.addMistake((String)mistakeMap.get("Name"), (String)mistakeMap.get("Description"));
			}
		}
		return tipsByTitle;
	}
	
	public static TipsAndTricks getTipsAndTricks(Context context, String title) throws ValvaraException{
		return getTipsAndTricks(context).get(title);
	}
	
	public static ArrayList<String> getTipsAndTrickTitles(Context context) throws ValvaraException{
		ArrayList<String> titles = new ArrayList<String>();
		// Titles come out in HashMap iteration order, not plist order.
		titles.addAll(getTipsAndTricks(context).keySet());
		return titles;
	}
	
	
	/*
	 * Getting topics for Revise
	 */
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String, Revise> getTopicsForRevise(Context context) throws ValvaraException {
		// In Signs.plist, an entry with Level "Super" holds a List of dictionaries, each with its
		// own Title and List. Any other entry's List is stored under the entry's own title. A
		// missing Level throws NullPointerException at the comparison below.
		ArrayList<HashMap> topicsRevises = (ArrayList<HashMap>)Utils.parse(context, "Signs.plist", "app_data/data");
		LinkedHashMap<String, Revise> topics = new LinkedHashMap<String, Revise>();
		for(HashMap topicMap : topicsRevises){
			String title = (String)topicMap.get("Title");
			String level = (String)topicMap.get("Level");
			Revise revise = new Revise(title, level);
			if(level.equals("Super")){
				ArrayList<HashMap> carouselList = (ArrayList<HashMap>)topicMap.get("List");
				for(HashMap carousel: carouselList){
					revise.addSubTopics((String)carousel.get("Title"), (ArrayList<String>)carousel.get("List"));
					// The same entry is put again for each child, which only replaces it with
					// itself. A Super entry with an empty List is not added.
					topics.put(title, revise);
				}
			}else{
				revise.addSubTopics(title, (ArrayList<String>)topicMap.get("List"));
				topics.put(title, revise);
			}
		}
		return topics;
	}
	
	public static ArrayList<String> getReviseTopics(Context context) throws ValvaraException{
		ArrayList<String> reviseTitles = new ArrayList<String>();
		reviseTitles.addAll(getTopicsForRevise(context).keySet());
		return reviseTitles;
	}
	
	public static String getReviseLevel(Context context, String title) throws ValvaraException{
		// An unknown title makes get return null, so this throws NullPointerException.
		return  getTopicsForRevise(context).get(title).getLevel();
	}
	
	public static Revise getReviseSubTopics(Context context, String title) throws ValvaraException{
		return getTopicsForRevise(context).get(title);
	}
	
	/**
	 * A non-Super entry stores its list under its own title, so a null subTitle reads that list.
	 * For a Super entry, subTitle picks one child's list, for example title "Signs" with subTitle
	 * "Warning".
	 */
	public static ArrayList<String> getCarouselItems(Context context, String reviseTitle, String subTitle) throws ValvaraException{
		String key = reviseTitle;
		if(subTitle != null)
			key = subTitle;
		Revise revise = getTopicsForRevise(context).get(reviseTitle);
		return revise.getSubTopics().get(key);
	}
	
	
	/**
	 * Returns the stored list for the topic's key, or a new empty list that is not stored.
	 */
	private static ArrayList<String> getQuestionIds(Topic topic, HashMap<String, Object> questionIdsMap ) {
		ArrayList<String> list = (ArrayList<String>)questionIdsMap.get(getStatsKey(topic));
		if(list == null)
			list = new ArrayList<String>();
		return list;
	}

	private static ArrayList<String> getQuestionIdsFromTestStatistics(Context context, Topic topic, StatsType type) throws ValvaraException{
		HashMap<StatsType, HashMap<String, Object>> topicStats = getTopicStats(context);
		HashMap<String, Object> questionIdsMap = topicStats.get(type);
		return getQuestionIds(topic, questionIdsMap);
	}

	public static int getCorrectQuestionsCountFromTestStatistics(Context context, Topic topic) throws ValvaraException
	{
		return getCorrectQuestionIdsFromTestStatistics(context, topic).size();
	}
	
	public static ArrayList<String> getCorrectQuestionIdsFromTestStatistics(Context context, Topic topic) throws ValvaraException
	{
		return getQuestionIdsFromTestStatistics(context, topic, StatsType.correctQuestions);
	}
	
	public static ArrayList<String> getIncorrectQuestionIdsFromTestStatistics(Context context, Topic topic) throws ValvaraException
	{
		return getQuestionIdsFromTestStatistics(context, topic, StatsType.missedQuestions);
	}
	
	/**
	 * This method sets correctQuestionIds and incorrectQuestionIds for supplied {@link ArrayList}
	 * from the stored test statistics.
	 * 
	 *  @param context
	 *  @param topics {@link ArrayList} of {@link Topic}s for which their correct, incorrect ids should be set 
	 *  @throws ValvaraException
	 */
	public static void setQuestionIdsFromTestStatistics(Context context, ArrayList<Topic> topics) throws ValvaraException
	{
		// Each getTopicStats call reads the file, so it is read twice here. If the file is
		// missing, the first call creates it.
		HashMap<String, Object> correctIds = getTopicStats(context).get(StatsType.correctQuestions);
		HashMap<String, Object> missedIds = getTopicStats(context).get(StatsType.missedQuestions);
		for(Topic topic: topics)
		{
			topic.setCorrectQuestionIds(getQuestionIds(topic, correctIds));
			topic.setIncorrectQuestionIds(getQuestionIds(topic, missedIds));
		}
	}
	
	/**
	 * These names are written into the statistics file as map keys.
	 */
	private enum StatsType {
		testStats, missedQuestions, correctQuestions;
	}
	
	/**
	 * Keys of one test's stored result. totalTime is stored by addTestStats but not returned by
	 * getTestStats.
	 */
	private enum TestStatKey{
		correct, skipped, totalTime, incorrect;
	}
}
