package com.brirovio.automobiletime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.entity.Msg;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The chat message list. Msg.TYPE_MINE rows are my own messages (right side), Msg.TYPE_THEIRS
 * rows are the other party's (left side). The list is the caller's own list, so addItem and the
 * caller's adds both show after notifyDataSetChanged.
 */
public class MemberchatAdapter extends RecyclerView.Adapter<MemberchatAdapter.ViewHolder> {

    private Context context;
    private List<Msg> msgs;

    public MemberchatAdapter(Context context, List<Msg> msgs) {
        this.context = context;
        this.msgs = msgs;
    }

    @Override
    public int getItemViewType(int position) {
        return msgs.get(position).getType() == Msg.TYPE_MINE ? Msg.TYPE_MINE : Msg.TYPE_THEIRS;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == Msg.TYPE_MINE ? R.layout.item_memberchat_mine : R.layout.item_memberchat_theirs;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Msg msg = msgs.get(position);
        holder.content_tv.setText(msg.getContent() == null ? "" : msg.getContent());
        holder.time_tv.setText(msg.getTime() == null ? "" : msg.getTime());
        // t_avatar is the logged-in member's avatar (node info member_info), f_avatar the other
        // party's (node info user_info).
        String avatar = getItemViewType(position) == Msg.TYPE_MINE ? msg.getT_avatar() : msg.getF_avatar();
        // Picasso throws on an empty path, so an empty url just clears the recycled image.
        if (TextUtils.isEmpty(avatar)) {
            Picasso.with(context).cancelRequest(holder.avatar_img);
            holder.avatar_img.setImageDrawable(null);
        } else {
            Picasso.with(context).load(avatar).into(holder.avatar_img);
        }
    }

    @Override
    public int getItemCount() {
        return msgs == null ? 0 : msgs.size();
    }

    public void addItem(Msg msg) {
        msgs.add(msg);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar_img;
        TextView content_tv;
        TextView time_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar_img = (ImageView) itemView.findViewById(R.id.memberchat_avatar_img);
            content_tv = (TextView) itemView.findViewById(R.id.memberchat_content_tv);
            time_tv = (TextView) itemView.findViewById(R.id.memberchat_time_tv);
        }
    }
}
