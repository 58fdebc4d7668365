package com.velvevel.lovemath.bean;

/**
 * 本周学霸排行的一项，与全民学霸排行的一项字段相同。
 */
public class TswkListBean extends AllpeopleListBean {

}
