/*
 * Adds a body field holding one CodeResultInfo to BaseModel.
 */
package com.brirovio.automobiletime.entity;

public class CodeEntity extends BaseModel {

    public CodeResultInfo body;
}
