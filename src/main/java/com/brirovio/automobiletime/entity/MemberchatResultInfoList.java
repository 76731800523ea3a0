/*
 * Pairs a key string with a list of MemberchatSendMsgResultInfo; only key has accessors, and list
 * is read directly.
 */
package com.brirovio.automobiletime.entity;

import java.util.List;

public class MemberchatResultInfoList {
        public String key;
        public List<MemberchatSendMsgResultInfo> list;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
