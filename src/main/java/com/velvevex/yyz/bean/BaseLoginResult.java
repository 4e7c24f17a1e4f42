/*
 * A result type that holds no fields and declares no methods.
 */
package com.velvevex.yyz.bean;

public class BaseLoginResult {


}
