package com.valvara.base.vo;

/**
 * One answer of a question. trueanswer comes from the question file, selected records the user's
 * choice during a test.
 */
public class Answer extends QuizValue {
	private static final long serialVersionUID = -1360285465216374412L;
	private boolean trueanswer;
	/**
	 * Defaults to false, so a freshly built answer counts as not chosen until setSelected is
	 * called.
	 */
	private boolean selected;

	public boolean isTrueanswer() {
		return trueanswer;
	}

	public void setTrueanswer(boolean trueanswer) {
		this.trueanswer = trueanswer;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
