/*
 * Lets the user choose a study phase (小学, 初中 or 高中). The adapter and the tap handler are set up in
 * findViews, and init adds the three names to phaseList, which the adapter reads directly rather
 * than copying. A tap sets GloableParams.PHASEID and a default GloableParams.GRADE for that phase
 * and returns the phase name with result code 130.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学段界面
 */
public class MyPhaseActivity extends BaseActivity {
    private ListView lv_information_common;
    private MyPhaseAdapter adapter;
    private List<String> phaseList = new ArrayList<String>();
    /**
     * The phase code chosen by the last tap, written to GloableParams.PHASEID.
     */
    private String phasenum;
    /**
     * The default grade for that phase, written to GloableParams.GRADE.
     */
    private String gradenum;

    @Override
    protected void findViews() {
        setContentView(R.layout.student_information_common);
        lv_information_common = (ListView) findViewById(R.id.lv_information_common);
        adapter = new MyPhaseAdapter();
        lv_information_common.setAdapter(adapter);
        //条目的点击事件
        lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each phase gets the first grade that MyGradeActivity lists for it, e.g. 小学 gives
                // phase "6" and grade "3", which matches 三年级. Any name other than the first two is
                // handled as 高中, giving phase "3" and grade "10".
                if (phaseList.get(position).equals("小学")) {
                    phasenum = "6";
                    gradenum = "3";
                } else if (phaseList.get(position).equals("初中")) {
                    phasenum = "1";
                    gradenum = "7";
                } else {
                    phasenum = "3";
                    gradenum = "10";
                }
                Intent intentpha = new Intent();
                GloableParams.PHASEID=phasenum;
                GloableParams.GRADE=gradenum;
                // The caller reads the display name under the "phaseName" key.
                intentpha.putExtra("phaseName", phaseList.get(position));
                // Result code 130 marks this as the phase selection for the caller.
                setResult(130, intentpha);
                LoadingDismiss();
                finish();

            }
        });

    }

    @Override
    protected void init() {
        setTitle(0, "学段");
        setLeft(0, "取消");
        setRight(0, null);
        // The order of these names sets the row order, and the click handler compares by name, not
        // by position.
        phaseList.add("小学");
        phaseList.add("初中");
        phaseList.add("高中");
    }

    @Override
    protected void setListeners() {

    }


    @Override
    public void onClick(View v) {
    }

    /**
     * 选择学段适配器
     */
    class MyPhaseAdapter extends BaseAdapter {
        private int index = 0;

        @Override
        public int getCount() {
            // The count follows phaseList, so rows appear once init has added the names.
            return phaseList.size();
        }

        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return phaseList.size();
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
                convertView = View.inflate(MyPhaseActivity.this, R.layout.listview_common_information, null);
                holder.tv_choice_common = (TextView) convertView.findViewById(R.id.tv_choice_common);
                holder.iv_information_common_arrow = (ImageView) convertView.findViewById(R.id.iv_information_common_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_choice_common.setText(phaseList.get(position));
            // The arrow is hidden because choosing a row closes the screen instead of opening
            // another level.
            holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
            return convertView;
        }

        class ViewHolder {
            TextView tv_choice_common; //学段名称
            ImageView iv_information_common_arrow; //右侧箭头
        }
    }
}
