/*
 * Backs the address ListView straight from the given list. Count, items and rows all read that
 * list by position, and a row view the ListView offers back is reused rather than inflated again.
 */
package com.ralsaro.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xd.xdandroid.R;

import java.util.List;

/**
 * 收货地址列表：每行显示收货人、手机和地区加详细地址。
 */
public class AddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AddressType> list;

	public AddressAdapter(Context context, List<AddressType> list) {
		inflater = LayoutInflater.from(context);
		// The list is stored, not copied, so changes made through the caller's reference show up
		// in the next getCount or getView call. A null list makes getCount throw.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they don't stay with an address when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so this call doesn't apply the row root's layout
			// parameters.
			convertView = inflater.inflate(R.layout.addressitem, null);
		}
		AddressType item = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.getAccept_name());
		((TextView) convertView.findViewById(R.id.phone)).setText(item.getMobile());
		((TextView) convertView.findViewById(R.id.address)).setText(item.getArea() + item.getAddress());
		return convertView;
	}
}
