package com.belsavex.hdfecg.model;

/**
 * One entry of the side menu: its title and icon drawable.
 */
public class MenuItem {
	private String title;
	private int iconRes;

	public MenuItem(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}
}
