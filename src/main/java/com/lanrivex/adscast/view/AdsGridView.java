/*
 * Builds an auto-fitting, centred grid whose column width and spacing come from the screen size
 * via GridLayoutMetrics, and routes item taps to a handler supplied later through setHandler.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 选项菜单
 */
public final class AdsGridView extends GridView {
	/**
	 * Read by AdsGridItemClickListener, so setHandler must be called before the first tap or
	 * dispatching fails with a NullPointerException.
	 */
	Handler handler;
	private AdapterView.OnItemClickListener itemClickListener = new AdsGridItemClickListener(this);
    private GridLayoutMetrics gridSize;

    public final void setHandler(Handler p_handler) {
        handler = p_handler;
    }

    public AdsGridView(Context p_context){
		super(p_context);
		// Example: a 480x800 screen gives 100-pixel columns with 20 vertical and 10 horizontal
		// spacing.
		gridSize = GridLayoutMetrics.fromMetrics(getContext().getResources().getDisplayMetrics());
		setColumnWidth(gridSize.columnWidth);
		setNumColumns(GridView.AUTO_FIT);
		setVerticalSpacing(gridSize.verticalSpacing);
		setHorizontalSpacing(gridSize.horizontalSpacing);
		setStretchMode(GridView.STRETCH_SPACING);
		setGravity(Gravity.CENTER);

        setOnItemClickListener(itemClickListener);
	}
}
