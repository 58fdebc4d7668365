/*
 * Sets or resets the account password, depending on the "find_password" extra read in init. In
 * reset mode the account field shows GloableParams.MOBILE. Otherwise getAccountNumber fetches the
 * account name from the server. rightRespond requires two matching, non-empty entries before
 * sending anything. Reset mode then goes through updateUserInfo and, on success, getUserInfo,
 * which refreshes the global user state, saves login details to preferences and opens
 * MainActivity. Normal mode goes through upDatePassWord, which only toasts and finishes. Every
 * callback follows the same pattern: check the body for "recode", parse it with Gson, and treat a
 * recode of 0 as success.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.main.MainActivity;
import com.velvevel.lovemath.bean.BaseBean;
import com.velvevel.lovemath.bean.LoginUserBean;
import com.velvevel.lovemath.bean.StudentInfoBean;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.SharedPreferencesUtil;
import com.velvevel.lovemath.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class SetPassWordActivity extends BaseActivity {

	private TextView tv_youpu_account;
	private EditText et_input_password;
	private EditText et_input_password_agin;
	/**
	 * Defaults to 0 when the extra is absent, which selects the normal path in both init and
	 * rightRespond.
	 */
	private int find_password;
	private BaseBean baseBean;
	/**
	 * Read in rightRespond and later sent by updateUserInfo or upDatePassWord, so it must be set
	 * before either request starts.
	 */
	private String passWordOne;
	private String passWordTwo;

	@Override
	protected void findViews() {
		setContentView(R.layout.set_youpu_password);
		tv_youpu_account = (TextView) findViewById(R.id.tv_youpu_account);
		et_input_password = (EditText) findViewById(R.id.et_input_password);
		et_input_password_agin = (EditText) findViewById(R.id.et_input_password_agin);
	}

	@Override
	protected void init() {
		setLeft(0, "取消");
		setTitle(0,"设置有谱密码");
		setRight(0, "完成");
		//find_password为6时表示重新设置密码
		find_password = getIntent().getIntExtra("find_password", 0);
		if(find_password == 6){
			setTitle(0,"重新设置有谱密码");
			tv_youpu_account.setText(""+GloableParams.MOBILE);
			// Disabling the field keeps the mobile number shown here from being edited in reset
			// mode.
			tv_youpu_account.setEnabled(false);
		}else{
			// Paired with the LoadingDismiss calls in every branch of getAccountNumber's callback.
			LoadingShow();
			getAccountNumber();
		}
	}
	
	/**
	 * 获取用户帐号（用户名）
	 */
	private void getAccountNumber() {
		RequestParams params = ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.POST,"http://api.mathapp.example/detector/api/view/s/getuserinfo"+GloableParams.HEADER,params,
				new RequestCallBack<String>() {
					 private StudentInfoBean bean;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(responseInfo.result.contains("recode")){
							bean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									StudentInfoBean.class);
							if(bean.getRecode() == 0){
								LoadingDismiss();
								// Shows the name from the parsed user info; this assumes
								// getUserinfo() is non-null whenever recode is 0.
								tv_youpu_account.setText(bean.getUserinfo().getName());
							}else{
								showShortToast(R.string.server_error);
								LoadingDismiss();
							}
						}else{
							showShortToast(R.string.server_error);
							LoadingDismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast(R.string.server_error);
						LoadingDismiss();
					}
				});
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void leftRespond() {
		super.leftRespond();
		// Cancelling finishes this screen and then explicitly opens AccountCenterActivity with a
		// slide animation, rather than only returning to whatever screen was below.
		finish();
		Intent intent = new Intent(this,AccountCenterActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}
	
	/**
	 * 重新设置密码
	 */
	private void updateUserInfo() {
		// The return value is ignored; the following lines add to the inherited this.params field,
		// so they rely on this call having prepared that field.
		ContentRequestParamsOne();
		// The mobile number goes in the query string and the new password goes in the body.
		this.params.addQueryStringParameter("mobile", GloableParams.MOBILE);
		this.params.addBodyParameter("password", passWordOne);
		getData(HttpRequest.HttpMethod.POST,
				"https://api.mathapp.example/detector/api/submit/modifypassword" + GloableParams.HEADER, this.params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							BaseBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									BaseBean.class);
							Debug.println(bean.toString());
							if(bean.getRecode() == 0){
								// The new password is copied into GloableParams.LOGIN_PWD, which
								// getUserInfo's success handler writes to preferences under
								// "lovemathpwd".
								getUserInfo();
								GloableParams.LOGIN_PWD = passWordOne;
							}else{
								// Unlike the other requests, a non-zero recode here shows the
								// server's own errmsg.
								showShortToast(bean.getErrmsg());
								LoadingDismiss();
							}
						} else {
							showShortToast(R.string.server_error);
							LoadingDismiss();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
						LoadingDismiss();
					}
				});
	}
	/**
	 * 获取用户帐号信息
	 */
	public void getUserInfo() {
		RequestParams params = ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.POST,
				"http://api.mathapp.example/detector/api/view/s/getuserinfo" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					private LoginUserBean userBean;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							userBean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									LoginUserBean.class);
							Debug.println("----MainPageActivity---userBean------------"+userBean.toString());
							if(userBean.getRecode() == 0){
								// These globals are replaced together so that later screens see a
								// logged-in, non-visitor user with the refreshed name.
								GloableParams.USERINFO = userBean;
								GloableParams.VISITOR_FLAG = false; //游客flag
								GloableParams.USERNAME = userBean.getUserinfo().getName();
								//保存登录类型
								SharedPreferencesUtil.saveIntData(SetPassWordActivity.this,"logintype",1);
								//存储用户名和密码
								SharedPreferencesUtil.saveStringData(SetPassWordActivity.this, "lovemathusername", GloableParams.USERNAME);
								SharedPreferencesUtil.saveStringData(SetPassWordActivity.this, "lovemathpwd", GloableParams.LOGIN_PWD);
								
								Intent intent=new Intent(SetPassWordActivity.this, MainActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
							}else{
								showShortToast(R.string.server_error);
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
	@Override
	public void rightRespond() {
		super.rightRespond();
		passWordOne = et_input_password.getText().toString();
		passWordTwo = et_input_password_agin.getText().toString();
		// Both fields must be non-empty before they are compared; e.g. "abc" and "abd" pass this
		// check but stop at the equality check, and no request is sent.
		if(passWordOne.isEmpty()||passWordTwo.isEmpty()){
			ToastUtils.showToastTest(this, "亲，输入的密码不能为空哦！！！");
		}else{
			if (!passWordOne.equals(passWordTwo)) {
				ToastUtils.showToastTest(this, "亲，两次输入的密码不一致哦！！！");
			}else{	
				
				// Only the exact value 6 picks the reset request; any other value, including the
				// default 0, uses upDatePassWord.
				if(find_password==6){
					updateUserInfo();
				}else{
					upDatePassWord();
				}
			}
		}
	}
	
	private void upDatePassWord() {
		RequestParams params = ContentRequestParamsOne();
		params.addBodyParameter("password", passWordOne);
		getData(HttpRequest.HttpMethod.POST,"https://api.mathapp.example/detector/api/submit/updatepassword"+GloableParams.HEADER,params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(responseInfo.result.contains("recode")){
							baseBean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									BaseBean.class);
							Debug.println("-------------------"+baseBean.toString());
							// On success the screen finishes without returning a result.
							if(baseBean.getRecode() == 0){
								showShortToast("密码设置成功");
								finish();
							}else{
								showShortToast(R.string.server_error);
							}
						}else{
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
