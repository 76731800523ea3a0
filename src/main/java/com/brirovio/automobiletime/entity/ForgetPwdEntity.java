/*
 * Adds a body field holding one ForgetPwdResultInfo to BaseModel.
 */
package com.brirovio.automobiletime.entity;

public class ForgetPwdEntity extends BaseModel {

    public ForgetPwdResultInfo body;
}
