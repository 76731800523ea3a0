/*
 * Flattens grouped brand or type data into one row list for a ListView: headers are String rows
 * and items are PartnameTypeInfo rows, so the view type of each row comes from its class alone.
 * The constructor builds the rows once. getPositionForNmae finds a header by its first letter so
 * the list can jump to it. Item taps send a local broadcast to FoundationFragment.BROADCAST_ACTION
 * carrying the type given to the constructor. Header rows report themselves as disabled.
 */
package com.brirovio.automobiletime.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.entity.PartnameTypeInfo;
import com.brirovio.automobiletime.entity.PartnameTypeInfoList;
import com.brirovio.automobiletime.fragment.FoundationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The car brand list, grouped by first letter; also the part brand and part type lists.
 * Each group is one header row followed by its items; groups without items have no header.
 * Tapping an item broadcasts type (the constructor's type), name, id and parent_id.
 */
public class FoundationCarTypeAdapter extends BaseAdapter {

    /**
     * getViewTypeCount returns 2, and ListView needs view types in the range 0 to count minus 1,
     * so these must stay 0 and 1.
     */
    private static final int TYPE_LETTER = 0;
    private static final int TYPE_ITEM = 1;

    private Activity activity;
    /**
     * Sent as the broadcast's "type" string; for example, 0 becomes "0".
     */
    private int type;
    //a row: a String is a letter header, a PartnameTypeInfo an item
    private List<Object> rows = new ArrayList<Object>();

    /**
     * rows is filled only here, so later changes to groups do not reach the list.
     */
    public FoundationCarTypeAdapter(Activity activity, List<PartnameTypeInfoList> groups, int type) {
        this.activity = activity;
        this.type = type;
        if (groups != null) {
            for (PartnameTypeInfoList group : groups) {
                // Null groups and empty groups add no header; for example, groups A:[x,y] and B:[]
                // give the rows "A", x, y.
                if (group == null || group.child_all == null || group.child_all.isEmpty()) {
                    continue;
                }
                // A null group name becomes an empty header, which getPositionForNmae never
                // matches because it needs at least one character.
                rows.add(group.gc_name == null ? "" : group.gc_name);
                rows.addAll(group.child_all);
            }
        }
    }

    /**
     * The list position of a letter's header, -1 when that letter has no header.
     */
    public int getPositionForNmae(char letter) {
        // The match ignores case and returns the first header found; for example, with rows "A",
        // x, "B", y, the letter 'b' gives 2.
        char target = Character.toUpperCase(letter);
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (row instanceof String) {
                String name = (String) row;
                if (name.length() > 0 && Character.toUpperCase(name.charAt(0)) == target) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_LETTER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are not selectable; item taps are handled by the listener set in getView.
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        // ListView hands back only views of the same view type, so a recycled header view is
        // reused only for a header.
        if (row instanceof String) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_foundation_letter_group, parent, false);
            }
            TextView letter_tv = (TextView) convertView.findViewById(R.id.foundation_letter_tv);
            letter_tv.setText((String) row);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_foundation_letter_child, parent, false);
        }
        final PartnameTypeInfo item = (PartnameTypeInfo) row;
        TextView name_tv = (TextView) convertView.findViewById(R.id.foundation_name_tv);
        name_tv.setText(item.gc_name == null ? "" : item.gc_name);
        // The listener is set again on each bind so a recycled row broadcasts the item it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoundationFragment.BROADCAST_ACTION);
                // The type, name, id and parent_id are taken at tap time from the item bound to
                // this row.
                intent.putExtra("type", String.valueOf(type));
                intent.putExtra("name", item.gc_name);
                intent.putExtra("id", item.gc_id);
                intent.putExtra("parent_id", item.parent_id);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
        return convertView;
    }
}
