package com.valvara.base.vo;

/**
 * One row of the help tab.
 */
public class Help extends BaseVO {
	private static final long serialVersionUID = -6052714630829415937L;
	private String content;

	public Help(String content) {
		super();
		// There is no setter, so the content is fixed once the row is built.
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
