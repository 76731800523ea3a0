/*
 * Serializable holder that joins node info, member info and the MemberchatChatMsgAll bundle.
 */
package com.brirovio.automobiletime.entity;

import java.io.Serializable;

public class MemberchatListResultInfo implements Serializable {

    public MemberchatNodeInfo node_info;
    public MemberchatMemberInfo member_info;
    public MemberchatChatMsgAll chatmsg_all;
}
