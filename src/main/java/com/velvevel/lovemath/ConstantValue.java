/*
 * App-wide constants, held as the implicit static finals of an interface: request paths, result
 * and flag codes, HTML wrappers for web views, and font sizes. HEADERS is assembled at compile
 * time from the apitype, device, version and channel values, giving "?v=1.2.7&d=4&c=10&t=1&". The
 * FONT_SIZE_* fields are not compile-time constants. They read GloableParams.RATIO once, when the
 * interface is first initialized, and do not follow later changes to it.
 */
package com.velvevel.lovemath;

public interface ConstantValue {

    // 编码格式
    String ENCODING = "UTF-8";

    String ERROR = "error";
    // 倒计时时间
    int COUNTDOWN_VALIDATECODE = 120;
    int PARENT = 2;

    // 任意地图标签文字大小
    int LABEL_FONT_SIZE = 30;

    // 默认性别
    int GENDER = 0;

    // 提问帖子类型
    int TOPICBULLETIN = 112;


    //渠道更新
    String UPDATE_LOVEMATH = "http://download.vendor.example/lovemath";
    String channel_update_url = "http://download.vendor.example/channel";

    // 第三方注册类型
    int QQREGIST_TYPE = 71;

    int SINAREGIST_TYPE = 72;

    int SELF_REGIST_TYPE = 73;

    //有谱接口 公用参数
    String apitype = "1";
    /**
     * These four values feed HEADERS below, so changing one changes that query prefix everywhere
     * it is used.
     */
    String device = "4";
    String version = "1.2.7";
    String channel = "10";


    //全局域名
    String COMMON = "http://api.service.example";
    //全局参数
    String HEADERS = "?v="+version+"&d="+device+"&c="+channel+"&t="+apitype+"&";

    //自己后台webView配置
    String ANALYSIS_SUFFIX = "</table></body></html>";
    /**
     * Closes pages built on HTML_PREFIX, whose MathJax config treats text between $( and )$ as
     * inline TeX and makes .hide_div elements visible once typesetting finishes.
     */
    String HTML_SUFFIX = "</body></html> ";
    /**
     * Opens html, head and body and links a stylesheet from the app's assets. ANALYSIS_SUFFIX also
     * closes a table, so content paired with it must open one.
     */
    String ANALYSIS_PREFIX = "<html><head>" +
            "<link rel=\"stylesheet\" " +
            "href=\"file:///android_asset/css/style.css\" /></head>" +
            "<body>";
    // 题目页面头部,加载MathJax与jQuery
    String HTML_PREFIX = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/question.css\"/><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta name=\"viewport\" content=\"width=device-width\" /><script type=\"text/x-mathjax-config\">MathJax.Hub.Queue(function () {$(\".hide_div\").css(\"visibility\",\"visible\");});MathJax.Hub.Config({showProcessingMessages: false,messageStyle: \"none\",showMathMenu: false,showMathMenuMSIE: false,menuSettings: {zoom: \"Click\",zscale: \"200%\",font: \"Auto\",context: \"MathJax\",mpContext: false,mpMouse: false,texHints: true,semantics: false},extensions: [\"tex2jax.js\",\"MathZoom.js\"],jax: [\"input/TeX\",\"output/HTML-CSS\"],tex2jax: {inlineMath: [[\"$(\",\")$\"]]}});</script><script type=\"text/javascript\" src=\"file:///android_asset/js/mathjs/MathJax.js\"></script><script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.11.3.min.js\"></script></head><body>";

    //配置path
    String ADDRESSDELETE = "/addressdelete";
    /**
     * These address, area and user paths lack the /detector prefix that most paths below carry.
     */
    String ADDRESSSAVE = "/addresssave";
    String ADDRESSAREA = "/addressarea";
    String ADDRESSDEFAULT = "/addressdefault";
    String ADDRESSLIST = "/addresslist";
    String AREAALL = "/areaall";
    String AREADETAIL = "/areadetail";
    String USERINFO = "/userinfo";
    String FAVORITES = "/favorites";
    String FAVORITESCLEAR = "/favoritesclear";
    String VERSION = "/version";
    String QQLOGIN = "/detector/QQLogin";
    String WEIBOLOGIN = "/detector/WeiboLogin";
    //订单
    String ORDERINPUT = "/orderinput";// (post),获取订单输入信息
    String ORDERSUMBIT = "/ordersumbit";
    //公用
    String GETGRADE = "/detector/api/view/getgrade";
    String MYBILLS = "/detector/api/view/s/getaccounthistory";
    String UPDATEPARENTINFO = "/detector/api/submit/p/updateuserinfo";
    /**
     * The explicit public static final is what interface fields already are, so it behaves like
     * its neighbours.
     */
    public static final String CHECKUPDATELOVEMATH = "/detector/api/view/checkupdateLoveMath";
    //有谱地址预留参数
    String IMAGE = "http://img.service.example";
    String CHECKUPDATE = "/detector/api/view/checkupdate";
    String SENDVALIDATECODE = "/detector/api/submit/sendvalidatecode";
    String VALIDATECODE = "/detector/api/submit/validatecode";
    String UPDATEPASSWORD = "/detector/api/submit/updatepassword";
    String VALIDATEPASSWORD = "/detector/api/submit/validatepassword";
    String UPDATENICKNAME = "/detector/api/submit/updatenickname";
    String EMAILBINDING = "/detector/api/submit/emailbinding";
    String SETUSERTYPE = "/detector/api/submit/setusertype";
    String UPDATEUSERINFO = "/detector/api/submit/s/updateuserinfo";
    // 公用
    String SMSECODE = "/detector/api/submit/SMSecode";//验证信息
    String DBPINFO = "//detector/api/view/p/dbpinfo";// 二次购买获取信息
    String CREATORDER = "/detector/api/order/creatOrder";// 创建订单
    String GETSCHOOLS = "/detector/api/view/getschools";// 根据地市ID，学段学科获取学校列表,post
    String SUBMITLOCATION = "/detector/api/submit/submitposition";// 提交推荐位置
    String WEIBOBINDING = "/detector/api/submit/Weibobinding";// 提交bid,绑定微博
    String QQBINDING = "/detector/api/submit/QQbinding";//QQ绑定
    String MODIFYPASSWORD = "/detector/api/submit/modifypassword";// 修改密码
    String GETHONORS = "/detector/api/view/s/gethonors";// 获取荣誉
    String FEEDBACK = "/detector/api/submit/feedback";// 提交反馈
    String GETAREA = "/detector/api/view/getarea";// 获取地区信息
    String LOGIN = "/detector/api/submit/login";// 用户登录 post请求
    String UPDATEMATERIAL = "/detector/api/submit/s/updateMaterial";// 提问时修改资料
    String GETMATERIALLIST = "/detector/api/view/getmateriallist";// 获取资料 post ,
    String GETPROVINCES = "/detector/api/view/getprovinces";// 获取所有省市列表
    String GETCITIES = "/detector/api/view/getcities";// 获取某省所有城市列表 post,
    String GETCOUNTIES = "/detector/api/view/getcounties";// 获取所有县区列表 post,
    String RECOMMENDATION = "/detector/api/view/recommendation";// 获取推荐列表
    String USERMESSAGES = "/detector/api/view/s/getmessages";// 获取消息列表
    String GETUSERINFO = "/detector/api/view/s/getuserinfo";//获取用户数据
    String WRONGTOPICQUESTIOIN = "/detector/api/view/s/v4/wrongtopicquestioin";// 获取错题
    // 直通车
    String GETPARENTS = "/detector/api/view/s/getparents";// 获取推荐家长列表
    String GETQUESTION = "/detector/api/view/s/v4/getquestion";// 获取题目
    String SUBMITANSWER = "/detector/api/submit/s/submitanswer";// 提交答案
    String QUIZFINISH = "/detector/api/submit/s/quizfinish";// submit/quizfinish
    String GETVIDEO = "//detector/api/view/s/getVideo";//获取视频
    String FINDUNITVIDEO = "//detector/api/view/s/findUnitVideo";//根据单元查找视频
    String FINDSUBUNITVIDEO = "//detector/api/view/s/findSubUnitVideo";//根据知识点查找视频

    // 解锁
    String UNLOCK = "/detector/api/view/s/getbuyedlist";// 获取已经购买的课程
    String UNLOCKUNIT = "/detector/api/submit/s/unlockunit";//自己解锁单元
    // 礼包
    String GIFT = "/detector/api/submit/gift";// 获取礼包

    // 注册
    String REGISTER = "/detector/loveMath/submit/register";
    //访客
    String VISITOR="/detector/view/loveMath/visitor";
    //获取单元列表
    String GETUNITLIST="/detector/view/loveMath/getunitList";
    //获取知识点
    String GETKNOWLEDGESKYMAP="/detector/view/loveMath/getknowledgeskyMap";
    //获取地图点位
    String GETPOINTMAP="/detector/view/loveMath/getpointmap";
    //初中能力直通车全名
    String SYNTHESIZE="/detector/loveMath/submit/synthesize";
    //综合排名
    String COMPREHENSIVERANKING="/detector/loveMath/submit/comprehensiveranking";
    //用户上传图片
    String UPLOADHEADIMAGE="/detector/loveMath/submit/headimage";
    //学校
    int PRIMARY_SCHOOL = 21;
    int JUNIOR_HIGH_SCHOOL = 22;
    int SENIOR_HIGH_SCHOOL = 23;
    //学生
    int STUDENT = 1;

    //做题过知识点之后的任意地图重刷
    int ABILITY_ANSWERUI = 102;
    //没做过得知识点在答题界面刷新
    int ABILITY_NO = 101;
    //布置作业标志
    int HAVE_ANWSER = 106;
    //直通车榜单刷新
    int ABILITY_RANK = 103;
    //开通秘籍刷新
    int ABLITITY_SECRETUI = 104;
    //没有秘籍
    int ABILITY_OVER = 105;

    /**
     * Raw sizes for the 1920-pixel-high reference screen; FONT_SIZE_ONE to FONT_SIZE_FOUR scale
     * the same 66, 54, 48 and 38.
     */
    int FONT1_SIZE = 66;
    //字体大小的几个数值
    int FONT2_SIZE = 54;
    int FONT3_SIZE = 48;

    /**
     * Scaled and then truncated to int. With RATIO 0.5 (a 960-pixel-high screen), ONE is 33 and
     * FOUR is 19, and a RATIO still 0 at initialization makes all four 0.
     */
    int FONT_SIZE_ONE =  (int) (66 * GloableParams.RATIO);
    //字体大小的几个数值
    int FONT_SIZE_TWO =  (int) (54 * GloableParams.RATIO);
    int FONT_SIZE_THREE =  (int) (48 * GloableParams.RATIO);
    int FONT_SIZE_FOUR =  (int) (38 * GloableParams.RATIO);

    int FONT4_SIZE = 38;
    }
