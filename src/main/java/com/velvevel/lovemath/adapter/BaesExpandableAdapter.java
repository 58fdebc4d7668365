/*
 * Feeds an expandable list of one unit's sub-units, taken from a PointMap. Each group row shows
 * the chapter number, the name and a star count, and each group has exactly one child row holding
 * a grid of its knowledge points. The inner ChildGridView adapter draws each point's name and up
 * to three stars from its grade and star values. Tapping a point opens a BeginTestDialog through
 * showTest; its buttons start a test in AnswerActivity, open the wrong-answer record in
 * AnswerWrongActivity, or close the dialog. Visitors (GloableParams.VISITOR_FLAG) are regularly
 * asked to log in, and a stored exam counter decides when.
 */
package com.velvevel.lovemath.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.login.LoadingPageActivity;
import com.velvevel.lovemath.activity.main.AnswerActivity;
import com.velvevel.lovemath.activity.main.AnswerWrongActivity;
import com.velvevel.lovemath.activity.main.ChapterSpecificActivity;
import com.velvevel.lovemath.bean.PointBean;
import com.velvevel.lovemath.bean.PointMap;
import com.velvevel.lovemath.bean.SubUnit;
import com.velvevel.lovemath.util.ColorUtils;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.SharedPreferencesUtil;
import com.velvevel.lovemath.widget.BeginTestDialog;
import com.velvevel.lovemath.widget.CommonDialog;
import com.velvevel.lovemath.widget.ShowAllGridView;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class BaesExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<SubUnit> parentList;
	private Map<String, List<String>> childList;
	private CommonDialog commonDialog;
	private BeginTestDialog begin;
	/**
	 * parentList is just bean.getSubunits(), so this field and the list always describe the same
	 * unit.
	 */
	public PointMap bean;

	public BaesExpandableAdapter(Context context, PointMap bean) {
		super();
		this.context = context;
		this.parentList = bean.getSubunits();
		this.bean = bean;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each group reports one child, so the list asks only for childPosition 0, which returns
		// the group's first PointBean.
		return parentList.get(groupPosition).getPoints().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each expanded group
		// builds a new grid and a new grid adapter.
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_chapter_specific, null);
		ShowAllGridView gridchild = (ShowAllGridView) view
				.findViewById(R.id.gv_chapter_content);
		// The grid's click position indexes this same list, so the tapped cell and the PointBean
		// handed to showTest match.
		final List<PointBean> value = parentList.get(groupPosition).getPoints();
		ChildGridView gridview = new ChildGridView(context, value);
		gridchild.setAdapter(gridview);
		gridchild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Debug.println("groupPosition---------" + groupPosition);
				Debug.println("position---------" + position);
				// A grade above 0 means the point was tested before, so the dialog's right button
				// reads "retest" instead of "start".
				if (value.get(position).getGrade() > 0) {
					showTest(value.get(position), "重新测试");
				} else {
					showTest(value.get(position), "开始测试");
				}

			}
		});
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is one child per group, and that single child is the grid that contains every
		// point of the sub-unit.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_chapter_parent, null);
		TextView tv_subunit_title = (TextView) view
				.findViewById(R.id.tv_subunit_title);
		TextView tv_subunit_star = (TextView) view
				.findViewById(R.id.tv_subunit_star);
		ImageView iv_subunit_line = (ImageView) view
				.findViewById(R.id.iv_subunit_line);
		// The title is the unit chapter, a dot, the sub-unit chapter, then the name. For example,
		// unit 3 and sub-unit 2 named Fractions give "3.2 Fractions".
		tv_subunit_title.setText(bean.getUnit().getChapter() + "."
				+ parentList.get(groupPosition).getChapter() + " "
				+ parentList.get(groupPosition).getName());
		String strColor = parentList.get(groupPosition).getStar() + "/"
				+ parentList.get(groupPosition).getStartotal();
		// end is the digit count of the earned stars, so only that prefix is coloured yellow. For
		// 7 of 12 the text is "7/12", end is 1, and only "7" is recoloured.
		int end = (Integer.toString(parentList.get(groupPosition).getStar()))
				.length();
		tv_subunit_star.setText(ColorUtils.spanColorChange(strColor, 0, end,
				context.getResources().getColor(R.color.yellow)));
		// The divider line is hidden above the first group only. INVISIBLE keeps its space, so all
		// group rows keep the same height.
		if (groupPosition == 0) {
			iv_subunit_line.setVisibility(View.INVISIBLE);
		} else {
			iv_subunit_line.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Grid adapter for one sub-unit's PointBean list; it recycles cells by keeping a ViewHolder in
	 * each cell's tag.
	 */
	class ChildGridView extends BaseAdapter {
		private Context context;
		private List<PointBean> value;

		ChildGridView(Context context, List<PointBean> value) {
			this.context = context;
			this.value = value;

		}

		@Override
		public int getCount() {
			return value.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflation and view lookups happen only for new cells; recycled cells reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.gridview_chapter, null);
				holder.tv_concrete_content_name = (TextView) convertView
						.findViewById(R.id.tv_concrete_content_name);
				holder.iv_not_getstar_1 = (ImageView) convertView
						.findViewById(R.id.iv_not_getstar_1);
				holder.iv_not_getstar_2 = (ImageView) convertView
						.findViewById(R.id.iv_not_getstar_2);
				holder.iv_not_getstar_3 = (ImageView) convertView
						.findViewById(R.id.iv_not_getstar_3);
				holder.iv_unknow = (ImageView) convertView
						.findViewById(R.id.iv_unknow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_concrete_content_name.setText(value.get(position)
					.getName());
			// The name colour is reset to white on every bind, because a recycled cell may have
			// been turned yellow by a three-star point.
			holder.tv_concrete_content_name.setTextColor(context
					.getResources().getColor(R.color.white));
			// A grade of 0 marks an untested point: the three star slots are hidden and the
			// unknown marker is shown instead.
			if (value.get(position).getGrade() == 0) {
				holder.iv_not_getstar_1.setVisibility(View.INVISIBLE);
				holder.iv_not_getstar_2.setVisibility(View.INVISIBLE);
				holder.iv_not_getstar_3.setVisibility(View.INVISIBLE);
				holder.iv_unknow.setVisibility(View.VISIBLE);
			} else {
				holder.iv_not_getstar_1.setVisibility(View.VISIBLE);
				holder.iv_not_getstar_2.setVisibility(View.VISIBLE);
				holder.iv_not_getstar_3.setVisibility(View.VISIBLE);
				holder.iv_unknow.setVisibility(View.INVISIBLE);
				// The star count fills the slots from left to right. For example, 2 gives two
				// filled images and one empty one, and 3 also turns the name yellow.
				switch (value.get(position).getStar()) {
				case 0:
					holder.iv_not_getstar_1
							.setImageResource(R.drawable.not_getstar);
					holder.iv_not_getstar_2
							.setImageResource(R.drawable.not_getstar);
					holder.iv_not_getstar_3
							.setImageResource(R.drawable.not_getstar);
					break;
				case 1:
					holder.iv_not_getstar_1
							.setImageResource(R.drawable.getstar);
					holder.iv_not_getstar_2
							.setImageResource(R.drawable.not_getstar);
					holder.iv_not_getstar_3
							.setImageResource(R.drawable.not_getstar);
					break;
				case 2:

					holder.iv_not_getstar_1
							.setImageResource(R.drawable.getstar);
					holder.iv_not_getstar_2
							.setImageResource(R.drawable.getstar);
					holder.iv_not_getstar_3
							.setImageResource(R.drawable.not_getstar);
					break;
				case 3:

					holder.iv_not_getstar_1
							.setImageResource(R.drawable.getstar);
					holder.iv_not_getstar_2
							.setImageResource(R.drawable.getstar);
					holder.iv_not_getstar_3
							.setImageResource(R.drawable.getstar);
					holder.tv_concrete_content_name.setTextColor(context
							.getResources().getColor(R.color.yellow));
					break;
				}
			}

			return convertView;
		}

		class ViewHolder {
			GridView gv_chapter_content;
			TextView tv_concrete_content_name;
			ImageView iv_not_getstar_1;
			ImageView iv_not_getstar_2;
			ImageView iv_not_getstar_3;
			ImageView iv_unknow;
		}
	}

	/**
	 * rightName labels the start button, while the left label is fixed to the wrong-answer record.
	 * The dialog is kept in begin so that the nested dialogs can close it.
	 */
	public void showTest(final PointBean pointBean, String rightName) {
		begin = new BeginTestDialog(context, R.style.Transparent, pointBean,
				"错题记录", rightName, new BeginTestDialog.CommenDialogListener() {
					@Override
					public void onClick(View v) {

						final Intent mIntent = new Intent();
						switch (v.getId()) {
						case R.id.iv_begin_test:
							// Visitors read examTimes (default 0) before each test. When it is a
							// multiple of 3, the login prompt appears first, so it shows on the
							// 1st, 4th, 7th tap and so on.
							if (GloableParams.VISITOR_FLAG) {
								int times = SharedPreferencesUtil.getIntData(
										context, "examTimes",
										0);
								if (times % 3 == 0) {
									commonDialog = new CommonDialog(
											context,
											R.style.dialog,
											"友情提示",
											"为保护您的账号数据，建议您登录或注册账号以保存您的数据信息",
											"下次再说", "现在就去",
											new CommonDialog.ComDialogListener() {

												@Override
												public void onClick(View v) {
													switch (v.getId()) {
													case R.id.btn_cancel_dialog:
														// Declining to log in still starts the test, with
														// the same extras as the direct path below.
														mIntent.setClass(
																context,
																AnswerActivity.class);
														mIntent.putExtra(
																"pointBean",
																pointBean);
														mIntent.putExtra(
																"type", "3");
														// The unit id is read from GloableParams.POINTMAP.
														// All ids are passed as strings.
														mIntent.putExtra(
																"unit",
																GloableParams.POINTMAP
																		.getUnit()
																		.getId()
																		+ "");
														mIntent.putExtra(
																"subunit",
																pointBean
																		.getSubunitid()
																		+ "");
														mIntent.putExtra(
																"point",
																pointBean
																		.getId()
																		+ "");
														((ChapterSpecificActivity) context)
																.startActivityForResult(
																		mIntent,
																		131);
														commonDialog.dismiss();
														begin.dismiss();
														break;
													case R.id.btn_confirm_dialog:
														mIntent.setClass(
																context,
																LoadingPageActivity.class);
														// Accepting opens the login page with CLEAR_TOP,
														// which removes the activities above it if it is
														// already in the stack.
														mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														context.startActivity(mIntent);
														commonDialog.dismiss();
														begin.dismiss();
														break;
													}
												}
											});
									commonDialog.show();
								} else {
									// context must be a ChapterSpecificActivity. The cast lets the
									// test start for result with request code 131, so that
									// activity receives the outcome.
									mIntent.setClass(context,
											AnswerActivity.class);
									mIntent.putExtra("pointBean", pointBean);
									mIntent.putExtra("type", "3");
									mIntent.putExtra(
											"unit",
											GloableParams.POINTMAP.getUnit()
													.getId() + "");
									mIntent.putExtra("subunit",
											pointBean.getSubunitid() + "");
									mIntent.putExtra("point",
											pointBean.getId() + "");
									((ChapterSpecificActivity) context)
											.startActivityForResult(mIntent,
													131);
									begin.dismiss();
								}
								// The counter is saved after either branch, so it rises by one on
								// every visitor test tap, even when the prompt was shown.
								SharedPreferencesUtil.saveIntData(
										context,
										"examTimes",
										times + 1);
							} else {
								// Logged-in users start the test straight away, and no counter is
								// kept for them.
								mIntent.setClass(context, AnswerActivity.class);
								mIntent.putExtra("pointBean", pointBean);
								mIntent.putExtra("type", "3");
								mIntent.putExtra("unit",
										GloableParams.POINTMAP.getUnit()
												.getId() + "");
								mIntent.putExtra("subunit",
										pointBean.getSubunitid() + "");
								mIntent.putExtra("point", pointBean.getId()
										+ "");
								((ChapterSpecificActivity) context)
										.startActivityForResult(mIntent, 131);
								begin.dismiss();
							}
							begin.dismiss();
							break;
						case R.id.iv_wrong_topic_record:
							// Visitors cannot open the wrong-answer record. They get the login
							// prompt instead, and the begin dialog stays open behind it.
							if (GloableParams.VISITOR_FLAG) {
								showLogindialog();
								break;
							}
							// The record opens only for points with a grade above 0; otherwise the
							// dialog just closes.
							if (pointBean.getGrade() > 0) {
								mIntent.setClass(context,
										AnswerWrongActivity.class);
								mIntent.putExtra("pointBean", pointBean);
								context.startActivity(mIntent);
							}
							begin.dismiss();
							break;
						case R.id.btn_test_cancle:
							begin.dismiss();
							break;
						}
					}
				});
		begin.show();

	}

	/**
	 * This prompt shows over the begin-test dialog. Confirming closes both dialogs and opens the
	 * login page; cancelling closes only the prompt and leaves the test dialog showing.
	 */
	public void showLogindialog() {
		commonDialog = new CommonDialog(context, R.style.dialog, "友情提示",
				context.getResources().getString(R.string.dialog_common_tip),
				"下次再说", "现在就去", new CommonDialog.ComDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_confirm_dialog:
							Intent mIntent = new Intent();
							mIntent.setClass(context, LoadingPageActivity.class);
							begin.dismiss();
							context.startActivity(mIntent);
							commonDialog.dismiss();
							break;
						case R.id.btn_cancel_dialog:
							commonDialog.dismiss();
							break;
						}
					}
				});
		commonDialog.show();
	}

}
