/*
 * Mutable holder for one user's profile: three per-subject CourseBean objects, an AccountBean,
 * region ids, contact details, binding and status flags, grade and school data, and ids. Each
 * field has a plain getter and setter with no checks or conversions, so values stay exactly as
 * set, null included. Accessors are not in field order; setUid, for one, sits at the end apart
 * from getUid. No toString is declared and the class extends only Object, so printing an instance
 * yields the class name and hash code, which is how it appears inside StudentInfoBean's toString.
 */
package com.velvevel.lovemath.bean;

import java.util.List;

public class UserInfoBean {

    /**
     * Each subject has its own CourseBean slot; the subjects a user may study are listed
     * separately in subjects.
     */
    private CourseBean math; //数学课程
    private CourseBean phy; //物理课程
    private CourseBean chm; //化学课程
    private AccountBean account; //用户账户信息
    /**
     * Region is held as three Long ids, provice, city and county, while area below is an Integer,
     * so the two kinds are not interchangeable without conversion.
     */
    private Long provice; //省市
    private Long city; //地级市
    private Long county; //县
    private String email;// 邮箱
    private String name; // 姓名
    private String nickname; // 昵称
    private Integer qqbobinding; // 是否绑定QQ
    /**
     * getSubjects returns this list object itself, so a caller adding or removing entries changes
     * the bean.
     */
    private List<Integer> subjects;//可学习课程科目
    /**
     * Upper-case W: the accessors getWeibobinding and setWeibobinding define the property
     * weibobinding, so mapping by field name and mapping by accessor see different spellings.
     */
    private Integer Weibobinding; // 是否绑定微博
    private String gift;// 是否领取过礼
    private String lastposition;// 最后一次做题的位置信息
    private String mobile;// 手机号码
    private Integer type;// 用户类型
    private String phase;// 年级所处阶段
    private Integer grade;// 年级
    private Integer isvip;// 是否Vip
    private Integer perfect;// 是否完善个人信息
    private Integer validate;// 邮箱是否验证
    /**
     * An Integer flag for whether a password has been set, not the password text.
     */
    private Integer password;// 是否设置密码
    private String headurl;// 用户头像URL
    private Integer area;// 地区
    private Integer gender;// 性别
    private Integer school;//学校
    private String uid;// 用户UID
    /**
     * Same type as uid and set separately; no accessor ties the two together.
     */
    private String youpuid;

    public Integer getSchool() {
        return school;
    }

    public void setSchool(Integer school) {
        this.school = school;
    }

    public String getYoupuid() {
        return youpuid;
    }

    public void setYoupuid(String youpuid) {
        this.youpuid = youpuid;
    }

    public Integer getWeibobinding() {
        return Weibobinding;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The parameter differs from the field only in case, so the assignment needs no this
     * qualifier.
     */
    public void setWeibobinding(Integer weibobinding) {
        Weibobinding = weibobinding;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public Integer getPassword() {
        return password;
    }

    public void setPassword(Integer password) {
        this.password = password;
    }

    public Integer getPerfect() {
        return perfect;
    }

    public void setPerfect(Integer perfect) {
        this.perfect = perfect;
    }

    public Integer getQqbobinding() {
        return qqbobinding;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setQqbobinding(Integer qqbobinding) {
        this.qqbobinding = qqbobinding;
    }

    public Integer getValidate() {
        return validate;
    }

    public void setValidate(Integer validate) {
        this.validate = validate;
    }

    public Integer getArea() {
        return area;
    }

    public void setArea(Integer area) {
        this.area = area;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public Integer getIsvip() {
        return isvip;
    }

    public void setIsvip(Integer isvip) {
        this.isvip = isvip;
    }

    public String getLastposition() {
        return lastposition;
    }

    public void setLastposition(String lastposition) {
        this.lastposition = lastposition;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public List<Integer> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Integer> subjects) {
        this.subjects = subjects;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public CourseBean getChm() {
        return chm;
    }

    public void setChm(CourseBean chm) {
        this.chm = chm;
    }

    public Long getCity() {
        return city;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public Long getCounty() {
        return county;
    }

    public void setCounty(Long county) {
        this.county = county;
    }

    public CourseBean getMath() {
        return math;
    }

    public void setMath(CourseBean math) {
        this.math = math;
    }

    public CourseBean getPhy() {
        return phy;
    }

    public void setPhy(CourseBean phy) {
        this.phy = phy;
    }

    public Long getProvice() {
        return provice;
    }

    public void setProvice(Long provice) {
        this.provice = provice;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
