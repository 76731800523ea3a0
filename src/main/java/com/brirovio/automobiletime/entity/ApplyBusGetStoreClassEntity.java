/*
 * Adds a body field, a list of ApplyBusGetStoreClassResultInfo, to BaseModel.
 */
package com.brirovio.automobiletime.entity;

import java.util.List;

public class ApplyBusGetStoreClassEntity extends BaseModel {
    public List<ApplyBusGetStoreClassResultInfo> body;
}
