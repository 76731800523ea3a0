package com.brirovio.automobiletime.entity;

/**
 * Common part of every response: code is the server's code as a string, message its text.
 */
public class BaseModel {

    public String code;
    public String message;
}
