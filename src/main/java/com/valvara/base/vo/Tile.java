package com.valvara.base.vo;

import android.graphics.drawable.Drawable;

/**
 * One cell of the results grid: the question's position in the test, the image showing its
 * result and the question itself. Tiles sort by that position.
 */
public class Tile extends BaseVO implements Comparable<Tile> {
	private static final long serialVersionUID = 5813097364472310628L;
	/**
	 * Zero-based position of the question in the test.
	 */
	private int number;
	/**
	 * A Drawable cannot be serialized, so it is left out when a tile is.
	 */
	private transient Drawable drawable;
	private Question question;

	public Tile(int number, Drawable drawable, Question question) {
		super();
		this.number = number;
		this.drawable = drawable;
		this.question = question;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Null after the tile has been deserialized, since the drawable is transient.
	 */
	public Drawable getDrawable() {
		return drawable;
	}

	@Override
	public int compareTo(Tile another) {
		// Integer.compare avoids the overflow a plain subtraction could give; equal numbers give
		// 0.
		return Integer.compare(number, another.number);
	}
}
