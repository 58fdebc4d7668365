/*
 * Offers a fixed two-item gender list and returns the choice to the caller. init fills sexList,
 * and the adapter attached in findViews reads that list through getCount and getView rather than
 * copying it. A tap stores a numeric code in GloableParams.GENDER and returns the displayed text
 * as the gender extra under result code 132.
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
 * Description:选择性别页面
 */
public class ChoiceGenderActivity extends BaseActivity {
    private ListView lv_information_common;
    private ChoiceGenderAdapter adapter;
    /**
     * Display texts in list order. The position of a tapped row indexes straight into this list.
     */
    private List<String> sexList = new ArrayList<String>();
    /**
     * The code stored to GloableParams.GENDER: "0" for the 男 entry and "1" for any other entry.
     */
    private String gendernum;

    @Override
    protected void findViews() {
        setContentView(R.layout.student_information_common);
        lv_information_common = (ListView) findViewById(R.id.lv_information_common);
        adapter = new ChoiceGenderAdapter();
        lv_information_common.setAdapter(adapter);
    }

    @Override
    protected void init() {
        setTitle(0, "性别");
        setLeft(0, "取消");
        setRight(0, null);
        sexList.add("男");
        sexList.add("女");
    }

    @Override
    protected void setListeners() {
        lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the 男 entry maps to "0". Every other entry, here 女 at position 1, maps to
                // "1".
                if (sexList.get(position).equals("男")) {
                    gendernum = "0";
                } else {
                    gendernum = "1";
                }
                GloableParams.GENDER = gendernum;
                Intent intentGenger = new Intent();
                // The caller receives the visible text, while the code goes to GloableParams. For
                // example, tapping the second row sends 女 as gender and sets GENDER to "1".
                intentGenger.putExtra("gender", sexList.get(position));
                setResult(132, intentGenger);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    class ChoiceGenderAdapter extends BaseAdapter {
        /**
         * Written by setIndex, which redraws the list; no row reads it.
         */
        private int index = 0;

        @Override
        public int getCount() {
            return sexList.size();
        }

        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return sexList.get(position);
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
                convertView = View.inflate(ChoiceGenderActivity.this, R.layout.listview_common_information, null);

                holder.tv_choice_common = (TextView) convertView.findViewById(R.id.tv_choice_common);
                holder.iv_information_common_arrow = (ImageView) convertView.findViewById(R.id.iv_information_common_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_choice_common.setText(sexList.get(position));
            // Every row hides the arrow image, because a tap here returns at once instead of
            // opening another picker.
            holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
            return convertView;
        }

        class ViewHolder {
            TextView tv_choice_common;
            ImageView iv_information_common_arrow;
        }
    }
}
