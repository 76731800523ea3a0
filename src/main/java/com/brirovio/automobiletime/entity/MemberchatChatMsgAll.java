/*
 * Serializable bundle of chat data: one MemberchatCommon, plus lists of classes, members, messages
 * and two MemberchatTopic lists, topic and topic_member.
 */
package com.brirovio.automobiletime.entity;

import java.io.Serializable;
import java.util.List;

public class MemberchatChatMsgAll implements Serializable{
    public MemberchatCommon common;
    public List<MemberchatChatClass> chatclass;
    public List<MemberchatChatMember> chatmember;
    public List<MemberchatMsg> Msg;
    public List<MemberchatTopic> topic;
    public List<MemberchatTopic> topic_member;
}
