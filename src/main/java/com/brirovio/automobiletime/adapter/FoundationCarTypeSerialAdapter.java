/*
 * Shows one flat list of the models from every group, without headers, in group order. Each tap
 * sends a local broadcast to FoundationFragment.BROADCAST_ACTION with type fixed to "3" and the
 * model's name and id, but no parent_id.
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
 * The car series (model) list: the models of every group (the brand is already shown above the
 * list). Tapping a model broadcasts type "3" with its name and id.
 */
public class FoundationCarTypeSerialAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Filled only in the constructor, so later changes to the groups passed in do not reach the
     * list.
     */
    private List<PartnameTypeInfo> models = new ArrayList<PartnameTypeInfo>();

    /**
     * Null groups and groups with a null child_all add nothing; for example, [[a,b], null, [c]]
     * gives a, b, c.
     */
    public FoundationCarTypeSerialAdapter(Activity activity, List<PartnameTypeInfoList> groups) {
        this.activity = activity;
        if (groups != null) {
            for (PartnameTypeInfoList group : groups) {
                if (group != null && group.child_all != null) {
                    models.addAll(group.child_all);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the same item row layout as the items in FoundationCarTypeAdapter.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_foundation_letter_child, parent, false);
        }
        final PartnameTypeInfo item = models.get(position);
        TextView name_tv = (TextView) convertView.findViewById(R.id.foundation_name_tv);
        // A null model name shows as empty text.
        name_tv.setText(item.gc_name == null ? "" : item.gc_name);
        // The listener is set again on each bind so a recycled row sends the model it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoundationFragment.BROADCAST_ACTION);
                intent.putExtra("type", "3");
                intent.putExtra("name", item.gc_name);
                intent.putExtra("id", item.gc_id);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
        return convertView;
    }
}
