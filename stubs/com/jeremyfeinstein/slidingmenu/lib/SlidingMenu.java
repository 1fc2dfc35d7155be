/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which no
 * registry here serves. Only the members the app calls, written from its callers: a menu behind the
 * content that opens (the content slides right, leaving the behind offset of it showing) and closes.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private float fadeDegree;
	private OnOpenListener openListener;
	private boolean open;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The view above (the content). */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	/** The view behind (the menu). */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	/** Width of the content left showing while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		behind.setPadding(0, 0, behindOffset, 0);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Swipe gestures are not simulated: the app's drawer buttons open and close the menu. */
	public void setTouchModeAbove(int mode) {
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void toggle() {
		if (open) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void showMenu() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		open = true;
		behind.setVisibility(View.VISIBLE);
		// the fade degree dims the content still showing
		above.setAlpha(1f - fadeDegree);
		above.setTranslationX(width - behindOffset);
		if (openListener != null) {
			openListener.onOpen();
		}
	}

	/** Closes the menu: the content covers the screen again. */
	public void showContent() {
		open = false;
		above.setTranslationX(0);
		above.setAlpha(1f);
		behind.setVisibility(View.GONE);
	}
}
