/*
 * Final step of the area picker: lists the counties of the chosen city and, on a tap, writes the
 * whole selection into GloableParams and closes. init collects the province and city values
 * forwarded through the intent and calls getCounties. Its callback parses the reply into
 * countiesBeans and then attaches ChoiceCountiesAdapter. Because the selection is published
 * through shared static fields rather than an intent extra, code reading GloableParams sees the
 * new area only after an item has been tapped here.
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
import com.velvevel.lovemath.bean.GetCountiesBean;
import com.velvevel.lovemath.bean.StudentInfoBean;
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
 * Description:选择区县
 */
public class ChoiceCountyActivity extends BaseActivity {
    private ListView lv_information_common;
    private ChoiceCountiesAdapter adapter;
    private List<GetCountiesBean> countiesBeans;
    private StudentInfoBean bean;
    private String provinceId;//省ID
    private String provinceName;//省名
    /**
     * Read with getLongExtra, so it falls back to 0 when the extra is absent or was not stored as
     * a long.
     */
    private Long cityId;//市ID
    private String cityName;//市名

    @Override
    protected void findViews() {
        setContentView(R.layout.student_information_common);
        lv_information_common = (ListView) findViewById(R.id.lv_information_common);
    }

    @Override
    protected void init() {
        setTitle(0, "区县");
        setLeft(0, "取消");
        setRight(0, null);
        Intent intent = getIntent();
        provinceId = intent.getStringExtra("provinceId");
        provinceName = intent.getStringExtra("provinceName");
        // With the default of 0, a missing city id still produces a request, sent as city=0.
        cityId = intent.getLongExtra("cityId", 0);
        cityName = intent.getStringExtra("cityName");
        getCounties(cityId);
    }

    private void getCounties(Long cityId) {

        RequestParams params = ContentRequestParamsOne();

        // The long is sent as its decimal text; for example, 1201 becomes "1201".
        params.addQueryStringParameter("city", cityId + "");
        getData(HttpRequest.HttpMethod.GET, "http://api.mathservice.example/detector/api/view/getcounties" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without id is treated as a server error. There is no empty-list check, so
                // an empty array shows an empty list.
                if (responseInfo.result.contains("id")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<GetCountiesBean>>() {
                    }.getType();
                    countiesBeans = gson.fromJson(responseInfo.result.trim(), type);
                    adapter = new ChoiceCountiesAdapter();
                    lv_information_common.setAdapter(adapter);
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
    protected void setListeners() {
        lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result code 153 carries no data. The selection travels through the static fields
                // set next.
                setResult(153);
                GloableParams.MAIN_AREA = 106;
                GloableParams.PROVINCE = provinceId;
                GloableParams.CITY = cityId + "";
                // The province id stays the string that was received. The city id is converted
                // from a long, and the county id is concatenated with "" to make a string.
                GloableParams.COUNTY = countiesBeans.get(position).getId() + "";
                // The display name joins the three names with single spaces; for example, province
                // A, city B and county C give "A B C". A missing name extra would appear as the
                // text null.
                GloableParams.AREANAME = provinceName + " " + cityName + " " + countiesBeans.get(position).getCounties();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    class ChoiceCountiesAdapter extends BaseAdapter {
        private int index = 0;

        @Override
        public int getCount() {
            return countiesBeans.size();
        }

        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return countiesBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ChoiceCountyActivity.this, R.layout.listview_common_information, null);

                holder.tv_choice_common = (TextView) convertView.findViewById(R.id.tv_choice_common);
                // Unlike the province and city rows, this holder also keeps the arrow image, so
                // that each row can hide it.
                holder.iv_information_common_arrow = (ImageView) convertView.findViewById(R.id.iv_information_common_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_choice_common.setText(countiesBeans.get(position).getCounties().toString());
            // INVISIBLE, not GONE, so the row layout keeps the space the arrow occupies.
            holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
            return convertView;
        }

        class ViewHolder {
            TextView tv_choice_common;
            ImageView iv_information_common_arrow;
        }
    }
}
