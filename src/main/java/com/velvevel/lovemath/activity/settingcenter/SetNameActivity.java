/*
 * Lets the user edit a nickname that arrives prefilled from the launching intent's "nickname"
 * extra, then submits it to the server Base64-encoded. init works on the EditText that findViews
 * binds, so findViews must run first. Pressing the right-hand save button runs rightRespond, which
 * checks the text, stores the encoded form in encode and starts upDateNickName. On a zero recode,
 * the request callback returns the unencoded name to the caller and finishes the screen.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.BaseBean;
import com.velvevel.lovemath.bean.StudentInfoBean;
import com.velvevel.lovemath.util.Base64;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.GsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SetNameActivity extends BaseActivity {

	private EditText et_set_youpu_name;
	private Button btn_youpu_name_delete;
	private String nickname;
	/**
	 * Filled in rightRespond just before upDateNickName reads it, so the request always carries
	 * the latest typed name.
	 */
	private String encode;
	private BaseBean baseBean;//服务器返回的基类对象
	/**
	 * Keeps the raw, unencoded text, which is what the caller receives back as the "setname"
	 * extra.
	 */
	private String username;
	private StudentInfoBean bean;
	List<String> userNameList = new ArrayList<>();
	private boolean setname = false;

	@Override
	protected void findViews() {
		setContentView(R.layout.set_youpu_name);
		et_set_youpu_name = (EditText) findViewById(R.id.et_set_youpu_name);
		btn_youpu_name_delete = (Button) findViewById(R.id.btn_youpu_name_delete);
	}

	@Override
	protected void init() {
		setLeft(0, "取消");
		setTitle(0,"名字");
		setRight(0, "保存");
		nickname = getIntent().getStringExtra("nickname");
		et_set_youpu_name.setText(nickname);
		// Puts the cursor after the prefilled text, e.g. "Tom" gets selection index 3; the
		// instanceof check guards the cast to Spannable.
		CharSequence text = et_set_youpu_name.getText();  
		if (text instanceof Spannable) {  
		    Spannable spanText = (Spannable) text;  
		    Selection.setSelection(spanText, text.length());
		}
	}

	@Override
	protected void setListeners() {
		btn_youpu_name_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_youpu_name_delete:
			et_set_youpu_name.setText("");
			break;
		}
	}

	@Override
	public void rightRespond() {
		super.rightRespond();
		username = et_set_youpu_name.getText().toString();
		Debug.println(username);
		// Only a zero-length string is rejected; a name made only of spaces passes and is sent.
		if(username.isEmpty()){
			Toast.makeText(getApplicationContext(), "亲，输入的内容不能为空哦！！！", Toast.LENGTH_LONG).show();
		}else{
			//昵称以Base64编码后提交
			byte[] bytes = username.getBytes();
			encode = Base64.encode(bytes);
			// The loading indicator stays up until one of the callback branches calls
			// LoadingDismiss.
			LoadingShow();
			upDateNickName();
		}
	}

	//修改昵称
	private void upDateNickName() {
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("username", encode);
		getData(HttpRequest.HttpMethod.POST,
				"http://api.mathapp.example/detector/api/submit/updatenickname" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is parsed only when it contains "recode"; any other body is
						// treated as a server error without parsing.
						if (responseInfo.result.contains("recode")) {
							baseBean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									BaseBean.class);
							Debug.println("-------------------"+baseBean.toString());
							if(baseBean.getRecode() == 0){
								LoadingDismiss();
								Intent intentGenger = new Intent();
								intentGenger.putExtra("setname", username);
								// The caller picks up the new name from the "setname" extra under
								// result code 136.
								setResult(136,intentGenger);
								finish();
								Debug.println(baseBean);
							}else{
								showShortToast(R.string.server_error);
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
}
