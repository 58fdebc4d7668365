/*
 * Lets the user pick a textbook edition from a list and saves that choice both on the server and
 * in global state. The list comes from the JSON "material" intent extra when present, or else from
 * a POST request to the material-list endpoint. Either way, a footer entry is appended before the
 * adapter is attached. Tapping a real row posts the choice, copies its id and name into
 * GloableParams, returns result 102 and closes with the down-up animation. CommonAdapter reads the
 * shared materialBeans list, and it highlights the tapped row or the row whose id matches
 * GloableParams.MATHID.
 */
package com.velvevel.lovemath.activity.main;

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

import java.lang.reflect.Type;
import java.util.List;

public class ChoiceMaterialActivity extends BaseActivity {

    private ListView lv_materials_version;
    /**
     * Parsed editions plus one trailing footer entry; it stays null until a list has been parsed,
     * and the adapter is only created once it is non-empty.
     */
    private List<MaterialBean> materialBeans;
    private CommonAdapter adapter;
    /**
     * Raw JSON array of editions passed by the caller; when it is null the list is fetched from
     * the server instead.
     */
    private String material;

    @Override
    protected void findViews() {
        setContentView(R.layout.material_version);
        lv_materials_version = (ListView) findViewById(R.id.lv_materials_version);
        lv_materials_version.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position always holds the footer placeholder, so taps on it do nothing;
                // with three editions the size is 4 and position 3 is ignored.
                if (position != materialBeans.size() - 1) {
                    if (adapter != null) {
                        adapter.setIndex(position);
                    }
                    // The update request is sent without waiting for its reply, so the local
                    // global state below changes whatever the server answers.
                    saveMaterialList(materialBeans.get(position).getId());
                    GloableParams.USERINFO.getUserinfo().getMath().setId(materialBeans.get(position).getId());
                    GloableParams.USERINFO.getUserinfo().getMath().setName(materialBeans.get(position).getName());
                    // MATHID is kept as a string, and getView parses it back with Integer.valueOf
                    // for each row.
                    GloableParams.MATHID = "" + materialBeans.get(position).getId();
                    // Result code 102 tells the caller a new edition was chosen; leftRespond
                    // closes without setting a result.
                    setResult(102);
                    finish();
                    overridePendingTransition(R.anim.down_up_in, R.anim.down_up_out);
                }
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void init() {
        setTitle(0, "教材版本");
        setLeft(0, "取消");
        setRight(0,null);

        material = getIntent().getStringExtra("material");
        if (material == null) {
            getMaterialList();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<MaterialBean>>() {
            }.getType();
            // Gson returns null for an empty string, which the check below covers; in that case no
            // adapter is set and the list stays blank.
            materialBeans = gson.fromJson(material.trim(), type);
            if (materialBeans != null && materialBeans.size() > 0) {
                // The footer bean has only a name and a null id, so it never matches MATHID in
                // getView.
                MaterialBean materialBean = new MaterialBean();
                materialBean.setName("没有更多了...");
                materialBeans.add(materialBean);
                adapter = new CommonAdapter();
                lv_materials_version.setAdapter(adapter);
            }
        }
    }


    public void getMaterialList() {
        RequestParams params = ContentRequestParamsOne();
        params.addQueryStringParameter("subject",GloableParams.SUBJECTID);
        params.addQueryStringParameter("phase",GloableParams.PHASEID);
        getData(HttpRequest.HttpMethod.POST,"http://api.learning.example/detector/api/view/getmateriallist"+GloableParams.HEADER,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without "id" is treated as having no editions and only shows a
                // server-error toast.
                if (responseInfo.result.contains("id")){
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MaterialBean>>() {
                    }.getType();
                    materialBeans = gson.fromJson(responseInfo.result.trim(), type);
                    // An empty JSON array also yields the server-error toast rather than a list
                    // showing only the footer.
                    if (materialBeans.size()>0){
                        MaterialBean materialBean = new MaterialBean();
                        materialBean.setName("没有更多了...");
                        materialBeans.add(materialBean);
                        adapter = new CommonAdapter();
                        lv_materials_version.setAdapter(adapter);
                    }else{
                        showShortToast(R.string.server_error);
                    }
                }else{
                    showShortToast(R.string.server_error);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failures are reported through the base class's code-to-message mapping.
                showErrorByCode(e.getExceptionCode());

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void leftRespond() {
        finish();
        overridePendingTransition(R.anim.down_up_in, R.anim.down_up_out);
    }


    /**
     * 提交修改用户教材版本
     */

    public void saveMaterialList(Integer material) {
        // Sends subject, phase and the chosen material id; success is silent and only errors raise
        // a toast.
        RequestParams params = ContentRequestParamsOne();
        params.addQueryStringParameter("subject", GloableParams.SUBJECTID);
        params.addQueryStringParameter("phase", GloableParams.PHASEID);
        params.addQueryStringParameter("material", material + "");
        getData(HttpRequest.HttpMethod.POST, "http://api.learning.example/detector/api/submit/s/updateMaterial" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("recode")) {
                    BaseBean baseBean = GsonUtil.jsonToBean(responseInfo.result, BaseBean.class);
                    // A recode of 0 means success; any other value, or a body lacking "recode",
                    // shows the server-error toast.
                    if (baseBean.getRecode() != 0) {
                        showShortToast(R.string.server_error);
                    }
                } else {
                    showShortToast(R.string.server_error);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showErrorByCode(e.getExceptionCode());
            }
        });
    }


    /**
     * Renders materialBeans rows with a tick and yellow text for the selected edition and a
     * smaller yellow label for the footer.
     */
    class CommonAdapter extends BaseAdapter {
        /**
         * Position tapped in this session; -1 means none, so only the MATHID match is highlighted.
         */
        private int index = -1;

        @Override
        public int getCount() {
            // Includes the footer entry, so the count is the number of editions plus one.
            return materialBeans.size();
        }

        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return materialBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ChoiceMaterialActivity.this, R.layout.listview_materil_version, null);
                holder.tv_material_version = (TextView) convertView.findViewById(R.id.tv_material_version);
                holder.iv_is_choice = (ImageView) convertView.findViewById(R.id.iv_is_choice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows keep the old colour, size and visibility, so all are reset before the
            // highlight rules are applied.
            holder.tv_material_version.setText(materialBeans.get(position).getName());
            holder.tv_material_version.setTextColor(getResources().getColor(R.color.white));
            holder.tv_material_version.setTextSize(16);
            holder.iv_is_choice.setVisibility(View.INVISIBLE);
            // Two rows can show the tick when the tapped position differs from the edition stored
            // in MATHID; Integer.equals against the footer's null id is false.
            if (position == index || Integer.valueOf(GloableParams.MATHID).equals(materialBeans.get(position).getId())) {
                holder.iv_is_choice.setVisibility(View.VISIBLE);
                holder.tv_material_version.setTextColor(getResources().getColor(R.color.yellow));
            }
            // The footer is recognised by its label text, so an edition with that exact name would
            // get the same small style.
            if (materialBeans.get(position).getName().equals("没有更多了...")) {
                holder.tv_material_version.setTextSize(12);
                holder.tv_material_version.setTextColor(getResources().getColor(R.color.yellow));
            }
            return convertView;
        }


        /**
         * Caches the two child views in the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView tv_material_version;
            ImageView iv_is_choice;
        }
    }
}
