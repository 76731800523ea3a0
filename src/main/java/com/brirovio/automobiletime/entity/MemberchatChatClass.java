/*
 * A goods class entry of the message list, with its id, category name and picture; being
 * Serializable, it can be put into an Intent or Bundle.
 */
package com.brirovio.automobiletime.entity;

import java.io.Serializable;

/**
 * One goods class of the message list.
 */
public class MemberchatChatClass implements Serializable {

    public String chatclass_id;
    public String category;
    public String gc_pic;

    public String getCategory() {
        return category;
    }

    public String getGc_pic() {
        return gc_pic;
    }
}
