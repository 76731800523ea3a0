/*
 * Holder of three strings that HomepageFragment fills from bridge data with Gson. Its handlers
 * open login when key is empty, dial mobilePhone, and open a chat for store_member_id.
 */
package com.brirovio.automobiletime.entity;

public class JSModel {

    public String key;
    public String store_member_id;
    public String mobilePhone;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getStore_member_id() {
        return store_member_id;
    }

    public void setStore_member_id(String store_member_id) {
        this.store_member_id = store_member_id;
    }
}
