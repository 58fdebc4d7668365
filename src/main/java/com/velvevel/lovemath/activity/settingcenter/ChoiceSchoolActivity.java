/*
 * Shows the schools of the county held in GloableParams.COUNTY and returns the one the user taps.
 * A GET request fills schoolBeans, and that list feeds both the adapter and the click handler. A
 * tap stores the school id as a string in GloableParams.SCHOOLID, sets result code 134 with the
 * school name under "schoolname" and closes the screen.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.SchoolBean;
import com.velvevel.lovemath.bean.StudentInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ChoiceSchoolActivity extends BaseActivity {

	private ListView lv_information_common;
	private StudentInfoBean bean;
	private List<SchoolBean> schoolBeans;

	@Override
	protected void findViews() {
		setContentView(R.layout.student_information_common);
		lv_information_common = (ListView) findViewById(R.id.lv_information_common);
	}

	@Override
	protected void init() {
		setTitle(0, "学校");
		setLeft(0, "取消");
		setRight(0, null);

		// The loading indicator is shown before the request, and every callback branch dismisses
		// it.
		LoadingShow();
		getSchoolName(GloableParams.COUNTY);
	}

	private void getSchoolName(String county) {
		RequestParams params = ContentRequestParamsOne();
		// 传入地区
		params.addQueryStringParameter("county", county);
		getData(HttpRequest.HttpMethod.GET, "http://api.mathapp.example/detector/api/view/getschools" + GloableParams.HEADER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only a body containing "id" is parsed, but there is no size check here. A parsed
				// empty list therefore gives an empty list view rather than a toast.
				if (responseInfo.result.contains("id")) {
					Gson gson = new Gson();
					java.lang.reflect.Type type = new TypeToken<List<SchoolBean>>() {
					}.getType();
					schoolBeans = gson.fromJson(responseInfo.result.trim(), type);
					ChoiceSchoolAdapter adapter = new ChoiceSchoolAdapter();
					lv_information_common.setAdapter(adapter);
					LoadingDismiss();
				} else {
					showShortToast(R.string.server_error);
					LoadingDismiss();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Any network failure shows the generic server_error toast; no code-specific
				// message is used here.
				showShortToast(R.string.server_error);
				LoadingDismiss();
			}

		});
	}

	@Override
	protected void setListeners() {
		// Rows exist only after the adapter is attached, which happens after schoolBeans is
		// assigned, so the list is populated when a row is tapped.
		lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The numeric id becomes text through concatenation, so id 42 is stored as "42".
				GloableParams.SCHOOLID = schoolBeans.get(position).getId() + "";
				Intent intent = new Intent();
				intent.putExtra("schoolname", schoolBeans.get(position).getSchool());
				setResult(134, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Binds each SchoolBean's school name into the shared row layout and hides the arrow. Its
	 * count and items come directly from schoolBeans.
	 */
	class ChoiceSchoolAdapter extends BaseAdapter {

		private int index = 0;
		
		@Override
		public int getCount() {
			return schoolBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return schoolBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row is inflated only when no recycled view is offered. Child lookups are cached
			// in a ViewHolder kept in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ChoiceSchoolActivity.this, R.layout.listview_common_information, null);
				holder.tv_choice_common = (TextView) convertView.findViewById(R.id.tv_choice_common);
				holder.iv_information_common_arrow = (ImageView) convertView.findViewById(R.id.iv_information_common_arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_choice_common.setText(schoolBeans.get(position).getSchool());
			holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
			return convertView;
		}

		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		/**
		 * 复用内部类，增加内存效率
		 */
		class ViewHolder {
			// 选项文本
			TextView tv_choice_common;
			// 箭头图象
			ImageView iv_information_common_arrow;
		}
	}
}
