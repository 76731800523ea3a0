package com.brirovio.automobiletime.entity;

/**
 * One group of the message list: its title and picture.
 */
public class TopicEntity {

    public String topic_title;
    public String gc_pic;

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getGc_pic() {
        return gc_pic;
    }

    public void setGc_pic(String gc_pic) {
        this.gc_pic = gc_pic;
    }
}
