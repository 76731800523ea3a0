package com.brirovio.automobiletime.entity;

import java.util.List;

/**
 * Response wrapper of the goods search; body holds the goods found.
 */
public class GoodsSearchEntity extends BaseModel {
    public List<MemberchatGoodsInfo> body;
}
