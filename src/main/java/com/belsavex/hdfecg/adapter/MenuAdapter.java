/*
 * Binds each MenuItem's icon and title into an item_menu row, reading straight from the list given
 * to the constructor.
 */
package com.belsavex.hdfecg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavex.hdfecg.model.MenuItem;
import com.belsavex.hdfecga12.R;

import java.util.ArrayList;

/**
 * Rows of the side menu: icon and title of each item.
 */
public class MenuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MenuItem> items;

	public MenuAdapter(Context context, ArrayList<MenuItem> items) {
		this.context = context;
		// The list is kept by reference and not copied, so changes the caller makes show up on the
		// next getCount and getView.
		this.items = items;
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating only when no recycled view is offered avoids a new view for every row. The
		// parent is passed only for layout parameters.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
		}
		MenuItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.menu_item_icon)).setImageResource(item.getIconRes());
		((TextView) convertView.findViewById(R.id.menu_item_title)).setText(item.getTitle());
		return convertView;
	}
}
