package com.valvara.base.vo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One entry of Signs.plist. Its sub topics map each title to its list of carousel items, in plist
 * order; an entry that is not "Super" holds a single sub topic under its own title.
 */
public class Revise extends BaseVO {
	private static final long serialVersionUID = 3176592018864413905L;
	private String title;
	private String level;
	/**
	 * Created empty and filled through addSubTopics; LinkedHashMap keeps the plist order.
	 */
	private LinkedHashMap<String, ArrayList<String>> subTopics = new LinkedHashMap<String, ArrayList<String>>();

	public Revise(String title, String level) {
		super();
		this.title = title;
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

	public LinkedHashMap<String, ArrayList<String>> getSubTopics() {
		return subTopics;
	}

	public void addSubTopics(String subTopicTitle, ArrayList<String> items) {
		// A title added twice replaces its items but keeps its first position.
		subTopics.put(subTopicTitle, items);
	}
}
