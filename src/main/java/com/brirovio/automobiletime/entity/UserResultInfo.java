package com.brirovio.automobiletime.entity;

import java.io.Serializable;

/**
 * Member data answered by login and by the business application; key is the auth token.
 */
public class UserResultInfo extends RegisterResultInfo implements Serializable {

    public String store_id;
    public String member_type;
}
