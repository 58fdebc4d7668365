/*
 * Shows the province list fetched from the server and, on a tap, forwards the choice to the city
 * picker. init triggers getProvinceList, whose GET callback parses the JSON array into
 * provincesBeans and only then attaches ChoiceProvincesAdapter, which reads that list for its
 * count and its rows. The item click copies the chosen province's id, as a string, and its name
 * into this activity's own intent. It then retargets that intent at ChoiceCityActivity and
 * finishes, so the picker chain carries its extras forward in one intent while each step leaves
 * the back stack.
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
import com.velvevel.lovemath.bean.GetProvincesBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description:选择省份Activity
 */
public class ChoiceAreaActivity extends BaseActivity {
    private ListView lv_information_common;
    private ChoiceProvincesAdapter adapter;
    /**
     * Filled only by a successful response. The adapter and the click handler both index into it
     * by list position.
     */
    private List<GetProvincesBean> provincesBeans;

    @Override
    protected void findViews() {
        setContentView(R.layout.student_information_common);
        lv_information_common = (ListView) findViewById(R.id.lv_information_common);
    }

    @Override
    protected void init() {
        setTitle(0, "省份");
        setLeft(0, "取消");
        setRight(0, null);
        getProvinceList();
    }

    /**
     * 获取省份、直辖市列表
     */
    private void getProvinceList() {
        RequestParams params = ContentRequestParamsOne();
        getData(HttpRequest.HttpMethod.GET, "http://api.mathservice.example/detector/api/view/getprovinces" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Cheap text check before parsing: a body without id is shown as a server error
                // instead of being handed to Gson.
                if (responseInfo.result.contains("id")) {
                    Gson gson = new Gson();
                    // The TypeToken captures List<GetProvincesBean>, so Gson builds typed beans
                    // rather than generic maps.
                    Type type = new TypeToken<List<GetProvincesBean>>() {
                    }.getType();
                    provincesBeans = gson.fromJson(responseInfo.result.trim(), type);
                    // An empty array leaves the list without an adapter and shows the server-error
                    // toast.
                    if (provincesBeans.size() > 0) {
                        adapter = new ChoiceProvincesAdapter();
                        lv_information_common.setAdapter(adapter);
                    } else {
                        showShortToast(R.string.server_error);
                    }
                } else {
                    showShortToast(R.string.server_error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Unlike the other pickers, a failed request here shows the generic server-error
                // string rather than the message for the error code.
                showShortToast(R.string.server_error);
            }
        });
    }

    @Override
    protected void setListeners() {
        lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reusing getIntent keeps any extras this activity was started with and adds
                // provinceId and provinceName. For example, an id of 11 is sent as the string
                // "11".
                Intent intent = getIntent();
                intent.putExtra("provinceId", provincesBeans.get(position).getId() + "");
                intent.putExtra("provinceName", provincesBeans.get(position).getProvinces());
                intent.setClass(ChoiceAreaActivity.this, ChoiceCityActivity.class);
                startActivity(intent);
                // Slides the next screen in from the right. The finish that follows removes the
                // province picker, so going back from the city picker does not return here.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    class ChoiceProvincesAdapter extends BaseAdapter {
        /**
         * Stored by setIndex, which also asks the list to redraw; getView does not read it.
         */
        private int index = 0;

        @Override
        public int getCount() {
            return provincesBeans.size();
        }

        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return provincesBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled. The ViewHolder kept in the view's tag
            // avoids repeating findViewById for the text view.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ChoiceAreaActivity.this, R.layout.listview_common_information, null);

                holder.tv_choice_common = (TextView) convertView.findViewById(R.id.tv_choice_common);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the province name of the bean at that position.
            holder.tv_choice_common.setText(provincesBeans.get(position).getProvinces());

            return convertView;
        }

        class ViewHolder {
            TextView tv_choice_common;
            ImageView iv_information_common_arrow;
        }
    }
}
