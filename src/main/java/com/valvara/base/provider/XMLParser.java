package com.valvara.base.provider;

import android.content.Context;

import com.valvara.base.util.Constants;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Explanation;
import com.valvara.base.vo.Question;
import com.valvara.base.vo.QuizValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 *XML parser for question object.
 */

public class XMLParser extends DefaultHandler implements Constants{

	/**
	 * Holds the text collected for the element being parsed. It is cleared at every end tag.
	 */
	String charValue;
	/**
	 * The object that text, graphic and HTML flags are written into. It switches to a question,
	 * answer or explanation as each of those elements opens.
	 */
	QuizValue currentObject = new QuizValue();
	
	
	/**
	 * Parses question <i>XML</i> file and prepares <code>{@link Question}</code> object.
	 * 
	 * @param qid : question id, ".xml" is appended to get the file name
	 * @param currentActivity : current activity instance
	 * @return Question: question object
	 * @throws ValvaraException : Exception is thrown, when any error occurs during processing
	 * 
	 */
	public Question prepareQuestion(String qid, Context currentActivity) throws ValvaraException {

		// The question field is replaced on each call, so one parser instance should not run two
		// parses at the same time.
		question = new Question();
		String fileName = qid+".xml";
		InputStream is = null;
		// The open is tried up to three times, with attempts taking the values 1 to 3. If all
		// three return null, parser.parse receives null and fails, and the null check in finally
		// turns that into a ValvaraException.
		int attempts = 1; 
		try {
			// Try up to three times to open the question file
			do {
				is = Utils.getInputStream(currentActivity, fileName, "app_data/data/questions");
				attempts++;
			} while (is == null && attempts < 4);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Create SAX Parser using the SAX factory
			SAXParser parser = factory.newSAXParser();
			  
			// Parse the xml file using the parser
			parser.parse(is, this);

			
		} catch (ParserConfigurationException e) {
			throw new ValvaraException(
					"Error while parsing file "+fileName, e);
		} catch (SAXException e) {
			throw new ValvaraException(
					"Error while parsing file "+fileName, e);
		} catch (IOException e) {
			throw new ValvaraException(
					"Error while parsing file "+fileName, e);
		} finally {
			try{
			// When is is null this throws a NullPointerException. It is caught below and reported
			// as "file could not be opened".
			is.close();
			}
			catch (IOException e) {
				throw new ValvaraException(
						"Error while closing inputStream for file "+fileName, e);
			}
			catch (NullPointerException e) {
				throw new ValvaraException(
						"Error. File could not be opned "+fileName, e);
			}
		}
		return question;
	}

	
	Answer answer;
	Question question;
	Explanation explanation;
	ArrayList<Answer> answers;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (qName.equalsIgnoreCase("QF")) {
			question.setQid(attributes.getValue("id"));
			question.setLevel(attributes.getValue("level"));
			question.setTopic(attributes.getValue("topic"));
			question.setPaper(attributes.getValue("paper"));

		} else if (qName.equalsIgnoreCase("answers")) {
			answers = new ArrayList<Answer>();
		}

		else if (qName.equalsIgnoreCase("answer")) {
			answer = new Answer();
			// Any correct attribute value containing "yes" marks the answer as correct. If the
			// attribute is missing, the call throws a NullPointerException.
			answer.setTrueanswer(attributes.getValue("correct").contains("yes"));
			currentObject = answer;
		}

		else if (qName.equalsIgnoreCase("question")) {
			currentObject = question;
		}

		else if (qName.equalsIgnoreCase("explanation")) {
			explanation = new Explanation();
			currentObject = explanation;
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equalsIgnoreCase("answers")) {
			if(ApplicationDetails.supportsAnswerRandomization()){
				// The answers are shuffled only after the closing answers tag, so the whole set is
				// shuffled at once.
				Collections.shuffle(answers);
			}
			question.setAnswers(answers);
		} else if (qName.equalsIgnoreCase("answer")) {
			answers.add(answer);
		} else if (qName.equalsIgnoreCase("explanation")) {
			question.setExplanation(explanation);
		} else if (qName.equalsIgnoreCase("text")) {
			if (charValue != null) {
				charValue = charValue.trim();
				// Any "<" in the text marks it as HTML. MathML is flagged only when the HTML also
				// contains "mathtype".
				if(charValue.contains("<")) {	
					currentObject.setContainsHTML(true);
					if(charValue.contains("mathtype")) {
						
						currentObject.setContainsMathML(true);
					}
				}
				currentObject.setText(charValue);
			}
		} else if (qName.equalsIgnoreCase("prompt")) {
			if (charValue != null) {
				charValue = charValue.trim();
				// Every constant is checked without stopping early, so if several constants share
				// the same text, the last one wins. If nothing matches, the question's value is
				// left as it was.
				for(NumberOfAnswersToMark numberOfAnswersToMark: NumberOfAnswersToMark.values()) {
					if(numberOfAnswersToMark.text.equalsIgnoreCase(charValue)) {
						question.setNumberOfAnswersToMark(numberOfAnswersToMark);
					}
				}
			}
		} else if (qName.equalsIgnoreCase("graphic")) {
			if (charValue != null) {
				charValue = charValue.trim();
				currentObject.setGraphic(charValue);
			}
		} else if (qName.equalsIgnoreCase("instruction")) {
			if (charValue != null) {
				charValue = charValue.trim();
				question.setContainsHTML(true);
				question.setInstruction(charValue);
			}
		}
		
		// Clearing here keeps whitespace between tags from being added to the next element's text.
		charValue = null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(charValue == null) {
			charValue = new String(ch,start,length);
		}
		else {
			// SAX may split one text node across several characters() calls, so the pieces are
			// joined. Appending one char at a time costs quadratic time on long text.
			for (int i = start; i <start+length; i++) {
				charValue+=ch[i];
			}
		}
	}

}
