/*
 * Lets the user enter an email address, checks it locally, posts it to the email-binding endpoint
 * and, on success, hands it back to the caller. Tapping save runs transCoding, which validates the
 * text and only then calls saveEmailAddress and shows the loading indicator. The request callback
 * decodes the reply into baseBean and shows either a confirmation dialog or the server's error
 * message, and every path dismisses the loading indicator. The dialog's confirm button returns the
 * address held in the email field as the emailAddress extra under result code 137.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.BaseBean;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.RegexpUtil;
import com.velvevel.lovemath.util.ToastUtils;
import com.velvevel.lovemath.widget.CommonDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Description:绑定邮箱地址
 */
public class BindingEmailAddressActivity extends BaseActivity {
    private Button btn_save;
    private EditText et_binding_email_address;
    /**
     * Last address read from the input. The success dialog's confirm handler reads this field, so
     * it must still hold the posted value when the reply arrives.
     */
    private String email;
    /**
     * Decoded reply of the last binding request. Recode 0 leads to the success dialog; any other
     * value makes errmsg the toast text.
     */
    private BaseBean baseBean;

    @Override
    protected void findViews() {
        setContentView(R.layout.binding_email_address);
        btn_save = (Button) findViewById(R.id.btn_save);
        et_binding_email_address = (EditText) findViewById(R.id.et_binding_email_address);
    }

    @Override
    protected void init() {
        setLeft(0, "返回");
        setTitle(0, "邮箱");
        setRight(0, null);
    }

    @Override
    protected void setListeners() {
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                transCoding();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: empty text gets its own toast before the format check, so an empty
     * string never reaches RegexpUtil. Only a non-empty, well-formed address is sent.
     */
    private void transCoding() {
        email = et_binding_email_address.getText().toString();
        if (email.isEmpty()) {
            ToastUtils.showToastTest(this, "亲，输入的内容不能为空哦！！！");
        } else if (!RegexpUtil.isValidEmail(email)) {
            showLongToast("亲，您输入的邮箱格式有误，请填写正确的邮箱地址！！");
        } else {
            saveEmailAddress(email);
            LoadingShow();
        }
    }

    private void saveEmailAddress(String email) {
        // Adds the email to whatever parameters ContentRequestParams supplies. The request is a
        // POST, with GloableParams.HEADER appended to the endpoint.
        RequestParams params = ContentRequestParams();
        params.addQueryStringParameter("email", email);
        getData(HttpRequest.HttpMethod.POST, "http://api.mathservice.example/detector/api/submit/emailbinding" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            // Held as a field of the callback so that the dialog's own click listener can dismiss
            // it.
            private CommonDialog commonDialog;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without the text recode is reported as a server error without parsing, so
                // GsonUtil only sees replies that at least mention that key.
                if (responseInfo.result.contains("recode")) {
                    baseBean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
                    if (baseBean.getRecode() == 0) {
                        commonDialog = new CommonDialog(BindingEmailAddressActivity.this, R.style.dialog,
                                "系统提示", "绑定邮箱成功", null, "确定", new CommonDialog.ComDialogListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_confirm_dialog:
                                        commonDialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.putExtra("emailAddress", email);
                                        // The caller receives the bound address through the
                                        // emailAddress extra under result code 137, and then the
                                        // activity closes.
                                        setResult(137, intent);
                                        finish();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        commonDialog.show();
                        // Every branch of onSuccess and onFailure dismisses the loading indicator
                        // shown in transCoding.
                        LoadingDismiss();
                    } else {
                        showShortToast(baseBean.getErrmsg());
                        LoadingDismiss();
                    }
                } else {
                    // no parsed bean for this response
                    showShortToast(R.string.server_error);
                    LoadingDismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures are reported by the library's exception code through
                // showErrorByCode, not by msg.
                showErrorByCode(error.getExceptionCode());
                LoadingDismiss();
            }
        });
    }

}
