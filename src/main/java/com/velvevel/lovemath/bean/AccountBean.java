package com.velvevel.lovemath.bean;

/**
 * 用户账户信息 bean。
 * Written in place of the missing AccountBean:
 * UserInfoBean.account; nobody reads its members, so it has none.
 */
public class AccountBean {

}
