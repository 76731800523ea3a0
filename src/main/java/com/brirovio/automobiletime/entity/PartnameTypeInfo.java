package com.brirovio.automobiletime.entity;

/**
 * One child of a part type group; parent_id is the id of its group.
 */
public class PartnameTypeInfo {

    public String gc_id;
    public String gc_name;
    public String parent_id;
}
