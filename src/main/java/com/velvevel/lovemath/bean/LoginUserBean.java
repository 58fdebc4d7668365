/*
 * Extends SidUidBean with the extra data of a successful login: status flags, an announcement list
 * and a nested UserInfoBean. The flags mix Integer and String types, so they are tested
 * differently: the Integer ones need a null check before unboxing, the String ones a string
 * comparison. No toString is declared here, so printing uses whatever SidUidBean or its ancestors
 * provide.
 */
package com.velvevel.lovemath.bean;

import java.util.List;

/**
 * 登录返回成功的bean
 * 
 */
public class LoginUserBean extends SidUidBean {
    private Integer csfirstlogin;// 是否第一次登录
    private String needinfo;// 是否需要补充信息
    private String needupdate;// 是否有更新
    private Integer newmessage;// 是否有新私信
    private List<AnnouncementListBean> announcement;// 公告列表
    /**
     * Same UserInfoBean type that StudentInfoBean carries.
     */
    private UserInfoBean userinfo;// 用户信息

    public Integer getCsfirstlogin() {
        return csfirstlogin;
    }

    public void setCsfirstlogin(Integer csfirstlogin) {
        this.csfirstlogin = csfirstlogin;
    }

    public String getNeedinfo() {
        return needinfo;
    }

    public void setNeedinfo(String needinfo) {
        this.needinfo = needinfo;
    }

    public String getNeedupdate() {
        return needupdate;
    }

    public void setNeedupdate(String needupdate) {
        this.needupdate = needupdate;
    }

    public Integer getNewmessage() {
        return newmessage;
    }

    public void setNewmessage(Integer newmessage) {
        this.newmessage = newmessage;
    }

    public List<AnnouncementListBean> getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(List<AnnouncementListBean> announcement) {
        this.announcement = announcement;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

}
