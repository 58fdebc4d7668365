/*
 * Loads a list of recommended study apps from the server and shows each one as a row with an icon,
 * a title, a description and a download button that opens the item's link. findViews sets the
 * layout, and init sizes the header and then calls getRecommendation, which sends a GET request.
 * Only a successful reply with recode 0 creates the adapter, so the adapter can always read
 * recommendedBean. The recommendedBean and holder fields are shared: getView writes holder for
 * each row it binds, and btClick reads both when a button is pressed.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.StudyRecommendedBean;
import com.velvevel.lovemath.util.GsonUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 更多学科
 */
public class MoreDisciplineActivity extends BaseActivity {
    private RelativeLayout rl_head; //标题
    private TextView tv_head_left, tv_head_context; //返回，标题
    /**
     * Parsed server reply; the adapter and btClick both read its recommendation list, so it must
     * be set before the adapter exists.
     */
    private StudyRecommendedBean recommendedBean;//学习推荐
    private ListView lv_common_info; // 更多学科
    private StudyRecommendedAdapter adapter;
    /**
     * Holder of the row most recently bound by getView; it is overwritten on every bind, and
     * btClick only reads its button id, which is the same for every row.
     */
    private StudyRecommendedAdapter.ViewHolder holder = null;

    @Override
    protected void findViews() {
        // The layout must be set before findViewById, or the list lookup returns null.
        setContentView(R.layout.more_discipline);
        lv_common_info = (ListView) findViewById(R.id.lv_common_info);
    }

    @Override
    protected void init() {
        initHeader();
        setLeft(0, "返回");
        setTitle(0, "更多学科");
        setRight(0, null);
        //学习推荐
        getRecommendation();
    }

    /**
     * 标题栏
     */
    public void initHeader() {
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        if (rl_head != null) {
            ViewGroup.LayoutParams layoutParams = rl_head.getLayoutParams();
            // Header height scales with the screen ratio, e.g. RATIO 0.5 gives 164 * 0.5 = 82 px.
            layoutParams.height = (int) (164 * GloableParams.RATIO);
            rl_head.setLayoutParams(layoutParams);
        }

        tv_head_left = (TextView) findViewById(R.id.tv_left);
        if (tv_head_left != null) {
            // Sizes are given in raw pixels (COMPLEX_UNIT_PX) because RATIO already scales them;
            // sp would scale them a second time by density.
            tv_head_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66 * GloableParams.RATIO);
            tv_head_left.setPadding((int) (30 * GloableParams.RATIO), 0, (int) (30 * GloableParams.RATIO), 0);
        }

        tv_head_context = (TextView) findViewById(R.id.tv_context);
        if (tv_head_context != null) {
            tv_head_context.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66 * GloableParams.RATIO);
        }
    }

    /**
     * 学习推荐
     *
     */
    private void getRecommendation() {
        RequestParams params = ContentRequestParamsOne();

        // GloableParams.HEADER is appended to the path, and the callbacks below run when the
        // request completes.
        getData(HttpRequest.HttpMethod.GET, "http://api.example/detector/api/view/recommendation" + GloableParams.HEADER, params,
                new RequestCallBack<String>() {

                    /**
                     * 返回数据
                     *
                     * @param responseInfo
                     */
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A body without "recode" is treated as a server error and never parsed,
                        // so the bean keeps its previous value.
                        if (responseInfo.result.contains("recode")) {
                            recommendedBean = GsonUtil.jsonToBean(responseInfo.result.trim(), StudyRecommendedBean.class);
                            // recode 0 means success; any other code shows the server's own
                            // errmsg.
                            if (recommendedBean.getRecode() == 0) {
                                adapter = new StudyRecommendedAdapter();
                                lv_common_info.setAdapter(adapter);
                            } else {
                                showLongToast(recommendedBean.getErrmsg());
                            }
                        } else {
                            showLongToast(R.string.server_error);
                        }
                        // Called on both branches so the loading indicator closes whatever the
                        // reply was.
                        LoadingDismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Maps the xUtils exception code to a message before the loading indicator
                        // is dismissed.
                        showErrorByCode(error.getExceptionCode());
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

    /**
     * 学习推荐的适配器
     */
    class StudyRecommendedAdapter extends BaseAdapter {
        private int index = 0;

        @Override
        public int getCount() {
            // A null recommendation list yields zero rows instead of an exception.
            return recommendedBean.getRecommendation() == null ? 0 : recommendedBean.getRecommendation().size();
        }

        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return recommendedBean.getRecommendation() == null ? null : recommendedBean.getRecommendation().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New rows are inflated and sized once and then tagged with their holder; recycled
            // rows skip this setup and only get their data rebound.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MoreDisciplineActivity.this, R.layout.listview_item_study_recommende, null);
                holder.iv_download_icon = (ImageView) convertView.findViewById(R.id.iv_download_icon);
                holder.tv_xueqing_diagnose = (TextView) convertView.findViewById(R.id.tv_xueqing_diagnose);
                holder.tv_suggested_content = (TextView) convertView.findViewById(R.id.tv_suggested_content);
                holder.btn_download = (Button) convertView.findViewById(R.id.btn_download);
                holder.tv_label_recommend = (TextView) convertView.findViewById(R.id.tv_label_recommend);

                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                // Each row is 260 * RATIO px tall, e.g. 130 px when RATIO is 0.5.
                params.height = (int) (260 * GloableParams.RATIO);
                convertView.setLayoutParams(params);
                holder.iv_download_icon.setAdjustViewBounds(true);
                holder.iv_download_icon.setMaxHeight((int) (134 * GloableParams.RATIO));
                holder.iv_download_icon.setPadding((int) (30 * GloableParams.RATIO), 0, (int) (30 * GloableParams.RATIO), 0);
                holder.tv_xueqing_diagnose.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * GloableParams.RATIO);
                holder.tv_suggested_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * GloableParams.RATIO);
                holder.tv_label_recommend.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * GloableParams.RATIO);
                holder.tv_label_recommend.setPadding((int) (8 * GloableParams.RATIO), 0, (int) (8 * GloableParams.RATIO), 0);
                RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams) holder.tv_label_recommend.getLayoutParams();
                rlayoutParams.setMargins((int) (10 * GloableParams.RATIO), 0, 0, 0);
                holder.tv_label_recommend.setLayoutParams(rlayoutParams);
                RelativeLayout.LayoutParams rlayoutParams1 = (RelativeLayout.LayoutParams) holder.btn_download.getLayoutParams();
                rlayoutParams1.setMargins((int) (30 * GloableParams.RATIO), 0, (int) (30 * GloableParams.RATIO), 0);
                // Padding is half the text size on every side, e.g. RATIO 1 gives 48 px text with
                // 24 px padding.
                int buttonTextSize = (int) (48 * GloableParams.RATIO);
                holder.btn_download.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
                holder.btn_download.setPadding(buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2);
                holder.btn_download.setLayoutParams(rlayoutParams1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BitmapUtils bitmapUtils = new BitmapUtils(MoreDisciplineActivity.this);
            // Loads the item's headurl image into the icon view.
            bitmapUtils.display(holder.iv_download_icon, recommendedBean.getRecommendation().get(position).getHeadurl());

            holder.tv_xueqing_diagnose.setText(recommendedBean.getRecommendation().get(position).getTitle());
            holder.tv_suggested_content.setText(recommendedBean.getRecommendation().get(position).getContent());
            // A new listener per bind captures this row's position, so a recycled button opens the
            // link of the row it now shows.
            holder.btn_download.setOnClickListener(new btClick(position));
            // Only the row whose title equals this fixed string shows the label; the else branch
            // hides it again on recycled rows.
            if (recommendedBean.getRecommendation().get(position).getTitle().equals("洋葱数学")) {
                holder.tv_label_recommend.setVisibility(View.VISIBLE);
            } else {
                holder.tv_label_recommend.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_download_icon;
            TextView tv_xueqing_diagnose, tv_suggested_content, tv_label_recommend;
            Button btn_download;
        }

    }

    /**
     * Click handler bound to one list position; it opens that item's link in whatever app handles
     * the URL.
     */
    class btClick implements View.OnClickListener {
        final int position;

        public btClick(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {

            int getId = v.getId();
            // Compares against the shared holder's button id; because every row inflates the same
            // layout, this matches any row's download button.
            if (getId == holder.btn_download.getId()) {
                String url = recommendedBean.getRecommendation().get(position).getLink();
                Uri uri = Uri.parse(url);
                // ACTION_VIEW with the parsed link lets the system pick the app that opens it.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        }
    }

}
