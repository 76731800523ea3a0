/*
 * Mutable chat message with an id, text, type, time and two avatar strings; the five-argument
 * constructor sets every field but _id, and toString prints only _id, content, type and time.
 */
package com.brirovio.automobiletime.entity;

/**
 * Chat message model. type takes TYPE_THEIRS (0, the other party's) or TYPE_MINE (1, my own), but
 * setType itself accepts any int without checking.
 */
public class Msg {

    public static final int TYPE_THEIRS = 0;
    public static final int TYPE_MINE = 1;

    private String _id;//消息id
    private String content;//消息内容
    private int type;//消息类型
    private String time;//发送时间
    private String t_avatar;
    private String f_avatar;

    /**
     * Callers pass t_avatar before f_avatar; _id is not a parameter and stays null until set_id is
     * called.
     */
    public Msg(String content, int type, String time, String t_avatar, String f_avatar) {
        this.content = content;
        this.type = type;
        this.time = time;
        this.f_avatar = f_avatar;
        this.t_avatar = t_avatar;
    }

    /**
     * Leaves every field null and type at 0, which equals TYPE_THEIRS.
     */
    public Msg() {

    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    @Override
    public String toString() {
        // Leaves out both avatars; _id is printed unquoted, while content and time go in single
        // quotes. Example: content hi, type 1 and time 10:00 give Msg{_id=null, content='hi',
        // type=1, time='10:00'}.
        return "Msg{" +
                "_id=" + _id +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", time='" + time + '\'' +
                '}';
    }
}
