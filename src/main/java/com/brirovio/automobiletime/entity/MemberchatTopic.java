package com.brirovio.automobiletime.entity;

import java.io.Serializable;

/**
 * One chat topic about a goods: the other side (t_id, t_name), its class, the member it was sent
 * to (receive), and who sells (store) or bought (user) the goods.
 */
public class MemberchatTopic implements Serializable {

    public String id;
    public String t_id;
    public String t_name;
    public int type;
    public String document_id;
    public String chatclass_id;
    public String receive;
    public String create_time2;
    public String state;
    public MemberchatGoodsInfo goods;
    public Part store;
    public Part user;

    public String getDocument_id() {
        return document_id;
    }

    /**
     * A store or a user with the number of goods sold or bought.
     */
    public static class Part implements Serializable {
        public String name;
        public String sum;
    }
}
