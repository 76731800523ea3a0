/*
 * Lists topic items flat, reusing the child row layout and MemberchatForGoodsAdapter.bindTopicItem
 * for each row. A tap opens the chat through MemberchatForGoodsAdapter.openChat with the messages
 * the item itself carries in msgList, rather than searching shared message lists by topic id.
 */
package com.brirovio.automobiletime.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.entity.MemberchatMsg;
import com.brirovio.automobiletime.entity.TopicItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The private chat list: the topic rows of MemberchatForGoodsAdapter as one flat list, same click.
 */
public class MemberchatForPersonAdapter extends BaseAdapter {

    private Activity activity;
    private List<TopicItemEntity> items;

    public MemberchatForPersonAdapter(Activity activity, List<TopicItemEntity> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_topic_child, parent, false);
        }
        final TopicItemEntity item = items.get(position);
        MemberchatForGoodsAdapter.bindTopicItem(convertView, item);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying into a fresh ArrayList gives openChat the ArrayList it needs whatever
                // collection msgList is, and turns a null msgList into an empty one.
                ArrayList<MemberchatMsg> msgList = new ArrayList<MemberchatMsg>();
                if (item.msgList != null) {
                    msgList.addAll(item.msgList);
                }
                MemberchatForGoodsAdapter.openChat(activity, item, msgList);
            }
        });
        return convertView;
    }
}
