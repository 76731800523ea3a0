package com.brirovio.automobiletime.entity;

/**
 * One store class a member can apply for.
 */
public class ApplyBusGetStoreClassResultInfo {

    public String sc_id;
    public String sc_name;
}
