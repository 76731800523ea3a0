/*
 * Adds a body field, a list of BrandListInfo, to BaseModel.
 */
package com.brirovio.automobiletime.entity;

import java.util.List;

public class BrandListEntity extends BaseModel {

    public List<BrandListInfo> body;
}
