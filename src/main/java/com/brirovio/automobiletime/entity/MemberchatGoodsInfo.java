package com.brirovio.automobiletime.entity;

import java.io.Serializable;

/**
 * One goods: id, name, price, its picture and its class picture.
 */
public class MemberchatGoodsInfo implements Serializable {

    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String image_url;
    public String gc_pic;

    public String getImage_url() {
        return image_url;
    }

    public String getGc_pic() {
        return gc_pic;
    }
}
