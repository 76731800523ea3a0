/*
 * Drives an expandable list in which each group row shows a TopicEntity's title and picture, and
 * each child row shows a TopicItemEntity through bindTopicItem. Tapping a child collects, at that
 * moment, every stored message whose topic_id matches the item, searching all message lists. It
 * then starts MemberchatActivity with them through openChat. The adapter holds the caller's lists
 * by reference, so changes to them are read on the next count or bind. MemberchatForPersonAdapter
 * reuses bindTopicItem and openChat for its flat list.
 */
package com.brirovio.automobiletime.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.activities.MemberchatActivity;
import com.brirovio.automobiletime.entity.MemberchatMsg;
import com.brirovio.automobiletime.entity.TopicEntity;
import com.brirovio.automobiletime.entity.TopicItemEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The message center's topic list: a group is one topic class (title + picture), its children
 * the topics. Tapping a topic opens the chat with that topic's messages.
 * The lists are the fragment's own lists, which it clears before a reload.
 */
public class MemberchatForGoodsAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private List<TopicEntity> groups;
    private List<List<TopicItemEntity>> items;
    private List<List<MemberchatMsg>> msgs;

    /**
     * items is indexed like groups, one child list per group; msgs is never indexed by group and
     * is only searched as a whole.
     */
    public MemberchatForGoodsAdapter(Activity activity, Context context, List<TopicEntity> groups,
                                     List<List<TopicItemEntity>> items, List<List<MemberchatMsg>> msgs) {
        this.activity = activity;
        this.groups = groups;
        this.items = items;
        this.msgs = msgs;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing items list, a group index past its end, or a null slot each yield zero
        // children, so items may be shorter than groups: with 3 groups and 2 child lists, group 2
        // shows no children.
        if (items == null || groupPosition >= items.size() || items.get(groupPosition) == null) {
            return 0;
        }
        return items.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the counts, getGroup and getChild index the lists directly and throw for a
        // position outside them.
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and child ids repeat across groups; hasStableIds below reports
        // false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when the list hands back no recycled one; otherwise the
            // old row is rebound.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_topic_group, parent, false);
        }
        TopicEntity topic = groups.get(groupPosition);
        TextView title_tv = (TextView) convertView.findViewById(R.id.topic_title_tv);
        ImageView pic_img = (ImageView) convertView.findViewById(R.id.topic_pic_img);
        title_tv.setText(topic.getTopic_title() == null ? "" : topic.getTopic_title());
        // Picasso throws on an empty path
        if (TextUtils.isEmpty(topic.getGc_pic())) {
            // Cancelling first stops an earlier load for this recycled view from landing after the
            // reset, and clearing the drawable removes the previous group's picture.
            Picasso.with(activity).cancelRequest(pic_img);
            pic_img.setImageDrawable(null);
        } else {
            Picasso.with(activity).load(topic.getGc_pic()).into(pic_img);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_topic_child, parent, false);
        }
        // The listener is set anew on every bind and captures this final item, so a recycled row
        // opens its current topic, not the one it showed before.
        final TopicItemEntity item = items.get(groupPosition).get(childPosition);
        bindTopicItem(convertView, item);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(activity, item, getTopicMsgs(item));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The messages of this topic. msgs is not aligned with the groups in member grouping, so
     * every list is searched by topic_id.
     */
    private ArrayList<MemberchatMsg> getTopicMsgs(TopicItemEntity item) {
        // Always returns a new, possibly empty ArrayList, which openChat puts into the intent as a
        // Serializable extra.
        ArrayList<MemberchatMsg> result = new ArrayList<MemberchatMsg>();
        if (msgs == null) {
            return result;
        }
        // The item's id is turned into text to compare with each message's string topic_id: an
        // item id of 42 matches "42" only, and a message with a null topic_id never matches.
        String topicId = String.valueOf(item.topic_id);
        for (List<MemberchatMsg> list : msgs) {
            if (list == null) {
                continue;
            }
            for (MemberchatMsg msg : list) {
                if (topicId.equals(msg.topic_id)) {
                    result.add(msg);
                }
            }
        }
        return result;
    }

    /**
     * Shows a topic row: goods name, last message, time and the user line. Shared with
     * MemberchatForPersonAdapter.
     */
    static void bindTopicItem(View view, TopicItemEntity item) {
        TextView goods_name_tv = (TextView) view.findViewById(R.id.topic_goods_name_tv);
        TextView msg_tv = (TextView) view.findViewById(R.id.topic_msg_tv);
        TextView time_tv = (TextView) view.findViewById(R.id.topic_time_tv);
        TextView user_name_tv = (TextView) view.findViewById(R.id.topic_user_name_tv);
        // Each null field is shown as empty text, so a recycled row never keeps the previous
        // item's text.
        goods_name_tv.setText(item.goods_name == null ? "" : item.goods_name);
        msg_tv.setText(item.msg == null ? "" : item.msg);
        time_tv.setText(item.time == null ? "" : item.time);
        user_name_tv.setText(item.user_name == null ? "" : item.user_name);
    }

    /**
     * Opens the chat with the extras MemberchatActivity reads.
     */
    static void openChat(Activity activity, TopicItemEntity item, ArrayList<MemberchatMsg> msgList) {
        Intent intent = new Intent(activity, MemberchatActivity.class);
        intent.putExtra("t_id", item.t_id);
        intent.putExtra("t_name", item.t_name);
        intent.putExtra("type", item.type);
        intent.putExtra("document_id", item.document_id);
        intent.putExtra("topic_id", item.topic_id);
        intent.putExtra("store_name", item.store_name);
        intent.putExtra("gc_pic", item.gc_pic);
        intent.putExtra("price", item.price);
        intent.putExtra("msgList", msgList);
        activity.startActivity(intent);
    }
}
