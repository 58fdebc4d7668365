package com.velvevel.lovemath.bean;

/**
 * 用户账户信息 bean。
 */
public class AccountBean {

}
