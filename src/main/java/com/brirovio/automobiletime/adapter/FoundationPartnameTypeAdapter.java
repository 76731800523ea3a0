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
 * The part type list: each group name as a header row followed by its children. Tapping a child
 * broadcasts type "0" with its name, id and parent_id.
 */
public class FoundationPartnameTypeAdapter extends BaseAdapter {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private Activity activity;
    //a row: a String is a group name, a PartnameTypeInfo a child
    private List<Object> rows = new ArrayList<Object>();

    public FoundationPartnameTypeAdapter(Activity activity, List<PartnameTypeInfoList> groups) {
        this.activity = activity;
        if (groups != null) {
            for (PartnameTypeInfoList group : groups) {
                if (group == null) {
                    continue;
                }
                rows.add(group.gc_name == null ? "" : group.gc_name);
                if (group.child_all != null) {
                    rows.addAll(group.child_all);
                }
            }
        }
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
        return rows.get(position) instanceof String ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_CHILD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof String) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_foundation_letter_group, parent, false);
            }
            TextView group_tv = (TextView) convertView.findViewById(R.id.foundation_letter_tv);
            group_tv.setText((String) row);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_foundation_letter_child, parent, false);
        }
        final PartnameTypeInfo item = (PartnameTypeInfo) row;
        TextView name_tv = (TextView) convertView.findViewById(R.id.foundation_name_tv);
        name_tv.setText(item.gc_name == null ? "" : item.gc_name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoundationFragment.BROADCAST_ACTION);
                intent.putExtra("type", "0");
                intent.putExtra("name", item.gc_name);
                intent.putExtra("id", item.gc_id);
                intent.putExtra("parent_id", item.parent_id);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
        return convertView;
    }
}
