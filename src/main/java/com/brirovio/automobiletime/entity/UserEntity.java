/*
 * Serializable BaseModel subclass whose body is one UserResultInfo.
 */
package com.brirovio.automobiletime.entity;

import java.io.Serializable;

public class UserEntity extends BaseModel implements Serializable {

    public UserResultInfo body;

}
