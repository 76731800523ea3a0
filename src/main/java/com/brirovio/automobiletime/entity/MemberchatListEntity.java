/*
 * Serializable BaseModel subclass whose body is one MemberchatListResultInfo.
 */
package com.brirovio.automobiletime.entity;

import java.io.Serializable;

public class MemberchatListEntity extends BaseModel implements Serializable{

    public MemberchatListResultInfo body;
}
