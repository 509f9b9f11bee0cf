/*
 * Serves as the base for rotatable popup panels built on RotateLayout, giving subclasses helpers
 * to resize the panel and to show or hide it.
 */
package com.mivibex.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * popup dialog base  for rotate supported 
 */
public abstract class AbstractPopupDialog extends  RotateLayout{
	public AbstractPopupDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * The arguments come height first, then width. getLayoutParams must already return params,
	 * meaning the view has been inflated into or added to a parent.
	 */
	public void reloadSize(int height, int width) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = height;
		params.width = width;
		setLayoutParams(params);
	}

	/**
	 * Hiding uses GONE, so the panel also gives up its space in the layout.
	 */
	public void popupDialogShow(boolean show){		
		if(show) {
			setVisibility(View.VISIBLE);			
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(orientation);
	}
	
}
