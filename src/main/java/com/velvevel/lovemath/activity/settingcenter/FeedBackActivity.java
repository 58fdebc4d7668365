/*
 * Sends the user's typed feedback to the server and closes the screen once the server accepts it.
 * rightClick looks up the right title view and attaches a listener to it. Each click reads the
 * EditText and rejects empty text with a toast; otherwise it Base64-encodes the text into encode,
 * shows the loading indicator and calls getFeedBack. getFeedBack posts encode as the "content"
 * parameter, and its callback dismisses the loading indicator on every path but finishes the
 * activity only when the parsed recode is 0.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.BaseBean;
import com.velvevel.lovemath.util.Base64;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class FeedBackActivity extends BaseActivity {
	//返回数据
	private BaseBean baseBean;
	
	private EditText et_feedback;
	private String content;
	/**
	 * Base64 form of content, set by the send listener just before it calls getFeedBack, which
	 * reads it.
	 */
	private String encode;
	

	public FeedBackActivity() {
		super();
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.feedback);
		et_feedback=(EditText) findViewById(R.id.et_feedback);
	} 

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "意见反馈");
		setRight(0, "发送");
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void rightClick() {
		super.rightClick();
		tv_right=(TextView) findViewById(R.id.tv_right);
		if(tv_right!=null){
			tv_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					content=et_feedback.getText().toString();
					Debug.println(content);
					// Only zero-length text is rejected, so a message made only of spaces is still
					// sent.
					if(content.isEmpty()){
						Toast.makeText(getApplicationContext(), "亲，输入的内容不能为空哦！！！", Toast.LENGTH_LONG).show();
					}else{
						// getBytes uses the platform default charset, and the server receives
						// those bytes Base64-encoded.
						byte[] bytes=content.getBytes();
						encode=Base64.encode(bytes);
						LoadingShow();
						getFeedBack();
					}
				}
			});
		}
	}
	
	protected void getFeedBack(){
		RequestParams requestParams= ContentRequestParamsOne();
		requestParams.addQueryStringParameter("content", encode);
		getData(HttpRequest.HttpMethod.POST, "http://api.service.example/detector/api/submit/feedback"+GloableParams.HEADER, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A body with no "recode" anywhere in it is treated as a server error and
						// is not parsed; a body that has it is parsed as BaseBean, and only recode
						// 0 counts as success.
						if (responseInfo.result.contains("recode")) {
							baseBean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
							Debug.println("-------------------" + baseBean.toString());
							if (baseBean.getRecode() == 0) {
								ToastUtils.showToastTest(FeedBackActivity.this, "发送成功，谢谢您的建议");
								LoadingDismiss();
								FeedBackActivity.this.finish();
								Debug.println(baseBean);
							} else {
								showShortToast(R.string.server_error);
								LoadingDismiss();
							}
						} else {
							// 未知异常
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
