/*
 * Serializable wrapper around a single list, com1, of MemberchatCommonInfo entries.
 */
package com.brirovio.automobiletime.entity;

import java.io.Serializable;
import java.util.List;

public class MemberchatCommon implements Serializable{

    public List<MemberchatCommonInfo> com1;

}
