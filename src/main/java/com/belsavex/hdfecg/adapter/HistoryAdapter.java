/*
 * Backs an adapter view with an in-memory list of HistoryItem. Callers replace its contents with
 * clearItems followed by addItems, and each of these asks for a redraw. getView then binds the
 * icon, time and bpm text of one row.
 */
package com.belsavex.hdfecg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.hdfecg.model.HistoryItem;
import com.belsavex.hdfecga12.R;

import java.util.ArrayList;
import java.util.List;

/**
 * History list: one row per record with its face icon, time and bpm.
 */
public class HistoryAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * addItems copies the element references into this list, so later changes to the caller's list
	 * do not show here.
	 */
	private final List<HistoryItem> items = new ArrayList<HistoryItem>();

	public HistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public void addItems(List<HistoryItem> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place and not its record
		// across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is offered. A new row is inflated without being
		// attached, since the adapter view adds it itself.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_history, parent, false);
		HistoryItem item = items.get(position);
		((ImageView) view.findViewById(R.id.history_iv_face)).setImageResource(item.getIconRes());
		((TextView) view.findViewById(R.id.history_tv_time)).setText(item.getTime());
		((TextView) view.findViewById(R.id.history_tv_bpm)).setText(item.getScoreText() + " bpm");
		return view;
	}
}
