/*
 * Mutable holder for one topic item: participant and goods ids as ints, names, avatars, price,
 * message text and time, two counters, a type code and the item's MemberchatMsg list. All fields
 * are public, so the getter and setter pairs are optional, and msgList is the only field without
 * them.
 */
package com.brirovio.automobiletime.entity;

import java.util.List;

public class TopicItemEntity {

    /**
     * The only id kept as a String; f_id, t_id, u_id, chat_goods_id and topic_id are ints that
     * read 0 until set, which cannot be told apart from a real id of 0.
     */
    public String document_id;
    /**
     * Price is text, not a number, so any arithmetic must parse it first.
     */
    public String price;
    public String gc_pic;
    public int f_id;
    public String user_name;
    public int t_id;
    public String t_name;
    public String t_avatar;
    public String f_avatar;
    public String store_name;
    public int u_id;
    public int chat_goods_id;
    public int topic_id;
    public String goods_name;
    public String msg;
    public String time;
    /**
     * itemSum and goods_sum default to 0 when never set.
     */
    public int itemSum;
    /**
     * A plain int with no checked range; setType stores any value.
     */
    public int type;
    public int goods_sum;

    /**
     * Null until assigned, since no constructor or accessor creates an empty list, so readers need
     * a null check before iterating.
     */
    public List<MemberchatMsg> msgList;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getT_avatar() {
        return t_avatar;
    }

    public void setT_avatar(String t_avatar) {
        this.t_avatar = t_avatar;
    }

    public String getF_avatar() {
        return f_avatar;
    }

    public void setF_avatar(String f_avatar) {
        this.f_avatar = f_avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public String getGc_pic() {
        return gc_pic;
    }

    public void setGc_pic(String gc_pic) {
        this.gc_pic = gc_pic;
    }

    public int getF_id() {
        return f_id;
    }

    public void setF_id(int f_id) {
        this.f_id = f_id;
    }

    public int getT_id() {
        return t_id;
    }

    public void setT_id(int t_id) {
        this.t_id = t_id;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public int getChat_goods_id() {
        return chat_goods_id;
    }

    public void setChat_goods_id(int chat_goods_id) {
        this.chat_goods_id = chat_goods_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getItemSum() {
        return itemSum;
    }

    public void setItemSum(int itemSum) {
        this.itemSum = itemSum;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getGoods_sum() {
        return goods_sum;
    }

    public void setGoods_sum(int goods_sum) {
        this.goods_sum = goods_sum;
    }
}
