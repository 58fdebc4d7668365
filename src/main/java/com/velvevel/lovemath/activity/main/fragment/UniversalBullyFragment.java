/*
 * Shows a ranking list of users in a ListView, one row per AllpeopleListBean taken from a
 * ComprehensiveRankingBean. The host calls setData, which stores the list in a field shared with
 * the inner adapter and refreshes the adapter if the view already exists. onCreateView builds the
 * list, the adapter and the image loader in that order. The adapter's getView inflates each row
 * and scales it by GloableParams.RATIO, shows a medal image and colour for ranks 1 to 3 and a
 * plain number for any other rank, then loads the avatar from its URL.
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
import com.velvevel.lovemath.bean.AllpeopleListBean;
import com.velvevel.lovemath.bean.ComprehensiveRankingBean;
import com.velvevel.lovemath.util.FloatUtils;
import com.velvevel.lovemath.util.WidgetController;
import com.velvevel.lovemath.widget.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.List;

/**
 * 全民学霸排行
 */
public class UniversalBullyFragment extends BaseFragment
{
	/**
	 * Root view inflated in onCreateView and handed back to the framework.
	 */
	private View mView;
	private ListView lv_learn_ranking;
	private AllRankingAdapter allRankingAdapter;
	// 加载图片
	private BitmapUtils bitmapUtils;
	/**
	 * Assigned only by setData and null until then; the adapter treats null as an empty list.
	 */
	private List<AllpeopleListBean> allPeopleList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		mView =inflater.inflate(R.layout.fragment_universal_learning_bully, container, false);
		lv_learn_ranking = (ListView) mView.findViewById(R.id.lv_learn_ranking);
		// The adapter takes its inflater from getActivity(), so it can only be built while the
		// fragment is attached, as it is during onCreateView.
		allRankingAdapter=new UniversalBullyFragment.AllRankingAdapter(getActivity());
		// getView reads bitmapUtils, which is assigned just below; rows are only bound when the
		// list lays out, after onCreateView has returned.
		lv_learn_ranking.setAdapter(allRankingAdapter);
		// 把加载到的图片放在缓存
		bitmapUtils =new BitmapUtils(getActivity());
		/**
		*设置滚动监听
		 */
		 lv_learn_ranking.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, false));

		/**
		 *返回视图
		 */
		return mView;
	}
	
	/**
	 * 设置排行数据
	 * @param rankingBean
	 */
	public void setData(ComprehensiveRankingBean rankingBean)
	{
		
		// Only the reference is replaced. If this runs before onCreateView, no adapter exists yet,
		// and the new adapter picks the list up through getCount when it is attached.
		allPeopleList = rankingBean.getAllpeoplelist();
		if (allRankingAdapter != null)
		{
			// Makes the ListView call getCount and getView again against the new list.
			allRankingAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * llistview的adapter
	 *
	 */
	class AllRankingAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private int index = -1;
		
		
		/**
		 * The context must be non-null; its layout inflater service is kept and reused for every
		 * row.
		 */
		public AllRankingAdapter(Context context)
		{
			// 根据context上下文获取布局加载器
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public AllRankingAdapter(Context context, int textViewResourceId)
		{
			// 根据context上下文获取布局加载器
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount()
		{
			// A null list gives zero rows, so getView is never called before setData has supplied
			// data.
			return allPeopleList ==null?0: allPeopleList.size();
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
			// With no list, this returns the position itself rather than null. With a list, the
			// position must be below getCount or get throws.
			return allPeopleList == null ? position :allPeopleList.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			// The row id is just the position, so ids follow order rather than identity.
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
			// Every row reports itself disabled, so rows are not clickable or selectable.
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
				// Row height is 208 scaled by the screen ratio, and the cast drops any fraction;
				// for example, RATIO 0.5 gives 104 px and RATIO 0.7 gives 145 px.
				params.height = (int) (208 * GloableParams.RATIO);
				convertView.setLayoutParams(params);
				// 数字序号框高宽等比例缩放
				WidgetController.setLayoutHeightRatio(holder.iv_bully_number, 118);
				WidgetController.setLayoutWidthRatio(holder.iv_bully_number, 118);
				// 头像小框高宽等比例缩放
				WidgetController.setLayoutHeightRatio(holder.iv_crunchies_header, 104);
				WidgetController.setLayoutWidthRatio(holder.iv_crunchies_header, 104);
				// Text sizes use COMPLEX_UNIT_PX, so 48 * RATIO is the final pixel size, for
				// example 24 px at RATIO 0.5.
				holder.tv_bully_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
				holder.tv_bully_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
				WidgetController.setViewMagin(holder.tv_bully_nickname, 36, 0, 20, 0);
				holder.tv_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
				WidgetController.setViewMagin(holder.tv_score, 0, 0, 56, 0);
				// Records the position this row was built for; the recycle branch below compares
				// against it.
				holder.pos = position;
				convertView.setTag(holder);			

			} else
			{
				
					// 获得ViewHolder对象
					holder = (ViewHolder) convertView.getTag();
					// A recycled row is kept only if it was built for this same position.
					// Otherwise a new row is inflated and scaled exactly as above, so scrolling to
					// a different position creates a fresh row instead of rebinding the old one.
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
			if (allPeopleList.get(position).getRanking() <= 9)
			{
				if (allPeopleList.get(position).getRanking() == 1)
				{
					// 设置大框的外边距
					WidgetController.setViewMagin(holder.ll_bully_number, 56, 0, 54, 0);
					// 隐藏文本
					holder.tv_bully_number.setVisibility(View.GONE);
					// 显示图片
					holder.iv_bully_number.setVisibility(View.VISIBLE);
					// Each branch sets the visibility of both the image and the text number, so a
					// reused row never keeps the one a previous bind showed.
					holder.iv_bully_number.setImageResource(R.drawable.no_one);
					// 设置用户昵称
					String nickname = allPeopleList.get(position).getNickname();
					holder.tv_bully_nickname.setText(nickname);
					// 设置文本颜色色为黄色
					holder.tv_bully_nickname.setTextColor(getResources().getColor(R.color.yellow));
					// 设置积分
					// 给积分value赋值
					String score = FloatUtils.getFloat(allPeopleList.get(position).getScore());
					// The score text is the string from FloatUtils.getFloat followed by the 分
					// suffix.
					holder.tv_score.setText(score + "分");
					// 设置积分色为黄色
					holder.tv_score.setTextColor(getResources().getColor(R.color.yellow));
				} else if (allPeopleList.get(position).getRanking() == 2)
				{
					// 设置大框的外边距
					WidgetController.setViewMagin(holder.ll_bully_number, 56, 0, 54, 0);
					// 隐藏文本
					holder.tv_bully_number.setVisibility(View.GONE);
					// 显示图片
					holder.iv_bully_number.setVisibility(View.VISIBLE);
					holder.iv_bully_number.setImageResource(R.drawable.no_two);
					// 设置用户昵称
					String nickname = allPeopleList.get(position).getNickname();
					holder.tv_bully_nickname.setText(nickname);
					// 设置文本颜色色为银色
					holder.tv_bully_nickname.setTextColor(getResources().getColor(R.color.silver));
					// 设置积分
					// 给积分value赋值
					String score = FloatUtils.getFloat(allPeopleList.get(position).getScore());
					holder.tv_score.setText(score + "分");
					// 设置积分色为银色
					holder.tv_score.setTextColor(getResources().getColor(R.color.silver));
				} else if (allPeopleList.get(position).getRanking() == 3)
				{
					// 设置大框的外边距
					WidgetController.setViewMagin(holder.ll_bully_number, 56, 0, 54, 0);
					// 隐藏文本
					holder.tv_bully_number.setVisibility(View.GONE);
					// 显示图片
					holder.iv_bully_number.setVisibility(View.VISIBLE);
					holder.iv_bully_number.setImageResource(R.drawable.no_three);
					// 设置用户昵称
					String nickname = allPeopleList.get(position).getNickname();
					holder.tv_bully_nickname.setText(nickname);
					// 设置文本颜色色为古铜色
					holder.tv_bully_nickname.setTextColor(getResources().getColor(R.color.coppery));
					// 设置积分
					// 给积分赋值
					String score = FloatUtils.getFloat(allPeopleList.get(position).getScore());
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
					holder.tv_bully_number.setText(allPeopleList.get(position).getRanking() + "    ");
					// 设置用户昵称
					String nickname = allPeopleList.get(position).getNickname();
					holder.tv_bully_nickname.setText(nickname);
					// Every row outside the top three shows a white nickname and a gray score.
					holder.tv_bully_nickname.setTextColor(getResources().getColor(R.color.white));
					// 设置积分
					// 给积分赋值
					// 给积分value赋值
					String score = FloatUtils.getFloat(allPeopleList.get(position).getScore());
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
				holder.tv_bully_number.setText(allPeopleList.get(position).getRanking() + "  ");
				// 设置用户昵称
				String nickname = allPeopleList.get(position).getNickname();
				holder.tv_bully_nickname.setText(nickname);
				holder.tv_bully_nickname.setTextColor(getResources().getColor(R.color.white));
				// 设置积分
				// 给积分value赋值
				String score = FloatUtils.getFloat(allPeopleList.get(position).getScore());
				holder.tv_score.setText(score + "分");
				// 设置积分色为灰色
				holder.tv_score.setTextColor(getResources().getColor(R.color.gray));
			}
			// 加载的图片路径
			bitmapUtils.display(holder.iv_crunchies_header, allPeopleList.get(position).getHeadurl());
			// By now the avatar for getHeadurl has been handed to bitmapUtils.display, which fills
			// the RoundImageView.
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
			 * -1 means the holder is not yet tied to a position; getView sets it as soon as the
			 * row is built.
			 */
			int pos = -1;
		}
		
	}
}
