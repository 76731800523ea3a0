package com.brirovio.automobiletime.entity;

/**
 * The logged-in member in a chat.
 */
public class MemberchatNodeInfoMemberInfo {

    public String member_id;
    public String member_name;
    public String member_avatar;
}
