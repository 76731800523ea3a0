package com.brirovio.automobiletime.entity;

import java.io.Serializable;

/**
 * Named by a response field that no screen reads.
 */
public class MemberchatMemberInfo implements Serializable {
}
