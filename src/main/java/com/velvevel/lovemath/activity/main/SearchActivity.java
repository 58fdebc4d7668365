/*
 * Searches detection points by label as the user types and shows the matches with each occurrence
 * of the typed text coloured. SearchTextWatcher runs a query only when the text length changes,
 * and only when the trimmed key is longer than one character. It swaps the resulting Cursor into a
 * SimpleCursorAdapter whose view binder colours the label. Tapping a result stores its row id in
 * SpaceViewGlobal.currentNodeId and closes the page.
 */
package com.velvevel.lovemath.activity.main;

import android.database.Cursor;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.R;
import com.velvevel.spaceview.SpaceViewGlobal;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;

/**
 * 搜索检测点页面
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView lv_search_result;
	private EditText et_search_input;
	
	/**
	 * Starts with no cursor; changeCursor closes the previous cursor each time results are
	 * replaced.
	 */
	private SimpleCursorAdapter mAdapter;
	/**
	 * Written by the text watcher and read by the view binder to know which substring to colour.
	 */
	private String search_key;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_search);

		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		et_search_input = (EditText) findViewById(R.id.et_search_input);
		
	}

	@Override
	protected void init() {
		// Maps only the "label" column to tv_choice_common; flag 0 disables automatic requery.
		mAdapter = new SimpleCursorAdapter(this,
				R.layout.listview_common_information, null,
				new String[] { "label" }, 
				new int[] { R.id.tv_choice_common }, 
				0);
		mAdapter.setViewBinder(viewBinder);
		lv_search_result.setAdapter(mAdapter);
		
	}

	@Override
	protected void setListeners() {
		et_search_input.addTextChangedListener(new SearchTextWatcher());
		lv_search_result.setOnItemClickListener(this);
	}
	
	class SearchTextWatcher implements TextWatcher{
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;
		int location = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			// An edit that leaves the length unchanged, such as replacing one character with
			// another, does not start a search.
			if(onTextLength == beforeTextLength || isChanged){
				isChanged = false;
				return;
			}
			isChanged = true;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(isChanged){
				search_key = s.toString();
				// Typing "a" or " a " clears the results, while "ab" runs a query.
				if(search_key.trim().length() > 1){
					Cursor data = SpaceViewDBUtils.search(SpaceViewGlobal.subject,search_key);
					mAdapter.changeCursor(data);
				}else{
					mAdapter.changeCursor(null);	
				}
				isChanged = false;				
			}
		}
		
	}
	
	private SimpleCursorAdapter.ViewBinder viewBinder = new SimpleCursorAdapter.ViewBinder() {
		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			boolean isBind = false;
			// Returning false for other columns lets the adapter apply its default binding.
			int ind_label = cursor.getColumnIndex("label");
			if(ind_label == columnIndex){
				isBind = true;
				String label = cursor.getString(columnIndex);
				TextView tv = (TextView) view;
				// The colour is an opaque ARGB value applied to every match of the current key.
				tv.setText(markText(search_key,label,0xFFF2A51F));
			}
			return isBind;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null closes the last result cursor when the page is destroyed.
		mAdapter.changeCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// For a cursor adapter the id is the row's _id column value, narrowed here to int.
		SpaceViewGlobal.currentNodeId = (int)id;
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}
	
    /** 
     * 字体
     * @param markKey 关键字 
     * @param src 整个字符串 
     * @param color 变色字体颜色 
     */  
    private SpannableString markText(String markKey,String src, int color){  
        SpannableString span = new SpannableString(src);  
        int from = 0;  
        // Each search resumes at the end of the previous match, so matches never overlap: key "aa"
        // in "aaaa" colours 0–2 and 2–4.
        int start = src.indexOf(markKey, from);  
        while(start >= 0){  
            // Set the color span  
            int end = start + markKey.length();  
            // The end index is exclusive: the span covers `start' to `end-1'  
            span.setSpan(new ForegroundColorSpan(color), start, end,  
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
            from = end;  
            start = src.indexOf(markKey, from);  
        }  
        return span;  
    }  
}
