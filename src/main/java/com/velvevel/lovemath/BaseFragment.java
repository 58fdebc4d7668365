/*
 * Fragment base that casts its host to BaseActivity in onAttach, so a host of any other type
 * throws ClassCastException. It repeats the sid/uid parameter builder and the xUtils request
 * helper, so fragments can send requests on their own.
 */
package com.velvevel.lovemath;

import android.app.Activity;
import android.app.Fragment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BaseFragment extends Fragment{

	protected BaseActivity mActivity;
	protected RequestParams params;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity =(BaseActivity)activity;
	}

	protected RequestParams ContentRequestParamsOne(){
		params = new RequestParams();
		params.addQueryStringParameter("sid",GloableParams.SID);
		params.addQueryStringParameter("uid",GloableParams.UID);
		return params;
	}

	/** HttpUtils 网络请求 */
	protected void getData(HttpRequest.HttpMethod method, String url,
						   RequestParams params, RequestCallBack<String> rc) {
		HttpUtils mHttpUtils = new HttpUtils();
		mHttpUtils.send(method, url, params, rc);
	}
}
