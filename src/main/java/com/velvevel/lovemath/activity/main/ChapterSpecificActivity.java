/*
 * Loads one unit's sections and knowledge points from the server and shows them as an always-open
 * list, each section followed by a grid of its points with star ratings. init reads the unit id
 * and calls getPointMap, whose POST callback parses the reply into a PointMap and passes it to
 * initData. initData publishes the map in GloableParams.POINTMAP, which BeginTestActivity reads,
 * then builds the title, the star tally and the list adapter. The inner adapters share the
 * subunits and points fields, so whichever code last assigns points decides what a new
 * GradeAdapter shows. Results from child screens can trigger a full reload through init.
 */
package com.velvevel.lovemath.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.adapter.BaesExpandableAdapter;
import com.velvevel.lovemath.bean.PointBean;
import com.velvevel.lovemath.bean.PointMap;
import com.velvevel.lovemath.bean.SubUnit;
import com.velvevel.lovemath.util.ColorUtils;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.widget.ShowAllGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/****************************************************
 * Desc: 题型,点击章节进入的界面
 *****************************************************/
@SuppressLint("ResourceAsColor")
public class ChapterSpecificActivity extends BaseActivity {

	private ExpandableListView lv_chapter_content;
	private RelativeLayout rl_basic_information_username;
	private RelativeLayout rl_basic_information_user_city;
	private RelativeLayout rl_basic_information_user_sex;
	private RelativeLayout rl_basic_information_user_bound_account;
	private TextView tv_change_nickname;
	/**
	 * Set by initData; read by CommonAdapter and MyAdapter.
	 */
	private List<SubUnit> subunits;
	/**
	 * The point list of one section, reassigned by MyAdapter.getChildView just before each
	 * GradeAdapter is built.
	 */
	private List<PointBean> points;
	private PointMap bean;
	private int unitid;
	/**
	 * Result code sent back when leaving; overwritten in onActivityResult and leftRespond.
	 */
	public int update_parent = 0;
	private int update_subunit;
	private ExpandableListView hotWordsLv;

	@Override
	protected void findViews() {
		setContentView(R.layout.chapter_specific_content);
		lv_chapter_content = (ExpandableListView) findViewById(R.id.lv_chapter_content);

	}

	@Override
	protected void init() {
		// Defaults to 0 when the launcher passes no unit id.
		unitid = getIntent().getIntExtra("unitid", 0);
		getPointMap();

	}

	@Override
	public void leftRespond() {

		// Hands the shared MAIN_REFRESH value back as the result code, so a 104 stored by
		// onActivityResult reaches the parent screen.
		update_parent = GloableParams.MAIN_REFRESH;
		setResult(update_parent);
		finish();
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取指定章节内容的接口
	 */
	private void getPointMap() {
		RequestParams params = ContentRequestParamsOne();
		// Both values go into the query string even though the request method is POST.
		params.addQueryStringParameter("area", GloableParams.AREAID);
		params.addQueryStringParameter("unitid", "" + unitid);
		getData(HttpRequest.HttpMethod.POST,
				"http://api.mathapp.example/detector/view/loveMath/getpointmap" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// Only a body containing the text recode is parsed; anything else, and any nonzero
				// recode, ends in the same server error toast.
				if (responseInfo.result.contains("recode")) {

					bean = GsonUtil.jsonToBean(responseInfo.result.trim(), PointMap.class);
					if (bean.getRecode() == 0) {
						initData(bean);
					} else {
						showShortToast(R.string.server_error);
					}
				} else {
					showShortToast(R.string.server_error);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failures hand their exception code to BaseActivity to pick the message.
				showErrorByCode(error.getExceptionCode());
			}

		});

	}

	private void initData(final PointMap bean) {
		// Stored first, so screens launched from here read this unit's data.
		GloableParams.POINTMAP = bean;
		subunits = bean.getSubunits();

		// For chapter 3 this reads 第3章, two spaces, a dash, then the unit name.
		String unitTitle = "第" + bean.getUnit().getChapter() + "章" + "  - " + bean.getUnit().getName();
		setTitle(0, unitTitle);

		String strColor = bean.getUnit().getStar() + "/" + bean.getUnit().getStartotal();
		// start is the digit count of the earned stars, so the colour span covers the slash and
		// total: for star 12 and startotal 30 the text is 12/30, start is 2, and characters 2 to
		// 5, "/30", take the dark colour.
		int start = Integer.toString(bean.getUnit().getStar()).length();

		setRightColor(0, ColorUtils.spanColorChange(strColor, start, strColor.length(), getResources()
				.getColor(R.color.dark_blac)));

		final BaesExpandableAdapter adapter = new BaesExpandableAdapter(this, bean);
		lv_chapter_content.setAdapter(adapter);
		// Read before any expansion, so with every group collapsed the flat item count equals the
		// number of groups.
		int groupCount = lv_chapter_content.getCount();

		for (int i = 0; i < groupCount; i++) {
			lv_chapter_content.expandGroup(i);
		}

		// Returning true consumes the click, so default child handling does not run.
		lv_chapter_content.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				return true;
			}
		});
		// Returning true also stops a tap from collapsing a group, keeping every section open.
		lv_chapter_content.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		// Cleared once data is shown, so the default branch of onActivityResult reloads only if
		// something sets it again.
		GloableParams.CHAPTER_REFRESH = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 301 from a child screen stores 104 as the parent's refresh value and reloads; any
		// other code reloads only when CHAPTER_REFRESH is set.
		switch (resultCode) {
		case 301:

			update_parent = 104;
			GloableParams.MAIN_REFRESH = update_parent;
			init();

			break;
		default:
			if (GloableParams.CHAPTER_REFRESH) {
				init();
			}
			break;
		}
	}

	/**
	 * One row per section, each holding a grid of points; tapping a grid item opens
	 * BeginTestActivity with the point's name and star count.
	 */
	class CommonAdapter extends BaseAdapter {
		private int index = 0;

		@Override
		public int getCount() {

			return subunits.size();
		}

		public void setIndex(int index) {
			this.index = index;
		}

		@Override
		public Object getItem(int position) {
			return subunits.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = View.inflate(ChapterSpecificActivity.this, R.layout.listview_chapter_specific, null);
				holder.gv_chapter_content = (ShowAllGridView) convertView.findViewById(R.id.gv_chapter_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A fresh GradeAdapter per row reads the shared points field when drawing, not a list
			// tied to this row's position.
			GradeAdapter adapter = new GradeAdapter();
			holder.gv_chapter_content.setAdapter(adapter);
			holder.gv_chapter_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent mIntent = new Intent();

					// points is read when the tap happens, so it holds whichever section's list
					// was assigned last.
					mIntent.putExtra("point_name", points.get(position).getName());
					mIntent.putExtra("point_star", points.get(position).getStar());
					mIntent.setClass(ChapterSpecificActivity.this, BeginTestActivity.class);

					startActivity(mIntent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_subunit_star;
			ShowAllGridView gv_chapter_content;
			TextView tv_subunit_title;
			LinearLayout ll_listview;
		}
	}

	/**
	 * Grid adapter over the shared points field; setIndex stores a value and asks the grid to
	 * redraw.
	 */
	class GradeAdapter extends BaseAdapter {
		private int index = 0;

		@Override
		public int getCount() {

			// Both branches give points.size(); a null points throws here.
			return points.size() == 0 ? 0 : points.size();

		}

		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return points.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ChapterSpecificActivity.this, R.layout.gridview_chapter, null);

				holder.tv_concrete_content_name = (TextView) convertView.findViewById(R.id.tv_concrete_content_name);
				holder.iv_not_getstar_1 = (ImageView) convertView.findViewById(R.id.iv_not_getstar_1);
				holder.iv_not_getstar_2 = (ImageView) convertView.findViewById(R.id.iv_not_getstar_2);
				holder.iv_not_getstar_3 = (ImageView) convertView.findViewById(R.id.iv_not_getstar_3);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_concrete_content_name.setText(points.get(position).getName());

			// Same mapping as BeginTestActivity: 0 and 1 show no filled stars, 2 one, 3 two, 4 all
			// three, and at 4 the name also turns yellow. Other values keep whatever images and
			// colour the reused view already has.
			switch (points.get(position).getStar()) {
			case 0:
				holder.iv_not_getstar_1.setImageResource(R.drawable.not_getstar);
				holder.iv_not_getstar_2.setImageResource(R.drawable.not_getstar);
				holder.iv_not_getstar_3.setImageResource(R.drawable.not_getstar);

				break;
			case 1:
				holder.iv_not_getstar_1.setImageResource(R.drawable.not_getstar);
				holder.iv_not_getstar_2.setImageResource(R.drawable.not_getstar);
				holder.iv_not_getstar_3.setImageResource(R.drawable.not_getstar);

				break;
			case 2:
				holder.iv_not_getstar_1.setImageResource(R.drawable.getstar);
				holder.iv_not_getstar_2.setImageResource(R.drawable.not_getstar);
				holder.iv_not_getstar_3.setImageResource(R.drawable.not_getstar);

				break;
			case 3:
				holder.iv_not_getstar_1.setImageResource(R.drawable.getstar);
				holder.iv_not_getstar_2.setImageResource(R.drawable.getstar);
				holder.iv_not_getstar_3.setImageResource(R.drawable.not_getstar);

				break;
			case 4:
				holder.iv_not_getstar_1.setImageResource(R.drawable.getstar);
				holder.iv_not_getstar_2.setImageResource(R.drawable.getstar);
				holder.iv_not_getstar_3.setImageResource(R.drawable.getstar);
				holder.tv_concrete_content_name.setTextColor(getResources().getColor(R.color.yellow));

				break;

			default:
				break;
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_concrete_content_name;
			GridView gv_chapter_content;
			ImageView iv_not_getstar_1;
			ImageView iv_not_getstar_2;
			ImageView iv_not_getstar_3;

		}
	}

	/**
	 * Expandable adapter with one child per section: the group row is a plain text label and the
	 * child is a grid of that section's points.
	 */
	class MyAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void RemoveAll() {
			// Empties the shared subunits list in place, so every adapter reading it sees no
			// sections.
			subunits.clear();
		}

		@Override
		public int getGroupCount() {
			return subunits.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Every section has exactly one child row, the grid.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return subunits.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// The child is identified only by its position, returned as a boxed Integer.
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			// A new TextView is made on each call without reusing convertView; the label reads
			// unit chapter, a dot, section chapter, then the name, such as 3.2 followed by the
			// section name.
			TextView view = new TextView(ChapterSpecificActivity.this);
			view.setText(bean.getUnit().getChapter() + "." + subunits.get(groupPosition).getChapter() + " "
					+ subunits.get(groupPosition).getName());
			view.setGravity(Gravity.LEFT);
			view.setTextColor(Color.WHITE);

			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			GroupHolder holder;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = View.inflate(ChapterSpecificActivity.this, R.layout.listview_chapter_specific, null);
				holder.gv_chapter_content = (ShowAllGridView) convertView.findViewById(R.id.gv_chapter_content);

				convertView.setTag(holder);
			} else {

				holder = (GroupHolder) convertView.getTag();
			}

			// Assigning the shared points field before building the adapter makes this grid show
			// this section's points.
			points = subunits.get(groupPosition).getPoints();
			GradeAdapter adapter = new GradeAdapter();
			holder.gv_chapter_content.setAdapter(adapter);
			holder.gv_chapter_content.setOnItemClickListener(this);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Shows a toast with both positions each time the list asks whether a child is
			// selectable.
			showShortToast(groupPosition + "childPosition---" + childPosition);
			return true;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The looked-up item is discarded; the only effect is a toast with the tapped
			// position.
			parent.getItemAtPosition(position);
			showShortToast(position + "-----------------");

		}

		class GroupHolder {
			TextView tv_subunit_star;
			ShowAllGridView gv_chapter_content;
			TextView tv_subunit_title;

		}
	}
}
