/*
 * Process-wide mutable state shared through public static fields. It holds screen metrics written
 * by BaseActivity.onCreate, session values that the request builders send as query parameters, and
 * cached user, ranking and map data. Every value starts from these defaults again when the process
 * restarts.
 */
package com.velvevel.lovemath;

import android.content.Context;
import android.os.Bundle;

import com.velvevel.lovemath.bean.ComprehensiveRankingBean;
import com.velvevel.lovemath.bean.LoginUserBean;
import com.velvevel.lovemath.bean.PointMap;

public class GloableParams {

	public static Bundle bundle;

	public static boolean isWap = false;
	/**
	 * Overwritten by every BaseActivity.onCreate, so it refers to the most recently created
	 * activity.
	 */
	public static Context context = null;
	
	public static int BUTTON_FLAG=1;//注册按钮,发送验证码

	public static boolean LOGIN_FLAG = false;//第一次进入验证用户是否登录
	public static String LOGIN_PWD = null;
	
	public static LoginUserBean LOGINUSERINFO = null;
	
	/**
	 * Always null, since it is final and initialized to null.
	 */
	public static final Integer USERID = null;

	//有用户信息
	public static LoginUserBean USERINFO = null;//第三方登录获得用户数据
	
	//排名
	public static ComprehensiveRankingBean RANKINGBEAN = null;
	
	//任意地图
	public static PointMap POINTMAP = null;

	//联网
	public static String PROXY_IP = "";
	public static int PROXY_PORT = 0;

	//获取手机屏幕宽高
	public static int WIN_WIDTH = 0;// 屏幕宽度（像素）
	public static int WIN_HEIGHT = 0; // 屏幕高度（像素）

	/**
	 * Height divided by 1920 and width divided by 1080, set in BaseActivity.onCreate; both are 0
	 * until the first activity is created.
	 */
	public static float RATIO ;//1920高宽比
	public static float DENSITY ;//屏幕密度
    public static float WIDTHRATIO;//1080宽度比

	public static int DENSITYDPI = 0;//DPI

	public static boolean isLogin = false;

	public static float MONEY = 0;//金额

	//全局请求参数
	public static String SID = "";//会话id
	public static String UID = "";//用户id
	/**
	 * With SID and UID above, sent by ContentRequestParams exactly as they stand at call time.
	 */
	public static String AREAID = "";//地市id
	public static String SUBJECTID = "";//学科
    public static String PHASEID = "";//学段
    public static String PHASENMAE = "";//学段名
	public static String GRADENAME = "";//年级名字
    public static String AREANAME = "";//地市名字
     public static String TOTALSPENTTIME = "";//答题总时间
	public static int RANKING = 0;
	public static int USER_TYPE = 0;//判断什么身份
    public static int CHOICE_PERIOD = 0;//选择的学段

	/**
	 * The same text as ConstantValue.HEADERS, written out separately, so it does not follow
	 * changes to those constants.
	 */
	public static String HEADER = "?v=1.2.7&d=4&c=10&t=1&";

	 //模式2个人信息
	public static String USERNAME = "";//用户名
	public static String GENDER = "0";//性别
	public static String PROVINCE = "";//省
	public static String CITY = "";//市
	public static String COUNTY = "";//县
    public static String SCHOOLID = "";//学校
	public static String GRADE = "0";//年级
	public static String MOBILE = "";//手机号
	public static String EMAIL = "";// 邮箱
	public static String BIRTHDAY = "";// 生日
	public static String  EDUCATION= "";// 教育程度
	public static String  OCCUPATION= "";// 身份
    //面批教辅地址
    public static String  MATHID= "";//m1 数学教辅
	public static String  PHYID= "";//h0 物理教辅
	public static String  CHMID= "";//h1 化学教辅
    public static String  RECOMMENDED= "";//能力直通车综合排名是否推荐
	public static String  NEEDNAME= "1";//能力直通车综合排名是否显示姓名

	public static int DBPTEST = 0;

	//访客id
	public static String VISITOR_UID=null;
	public static String VISITOR_SID=null;
	public static boolean VISITOR_FLAG=true;
	public static int MAIN_REFRESH = 0;
	public static int MAIN_AREA = 0;

    //错题标识
	public static String  WRONG_ACTIVITY_FATHER= "";

	//能力地图
	public static boolean CHAPTER_REFRESH = true;


}
