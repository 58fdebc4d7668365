package com.velvevel.lovemath.bean;

/**
 * 更新用户信息的返回 bean。
 * Written in place of the missing UpdateUserInfoBean:
 * MyGradeActivity's unused field; nobody reads its members, so it has none.
 */
public class UpdateUserInfoBean {

}
