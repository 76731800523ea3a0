package com.brirovio.automobiletime.entity;

/**
 * One part brand.
 */
public class PartnameBrandInfo {

    public String brand_id;
    public String brand_name;
}
