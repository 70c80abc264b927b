package com.valvara.base.vo;

/**
 * The explanation shown with a question; it holds only the shared text, graphic and HTML flags.
 */
public class Explanation extends QuizValue {
	/**
	 * Declares no fields of its own; its serialized state is the QuizValue fields alone.
	 */
	private static final long serialVersionUID = 7598410823365183920L;
}
