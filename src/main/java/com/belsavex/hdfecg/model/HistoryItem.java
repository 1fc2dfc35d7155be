/*
 * One row of the history list. title carries the record uuid, scoreText the bpm as text, time the
 * decode time, and iconRes a drawable id for the face icon.
 */
package com.belsavex.hdfecg.model;

public class HistoryItem {

	private String title;
	private String scoreText;
	private String time;
	private int iconRes;


	public String getTitle() {

		return title;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getScoreText() {
		return scoreText;
	}

	public void setScoreText(String scoreText) {
		this.scoreText = scoreText;
	}

	public int getIconRes() {
		return iconRes;
	}

}
