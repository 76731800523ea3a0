/*
 * Serializable BaseModel subclass whose body is one MemberchatSendMsgResultInfo.
 */
package com.brirovio.automobiletime.entity;

import java.io.Serializable;

public class MemberchatSendMsgEntity extends BaseModel implements Serializable {

    public MemberchatSendMsgResultInfo body;
}
