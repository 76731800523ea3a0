/*
 * Expandable adapter whose groups are year strings and whose children are the cars of that year,
 * matched by the same index in the two parallel lists. Both lists are the caller's own objects,
 * held rather than copied, so changes the caller makes show after a notify. Tapping a car sends a
 * local broadcast to FoundationFragment.BROADCAST_ACTION with type "4" and getAllInfo as the name,
 * with no id.
 */
package com.brirovio.automobiletime.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.entity.FoundationLastAllInfoEntity;
import com.brirovio.automobiletime.fragment.FoundationFragment;

import java.util.List;

/**
 * The year list: year groups, children the cars of that year. Tapping a car broadcasts type "4"
 * with the car's whole description as name.
 */
public class FoundationForYearAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * years.get(i) labels group i, whose children are cartypes.get(i).
     */
    private List<String> years;
    private List<List<FoundationLastAllInfoEntity>> cartypes;

    public FoundationForYearAdapter(Activity activity, Context context, List<String> years,
                                    List<List<FoundationLastAllInfoEntity>> cartypes) {
        this.activity = activity;
        this.years = years;
        this.cartypes = cartypes;
    }

    @Override
    public int getGroupCount() {
        // A null years list means no groups.
        return years == null ? 0 : years.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing or null child list gives 0 children, so years may be longer than cartypes; for
        // example, 3 years with 2 child lists gives group 2 no children.
        if (cartypes == null || groupPosition >= cartypes.size() || cartypes.get(groupPosition) == null) {
            return 0;
        }
        return cartypes.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return years.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cartypes.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_foundation_year_group, parent, false);
        }
        TextView year_tv = (TextView) convertView.findViewById(R.id.foundation_year_tv);
        String year = years.get(groupPosition);
        // A null year shows as an empty header.
        year_tv.setText(year == null ? "" : year);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_foundation_letter_child, parent, false);
        }
        // Only reached for child positions below getChildrenCount, so this list exists and is
        // large enough.
        final FoundationLastAllInfoEntity car = cartypes.get(groupPosition).get(childPosition);
        TextView name_tv = (TextView) convertView.findViewById(R.id.foundation_name_tv);
        name_tv.setText(car.getAllInfo() == null ? "" : car.getAllInfo());
        // The listener is set again on each bind so a recycled row sends the car it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoundationFragment.BROADCAST_ACTION);
                intent.putExtra("type", "4");
                intent.putExtra("name", car.getAllInfo());
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, while the actual tap is handled by the row's own click listener
        // set in getChildView.
        return true;
    }
}
