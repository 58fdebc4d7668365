package com.velvevel.lovemath.bean;

/**
 * 注册的返回 bean；调用处只读 recode 和 errmsg。
 */
public class RegisterBean extends BaseBean {

}
