/*
 * Shows the current account id and avatar taken from GloableParams.USERINFO and lets the user
 * submit a new account name. init calls initData, which assumes USERINFO and its userinfo are
 * already populated. The save button checks the entry and passes it to saveAccount. On a zero
 * recode, saveAccount copies the returned youpuid into the global user info and shows a
 * confirmation dialog. Confirming that dialog hands the entered account back to the caller and
 * finishes the screen.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.StudentInfoBean;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.RegexpUtil;
import com.velvevel.lovemath.widget.CircularImageIcon;
import com.velvevel.lovemath.widget.CommonDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class SetYouPuAccountActivity extends BaseActivity {

	private CircularImageIcon iv_account_header;
	private TextView tv_account_number;
	private EditText et_set_youpu_account;
	private CommonDialog commonDialog;
	private StudentInfoBean bean;
	private String youpu_account;

	@Override
	protected void findViews() {
		setContentView(R.layout.set_youpu_account);
		iv_account_header = (CircularImageIcon) findViewById(R.id.iv_account_header);
		tv_account_number = (TextView) findViewById(R.id.tv_account_number);
		et_set_youpu_account = (EditText) findViewById(R.id.et_set_youpu_account);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0,"设置有谱帐号");
		setRight(0, "保存");
		initData();
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void rightRespond() {
		super.rightRespond();
		youpu_account = et_set_youpu_account.getText().toString();
		// An empty entry is ignored without any message.
		if(!youpu_account.isEmpty()){
			//账号至少6位且需符合用户名规则
			if(youpu_account.length()<6||RegexpUtil.isCorrectUserName(youpu_account)==false){
				showLongToast("请使用以字母开头的6-16位字符数字组合");
			}else{
				saveAccount(youpu_account);
			}
		}
	}
	
	/**
	 * The parameter is final so the anonymous dialog listener can capture it and return it as the
	 * result.
	 */
	private void saveAccount(final String youpu_account) {
		// This screen builds its parameters with ContentRequestParams, while the name and password
		// screens use ContentRequestParamsOne.
		RequestParams params = ContentRequestParams();
		params.addQueryStringParameter("username", youpu_account);
		getData(HttpRequest.HttpMethod.POST,
				"http://api.mathapp.example/detector/api/submit/s/updateuserinfo" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							bean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									StudentInfoBean.class);
							if(bean.getRecode() == 0){
								// Updates the shared global user info in place, so later reads of
								// youpuid see the server's new value without another fetch.
								GloableParams.USERINFO.getUserinfo().setYoupuid(bean.getUserinfo().getYoupuid());
								commonDialog = new CommonDialog(SetYouPuAccountActivity.this, R.style.dialog,
										"系统提示", "修改账号成功",
										null, "确定",
										new CommonDialog.ComDialogListener() {

											@Override
											public void onClick(View v) {
												switch (v.getId()) {
												case R.id.btn_confirm_dialog:
													commonDialog.dismiss();
													Intent intent = new Intent();
													intent.putExtra("youpu_account", youpu_account);
													// The caller reads result code 138 and gets the
													// account as typed, not the server's youpuid.
													setResult(138,intent);
													finish();
													break;
												default:
													break;
												}

											}
										});
								commonDialog.show();
								LoadingDismiss();
							}else{
								// Server-side rejections, such as a name the server refuses, are
								// shown using the server's errmsg.
								showShortToast(bean.getErrmsg());
								LoadingDismiss();
							}
						} else {
							showShortToast(R.string.server_error);
							LoadingDismiss();
						}

					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						showErrorByCode(error.getExceptionCode());
						LoadingDismiss();
					}
				});
	}

	private void initData() {
		// A null youpuid is shown as an empty string rather than being passed to setText.
		if(GloableParams.USERINFO.getUserinfo().getYoupuid() != null){
			tv_account_number.setText(GloableParams.USERINFO.getUserinfo().getYoupuid());
		}else{
			tv_account_number.setText("");
		}
		if(GloableParams.USERINFO.getUserinfo().getHeadurl() != null){
			// The avatar is loaded only when a head URL exists; BitmapUtils fetches the image and
			// sets it on iv_account_header.
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(iv_account_header, GloableParams.USERINFO.getUserinfo().getHeadurl());
		}
	}

}
