package com.brirovio.automobiletime.entity;

import java.io.Serializable;

/**
 * One stored chat message; f_id is the sender's member id, topic_id the topic it belongs to.
 */
public class MemberchatMsg implements Serializable {

    public String chatmsg_id;
    public String t_msg;
    public String chatmsg_addtime;
    public String f_id;
    public String topic_id;
}
