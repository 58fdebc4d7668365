package com.velvevel.lovemath.bean;

/**
 * 公告 bean。
 */
public class AnnouncementListBean {

}
