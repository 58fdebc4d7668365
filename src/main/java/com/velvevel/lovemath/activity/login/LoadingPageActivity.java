/*
 * Login screen that either checks a username and password and posts them to a login endpoint, or
 * authorizes through ShareSDK with QQ Zone or Sina Weibo and then sends the platform's user id and
 * token to the server. Both paths end in toMainActivity, which records the login type and
 * credentials and opens MainActivity. The ShareSDK callbacks do no UI work themselves. They pack
 * an outcome code into a Message and hand it to UIHandler, and handleMessage then shows toasts and
 * starts the server exchange. Successful responses fill the static session fields in
 * GloableParams.
 */
package com.velvevel.lovemath.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.bean.LoginUserBean;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.RegexpUtil;
import com.velvevel.lovemath.util.SharedPreferencesUtil;
import com.velvevel.lovemath.widget.ActionSheetDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

public class LoadingPageActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

    private Button btn_loading;
    private EditText et_login_username;
    private EditText et_login_password;
    private ImageView iv_qq_loading;
    private ImageView iv_weibo_loading;
    private RelativeLayout rl_register;
    private RelativeLayout rl_login_problem;
    private Intent intent;
    /**
     * Set in handleMessage from the authorized platform's stored user id and sent as the openid
     * parameter. After a third-party login it also becomes GloableParams.USERNAME.
     */
    private String openid;
    private Platform sina;
    /**
     * Token from the same platform store, sent in the request body and later saved in place of the
     * password.
     */
    private String access_token;
    /**
     * Read from the launching intent's login_flag extra, which defaults to 0. Only the value 1
     * changes leftRespond.
     */
    private int login_flag;
    /**
     * Filled by checkRegInfo from the form on each attempt and read again inside the success
     * callback.
     */
    private String username;
    private String password;

    @Override
    protected void findViews() {
        setContentView(R.layout.loading_page);
        et_login_username = (EditText) findViewById(R.id.et_login_username);
        et_login_password = (EditText) findViewById(R.id.et_loading_password);
        btn_loading = (Button) findViewById(R.id.btn_loading);
        rl_register = (RelativeLayout) findViewById(R.id.rl_register);
        rl_login_problem = (RelativeLayout) findViewById(R.id.rl_login_problem);
        iv_qq_loading = (ImageView) findViewById(R.id.iv_qq_loading);
        iv_weibo_loading = (ImageView) findViewById(R.id.iv_weibo_loading);
    }

    protected void init() {
        setLeft(0, "取消");
        setTitle(0, "登录");
        setRight(0, null);
        login_flag = getIntent().getIntExtra("login_flag", 0);
    }

    /**
     * Closes the screen. When it was opened with login_flag 1, the caller gets result code 103
     * first; otherwise no result is set.
     */
    public void leftRespond() {
        if (login_flag == 1) {
            setResult(103);
        }
        finish();
    }

    @Override
    protected void setListeners() {
        btn_loading.setOnClickListener(this);
        rl_register.setOnClickListener(this);
        rl_login_problem.setOnClickListener(this);
        iv_qq_loading.setOnClickListener(this);
        iv_weibo_loading.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_loading:
                // The loading indicator is shown before validation, so every failing branch of
                // checkRegInfo and every network callback calls LoadingDismiss to hide it again.
                LoadingShow();
                getLoginData();
                break;
            case R.id.rl_register:
                intent = new Intent(LoadingPageActivity.this, RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case R.id.rl_login_problem:
                showLoginProblem();
                break;
            case R.id.iv_qq_loading:
                // The outcome comes back through onComplete, onError or onCancel on this activity.
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(this);
                qzone.authorize();
                break;
            case R.id.iv_weibo_loading:
                 sina = ShareSDK.getPlatform(LoadingPageActivity.this, SinaWeibo.NAME);
                sina.setPlatformActionListener(this);
                sina.SSOSetting(true);
                sina.authorize();
                ShareSDK.removeCookieOnAuthorize(true);
                break;
            default:
                break;
        }
    }

    /**
     * Bottom sheet with a single item that cannot be dismissed by cancel or by touching outside.
     * The item opens BindingPhoneActivity with the extra find_password set to 5.
     */
    private void showLoginProblem() {
        new ActionSheetDialog(LoadingPageActivity.this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("找回密码", ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(LoadingPageActivity.this,BindingPhoneActivity.class);
                                intent.putExtra("find_password",5);
                                startActivity(intent);
                            }
                        }).show();
    }

    /**
     * 提交登录请求
     */
    private void getLoginData() {
        if (checkRegInfo()) {
            // The username goes in the query string and the password in the body.
            // GloableParams.HEADER is appended to the URL.
            params = new RequestParams();
            params.addQueryStringParameter("username", username);
            params.addBodyParameter("password", password);
            getData(HttpRequest.HttpMethod.POST, "https://api.service.example/detector/api/submit/login" + GloableParams.HEADER, params, new RequestCallBack<String>() {
                private LoginUserBean loginUserBean;

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // A body without the text recode is treated as a server error and is never
                    // parsed. Otherwise it becomes a LoginUserBean, and recode 0 means success.
                    if (responseInfo.result.contains("recode")) {
                        loginUserBean = GsonUtil.jsonToBean(responseInfo.result.trim(), LoginUserBean.class);
                        Debug.println(loginUserBean.toString());
                        if (loginUserBean.getRecode() == 0) {
                            // Session state lives in static GloableParams fields. These must be
                            // set before toMainActivity, which saves USERNAME and LOGIN_PWD to
                            // preferences.
                            GloableParams.SID = loginUserBean.getSessionid();
                            GloableParams.UID = loginUserBean.getUid();
                            GloableParams.USERNAME = username;
                            GloableParams.LOGIN_PWD = password;
                            GloableParams.USERINFO = loginUserBean;
                            LoadingDismiss();
                            toMainActivity(1);
                        } else {
                            LoadingDismiss();
                            // A non-zero recode shows the server's own errmsg.
                            showLongToast(loginUserBean.getErrmsg());
                        }
                    } else {
                        showLongToast(R.string.server_error);
                        LoadingDismiss();
                    }
                    LoadingDismiss();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Transport failures are turned into a message from the exception code.
                    showErrorByCode(error.getExceptionCode());
                    LoadingDismiss();
                }
            });
        }
    }

    /*直接进入mainactivity*/
    private void toMainActivity(int login_type) {
        GloableParams.VISITOR_FLAG = false;
        SharedPreferencesUtil.saveIntData(this,"logintype",login_type);
        SharedPreferencesUtil.saveStringData(this,"lovemathusername",GloableParams.USERNAME);
        SharedPreferencesUtil.saveStringData(this,"lovemathpwd",GloableParams.LOGIN_PWD);
        intent = new Intent(LoadingPageActivity.this, MainActivity.class);
        intent.putExtra("login_type", login_type);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        LoadingDismiss();
        finish();
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // handleMessage reads the codes as 1 complete, 2 error and 3 cancel. Cancel falls into its
        // default branch and has no visible effect. arg2 carries the action and obj the platform.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        // The res map is not used; the id and token are read later from plat.getDb().
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public boolean handleMessage(Message msg) {
        String text;
        Platform plat = (Platform) msg.obj;
        // This is the default toast text if the platform name matches neither QQ Zone nor Sina
        // Weibo.
        text = msg.obj.toString();
        switch (msg.arg1) {
            /*第三方登录成功*/
            case 1: {
                //拿到openid
                LoadingShow();
                // Stored in fields because theThirdRegister reads them when it builds its request.
                openid = plat.getDb().getUserId();
                access_token = plat.getDb().getToken();
                if (plat.getName().equals(QZone.NAME)) {
                    text = "QQ登录成功！";
                    // Example: a QQ authorization posts to the /detector/QQLogin path, and on
                    // success logintype 2 is saved.
                    theThirdRegister(true, "/detector/QQLogin", 2);
                } else if (plat.getName().equals(SinaWeibo.NAME)) {
                    text = "新浪微博登录成功！";
                    theThirdRegister(true, "/detector/WeiboLogin", 3);

                }
                // The toast reports only platform authorization; the server exchange is still
                // running.
                showShortToast(text);
                break;
            }
            /*第三方登录失败*/
            case 2: {
                if (plat.getName().equals(QZone.NAME)) {
                    text = "QQ登录失败！";
                } else if (plat.getName().equals(SinaWeibo.NAME)) {
                    text = "新浪微博登录失败！";
                }
                showShortToast(text);
                break;

            }
            default:
                break;
        }
        // Returning false tells the Handler this message was not fully consumed.
        return false;
    }

    /**
     * 校验登录参数
     */
    private Boolean checkRegInfo() {
        username = et_login_username.getText().toString();
        if (username.length() <= 0) {
            showLongToast("用户名不能为空!");
            LoadingDismiss();
            return false;
        } else if (!RegexpUtil.checkLoginName(username)) {
            showLongToast("有谱帐号格式不正确!");
            LoadingDismiss();
            return false;
        }
        password = et_login_password.getText().toString();
        if (password.length() <= 0) {
            showLongToast("密码不能为空!");
            LoadingDismiss();
            return false;
        } else if (!RegexpUtil.isCorrectUserPwd(password)) {
            showLongToast("密码输入错误!");
            LoadingDismiss();
            return false;
        }
        return true;
    }

    /*调用第三方登录*/
    private void theThirdRegister(Boolean regflag, String url, final int type) {
        if (regflag) {
            params = new RequestParams();
            params.addQueryStringParameter("openid", openid);
            params.addBodyParameter("access_token", access_token);
            getData(HttpRequest.HttpMethod.POST, "https://api.service.example" + url + GloableParams.HEADER, params, new RequestCallBack<String>() {
                private LoginUserBean registerBean;

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo.result.contains("recode")) {
                        registerBean = GsonUtil.jsonToBean(responseInfo.result.trim(), LoginUserBean.class);
                        if (registerBean.getRecode() == 0) {
                            // The same bean is kept both as LOGINUSERINFO and as USERINFO.
                            GloableParams.LOGINUSERINFO = registerBean;
                            GloableParams.USERINFO = registerBean;
                            GloableParams.SID = registerBean.getSessionid();
                            GloableParams.UID = registerBean.getUid();
                            // The openid and token take the place of username and password, so
                            // toMainActivity saves them under the same preference keys.
                            GloableParams.USERNAME = openid;
                            GloableParams.LOGIN_PWD = access_token;
                            toMainActivity(type);
                        } else {
                            // A non-zero recode shows the generic server error, unlike password
                            // login, which shows errmsg.
                            showLongToast(R.string.server_error);
                        }
                    } else {
                        showLongToast(R.string.server_error);
                    }
                    LoadingDismiss();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDismiss();
                    showErrorByCode(error.getExceptionCode());
                }
            });
        }

    }

}
