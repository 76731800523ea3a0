package com.brirovio.automobiletime.entity;

/**
 * Verification code answer; expiration_time is the number of seconds the code stays valid.
 */
public class CodeResultInfo {

    public String verify_code;
    public String expiration_time;
}
