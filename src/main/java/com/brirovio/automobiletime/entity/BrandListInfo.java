package com.brirovio.automobiletime.entity;

/**
 * One row of the car list: a brand (id, name, intial) or, for a brand, a model, or, for a model,
 * a year with its displacement.
 */
public class BrandListInfo {

    public String id;
    public String name;
    public String intial;
    public String model;
    public String year;
    public String displacement;

    public String getYear() {
        return year;
    }

    public String getDisplacement() {
        return displacement;
    }
}
