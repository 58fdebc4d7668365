/*
 * Lets the user pick a textbook edition from a list and saves the choice to the server. The list
 * comes from a JSON array in the "material" intent extra or, when that extra is absent, from a
 * server request filtered by the global subject and phase ids. Both paths fill materialBeans,
 * which the adapter and the click handler then read. A tap posts the chosen id, writes its id and
 * name into the global user info's math entry and sets result code 135 carrying the name. The
 * screen closes only once the update reply reports recode 0.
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
import com.velvevel.lovemath.bean.BaseBean;
import com.velvevel.lovemath.bean.MaterialBean;
import com.velvevel.lovemath.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ChoiceMaterialVersionActivity extends BaseActivity {

	private ListView lv_information_common;
	private MaterialVersionAdapter adapter;
	private List<MaterialBean> materialBeans;
	private String material;

	@Override
	protected void findViews() {
		setContentView(R.layout.material_version);

		setContentView(R.layout.student_information_common);
		lv_information_common = (ListView) findViewById(R.id.lv_information_common);
		// The click handler is registered here because setListeners is empty. The position indexes
		// straight into materialBeans, so rows must come from an adapter built on that same list.
		lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter != null) {
					adapter.setIndex(position);
				}
				// The update request is asynchronous, so the global user info and the result below
				// are set before any reply. The success callback is what closes the screen.
				saveMaterialList(materialBeans.get(position).getId());

				LoadingShow();

				// The global math entry is updated on every tap, whatever the server later
				// answers.
				GloableParams.USERINFO.getUserinfo().getMath().setId(materialBeans.get(position).getId());
				GloableParams.USERINFO.getUserinfo().getMath().setName(materialBeans.get(position).getName());
				Intent intent = new Intent();
				intent.putExtra("material", materialBeans.get(position).getName());
				// The result is set again on each tap, so if several rows are tapped before the
				// screen closes, the caller gets the last one.
				setResult(135, intent);
			}
		});

	}

	@Override
	protected void init() {
		setTitle(0, "教材版本");
		setLeft(0, "取消");
		setRight(0, null);
		
		// The extra, when present, is the JSON text of a MaterialBean array. When it is absent the
		// list is fetched, and the loading indicator shown next is dismissed in that request's
		// callbacks.
		material = getIntent().getStringExtra("material");
		if (material == null) {
			getMaterialList();
			LoadingShow();
		} else {
			Gson gson = new Gson();
			// An anonymous TypeToken subclass keeps the generic List<MaterialBean> type, so Gson
			// builds MaterialBean objects instead of raw maps.
			java.lang.reflect.Type type = new TypeToken<List<MaterialBean>>() {
			}.getType();
			materialBeans = gson.fromJson(material.trim(), type);
			// An empty or null result leaves the adapter unset and the list blank.
			if (materialBeans != null && materialBeans.size() > 0) {
				adapter = new MaterialVersionAdapter();
				lv_information_common.setAdapter(adapter);
			}
		}
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Reads the activity's materialBeans directly, so it is only attached after that list has been
	 * assigned and found non-empty.
	 */
	class MaterialVersionAdapter extends BaseAdapter {

		/**
		 * Highlighted row position, starting at the first row.
		 */
		private int index = 0;

		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return materialBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return materialBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row layout is inflated once, and its child views are cached in a ViewHolder
			// stored as the view's tag. Recycled rows take the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ChoiceMaterialVersionActivity.this, R.layout.listview_common_information, null);
				holder.tv_choice_common = (TextView) convertView.findViewById(R.id.tv_choice_common);
				holder.iv_information_common_arrow = (ImageView) convertView.findViewById(R.id.iv_information_common_arrow);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_choice_common.setText(materialBeans.get(position).getName());
			holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
			return convertView;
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

	/**
	 * Asks the server for editions, using the subject and phase ids from GloableParams as query
	 * parameters.
	 */
	private void getMaterialList() {
		RequestParams params = ContentRequestParamsOne();
		// 传入科目
		params.addQueryStringParameter("subject", GloableParams.SUBJECTID);
		// 传入学段
		params.addQueryStringParameter("phase", GloableParams.PHASEID);
		getData(HttpRequest.HttpMethod.POST, "http://api.mathapp.example/detector/api/view/getmateriallist" + GloableParams.HEADER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The body counts as a list only if it contains the text "id". An empty array "[]"
				// fails this check and shows the server_error toast.
				if (responseInfo.result.contains("id")) {
					Gson gson = new Gson();
					java.lang.reflect.Type type = new TypeToken<List<MaterialBean>>() {
					}.getType();
					materialBeans = gson.fromJson(responseInfo.result.trim(), type);
					// Text containing "id" can still parse to an empty list, so the size is
					// checked before the adapter is built.
					if (materialBeans.size() > 0) {
						LoadingDismiss();
						adapter = new MaterialVersionAdapter();
						lv_information_common.setAdapter(adapter);
					} else {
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

	/**
	 * The id is sent as text through string concatenation, so an id of 7 becomes "7".
	 */
	private void saveMaterialList(Integer material) {
		RequestParams params = ContentRequestParamsOne();
		// 传入科目
		params.addQueryStringParameter("subject", GloableParams.SUBJECTID);
		// 传入学段
		params.addQueryStringParameter("phase", GloableParams.PHASEID);
		// 传入教材
		params.addQueryStringParameter("material", "" + material);
		getData(HttpRequest.HttpMethod.POST, "http://api.mathapp.example/detector/api/submit/s/updateMaterial" + GloableParams.HEADER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply must contain "recode" and is parsed as a BaseBean. Recode 0 dismisses
				// loading and closes the screen, which hands back the result set in the click
				// handler. Any other reply shows a toast and leaves the screen open.
				if (responseInfo.result.contains("recode")) {
					BaseBean bean = GsonUtil.jsonToBean(responseInfo.result, BaseBean.class);
					if (bean.getRecode() == 0) {
						LoadingDismiss();
						finish();
					} else {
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

}
