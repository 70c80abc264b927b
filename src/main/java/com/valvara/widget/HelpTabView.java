/*
 * Lists help entries as table rows, each a star icon followed by the entry's text, with a 1 px
 * black divider after each row. The constructor gets the strings through getHelpContent, which
 * wraps each one in a Help, and builds the rows in list order. A ValvaraException raised while
 * loading is passed to its own handleMe method.
 */
package com.valvara.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Help;

import java.util.ArrayList;

/**
 * 概要・ヘルプクラス.
 * 
 */
public class HelpTabView extends TableLayout {
	
	// ヘルプデータ
	private ArrayList<Help> help;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            アプリケーションコンテキスト
	 */
	public HelpTabView(Context context) {
		
		super(context);
		
		
		// Loaded once and shared by every row's text.
		Typeface tf = UIUtils.getFont(context.getAssets(),
				"fonts/Roboto-Regular.ttf");
		
		try {
			
			// 全てのヘルプデータを取得する
			
			help = getHelpContent(context);
			
		} catch (ValvaraException e) {
			
			e.handleMe(context);
			
		}
		
		// ヘルプごとに行を挿入する
		
		for (int i = 0; i < help.size(); i++) {
			
			// A horizontal row with 10 px padding on each side.
			LinearLayout tRow = new LinearLayout(context);
			
			tRow.setPadding(10, 10, 10, 10);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			params.setMargins(2, 2, 2, 1);
			
			// The divider height is 1 raw pixel, not dp.
			TableLayout.LayoutParams dividerParams = new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 1);
			
			tRow.setOrientation(LinearLayout.HORIZONTAL);
			
			// 左に星アイコンを挿入します
			
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					UIUtils.convertDPToPixels(context.getResources()
							.getDisplayMetrics(), 20), UIUtils
							.convertDPToPixels(context.getResources()
									.getDisplayMetrics(), 20));
			
			lp.setMargins(5, 7, 15, 0);
			// Keeps the icon at the top left, so it lines up with the first line of a multi-line
			// entry.
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			iv.setPadding(2, 0, 0, 0);
			
			iv.setBackgroundDrawable(AppGraphicUtils.getStar(context));
			tRow.addView(iv, lp);
			
			TextView tvRow = new TextView(context);
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			textParams.setMargins(10, 5, 5, 5);
			
			tvRow.setTextColor(Color.parseColor("#000000"));
			tvRow.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ApplicationDetails.getHelpLabelTextSize(context));
			tRow.addView(tvRow, textParams);
			tvRow.setTypeface(tf);
			
			// creating the styles and colors
			
			tvRow.setTextColor(ApplicationDetails.getAboutViewTextColor());
			
			// Draws a 1 px shadow shifted 1 px down in the configured shadow colour; the
			// configured text colour set just before replaces the black set earlier.
			tvRow.setShadowLayer(1, 0, 1,
					ApplicationDetails.getAboutViewTextShadowColor());
			
			tvRow.setText(help.get(i).getContent());
			View divider = new View(context);
			divider.setLayoutParams(dividerParams);
			divider.setBackgroundColor(Color.BLACK);
			// The row is added before its divider, so each entry, including the last, is followed
			// by a line.
			addView(tRow);
			addView(divider);
			
		}
		
	}
	
	/**
	 * 各ヘルプデータを設定して、ヘルプデータのリストをゲッターします.
	 * 
	 * @param context
	 *            アプリケーションコンテキスト
	 * @return ヘルプデータのリスト
	 * @throws ValvaraException
	 *             すべての例外 .
	 */
	private ArrayList<Help> getHelpContent(Context context)
			throws ValvaraException {
		
		// Builds one Help per string, in the order ApplicationDetails returns them; an empty list
		// gives an empty table.
		ArrayList<Help> helpList = new ArrayList<Help>();
		
		ArrayList<String> helpData = ApplicationDetails
				.getHelpTabDetails(context);
		
		for (int i = 0; i < helpData.size(); i++) {
			
			// 取得した文字列を利用して
			// 新しいヘルプデータを作成します
			
			helpList.add(new Help(helpData.get(i)));
			
		}
		
		return helpList;
		
	}
	
}
