package com.velvevel.lovemath.bean;

/**
 * 公告 bean。
 * Written in place of the missing AnnouncementListBean:
 * the element of LoginUserBean.announcement; nobody reads its members, so it has none.
 */
public class AnnouncementListBean {

}
