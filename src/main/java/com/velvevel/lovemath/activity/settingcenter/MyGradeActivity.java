/*
 * Lets the user pick a grade from the grades that belong to the stored study phase. init calls
 * getPhase with GloableParams.PHASEID, which fills gredeList and then attaches the adapter. A tap
 * maps the chosen name to its grade number, stores it in GloableParams.GRADE, and returns the name
 * to the caller with result code 131. The list and the tap handler share gredeList, so the order
 * of names in the list decides what each position means.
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
import com.velvevel.lovemath.bean.UpdateUserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年级
 */
public class MyGradeActivity extends BaseActivity {

    private ListView lv_information_common;
    private MyGradeAdapter adapter;
    private UpdateUserInfoBean updateUserInfoBean;
    /**
     * Grade names in display order; the adapter and the click handler both index into it by
     * position.
     */
    private List<String> gredeList = new ArrayList<String>();
    /**
     * Numeric grade of the last tap; it keeps its old value (initially 0) if a name matches no
     * branch.
     */
    private int gredernum;

    @Override
    protected void findViews() {
        setContentView(R.layout.student_information_common);
        lv_information_common = (ListView) findViewById(R.id.lv_information_common);
    }

    @Override
    protected void init() {
        setLeft(0, "取消");
        setTitle(0, "年级");
        setRight(0, null);
        // GloableParams.PHASEID must be non-null here, because getPhase calls equals on it.
        getPhase(GloableParams.PHASEID);
    }

    /**
     * 得到对应的年级
     *
     * @param phasenumble 记录的学段
     */
    private void getPhase(String phasenumble) {
        // Phase codes map to grade lists, e.g. "2" gives four rows from 六年级 to 九年级; an unknown
        // code adds nothing and leaves an empty list.
        if (phasenumble.equals("1")) {//初中
            gredeList.add("七年级");
            gredeList.add("八年级");
            gredeList.add("九年级");
        } else if (phasenumble.equals("2")) {//小初
            gredeList.add("六年级");
            gredeList.add("七年级");
            gredeList.add("八年级");
            gredeList.add("九年级");
        } else if (phasenumble.equals("3") || phasenumble.equals("4") || phasenumble.equals("5")) {//高中
            gredeList.add("高一");
            gredeList.add("高二");
            gredeList.add("高三");
        } else if (phasenumble.equals("6") || phasenumble.equals("7")) {//小学
            gredeList.add("三年级");
            gredeList.add("四年级");
            gredeList.add("五年级");
            gredeList.add("六年级");
        }
        // Created after the list is filled, so the first layout already shows every grade.
        adapter = new MyGradeAdapter();
        lv_information_common.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * 点击条目进行处理
     */
    @Override
    protected void setListeners() {
        lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every name that getPhase can add has a branch here, e.g. 高二 becomes 11 and 七年级
                // becomes 7.
                if (gredeList.get(position).equals("高一")) {
                    gredernum = 10;
                } else if (gredeList.get(position).equals("高二")) {
                    gredernum = 11;
                } else if (gredeList.get(position).equals("高三")) {
                    gredernum = 12;
                } else if (gredeList.get(position).equals("一年级")) {
                    gredernum = 1;
                } else if (gredeList.get(position).equals("二年级")) {
                    gredernum = 2;
                } else if (gredeList.get(position).equals("三年级")) {
                    gredernum = 3;
                } else if (gredeList.get(position).equals("四年级")) {
                    gredernum = 4;
                } else if (gredeList.get(position).equals("五年级")) {
                    gredernum = 5;
                } else if (gredeList.get(position).equals("六年级")) {
                    gredernum = 6;
                } else if (gredeList.get(position).equals("七年级")) {
                    gredernum = 7;
                } else if (gredeList.get(position).equals("八年级")) {
                    gredernum = 8;
                } else if (gredeList.get(position).equals("九年级")) {
                    gredernum = 9;
                }
                LoadingShow();
                // The grade is stored globally as a string, e.g. 11 becomes "11".
                GloableParams.GRADE = gredernum+"";
                LoadingDismiss();
                Intent intentgrade = new Intent();
                // Returns the display name; the caller reads it under the "gradeName" key.
                intentgrade.putExtra("gradeName", gredeList.get(position));
                // The caller tells this result apart from the phase screen's result by code 131.
                setResult(131, intentgrade);
                finish();

            }
        });
    }

    /**
     * 选择的年级适配器
     */
    class MyGradeAdapter extends BaseAdapter {
        private int index = 0;

        @Override
        public int getCount() {
            // The row count follows gredeList directly, so an unmatched phase shows no rows.
            return gredeList.size();
        }

        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return gredeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated; recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MyGradeActivity.this, R.layout.listview_common_information, null);
                holder.tv_choice_common = (TextView) convertView.findViewById(R.id.tv_choice_common);
                holder.iv_information_common_arrow = (ImageView) convertView.findViewById(R.id.iv_information_common_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_choice_common.setText(gredeList.get(position));
            // The arrow is hidden because tapping a row ends the screen rather than opening a
            // deeper level.
            holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
            return convertView;
        }

        class ViewHolder {
            TextView tv_choice_common; //年级名称
            ImageView iv_information_common_arrow; //右侧箭头
        }
    }
}
