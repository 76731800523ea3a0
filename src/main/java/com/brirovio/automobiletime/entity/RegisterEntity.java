/*
 * Adds a body field holding one RegisterResultInfo to BaseModel.
 */
package com.brirovio.automobiletime.entity;

public class RegisterEntity extends BaseModel {

    public RegisterResultInfo body;
}
