package com.brirovio.automobiletime.entity;

/**
 * The other side of a chat.
 */
public class MemberchatNodeInfoUserInfo {

    public String member_id;
    public String member_name;
    public String member_name_desc;
    public String member_avatar;
}
