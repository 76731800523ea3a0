package com.brirovio.automobiletime.entity;

/**
 * Chat node info: the goods of the topic, the other side (user_info), the caller (member_info)
 * and the socket.io node to connect to.
 */
public class MemberchatNodeInfoResultInfo {

    public MemberchatChatGoods chat_goods;
    public MemberchatNodeInfoUserInfo user_info;
    public MemberchatNodeInfoMemberInfo member_info;
    public String node_site_url;
}
