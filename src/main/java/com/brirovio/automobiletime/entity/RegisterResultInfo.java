package com.brirovio.automobiletime.entity;

/**
 * Member data answered by a successful registration; key is the auth token.
 */
public class RegisterResultInfo {

    public String key;
    public String member_id;
    public String member_name;
    public String member_mobile;

    public String getKey() {
        return key;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_mobile() {
        return member_mobile;
    }
}
