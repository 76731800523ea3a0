package com.brirovio.automobiletime.entity;

import java.io.Serializable;

/**
 * Serializable type that declares no fields, so it carries no data.
 */
public class MemberchatChatGoods implements Serializable {
}
