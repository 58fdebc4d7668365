/*
 * Registration form that checks a username, a password and its repeat, then posts them with the
 * visitor uid and sid to a register endpoint. Validation and server messages are written into
 * tv_login_create_tip rather than shown as toasts, but network failures still go through
 * showErrorByCode. On recode 0 the entered credentials go into GloableParams and setData opens
 * BindingPhoneActivity, while this screen stays open underneath.
 */
package com.velvevel.lovemath.activity.login;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.RegisterBean;
import com.velvevel.lovemath.util.ColorUtils;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.RegexpUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class RegisterActivity extends BaseActivity {

    private Button btn_register_next;
    private TextView tv_login_create_tip;
    private EditText et_input_username;
    private EditText  et_input_password,et_input_password_again;
    private String username,password,passwordtwo;

    protected void findViews() {
        setContentView(R.layout.loading_register);
        et_input_username = (EditText) findViewById(R.id.et_input_username);
        et_input_password = (EditText) findViewById(R.id.et_input_password);
        et_input_password_again = (EditText) findViewById(R.id.et_input_password_again);
        btn_register_next = (Button) findViewById(R.id.btn_register_next);
        tv_login_create_tip = (TextView) findViewById(R.id.tv_login_create_tip);
    }

    protected void init() {
        setLeft(0, "取消");
        setTitle(0, "注册");
        // The right title shows the text 1/2 after passing it through ColorUtils.spanColorChange
        // with white.
        setRightColor(0, ColorUtils.spanColorChange("1/2",1,3,getResources().getColor(R.color.white)));
    }

    protected void setListeners() {
        btn_register_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_next:
                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The request is sent only when every check in checkRegInfo passes.
                if (checkRegInfo()) {
                    getRegister();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交注册请求
     */
    public void getRegister() {
        // The username, visitor uid and visitor sid go in the query string and the password in the
        // body. VISITOR_UID and VISITOR_SID are read from GloableParams and not set here.
        params = new RequestParams();
        params.addQueryStringParameter("username", username);
        params.addBodyParameter("password", password);
        params.addQueryStringParameter("uid", GloableParams.VISITOR_UID);
        params.addQueryStringParameter("sid", GloableParams.VISITOR_SID);
        getData(HttpRequest.HttpMethod.POST, "https://api.service.example/detector/loveMath/submit/register" + GloableParams.HEADER, params,
                new RequestCallBack<String>() {
                    private RegisterBean bean;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A body without recode counts as a server error. Otherwise recode 0 is
                        // success, and any other value puts the server's errmsg in the tip.
                        if (responseInfo.result.contains("recode")) {
                            bean = GsonUtil.jsonToBean(responseInfo.result.trim(),
                                    RegisterBean.class);
                            Debug.println("-------------------" + bean.toString());
                            if (bean.getRecode() == 0) {
                                // These are saved only in memory here; this screen writes nothing
                                // to preferences.
                                GloableParams.USERNAME = username;
                                GloableParams.LOGIN_PWD = password;
                                setData(bean);
                            } else {
                                tv_login_create_tip.setText(bean.getErrmsg());
                            }

                        } else {
                            tv_login_create_tip.setText(R.string.server_error);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // This covers transport failures only; server-side rejections arrive
                        // through onSuccess.
                        showErrorByCode(error.getExceptionCode());
                    }
                });

    }

    /**
     * The checks run in order: empty username, isCorrectUserName, empty password,
     * isCorrectUserPwd, then the repeat. The first failure writes its message into the tip and
     * returns false. The repeat must equal the password exactly; for example abc123 against abc124
     * shows the mismatch message.
     */
    private Boolean checkRegInfo(){
        username = et_input_username.getText().toString();
        if (username.length() <= 0) {
            tv_login_create_tip.setText("用户名不能为空");
            return false;
        } else if (!RegexpUtil.isCorrectUserName(username)) {
            tv_login_create_tip.setText("请输入以字母为开头的6~16位字母和数字混合的有谱帐号");
            return false;
        }

        password = et_input_password.getText().toString();
        if (password.length() <= 0) {
            tv_login_create_tip.setText("密码不能为空！");
            return false;
        } else if (!RegexpUtil.isCorrectUserPwd(password)) {
            tv_login_create_tip.setText("请输入6~16位密码：支持字母、数字和字符符号");
            return false;
        }

        passwordtwo = et_input_password_again.getText().toString();
        if (!passwordtwo.equals(password)) {
            tv_login_create_tip.setText("密码不一样哦,请正确输入！");
            return false;
        }
        return true;
    }

    /**
     * The bean argument is not used. BindingPhoneActivity starts with no extras, unlike the
     * find_password 5 path from the login screen.
     */
    protected void setData(RegisterBean bean) {
       Intent intent = new Intent(RegisterActivity.this,BindingPhoneActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

}
