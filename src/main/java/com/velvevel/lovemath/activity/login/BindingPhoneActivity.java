/*
 * Verifies a phone number by SMS code in two modes taken from the find_password extra: binding
 * (any value but 5) and, with 5, password recovery. Tapping send validates the number, locks the
 * input, starts the 120-second TimeCount and posts a code request; confirming checks number and
 * code and posts them for verification. In binding mode, success stores the mobile globally and
 * resubmits the whole profile before opening the main page. In recovery, the sid and uid from the
 * code request are kept in temporary fields and promoted to GloableParams only after the code is
 * accepted; then SetPassWordActivity opens.
 */
package com.velvevel.lovemath.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.activity.settingcenter.SetPassWordActivity;
import com.velvevel.lovemath.bean.BaseBean;
import com.velvevel.lovemath.bean.LoginUserBean;
import com.velvevel.lovemath.bean.SidUidBean;
import com.velvevel.lovemath.util.ColorUtils;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.RegexpUtil;
import com.velvevel.lovemath.util.SharedPreferencesUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * "绑定手机号"
 */
public class BindingPhoneActivity extends BaseActivity {
    private EditText et_input_phone_num, et_verification_code;
    private Button btn_send_verification_code, btn_immediately_binding, btn_next_say_it;
    private Intent intent;
    private TextView tv_binding_phone_reason;
    public TimeCount time;
    /**
     * tempSID and tempUID hold the sessionid and uid from a successful recovery code request and
     * stay null until then. validatecode is filled by checkValidateCode just before validateCode
     * reads it.
     */
    private String tempSID, tempUID, validatecode;
    /**
     * Mode read from the launching intent, defaulting to 0. 5 turns the screen into password
     * recovery, 6 keeps binding but hides the skip button and reason link, and any other value is
     * plain binding with the skip option.
     */
    private int find_password;
    /**
     * Set by checkTelephoneNumber on every send or confirm tap; it starts empty so a request never
     * sees null.
     */
    private String number="";

    @Override
    protected void findViews() {
        setContentView(R.layout.binding_phone_num);
        et_input_phone_num = (EditText) findViewById(R.id.et_input_phone_num);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        btn_send_verification_code = (Button) findViewById(R.id.btn_send_verification_code);
        btn_immediately_binding = (Button) findViewById(R.id.btn_immediately_binding);
        btn_next_say_it = (Button) findViewById(R.id.btn_next_say_it);
        tv_binding_phone_reason = (TextView) findViewById(R.id.tv_binding_phone_reason);
        et_input_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button switches to the white background only once the field holds
                // exactly 11 characters; tapping still goes through checkTelephoneNumber whatever
                // the background.
                if (et_input_phone_num.getText().length() == 11) {
                    btn_send_verification_code.setBackgroundResource(R.drawable.send_verification_code_white);
                }
            }
        });
    }

    @Override
    protected void init() {
        setLeft(0, "取消");
        setTitle(0, "绑定手机号");
        setRightColor(0, ColorUtils.spanColorChange("2/2", 1,3,getResources().getColor(R.color.white)));
        find_password = getIntent().getIntExtra("find_password", 0);
        // Mode 5 retitles the page and relabels the confirm button as a next step, since a
        // successful check leads on to SetPassWordActivity rather than to the main page.
        if (find_password == 5) {
            setTitle(0, "找回密码");
            setRight(0, null);
            btn_next_say_it.setVisibility(View.GONE);
            tv_binding_phone_reason.setVisibility(View.GONE);
            btn_immediately_binding.setText("下一步");
        } else if (find_password == 6) {
            setRight(0, null);
            btn_next_say_it.setVisibility(View.GONE);
            tv_binding_phone_reason.setVisibility(View.GONE);
        }
        // Counts down 120000 ms with a tick every 1000 ms, so the send button reads 119s, 118s and
        // so on, and unlocks after two minutes; it is created once here and reused by every send.
        time = new TimeCount(120000, 1000);
    }

    @Override
    protected void setListeners() {
        btn_send_verification_code.setOnClickListener(this);
        btn_immediately_binding.setOnClickListener(this);
        btn_next_say_it.setOnClickListener(this);
        tv_binding_phone_reason.setOnClickListener(this);
    }

    @Override
    public void leftRespond() {
        // Only plain binding treats cancel as skipping: the user is sent on to the main page with
        // login saved, while in modes 5 and 6 only the base handling runs.
        if (find_password != 5) {
            if (find_password != 6) {
                goToTheMain();
            }
        }
        super.leftRespond();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_verification_code://发送验证码
                if (checkTelephoneNumber()) {
                    // Recovery uses sendValidateCode2, whose response carries the sid and uid that
                    // validateCode later needs.
                    if (find_password == 5) {
                        sendValidateCode2();
                    } else {
                        sendValidateCode();
                    }
                }
                break;
            case R.id.btn_immediately_binding://立即绑定
                // Short-circuit order: the code field is checked only once the number is valid,
                // and both checks refresh the number and validatecode fields that validateCode
                // sends.
                if (checkTelephoneNumber() && checkValidateCode()) {
                    validateCode();
                }
                break;
            case R.id.btn_next_say_it://跳过绑定手机号
                goToTheMain();
                break;
            case R.id.tv_binding_phone_reason://为什么要绑定手机号
                intent = new Intent(this, BindingPhoReasonActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
        }
    }

    /**
     * 去主页面
     */
    private void goToTheMain() {
        // Leaves visitor state and saves login type 1, together with whatever username and
        // password GloableParams holds at this moment, in shared preferences before opening the
        // main page.
        GloableParams.VISITOR_FLAG = false;
        //保存登录方式
        SharedPreferencesUtil.saveIntData(this, "logintype", 1);
        //保存用户名和密码
        SharedPreferencesUtil.saveStringData(this, "lovemathusername", GloableParams.USERNAME);
        SharedPreferencesUtil.saveStringData(this, "lovemathpwd", GloableParams.LOGIN_PWD);
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * 验证验证码是否正确
     */
    private void validateCode() {
        // Recovery builds fresh params holding only the sid and uid from the SMSecode reply, while
        // the other modes call ContentRequestParamsOne; both paths then add the mobile and code to
        // the params field.
        if (find_password == 5) {
            params=new RequestParams();
            params.addQueryStringParameter("sid", tempSID);
            params.addQueryStringParameter("uid", tempUID);
        }else {
            ContentRequestParamsOne();
        }
        params.addQueryStringParameter("mobile", number);
        params.addQueryStringParameter("validatecode", validatecode);
        getData(HttpRequest.HttpMethod.POST, "http://api.quizhost.example/detector/api/submit/validatecode" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            private BaseBean bean;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without the text recode is treated as a server error without parsing;
                // recode 0 means the code was accepted, any other value shows the server's errmsg.
                if (responseInfo.result.contains("recode")) {
                    bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
                    Debug.println(bean.toString());
                    if (bean.getRecode() == 0) {
                        // The countdown is no longer needed once the code is accepted; cancel does
                        // not call onFinish, so the button keeps its last countdown text.
                        time.cancel();
                        if (find_password == 5) {
                            // The temporary session values are promoted to the globals only at
                            // this point, and then SetPassWordActivity is opened in mode 6.
                            GloableParams.SID = tempSID;
                            GloableParams.UID = tempUID;
                            Intent intPwd = new Intent();

                            GloableParams.MOBILE = number;
                            intPwd.putExtra("find_password", 6);
                            intPwd.setClass(BindingPhoneActivity.this, SetPassWordActivity.class);
                            startActivity(intPwd);
                        } else {
                            // Binding mode records the verified number globally because
                            // updateUserInfo sends GloableParams.MOBILE rather than the number
                            // field.
                            GloableParams.MOBILE = number;
                            updateUserInfo();
                        }
                    } else {
                        showLongToast(bean.getErrmsg());
                    }
                } else {
                    showShortToast(R.string.server_error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showErrorByCode(error.getExceptionCode());
            }
        });
    }

    /**
     * 向服务器发送请求验证码
     */
    private void sendValidateCode() {
        // Locking the button and number field and starting the timer before the request prevents a
        // second send and keeps the visible number equal to the one sent; every failure path below
        // undoes all three.
        btn_send_verification_code.setEnabled(false);
        et_input_phone_num.setEnabled(false);
        time.start();
        if (find_password == 5) {
            params=new RequestParams();
            params.addQueryStringParameter("mobile", number);
        }else {
            ContentRequestParamsOne();
            params.addQueryStringParameter("mobile", number);
        }
        getData(HttpRequest.HttpMethod.POST, "http://api.quizhost.example/detector/api/submit/sendvalidatecode" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            private BaseBean bean;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("recode")) {
                    bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
                    Debug.println(bean.toString());
                    // On success the controls stay locked, and TimeCount.onFinish releases them
                    // when the two minutes run out.
                    if (bean.getRecode() == 0) {
                    } else {
                        showLongToast(bean.getErrmsg());
                        btn_send_verification_code.setText(R.string.send_verification_code);
                        btn_send_verification_code.setEnabled(true);
                        // cancel does not fire onFinish, so the text and enabled state are
                        // restored by hand on each failure branch.
                        time.cancel();
                        et_input_phone_num.setEnabled(true);
                    }
                } else {
                    showShortToast(R.string.server_error);
                    btn_send_verification_code.setText(R.string.send_verification_code);
                    btn_send_verification_code.setEnabled(true);
                    et_input_phone_num.setEnabled(true);
                    time.cancel();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showErrorByCode(error.getExceptionCode());
                btn_send_verification_code.setText(R.string.send_verification_code);
                btn_send_verification_code.setEnabled(true);
                et_input_phone_num.setEnabled(true);
                time.cancel();
            }
        });
    }

    /**
     * 向服务器发送请求验证码--找回密码
     */
    private void sendValidateCode2() {
        // Same locking and timer as sendValidateCode, but posts to SMSecode, whose reply also
        // carries a sessionid and uid.
        btn_send_verification_code.setEnabled(false);
        et_input_phone_num.setEnabled(false);
        time.start();
        ContentRequestParamsOne();
        params.addQueryStringParameter("mobile", number);
        getData(HttpRequest.HttpMethod.POST, "http://api.quizhost.example/detector/api/submit/SMSecode" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("recode")) {
                    SidUidBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), SidUidBean.class);
                    if (bean.getRecode() == 0) {
                        // Stored only in temporary fields: checkValidateCode refuses to proceed
                        // while they are null, and validateCode sends them in place of the global
                        // session.
                        tempSID = bean.getSessionid();
                        tempUID = bean.getUid();
                    } else {
                        showLongToast(bean.getErrmsg());
                        btn_send_verification_code.setText(R.string.send_verification_code);
                        btn_send_verification_code.setEnabled(true);
                        et_input_phone_num.setEnabled(true);
                        time.cancel();
                    }
                } else {
                    showShortToast(R.string.server_error);
                    btn_send_verification_code.setText(R.string.send_verification_code);
                    btn_send_verification_code.setEnabled(true);
                    et_input_phone_num.setEnabled(true);
                    time.cancel();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showErrorByCode(error.getExceptionCode());
                btn_send_verification_code.setText(R.string.send_verification_code);
                btn_send_verification_code.setEnabled(true);
                et_input_phone_num.setEnabled(true);
                time.cancel();
            }
        });
    }

    /**
     * 验证手机号
     *
     * @Title: checkTelephoneNumber
     * @return: Boolean
     */
    private Boolean checkTelephoneNumber() {
        // Stores the raw text in the number field even when it fails validation; empty text and
        // anything RegexpUtil.isMobileNO rejects each get their own toast.
        number = et_input_phone_num.getText().toString();
        if (number.length() <= 0) {
            showLongToast("手机号不能为空！");
            return false;
        }
        if (!RegexpUtil.isMobileNO(number)) {//手机号是否正确
            showLongToast("手机号格式错误！");
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     *
     * @Title: checkValidateCode
     * @return: Boolean
     */
    private Boolean checkValidateCode() {
        validatecode = et_verification_code.getText().toString();
        if (validatecode.length() <= 0) {
            showLongToast("验证码不能为空！");
            return false;
        }
        if (!RegexpUtil.checkCode(validatecode)) {//验证码是否正确
            showLongToast("验证码输入错误！");
            return false;
        }
        // In recovery, a code that passes RegexpUtil.checkCode is still refused if no SMSecode
        // reply has yet supplied sid and uid, for example when confirm is tapped before any send
        // succeeded.
        if (find_password == 5) {
            if (tempSID == null || tempUID == null) {
                showLongToast("验证码已过期，请重新获取！");
                return false;
            }
        }
        return true;
    }

    /**
     * Drives the resend lockout: onTick writes the whole seconds left (45300 ms shows 45s by
     * integer division), and onFinish restores the button label and re-enables both controls.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,每隔多少毫秒回调一次onTick方法
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_send_verification_code.setText(R.string.send_verification_code);
            btn_send_verification_code.setEnabled(true);
            et_input_phone_num.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_send_verification_code.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not touch this screen's views after it is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     *  请求更新个人资料
     */
    private void updateUserInfo() {
        // Uses the RequestParams returned by ContentRequestParamsOne as a local, then sends the
        // full profile from GloableParams with MOBILE already set to the verified number.
        RequestParams params = ContentRequestParamsOne();
        params.addQueryStringParameter("username", GloableParams.USERNAME);
        params.addQueryStringParameter("gender", GloableParams.GENDER);
        params.addQueryStringParameter("province", GloableParams.PROVINCE);
        params.addQueryStringParameter("city", GloableParams.CITY);
        params.addQueryStringParameter("county", GloableParams.COUNTY);
        params.addQueryStringParameter("mobile", GloableParams.MOBILE);
        params.addQueryStringParameter("email", GloableParams.EMAIL);
        params.addQueryStringParameter("needname", GloableParams.NEEDNAME);
        params.addQueryStringParameter("grade", GloableParams.GRADE);
        params.addQueryStringParameter("school", GloableParams.SCHOOLID);
        params.addQueryStringParameter("phase", GloableParams.PHASEID);
        params.addQueryStringParameter("area", GloableParams.AREAID);
        params.addQueryStringParameter("math", GloableParams.MATHID);
        params.addQueryStringParameter("phy", GloableParams.PHYID);
        params.addQueryStringParameter("chm", GloableParams.CHMID);
        getData(HttpRequest.HttpMethod.POST,"http://api.quizhost.example/detector/api/submit/s/updateuserinfo" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            private LoginUserBean loginUserBean;
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("recode")) {
                    loginUserBean = GsonUtil.jsonToBean(responseInfo.result.trim(), LoginUserBean.class);
                    Debug.println(loginUserBean.toString());
                    // On recode 0 the returned user replaces GloableParams.USERINFO and visitor
                    // state is cleared before the main page opens; any other recode shows the
                    // generic server error rather than errmsg.
                    if (loginUserBean.getRecode() == 0) {
                        GloableParams.USERINFO=loginUserBean;
                        GloableParams.VISITOR_FLAG = false;
                        intent = new Intent(BindingPhoneActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    }else {
                        showShortToast(R.string.server_error);
                    }
                }else {
                    showShortToast(R.string.server_error);
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                showErrorByCode(error.getExceptionCode());
            }
        });
    }
}
