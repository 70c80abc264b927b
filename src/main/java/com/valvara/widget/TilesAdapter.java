package com.valvara.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.vo.Dimens;
import com.valvara.base.vo.Tile;

import java.util.ArrayList;

/**
 * Adapter of the results grid. Each tile shows the question number in its top left corner and
 * the image of the question's result (correct, wrong or skipped) on the tile background.
 */
public class TilesAdapter extends BaseAdapter {
	
	private final Context context;
	private final ArrayList<Tile> tiles;
	
	/**
	 * The list is kept by reference, not copied: changes to it show in the grid once
	 * notifyDataSetChanged is called on this adapter.
	 */
	public TilesAdapter(Context context, ArrayList<Tile> tiles) {
		
		this.context = context;
		this.tiles = tiles;
		
	}
	
	@Override
	public int getCount() {
		
		return tiles.size();
		
	}
	
	@Override
	public Tile getItem(int position) {
		
		return tiles.get(position);
		
	}
	
	@Override
	public long getItemId(int position) {
		
		// Ids are positions, so an id names a different tile once the list changes.
		return position;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every view passed back here was made by createTileView, so the tag read below is always
		// a ViewHolder.
		if (convertView == null) {
			convertView = createTileView();
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Tile tile = tiles.get(position);
		
		// Tile numbers are zero-based positions in the test, so the first question shows 1.
		holder.number.setText(String.valueOf(tile.getNumber() + 1));
		holder.icon.setImageDrawable(tile.getDrawable());
		
		return convertView;
		
	}
	
	/**
	 * Builds one square tile as wide as a grid column (80dp, or 120dp on large screens). The
	 * number and icon sizes and margins follow the Tile entries of Dimens.
	 */
	private View createTileView() {
		
		RelativeLayout tileView = new RelativeLayout(context);
		// The grid needs AbsListView layout parameters. The height is the column width, so a tile
		// that fills the column's width is square.
		tileView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				Dimens.getGridViewColumnWidth(context)));
		tileView.setBackgroundDrawable(AppGraphicUtils.getParentTileView(context));
		
		TextView number = new TextView(context);
		number.setTextColor(Color.BLACK);
		number.setTypeface(Typeface.DEFAULT_BOLD);
		Dimens.setTextSize(context, number, Dimens.TextSizes.TileQuestionNumber);
		RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The number and the icon are both pinned to the top left corner; only their margins keep
		// them apart.
		numberParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		numberParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		Dimens.setMargins(context, numberParams, Dimens.Margins.TileQuestionNumber);
		tileView.addView(number, numberParams);
		
		ImageView icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The TileIcon sizes (40x45dp, 60x65dp on large and xlarge screens) are taken from
		// getLayoutParameters.
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				Dimens.getLayoutParameters(context, 60, 60, 40),
				Dimens.getLayoutParameters(context, 65, 65, 45));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		Dimens.setMargins(context, iconParams, Dimens.Margins.TileIcon);
		tileView.addView(icon, iconParams);
		
		ViewHolder holder = new ViewHolder();
		holder.number = number;
		holder.icon = icon;
		tileView.setTag(holder);
		
		return tileView;
		
	}
	
	private static class ViewHolder {
		TextView number;
		ImageView icon;
	}
	
}
