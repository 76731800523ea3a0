package com.brirovio.automobiletime.entity;

import java.io.Serializable;

/**
 * A stored chat message as the server answers it and the node passes it on; online is 1 for a
 * message delivered live.
 */
public class MemberchatSendMsgResultInfo implements Serializable {

    public String f_id;
    public String f_name;
    public String t_id;
    public String t_name;
    public String t_msg;
    public String f_ip;
    public String m_id;
    public String chatlog_addtime;
    public String add_time;
    public String goods_id;
    public int online;
}
