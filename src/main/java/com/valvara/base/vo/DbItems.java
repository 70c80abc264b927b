package com.valvara.base.vo;

import java.util.ArrayList;

/**
 * The database item picked from a list, its position and the list it was picked from, passed in
 * the {@link BaseBundle} to the detail screen, which pages through that list.
 */
public class DbItems extends BaseVO {
	private static final long serialVersionUID = 8423509175640381276L;
	/**
	 * Expected to equal topics.get(selectedDbItemPosition); the setters do not check this, so
	 * callers set the fields together.
	 */
	private String selectedDbItem;
	/**
	 * Zero-based index of the selected item in topics.
	 */
	private int selectedDbItemPosition;
	private ArrayList<String> topics;

	public String getSelectedDbItem() {
		return selectedDbItem;
	}

	public void setSelectedDbItem(String selectedDbItem) {
		this.selectedDbItem = selectedDbItem;
	}

	public int getSelectedDbItemPosition() {
		return selectedDbItemPosition;
	}

	public void setSelectedDbItemPosition(int selectedDbItemPosition) {
		this.selectedDbItemPosition = selectedDbItemPosition;
	}

	/**
	 * Returns the stored list itself, so changes made through it reach every holder of this
	 * object.
	 */
	public ArrayList<String> getTopics() {
		return topics;
	}

	/**
	 * The list is kept by reference, so later changes by the caller are seen here.
	 */
	public void setTopics(ArrayList<String> topics) {
		this.topics = topics;
	}
}
