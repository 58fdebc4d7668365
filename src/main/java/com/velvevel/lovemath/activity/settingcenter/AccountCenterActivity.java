/*
 * Shows the signed-in user's linked accounts and lets the user link QQ, Weibo, phone and email,
 * set an account name, and change the password. On start, init shows a loading state and getDate
 * fetches the profile, whose fields decide each row's label, arrow visibility and whether the row
 * stays clickable. Tapping QQ or Weibo starts ShareSDK authorization. The SDK callbacks post a
 * Message to handleMessage, which stores the openid and token in fields and then sends them to the
 * matching binding request. Password changes check stored flags and, when needed, ask the server
 * to validate the old password. Child screens report back through onActivityResult.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.login.BindingPhoneActivity;
import com.velvevel.lovemath.bean.BaseBean;
import com.velvevel.lovemath.bean.BindingCommBean;
import com.velvevel.lovemath.bean.StudentInfoBean;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.widget.CommonDialog;
import com.velvevel.lovemath.widget.ValidatePasswordDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * 
 * 账号中心
 * 
 * 
 */
public class AccountCenterActivity extends BaseActivity implements PlatformActionListener, Handler.Callback
{
    private int resultCode;
    /**
     * Last parsed profile response; it is replaced on every successful getDate reply and read only
     * inside that callback.
     */
    private StudentInfoBean bean;// 获取会员资料的bean
    /**
     * Parsed reply of whichever binding request, QQ or Weibo, finished last; both callbacks write
     * this one field.
     */
    private BindingCommBean commBean;
    /**
     * Parsed reply of the old-password check made in sendPassword.
     */
    private BaseBean baseBean;
    private Intent intent;
    private TextView tv_qq_is_binding;// qq是否绑定
    private TextView tv_phone_is_binding;// 手机是否绑定
    private TextView tv_weibo_is_binding;// 微博是否绑定
    private TextView tv_email_address_is_binding;// 邮箱地址是否绑定
    private TextView tv_youpu_account;// 有谱账号名称
    private ImageView iv_qq_information_arrow;// QQ箭头
    private ImageView iv_phone_information_arrow;// phone箭头
    private ImageView iv_weibo_information_arrow;// 微博箭头
    private ImageView iv_email_address_information_arrow;// 邮箱地址箭头
    private RelativeLayout rl_qq_binding;// qq绑定
    private RelativeLayout rl_phone_binding;// 手机绑定
    private RelativeLayout rl_weibo_binding;// 微博绑定
    private RelativeLayout rl_email_address_binding;// 邮箱地址绑定
    private RelativeLayout rl_change_password;// 修改密码
    private RelativeLayout rl_youpu_account;// 设置有谱账号
    /**
     * The Weibo platform is kept in a field once its row is tapped; QQ uses a local variable
     * instead.
     */
    private Platform sina;
    /**
     * openid and access_token are filled by handleMessage after a successful authorization and
     * must be set before bindingQQ or bindingWeiBo reads them; a later authorization overwrites
     * both.
     */
    private String openid;
    private String access_token;
    /**
     * Kept as a field so both the confirm listener and the network callback in sendPassword can
     * reach this same dialog, to read the typed text and to dismiss it.
     */
    private ValidatePasswordDialog passwordDialog;// 验证密码Dialog
    private String text;

    @Override
    protected void findViews()
    {
        // The layout must be inflated before the findViewById calls below, otherwise every lookup
        // returns null.
        setContentView(R.layout.account_center);
        rl_qq_binding = (RelativeLayout) findViewById(R.id.rl_qq_binding);
        rl_phone_binding = (RelativeLayout) findViewById(R.id.rl_phone_binding);
        rl_weibo_binding = (RelativeLayout) findViewById(R.id.rl_weibo_binding);
        rl_email_address_binding = (RelativeLayout) findViewById(R.id.rl_email_address_binding);
        // The change-password field is bound to the rl_set_youpu_password row, which is the id
        // onClick tests for this action.
        rl_change_password = (RelativeLayout) findViewById(R.id.rl_set_youpu_password);
        rl_youpu_account = (RelativeLayout) findViewById(R.id.rl_youpu_account);
        tv_youpu_account = (TextView) findViewById(R.id.tv_youpu_account);
        tv_qq_is_binding = (TextView) findViewById(R.id.tv_qq_is_binding);
        tv_phone_is_binding = (TextView) findViewById(R.id.tv_phone_is_bindingb);
        tv_weibo_is_binding = (TextView) findViewById(R.id.tv_weibo_is_binding);
        tv_email_address_is_binding = (TextView) findViewById(R.id.tv_email_address_is_binding);
        iv_qq_information_arrow = (ImageView) findViewById(R.id.iv_qq_information_arrow);
        iv_phone_information_arrow = (ImageView) findViewById(R.id.iv_phone_information_arrow);
        iv_weibo_information_arrow = (ImageView) findViewById(R.id.iv_weibo_information_arrow);
        iv_email_address_information_arrow = (ImageView) findViewById(R.id.iv_email_address_information_arrow);

    }

    @Override
    protected void init()
    {
        setLeft(0, "返回");
        setTitle(0, "账号中心");
        setRight(0, null);
        // The loading indicator started here is closed by getDate's callback on every outcome:
        // success, a body without recode, a nonzero recode, or a network failure.
        LoadingShow();
        getDate();
    }

    @Override
    protected void setListeners()
    {
        // All six rows share this activity as their listener, so onClick tells them apart by view
        // id.
        rl_qq_binding.setOnClickListener(this);// qq绑定
        rl_phone_binding.setOnClickListener(this);// 手机绑定
        rl_weibo_binding.setOnClickListener(this);// 微博绑定
        rl_email_address_binding.setOnClickListener(this);// 邮箱地址绑定
        rl_change_password.setOnClickListener(this);// 修改密码
        rl_youpu_account.setOnClickListener(this);// 设置有谱账号
    }

    @Override
    public void onClick(View v)
    {
        Intent accountInt;
        switch (v.getId())
        {
            case R.id.rl_youpu_account:// 设置有谱账号
                // A null account id means none has been set yet, so the setup screen opens with
                // request code 138. Once an id exists the row is disabled instead, and later taps
                // do nothing.
                if (GloableParams.USERINFO.getUserinfo().getYoupuid() == null)
                {
                    accountInt = new Intent(this, SetYouPuAccountActivity.class);
                    startActivityForResult(accountInt, 138);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }
                else
                {
                    rl_youpu_account.setEnabled(false);
                }
                break;
            case R.id.rl_qq_binding:
                // QQ binding starts with QZone authorization; the outcome arrives later through
                // onComplete, onError or onCancel, not here.
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(this);
                qzone.authorize();
                break;
            case R.id.rl_phone_binding:
                Intent phoneBinding = new Intent(this, BindingPhoneActivity.class);
                // Passes 6 under the find_password key to the phone-binding screen. That screen is
                // started without a result, so nothing on this screen updates when it returns.
                phoneBinding.putExtra("find_password", 6);
                startActivity(phoneBinding);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case R.id.rl_weibo_binding:
                // Unlike QZone, the Weibo platform is looked up with this activity as its context
                // and kept in the sina field before authorization.
                sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                sina.setPlatformActionListener(this);
                ShareSDK.removeCookieOnAuthorize(true);
                sina.SSOSetting(true);
                sina.authorize();
                break;
            case R.id.rl_email_address_binding:
                Intent emailBinding = new Intent(this, BindingEmailAddressActivity.class);
                // Request code 137; the bound address is expected back through onActivityResult.
                startActivityForResult(emailBinding, 137);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case R.id.rl_set_youpu_password:
                // A password change needs an account id first; without one, only a notice dialog
                // is shown.
                if (GloableParams.USERINFO.getUserinfo().getYoupuid() == null)
                {
                    PleaseSetAccount();
                }
                else
                {
                    // Any flag value other than 1 goes through ValidatePassword, which reaches the
                    // same set-password screen only after the server accepts the old password.
                    if (GloableParams.USERINFO.getUserinfo().getPassword() == 1)
                    {
                        // 没有原始密码，直接跳到设置页面
                        Intent passWordIntent = new Intent(this, SetPassWordActivity.class);
                        startActivity(passWordIntent);
                    }
                    else
                    {
                        // 有原始密码，需要验证
                        ValidatePassword();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows a one-button notice whose listener dismisses the dialog only when the click comes from
     * the confirm button id.
     */
    private void PleaseSetAccount()
    {
        commonDialog = new CommonDialog(AccountCenterActivity.this, R.style.dialog, "系统提示", "请先设置有谱账号", null,
                "确定", new CommonDialog.ComDialogListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        switch (v.getId())
                        {
                            case R.id.btn_confirm_dialog:
                                commonDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
        commonDialog.show();
    }

    /**
     * Cancel only dismisses the dialog. Confirm reads the typed text and sends it, leaving the
     * dialog open until the server accepts the password.
     */
    private void ValidatePassword()
    {
        passwordDialog = new ValidatePasswordDialog(AccountCenterActivity.this, R.style.dialog, "验证原密码",
                "为了保证您的数据安全，修改密码前请填写原始密码", "取消", "确定", new ValidatePasswordDialog.ValidatePasswordListener()
                {
                    private EditText et_input_password;
                    private String input_password;

                    @Override
                    public void onClick(View v)
                    {
                        switch (v.getId())
                        {
                            case R.id.btn_cancel_dialog:
                                passwordDialog.dismiss();
                                break;
                            case R.id.btn_confirm_dialog:
                                // The EditText belongs to the dialog's layout, so it is looked up
                                // on passwordDialog rather than on the activity.
                                et_input_password = (EditText) passwordDialog.findViewById(R.id.et_input_password);
                                input_password = et_input_password.getText().toString();
                                sendPassword(input_password);
                                break;
                            default:
                                break;
                        }
                    }
                });
        passwordDialog.show();
    }

    /**
     * Posts the typed password, including an empty one, for validation. On recode 0 the dialog
     * closes and the set-password screen opens; otherwise the server's errmsg is shown and the
     * dialog stays open for another try.
     */
    protected void sendPassword(String input_password)
    {
        RequestParams params = ContentRequestParamsOne();
        params.addBodyParameter("password", input_password);
        getData(HttpRequest.HttpMethod.POST,
                "https://api.mathapp.example/detector/api/submit/validatepassword" + GloableParams.HEADER, params,
                new RequestCallBack<String>()
                {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        // The substring check guards the Gson parse: a body with no recode text
                        // anywhere gets the generic server-error toast instead of a parse attempt.
                        if (responseInfo.result.contains("recode"))// 在解析之前，先判断是否有此字段
                        {
                            baseBean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
                            if (baseBean.getRecode() == 0)
                            {
                                passwordDialog.dismiss();
                                Intent passWordIntent = new Intent(AccountCenterActivity.this, SetPassWordActivity.class);
                                startActivity(passWordIntent);
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                            }
                            else
                            {
                                showShortToast(baseBean.getErrmsg());
                            }
                        }
                        else
                        {
                            showShortToast(R.string.server_error);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        // Transport failures show a message chosen from the HTTP exception code,
                        // and the dialog stays open.
                        showErrorByCode(error.getExceptionCode());
                    }
                });
    }

    @Override
    public void leftRespond()
    {
        // The back control only finishes the activity, so the caller receives whatever result was
        // set earlier, such as 108.
        finish();
    }

    /**
     * All three ShareSDK callbacks only pack the outcome into a Message and pass it to UIHandler
     * with this activity as the callback. arg1 is 1 for complete, 2 for error and 3 for cancel,
     * arg2 is the action, and obj is the platform. All follow-up work happens in handleMessage.
     */
    @Override
    public void onCancel(Platform plat, int action)
    {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res)
    {
        // The res map is not read; handleMessage takes the user id and token from the platform's
        // stored data instead.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t)
    {
        // The Throwable is dropped; only the code 2 and the platform reach handleMessage.
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Messages built by the three callbacks above always carry a Platform in obj, so the cast
        // holds for them.
        Platform plat = (Platform) msg.obj;
        text = msg.obj.toString();
        switch (msg.arg1)
        {
            case 1:
            {
                // 成功
                text = plat.getName() + " get token: " + plat.getDb().getToken();
                openid = plat.getDb().getUserId();
                access_token = plat.getDb().getToken();
                // The platform name picks the binding path, which is placed between the API host
                // and GloableParams.HEADER. A platform that is neither QZone nor SinaWeibo is
                // authorized but never bound.
                if (plat.getName().equals(QZone.NAME))
                {
                    bindingQQ(true, "/detector/api/submit/QQbinding");
                }
                else if (plat.getName().equals(SinaWeibo.NAME))
                {
                    bindingWeiBo(true, "/detector/api/submit/Weibobinding");
                }
            }
                break;
            case 2:
                text = plat.getName() + " caught error";
                break;
            case 3:
                text = plat.getName() + " authorization canceled";
                break;
        }
        // Returning false reports that this callback did not consume the message.
        return false;
    }

    /**
     * Sends the stored openid as a query parameter and access_token as a body field to the Weibo
     * binding path. Nothing happens when regflag is false, and handleMessage passes true.
     */
    private void bindingWeiBo(boolean regflag, String bindingType)// 微博绑定
    {
        if (regflag)
        {
            // Writes the inherited params field rather than a local, unlike sendPassword and
            // getDate.
            params = ContentRequestParamsOne();
            params.addQueryStringParameter("openid", openid);
            params.addBodyParameter("access_token", access_token);
            getData(HttpRequest.HttpMethod.POST, "https://api.mathapp.example" + bindingType + GloableParams.HEADER, params,
                    new RequestCallBack<String>()
                    {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo)
                        {
                            if (responseInfo.result.contains("recode"))// 在解析之前，先判断是否有此字段
                            {
                                commBean = GsonUtil.jsonToBean(responseInfo.result.trim(), BindingCommBean.class);
                                // On recode 0 the Weibo row switches to bound, is disabled and
                                // loses its arrow, matching what getDate shows for an account that
                                // is already bound.
                                if (commBean.getRecode() == 0)
                                {
                                    tv_weibo_is_binding.setText("已绑定");
                                    rl_weibo_binding.setEnabled(false);
                                    iv_weibo_information_arrow.setVisibility(View.INVISIBLE);
                                }
                                else
                                {
                                    showShortToast(commBean.getErrmsg());
                                }
                            }
                            else
                            {
                                showShortToast(R.string.server_error);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg)
                        {
                            showErrorByCode(error.getExceptionCode());
                        }
                    });
        }
    }

    /**
     * Same flow as bindingWeiBo but for the QQ row. regflag is a boxed Boolean that the if
     * unboxes, so callers must pass a non-null value.
     */
    private void bindingQQ(Boolean regflag, String bindingType)// QQ绑定
    {
        if (regflag)
        {
            params = ContentRequestParamsOne();
            params.addQueryStringParameter("openid", openid);
            params.addBodyParameter("access_token", access_token);
            getData(HttpRequest.HttpMethod.POST, "https://api.mathapp.example" + bindingType + GloableParams.HEADER, params,
                    new RequestCallBack<String>()
                    {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo)
                        {
                            if (responseInfo.result.contains("recode"))// 在解析之前，先判断是否有此字段
                            {
                                commBean = GsonUtil.jsonToBean(responseInfo.result.trim(), BindingCommBean.class);
                                if (commBean.getRecode() == 0)
                                {
                                    tv_qq_is_binding.setText("已绑定");
                                    rl_qq_binding.setEnabled(false);
                                    iv_qq_information_arrow.setVisibility(View.INVISIBLE);
                                }
                                else
                                {
                                    showShortToast(commBean.getErrmsg());
                                }
                            }
                            else
                            {
                                showShortToast(R.string.server_error);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg)
                        {
                            showErrorByCode(error.getExceptionCode());
                        }
                    });
        }
    }

    /**
     * Fetches the profile using ContentRequestParams, not the One variant used by the submit
     * calls, and maps each profile field to a row state.
     */
    private void getDate()
    {
        RequestParams params = ContentRequestParams();
        getData(HttpRequest.HttpMethod.POST,
                "http://api.mathapp.example/detector/api/view/s/getuserinfo" + GloableParams.HEADER, params,
                new RequestCallBack<String>()
                {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        if (responseInfo.result.contains("recode"))// 在解析之前，先判断是否有此字段
                        {
                            bean = GsonUtil.jsonToBean(responseInfo.result.trim(), StudentInfoBean.class);
                            if (bean.getRecode() == 0)
                            {
                                // A null account id shows the not-set label; otherwise the user's
                                // name is shown, not the id.
                                if (bean.getUserinfo().getYoupuid() == null)
                                {
                                    tv_youpu_account.setText("未设置");
                                }
                                else
                                {
                                    tv_youpu_account.setText(bean.getUserinfo().getName());
                                }
                                // For QQ, and for Weibo below, a flag of 1 means unbound and
                                // leaves the row clickable. Any other value, such as 0 or 2, marks
                                // it bound, disables the row and hides its arrow.
                                if (bean.getUserinfo().getQqbobinding() == 1)
                                {
                                    tv_qq_is_binding.setText("未绑定");
                                }
                                else
                                {
                                    rl_qq_binding.setEnabled(false);
                                    tv_qq_is_binding.setText("已绑定");
                                    iv_qq_information_arrow.setVisibility(View.INVISIBLE);
                                }
                                // Mobile counts as unset when it is null, empty or the literal
                                // text "null". For "null" the not-set label shows and the row
                                // stays clickable, while any other value, such as a digit string,
                                // is displayed and locks the row.
                                if (bean.getUserinfo().getMobile() == null
                                        || bean.getUserinfo().getMobile().equals("")
                                        || bean.getUserinfo().getMobile().equals("null"))
                                {
                                    tv_phone_is_binding.setText("未设置");
                                }
                                else
                                {
                                    tv_phone_is_binding.setText(bean.getUserinfo().getMobile());
                                    rl_phone_binding.setEnabled(false);
                                    iv_phone_information_arrow.setVisibility(View.INVISIBLE);
                                }
                                if (bean.getUserinfo().getWeibobinding() == 1)
                                {
                                    tv_weibo_is_binding.setText("未绑定");
                                }
                                else
                                {
                                    tv_weibo_is_binding.setText("已绑定");
                                    rl_weibo_binding.setEnabled(false);
                                    iv_weibo_information_arrow.setVisibility(View.INVISIBLE);
                                }
                                // Email uses the same three unset tests, but a set address only
                                // changes the label, leaving the row enabled and its arrow
                                // visible.
                                if (bean.getUserinfo().getEmail() == null || bean.getUserinfo().getEmail().equals("")
                                        || bean.getUserinfo().getEmail().equals("null"))
                                {
                                    tv_email_address_is_binding.setText("未设置");
                                }
                                else
                                {
                                    tv_email_address_is_binding.setText(bean.getUserinfo().getEmail());
                                }

                                LoadingDismiss();
                            }
                            else
                            {
                                // A nonzero recode shows the generic server error rather than the
                                // server's errmsg, which the submit calls display.
                                showShortToast(R.string.server_error);
                                LoadingDismiss();
                            }
                        }
                        else
                        {
                            showShortToast(R.string.server_error);
                            LoadingDismiss();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        showErrorByCode(error.getExceptionCode());
                        // Network failures also clear the loading state after the error message
                        // appears.
                        LoadingDismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies without an Intent are ignored, so a screen that finishes with no data leaves the
        // labels unchanged.
        if (data != null)
        {
            // The switch tests resultCode, not requestCode, so each case must match what the
            // returning screen passed to setResult. 137 carries emailAddress and 138 carries
            // youpu_account.
            switch (resultCode)
            {
                case 137:
                    // 来自绑定邮箱地址的回传
                    tv_email_address_is_binding.setText(data.getStringExtra("emailAddress"));
                    break;
                case 138:
                    // 来自设置有谱账号的回传
                    tv_youpu_account.setText(data.getStringExtra("youpu_account"));
                    // The new name is also stored as the global account id, so onClick's null
                    // checks treat the account as set without a refetch.
                    GloableParams.USERINFO.getUserinfo().setYoupuid(data.getStringExtra("youpu_account"));
                    // Result 108 tells the screen that opened this one that the account name
                    // changed; it is delivered when this activity finishes.
                    setResult(108);
                    rl_youpu_account.setEnabled(false);
                    break;
            }
        }
    }
}
