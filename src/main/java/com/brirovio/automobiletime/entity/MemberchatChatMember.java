package com.brirovio.automobiletime.entity;

import java.io.Serializable;

/**
 * One member the user chats with, for the member grouping of the message list.
 */
public class MemberchatChatMember implements Serializable {

    public String member_id;
    public String member_name_desc;
    public String member_avatar;

    public String getMember_avatar() {
        return member_avatar;
    }
}
