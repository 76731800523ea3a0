/*
 * Holds one string, allInfo, which is public and also has a getter and setter.
 */
package com.brirovio.automobiletime.entity;

public class FoundationLastAllInfoEntity {

    public String allInfo;

    public String getAllInfo() {
        return allInfo;
    }

    public void setAllInfo(String allInfo) {
        this.allInfo = allInfo;
    }
}
