package com.valvara.base.vo;

/**
 * Content shared by a question, an answer and an explanation: the text, an optional graphic file
 * name and flags telling whether the text is HTML and whether that HTML holds MathML.
 */
public class QuizValue extends BaseVO {
	private static final long serialVersionUID = 2650329532735478361L;
	/**
	 * Plain text or HTML depending on containsHTML, so display code has to check that flag first.
	 */
	private String text;
	private String graphic;
	private boolean containsHTML;
	/**
	 * Only meaningful when containsHTML is true, since it describes the HTML content.
	 */
	private boolean containsMathML;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getGraphic() {
		return graphic;
	}

	public void setGraphic(String graphic) {
		this.graphic = graphic;
	}

	public boolean isContainsHTML() {
		return containsHTML;
	}

	public void setContainsHTML(boolean containsHTML) {
		this.containsHTML = containsHTML;
	}

	public void setContainsMathML(boolean containsMathML) {
		this.containsMathML = containsMathML;
	}
}
