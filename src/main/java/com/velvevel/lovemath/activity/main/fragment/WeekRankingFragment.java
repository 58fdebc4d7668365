/*
 * Fills a weekly ranking ListView from the TswkListBean list of a ComprehensiveRankingBean.
 * setData may run before or after onCreateView. It keeps the list in a field that the inner
 * adapter reads, and asks the adapter to redraw only once onCreateView has created it. Each row is
 * inflated at a size scaled by GloableParams.RATIO, shows a medal image and colour for ranks 1 to
 * 3 or the rank number otherwise, and loads its avatar through the fragment's BitmapUtils.
 */
package com.velvevel.lovemath.activity.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevel.lovemath.BaseFragment;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.ComprehensiveRankingBean;
import com.velvevel.lovemath.bean.TswkListBean;
import com.velvevel.lovemath.util.FloatUtils;
import com.velvevel.lovemath.util.WidgetController;
import com.velvevel.lovemath.widget.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.List;

/**
 * 本周学霸排行
 */
public class WeekRankingFragment extends BaseFragment
{
	/**
	 * Root view built in onCreateView and returned to the framework.
	 */
	private View mView;
	private ListView lv_week_learn_bully;
	private WeekRankingAdapter weekRankingAdapter;
	/**
	 * Shared with the adapter. Null until setData runs, which the adapter counts as zero rows.
	 */
	private List<TswkListBean> tswklist;
	// 加载图片
	private BitmapUtils bitmapUtils;
	
	public void setData(ComprehensiveRankingBean rankingBean)
	{
		// Only the reference changes, so later changes made by the caller to the same list object
		// also show after the next refresh.
		tswklist = rankingBean.getTswklist();
		// The adapter is null before onCreateView; the list stored above is still picked up when
		// the adapter is attached there.
		if (weekRankingAdapter != null)
		{
			weekRankingAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Passing false lets the framework attach the returned view to the container itself.
		mView =inflater.inflate(R.layout.fragment_week_learn_bully, container, false);
		lv_week_learn_bully = (ListView) mView.findViewById(R.id.lv_week_learn_bully);
		// getActivity() supplies the adapter's inflater, so this needs an attached fragment, as
		// during onCreateView.
		weekRankingAdapter=new WeekRankingAdapter(getActivity());
		lv_week_learn_bully.setAdapter(weekRankingAdapter);
		// 把加载到的图片放在缓存
		bitmapUtils =new BitmapUtils(getActivity());
		// bitmapUtils is assigned only after the adapter is attached; getView reads it, which
		// works because rows are bound at layout time, after this method returns.
		lv_week_learn_bully.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, false));

		return mView;
	}
	
	/**
	 * llistview的adapter
	 *
	 */
	class WeekRankingAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private int index = -1;
		
		/**
		 * The context must be non-null; its layout inflater service is kept and reused for every
		 * row.
		 */
		public WeekRankingAdapter(Context context)
		{
			// 根据context上下文获取布局加载器
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public WeekRankingAdapter(Context context, int textViewResourceId)
		{
			// 根据context上下文获取布局加载器
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount()
		{
			// Zero rows while no list is set, so getView never reads a null list.
			return tswklist ==null?0: tswklist.size();
		}
		
		/**
		 * 设置选中位置并刷新
		 * @param index
		 */
		public void setIndex(int index)
		{
			this.index = index;
			notifyDataSetChanged();
		}
		
		@Override
		public Object getItem(int position)
		{
			// Returns null when there is no list. With a list, positions at or past its size throw
			// from get.
			return tswklist == null ? null :tswklist.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			// The id is the position, so it follows row order rather than the entry.
			return position;
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
		}
		
		@Override
		public boolean isEnabled(int position)
		{
			// All rows report disabled, so none respond to clicks or show a selection.
			return false;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder;
			if (convertView == null)
			{
				
				// 获得ViewHolder对象
				holder = new ViewHolder();
				// 导入布局并赋值给convertview
				convertView = mInflater.inflate(R.layout.listview_item_learn_bully, parent, false);
				// 初始化组件
				holder.ll_bully_number = (LinearLayout) convertView.findViewById(R.id.ll_bully_number);
				holder.tv_bully_number = (TextView) convertView.findViewById(R.id.tv_bully_number);
				holder.tv_bully_nickname = (TextView) convertView.findViewById(R.id.tv_bully_nickname);
				holder.iv_crunchies_header = (RoundImageView) convertView.findViewById(R.id.iv_crunchies_header);
				holder.iv_bully_number = (ImageView) convertView.findViewById(R.id.iv_bully_number);
				holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
				
				// listitem的大小按等比例缩放
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				// Row height is (int)(208 * RATIO). For example, RATIO 0.75 gives 156 px; any
				// fraction is dropped by the cast.
				params.height = (int) (208 * GloableParams.RATIO);
				convertView.setLayoutParams(params);
				// 数字序号框高宽等比例缩放
				WidgetController.setLayoutHeightRatio(holder.iv_bully_number, 118);
				WidgetController.setLayoutWidthRatio(holder.iv_bully_number, 118);
				// 头像小框高宽等比例缩放
				WidgetController.setLayoutHeightRatio(holder.iv_crunchies_header, 104);
				WidgetController.setLayoutWidthRatio(holder.iv_crunchies_header, 104);
				// COMPLEX_UNIT_PX makes 48 * RATIO the exact pixel text size, e.g. 36 px at RATIO
				// 0.75.
				holder.tv_bully_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
				holder.tv_bully_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
				WidgetController.setViewMagin(holder.tv_bully_nickname, 36, 0, 20, 0);
				holder.tv_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
				WidgetController.setViewMagin(holder.tv_score, 0, 0, 56, 0);
				// Ties the holder to this position so a later call can tell whether a recycled row
				// matches.
				holder.pos = position;
				convertView.setTag(holder);			

			} else
			{
				
					// 获得ViewHolder对象
					holder = (ViewHolder) convertView.getTag();
					// The recycled row is reused only when it was built for the same position. For
					// any other position, a new row is inflated and configured exactly like the
					// first branch.
					if (holder.pos != position)
					{
						holder = new ViewHolder();
						// 导入布局并赋值给convertview
						convertView = mInflater.inflate(R.layout.listview_item_learn_bully, parent, false);
						// 初始化组件
						holder.ll_bully_number = (LinearLayout) convertView.findViewById(R.id.ll_bully_number);
						holder.tv_bully_number = (TextView) convertView.findViewById(R.id.tv_bully_number);
						holder.tv_bully_nickname = (TextView) convertView.findViewById(R.id.tv_bully_nickname);
						holder.iv_crunchies_header = (RoundImageView) convertView.findViewById(R.id.iv_crunchies_header);
						holder.iv_bully_number = (ImageView) convertView.findViewById(R.id.iv_bully_number);
						holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
						
						// listitem的大小按等比例缩放
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						params.height = (int) (208 * GloableParams.RATIO);
						convertView.setLayoutParams(params);
						// 数字序号框高宽等比例缩放
						WidgetController.setLayoutHeightRatio(holder.iv_bully_number, 118);
						WidgetController.setLayoutWidthRatio(holder.iv_bully_number, 118);
						// 头像小框高宽等比例缩放
						WidgetController.setLayoutHeightRatio(holder.iv_crunchies_header, 104);
						WidgetController.setLayoutWidthRatio(holder.iv_crunchies_header, 104);
						holder.tv_bully_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
						holder.tv_bully_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
						WidgetController.setViewMagin(holder.tv_bully_nickname, 36, 0, 20, 0);
						holder.tv_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
						WidgetController.setViewMagin(holder.tv_score, 0, 0, 56, 0);
						holder.pos = position;
						convertView.setTag(holder);
					}					
				}
			// 为前三名设置数字以及颜色
			if (tswklist.get(position).getRanking() <= 9)
			{
				if (tswklist.get(position).getRanking() == 1)
				{
					// 设置大框的外边距
					WidgetController.setViewMagin(holder.ll_bully_number, 56, 0, 54, 0);
					// 隐藏文本
					holder.tv_bully_number.setVisibility(View.GONE);
					// 显示图片
					holder.iv_bully_number.setVisibility(View.VISIBLE);
					// Both the image and the text number have their visibility set in every
					// branch, so a reused row never keeps the other one visible.
					holder.iv_bully_number.setImageResource(R.drawable.no_one);
					// 设置用户昵称
					String nickname =tswklist.get(position).getNickname();
					holder.tv_bully_nickname.setText(nickname);
					// 设置文本颜色色为黄色
					holder.tv_bully_nickname.setTextColor(getResources().getColor(R.color.yellow));
					// 设置积分
					// 给积分value赋值
					String score = FloatUtils.getFloat( tswklist.get(position).getScore());
					// The score shown is FloatUtils.getFloat's string with the 分 suffix appended.
					holder.tv_score.setText(score + "分");
					// 设置积分色为黄色
					holder.tv_score.setTextColor(getResources().getColor(R.color.yellow));
				} else if (tswklist.get(position).getRanking() == 2)
				{
					// 设置大框的外边距
					WidgetController.setViewMagin(holder.ll_bully_number, 56, 0, 54, 0);
					// 隐藏文本
					holder.tv_bully_number.setVisibility(View.GONE);
					// 显示图片
					holder.iv_bully_number.setVisibility(View.VISIBLE);
					holder.iv_bully_number.setImageResource(R.drawable.no_two);
					// 设置用户昵称
					String nickname = tswklist.get(position).getNickname();
					holder.tv_bully_nickname.setText(nickname);
					// 设置文本颜色色为银色
					holder.tv_bully_nickname.setTextColor(getResources().getColor(R.color.silver));
					// 设置积分
					// 给积分value赋值
					String score = FloatUtils.getFloat(tswklist.get(position).getScore());
					holder.tv_score.setText(score + "分");
					// 设置积分色为银色
					holder.tv_score.setTextColor(getResources().getColor(R.color.silver));
				} else if (tswklist.get(position).getRanking() == 3)
				{
					// 设置大框的外边距
					WidgetController.setViewMagin(holder.ll_bully_number, 56, 0, 54, 0);
					// 隐藏文本
					holder.tv_bully_number.setVisibility(View.GONE);
					// 显示图片
					holder.iv_bully_number.setVisibility(View.VISIBLE);
					holder.iv_bully_number.setImageResource(R.drawable.no_three);
					// 设置用户昵称
					String nickname = tswklist.get(position).getNickname();
					holder.tv_bully_nickname.setText(nickname);
					// 设置文本颜色色为古铜色
					holder.tv_bully_nickname.setTextColor(getResources().getColor(R.color.coppery));
					// 设置积分
					// 给积分赋值
					String score = FloatUtils.getFloat(tswklist.get(position).getScore());
					holder.tv_score.setText(score + "分");
					// 设置积分色为古铜色
					holder.tv_score.setTextColor(getResources().getColor(R.color.coppery));
				} else
				{
					// 设置大框的外边距
					WidgetController.setViewMagin(holder.ll_bully_number, 96, 0, 54, 0);
					// 隐藏图片
					holder.iv_bully_number.setVisibility(View.GONE);
					// 显示文本
					holder.tv_bully_number.setVisibility(View.VISIBLE);
					// 给文本赋值
					holder.tv_bully_number.setText(tswklist.get(position).getRanking() + "    ");
					// 设置用户昵称
					String nickname = tswklist.get(position).getNickname();
					holder.tv_bully_nickname.setText(nickname);
					// Rows below the top three use a white nickname and a gray score.
					holder.tv_bully_nickname.setTextColor(getResources().getColor(R.color.white));
					// 设置积分
					// 给积分赋值
					// 给积分value赋值
					String score = FloatUtils.getFloat(tswklist.get(position).getScore());
					holder.tv_score.setText(score + "分");
					// 设置积分色为灰色
					holder.tv_score.setTextColor(getResources().getColor(R.color.gray));
				}

			} else
			{
				// 设置大框的外边距
				WidgetController.setViewMagin(holder.ll_bully_number, 96, 0, 54, 0);
				// 隐藏图片
				holder.iv_bully_number.setVisibility(View.GONE);
				// 显示文本
				holder.tv_bully_number.setVisibility(View.VISIBLE);
				// 给文本赋值
				holder.tv_bully_number.setText(tswklist.get(position).getRanking() + "  ");
				// 设置用户昵称
				String nickname = tswklist.get(position).getNickname();
				holder.tv_bully_nickname.setText(nickname);
				holder.tv_bully_nickname.setTextColor(getResources().getColor(R.color.white));
				// 设置积分
				// 给积分value赋值
				String score = FloatUtils.getFloat(tswklist.get(position).getScore());
				holder.tv_score.setText(score + "分");
				// 设置积分色为灰色
				holder.tv_score.setTextColor(getResources().getColor(R.color.gray));
			}
			// 加载的图片路径
			bitmapUtils.display(holder.iv_crunchies_header, tswklist.get(position).getHeadurl());
			// The avatar for getHeadurl was passed to bitmapUtils.display just above; the row is
			// returned before that image appears.
			return convertView;
		}
		
		class ViewHolder
		{
			LinearLayout ll_bully_number;// 数字序号的大外框
			TextView tv_bully_number;// 序号文本
			ImageView iv_bully_number;// 序号图片
			TextView tv_bully_nickname;// 用户昵称
			TextView tv_score;// 分数
			RoundImageView iv_crunchies_header;// 头像图片
			/**
			 * -1 marks a holder not yet bound to any position; getView sets it right after
			 * inflating the row.
			 */
			int pos = -1;
		}
		
	}
}
