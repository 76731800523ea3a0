package com.brirovio.automobiletime.entity;

import java.io.Serializable;

/**
 * The goods a chat is about: its name and price.
 */
public class MemberchatChatGoods implements Serializable {

    public String goods_name;
    public String goods_price;
}
