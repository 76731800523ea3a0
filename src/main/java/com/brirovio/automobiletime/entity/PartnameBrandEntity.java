/*
 * Adds a body field, a list of PartnameBrandInfo, to BaseModel.
 */
package com.brirovio.automobiletime.entity;

import java.util.List;

public class PartnameBrandEntity extends BaseModel {

    public List<PartnameBrandInfo> body;
}
