/*
 * BaseModel subclass whose body is a single MemberchatNodeInfoResultInfo.
 */
package com.brirovio.automobiletime.entity;

public class MemberchatNodeInfoEntity extends BaseModel {

    public MemberchatNodeInfoResultInfo body;

}
