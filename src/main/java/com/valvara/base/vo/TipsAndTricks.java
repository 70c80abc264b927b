package com.valvara.base.vo;

import java.util.LinkedHashMap;

/**
 * One tip from Tips.plist: its name, its description and its common mistakes, each mistake name
 * mapped to its description in plist order.
 */
public class TipsAndTricks extends BaseVO {
	private static final long serialVersionUID = -2279411387014635108L;
	private String title;
	private String description;
	/**
	 * Starts empty, so a tip with no mistakes yields an empty map, not null.
	 */
	private LinkedHashMap<String, String> mistakes = new LinkedHashMap<String, String>();

	public TipsAndTricks(String title, String description) {
		super();
		this.title = title;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the live map; changes through it alter this tip.
	 */
	public LinkedHashMap<String, String> getMistakes() {
		return mistakes;
	}

	/**
	 * A repeated name replaces the earlier description but keeps its place.
	 */
	public void addMistake(String name, String description) {
		mistakes.put(name, description);
	}
}
