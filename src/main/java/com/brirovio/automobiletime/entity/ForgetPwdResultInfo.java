/*
 * Class with no fields or methods, used by ForgetPwdEntity as its body type.
 */
package com.brirovio.automobiletime.entity;

public class ForgetPwdResultInfo {

}
