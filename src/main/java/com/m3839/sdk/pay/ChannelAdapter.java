/*
 * Backs a list view of pay channels. Each row shows an item's icon, title and checkbox. Tapping a
 * row checks that item alone and makes it the adapter's current selection. The caller's list is
 * copied at construction. Rows are recycled through a ViewHolder kept in each view's tag, and
 * getSelected returns whatever the last tap left.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.util.ResourcesUtils;

import java.util.ArrayList;

public final class ChannelAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<ChannelItem> channels = new ArrayList<>();
    /**
     * Starts as the first item, or null for an empty list, and afterwards follows the last tapped
     * row.
     */
    public ChannelItem selected;

    public ChannelAdapter(Activity activity, ArrayList<ChannelItem> items) {
        context = activity;
        // Copies the item references into the adapter's own list, so later adds or removes on the
        // caller's list do not change the rows.
        channels.addAll(items);
        if (channels.size() > 0) {
            selected = channels.get(0);
        }
    }
    
    public final ChannelItem getSelected() {
		return selected;
    }

    @Override
    public final int getCount() {
        return channels.size();
    }

    @Override
    public final Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle. The holder stored in its tag
        // saves repeating the findViewById lookups on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hykb_pay_item_channel, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(ResourcesUtils.getDrawableId(context, channels.get(position).iconName));
        holder.name.setText(channels.get(position).title);
        holder.check.setChecked(channels.get(position).selected);
        // The checkbox only displays state. Taps go to the row's listener below, so the check mark
        // changes only through the items' selected flags.
        holder.check.setClickable(false);

        // A new listener is set on every bind because a recycled view still carries the listener
        // for the position it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (channels != null) {
					for (int i = 0; i < channels.size(); i++) {
						// Clears the flag on every other item so exactly one is checked. Tapping
						// position 2 of 4 leaves only item 2 with selected true.
						channels.get(i).selected = position == i;
					}
					// Redraws the visible rows so their checkboxes show the new flags.
					notifyDataSetChanged();
				}

				selected = channels.get(position);
			}
		});
        return convertView;
    }

    /**
     * Caches the three child views of one row, built once per inflated row.
     */
    public final class ViewHolder {
        public ImageView icon;
        public TextView name;
        public CheckBox check;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_pay_channel_icon);
            name = (TextView) view.findViewById(R.id.tv_pay_channel_name);
            check = (CheckBox) view.findViewById(R.id.cb_pay_channel_choice);
        }
    }
}
