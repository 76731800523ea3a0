/*
 * One named group, gc_name, with its child_all list of PartnameTypeInfo; only gc_name has
 * accessors.
 */
package com.brirovio.automobiletime.entity;

import java.util.List;

public class PartnameTypeInfoList {

    public String gc_name;
    public List<PartnameTypeInfo> child_all;

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }
}
