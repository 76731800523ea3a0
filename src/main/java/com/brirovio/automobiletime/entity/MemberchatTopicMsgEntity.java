/*
 * Adds a body field, a list of MemberchatTopicMsg, to BaseModel.
 */
package com.brirovio.automobiletime.entity;

import java.util.List;

public class MemberchatTopicMsgEntity extends BaseModel {

    public List<MemberchatTopicMsg> body;
}
