package com.velvevel.lovemath.bean;

/**
 * 更新用户信息的返回 bean。
 */
public class UpdateUserInfoBean {

}
