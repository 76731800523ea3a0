/*
 * Adds a body field, a list of PartnameTypeInfoList groups, to BaseModel.
 */
package com.brirovio.automobiletime.entity;

import java.util.List;

public class PartnameTypeEntity extends BaseModel {

    public List<PartnameTypeInfoList> body;
}
