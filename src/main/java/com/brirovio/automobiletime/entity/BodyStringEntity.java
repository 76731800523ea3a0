package com.brirovio.automobiletime.entity;

/**
 * Response wrapper whose body is a single string.
 */
public class BodyStringEntity extends BaseModel {

    public String body;
}
