/*
 * Shows the user's weekly and overall ranking, with a header of nickname, avatar and rank numbers,
 * and two tabs that swap between a WeekRankingFragment and a UniversalBullyFragment. init picks
 * the starting tab from the "tab" intent extra and starts one GET request. On recode 0 the
 * callback builds both fragments, hands each the same ComprehensiveRankingBean and fills the
 * header. Tab clicks through TabOnClick and horizontal flings through the gesture listener both
 * end in switchToMyGuardian or switchToMyClass, which share selectedTab with setfragment.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.app.FragmentTransaction;
import android.text.Html;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.main.fragment.UniversalBullyFragment;
import com.velvevel.lovemath.activity.main.fragment.WeekRankingFragment;
import com.velvevel.lovemath.bean.ComprehensiveRankingBean;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.WidgetController;
import com.velvevel.lovemath.widget.RollDigitalTextView;
import com.velvevel.lovemath.widget.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Ranking screen with two tabs, weekly ranking and overall ranking. The two fragments only exist
 * after the ranking request succeeds; a tab chosen before that is the one they open on.
 */
public class LearningBullyActivity extends BaseActivity{
	//跳转
	public static final int SHOW_MY_GUARDIAN_TAB = 1;
	/**
	 * Values of the "tab" intent extra read in init: SHOW_MY_GUARDIAN_TAB, a missing extra or any
	 * other value opens the weekly tab, and SHOW_MY_CLASS_TAB opens the overall tab.
	 */
	public static final int SHOW_MY_CLASS_TAB = 2;
	public static final int UPDATE_PARENT_LIST=101;
	public static final int UPDATE_BANJI_LIST=102;
	public static final int UPDATE_PARENT_COMMENT=103;
	
	
	
	//顶部选项卡
	private LinearLayout ll_relation_selector;
	private LinearLayout ll_relation_tab;
	private TextView tv_week_learn_bully;
	private TextView tv_universal_learning_bully;
	
	/**
	 * Holds a view id, either R.id.tv_week_learn_bully or R.id.tv_universal_learning_bully; the
	 * switch methods compare against it to skip re-selecting the current tab, and setfragment
	 * reads it to choose the first visible fragment.
	 */
	private int selectedTab;
	/**
	 * Tab text colours resolved in findViews: white marks the selected tab and gray the other.
	 */
	private int white;
	private int gray;
	
	//布局
	private LinearLayout ll_student_info;
	private RelativeLayout rl_week_rangking;
	private TextView tv_nickname;
	private TextView tv_week_ranking;
	private RollDigitalTextView tv_week_ranking_number;
	private TextView tv_beat_nationwide_number;
	private TextView tv_total_ranking;
	private RollDigitalTextView tv_total_ranking_number;
	private ImageView iv_fenge_line;
	
	
	//动画效果
	private Animation animation_left_to_right;
	private Animation animation_right_to_left;
	private ImageView iv_relation_selector;
	private RoundImageView iv_person_header;
	private ComprehensiveRankingBean rankingBean;
	private GestureDetector mGestureDetector;
	//fragment
	private WeekRankingFragment weekRankingFragment;
	/**
	 * Both fragments stay null until the first successful ranking response; the switch methods
	 * test only weekRankingFragment because setfragment assigns the two together.
	 */
	private UniversalBullyFragment universallRankingFragment;
	
	
	//fragment初始化
	public void setfragment(){
			//初始化两个fragment
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// Both fragments go into the same container, R.id.fragment1, and are hidden or shown
			// rather than replaced, so switching tabs keeps each one's views alive. The visible
			// one follows selectedTab at the moment the response arrives.
			weekRankingFragment = new WeekRankingFragment();
			universallRankingFragment = new  UniversalBullyFragment();
			//添加，隐藏，展示fragment
			transaction.add(R.id.fragment1, weekRankingFragment);
			transaction.add(R.id.fragment1, universallRankingFragment);
				
			transaction.hide(weekRankingFragment).hide(universallRankingFragment).show(selectedTab == R.id.tv_universal_learning_bully ? universallRankingFragment : weekRankingFragment);
			transaction.commit();
			
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.curve_crecker_list);
		
		ll_relation_selector=(LinearLayout) findViewById(R.id.ll_relation_selector);
		ll_relation_tab=(LinearLayout) findViewById(R.id.ll_relation_tab);
		
		ll_student_info=(LinearLayout) findViewById(R.id.ll_student_info);
		rl_week_rangking=(RelativeLayout) findViewById(R.id.rl_week_rangking);
		tv_week_learn_bully=(TextView) findViewById(R.id.tv_week_learn_bully);
		tv_universal_learning_bully=(TextView) findViewById(R.id.tv_universal_learning_bully);
		tv_nickname=(TextView) findViewById(R.id.tv_nickname);
		tv_week_ranking=(TextView) findViewById(R.id.tv_week_ranking);
		tv_week_ranking_number=(RollDigitalTextView) findViewById(R.id.tv_week_ranking_number);
		tv_beat_nationwide_number=(TextView) findViewById(R.id.tv_beat_nationwide_number);
		tv_total_ranking=(TextView) findViewById(R.id.tv_total_ranking);
		tv_total_ranking_number=(RollDigitalTextView) findViewById(R.id.tv_total_ranking_number);
		iv_relation_selector=(ImageView) findViewById(R.id.iv_relation_selector);
		iv_person_header=(RoundImageView) findViewById(R.id.iv_person_header);
		iv_fenge_line=(ImageView) findViewById(R.id.iv_fenge_line);
		
		// Offsets are relative to the indicator's own width. left_to_right moves it from 0 to 1.0
		// widths, and since its width is set to half the window, it slides from the left tab to
		// the right tab. fillAfter keeps it at the end position.
		animation_left_to_right=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0 ,
				Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		animation_left_to_right.setDuration(300);
		animation_left_to_right.setFillAfter(true);

		animation_right_to_left = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,1.0f ,Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f);
		animation_right_to_left.setDuration(300);
		animation_right_to_left.setFillAfter(true);
		
		white=getBaseContext().getResources().getColor(R.color.white);
		gray=getBaseContext().getResources().getColor(R.color.gray);
		
		// The sizes below are design values multiplied by GloableParams.RATIO and truncated by the
		// int cast; for example, with RATIO 0.5 the tab bar height of 146 becomes 73 and the
		// selector strip of 12 becomes 6.
		ViewGroup.LayoutParams params2=ll_relation_tab.getLayoutParams();
		params2.height= (int) (146*GloableParams.RATIO);
		ll_relation_tab.setLayoutParams(params2);
		
		ViewGroup.LayoutParams params3=ll_student_info.getLayoutParams();
		params3.height= (int) (410*GloableParams.RATIO);
		ll_student_info.setLayoutParams(params3);
		
		ViewGroup.LayoutParams params1=ll_relation_selector.getLayoutParams();
		params1.height=(int) (12*GloableParams.RATIO);
		ll_relation_selector.setLayoutParams(params1);
		
		ViewGroup.LayoutParams params=iv_relation_selector.getLayoutParams();
		params.width=GloableParams.WIN_WIDTH/2;
		iv_relation_selector.setLayoutParams(params);
		
		tv_week_learn_bully.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*GloableParams.RATIO);
		tv_universal_learning_bully.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*GloableParams.RATIO);
		
		
		//设置参数
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// New LayoutParams replace whatever the layout gave the avatar and set its top and left
		// margins; WidgetController then sets its width and height from the value 104.
		lp.setMargins((int) (56*GloableParams.RATIO), (int) (60*GloableParams.RATIO), 0, 0);
		iv_person_header.setLayoutParams(lp);
		WidgetController.setLayoutHeightRatio(iv_person_header, 104);
		WidgetController.setLayoutWidthRatio(iv_person_header, 104);
		
		WidgetController.setViewMagin(rl_week_rangking, 54, 0, 0, 0);
		tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*GloableParams.RATIO);
		tv_week_ranking.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_week_ranking_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		WidgetController.setViewPadding(tv_nickname, 0, 82,0,0);
		WidgetController.setViewPadding(tv_week_ranking, 0,50,0,0);
		WidgetController.setViewPadding(tv_week_ranking_number, 0, 32,0,0);
		
		tv_beat_nationwide_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_total_ranking.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_total_ranking_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_beat_nationwide_number.setPadding((int) (52*GloableParams.RATIO), (int) (90*GloableParams.RATIO), (int) (32*GloableParams.RATIO), 0);
		WidgetController.setViewMagin(tv_total_ranking, 52, 54, 0, 0);
		WidgetController.setViewMagin(tv_total_ranking_number, 15, 32, 0, 0);
		WidgetController.setLayoutHeight(iv_fenge_line, 72);
		WidgetController.setLayoutWidth(iv_fenge_line, 3);
		WidgetController.setViewMagin(iv_fenge_line, 0, 0, 0, 34);
		
		
		
	}

	@Override
	protected void init() {
		// selectedTab is preset to the weekly id before the switch below. The default weekly
		// choice therefore does nothing there, while the overall choice animates the indicator,
		// recolours the tabs and records the overall id. The fragments do not exist yet, so only
		// selectedTab carries the choice to setfragment.
		setTitle(0, "学霸榜");
		setRight(0, null);
		//设置默认显示fragment的选项卡
		selectedTab = R.id.tv_week_learn_bully;
		//获取跳转页面时传过来的跳转标记
		int tab= getIntent().getIntExtra("tab", SHOW_MY_GUARDIAN_TAB);
		//显示不同页面
		switch (tab) {
		case SHOW_MY_GUARDIAN_TAB:
			switchToMyGuardian();
			break;
		case SHOW_MY_CLASS_TAB:
			switchToMyClass();
			break;

		default:
			switchToMyGuardian();
			break;
		}
		// The loading indicator shown here is dismissed by the request callback on success, on an
		// error response and on failure alike.
		LoadingShow();
		getRankingMessage();
	}

	@Override
	public void leftRespond() {
		super.leftRespond();
		this.finish();
	}
	
	private void getRankingMessage(){
		RequestParams requestParams = ContentRequestParams();
		getData(HttpRequest.HttpMethod.GET, "http://api.service.example/detector/loveMath/submit/comprehensiveranking"+ GloableParams.HEADER,
				requestParams, new RequestCallBack<String>() {
			
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// There are three outcomes: no "recode" in the body gives the generic
						// server-error toast, a nonzero recode shows the server's errmsg, and
						// recode 0 builds the fragments and fills the header.
						if (responseInfo.result.contains("recode")) {
							rankingBean = GsonUtil.jsonToBean(responseInfo.result.trim(), ComprehensiveRankingBean.class);
							// In this branch setfragment must run before the setData calls,
							// because it is what creates the two fragments; both fragments receive
							// the same bean.
							if (rankingBean.getRecode() == 0) {
								
								//设置数据
								setfragment();
								// 将服务器返回的数据传递给fragment
								weekRankingFragment.setData(rankingBean);
								universallRankingFragment.setData(rankingBean);
								
								BitmapUtils bitmapUtils = new BitmapUtils(LearningBullyActivity.this);
								bitmapUtils.display(iv_person_header, rankingBean.getHeadurl());
								
								tv_nickname.setText(rankingBean.getNickname());
								tv_week_ranking.setText(" 本周排名");
								// The leading spaces are part of the text handed to the rolling
								// view, and rolling starts only after the duration is set; the
								// total ranking below follows the same order.
								tv_week_ranking_number.setText(" "+rankingBean.getTswkranking());
								tv_week_ranking_number.setRollingDuration(600);
								tv_week_ranking_number.startRolling(true);
								
								// The defeat value is wrapped in a font tag, so Html.fromHtml
								// renders only that part in the accent colour after the fixed
								// prefix.
								String tempstr="击败全国<font color='#f2a51f'>"+rankingBean.getDefeat()+"</font>";
								tv_beat_nationwide_number.setText(Html.fromHtml(tempstr));
								
								tv_total_ranking.setText(" 总排名");
								tv_total_ranking_number.setText("    "+rankingBean.getAllpeopleranking());
								tv_total_ranking_number.setRollingDuration(600);
								tv_total_ranking_number.startRolling(true);
							
							} else {
								showShortToast(rankingBean.getErrmsg());
							}
						} else {
							// 未知异常
							showShortToast(R.string.server_error);
						}
						LoadingDismiss();
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
						LoadingDismiss();
					}
		});
		
	}

	@Override
	protected void setListeners() {
		
		// onTouchEvent forwards to mGestureDetector, so the detector must be created here before
		// any touch reaches the activity.
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Dispatches by the id of the clicked view; any view other than the two tab labels is ignored.
	 */
	public void TabOnClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_week_learn_bully:
			switchToMyGuardian();
			break;
		case R.id.tv_universal_learning_bully:
			switchToMyClass();
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * Does nothing when the weekly tab is already selected. Otherwise it slides the indicator back
	 * to the left and recolours the labels. Once the fragments exist, it also hides both and shows
	 * the weekly one in a single transaction, so exactly one is visible.
	 */
	public void switchToMyGuardian(){
		if (selectedTab != R.id.tv_week_learn_bully) {
			iv_relation_selector.startAnimation(animation_right_to_left);
			tv_week_learn_bully.setTextColor(white); 
			tv_universal_learning_bully.setTextColor(gray);
			//避免重复加载，做了判断
			if (weekRankingFragment != null) {
				getFragmentManager().beginTransaction().hide(weekRankingFragment).hide(universallRankingFragment).show(weekRankingFragment).commit();
			}
			selectedTab=R.id.tv_week_learn_bully;
		}
	}
	/**
	 * Mirror of switchToMyGuardian for the overall tab: the indicator slides right and the
	 * universal fragment is shown.
	 */
	public void switchToMyClass(){
		if (selectedTab != R.id.tv_universal_learning_bully) {
			iv_relation_selector.startAnimation(animation_left_to_right);
			//第一个去除选项，第二个显示选中
			tv_week_learn_bully.setTextColor(gray);
			tv_universal_learning_bully.setTextColor(white);
			if (weekRankingFragment != null) {
				getFragmentManager().beginTransaction().hide(weekRankingFragment).hide(universallRankingFragment).show(universallRankingFragment).commit();
			}
			selectedTab=R.id.tv_universal_learning_bully;
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector's result becomes the activity's touch result; onFling is the only
		// callback in MyGestureListener that acts on a gesture.
		return mGestureDetector.onTouchEvent(event);
	}
	
	
	private class MyGestureListener implements GestureDetector.OnGestureListener{

	    /**
	     * Minimum horizontal travel, in pixels, for a fling to switch tabs.
	     */
	    private final int MAJOR_MOVE = 20;

	    @Override
	    public boolean onDown(MotionEvent e) {
	        return true;
	    }

	    @Override
	    public void onShowPress(MotionEvent e) {
	    }

	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    	// For example, a fling from x=100 to x=300 with velocityX 800 and velocityY 200 gives
	    	// dx=200 > 20 and a mostly horizontal motion, so the positive velocityX selects the
	    	// weekly tab. The same motion leftwards selects the overall tab. Flings of 20 px or
	    	// less, and mostly vertical ones, return false.
	    	int dx = (int) (e2.getX() - e1.getX());
	    	
	    	if (Math.abs(dx) > MAJOR_MOVE  && Math.abs(velocityX) > Math.abs(velocityY)) {
	    		if(velocityX>0){
	    			switchToMyGuardian();
	    		}else{
	    			switchToMyClass();
	    		}
				return true;
			}
	    	else{
				return false;
			}
	    	
	    }

	    @Override
	    public boolean onSingleTapUp(MotionEvent e) {
	        return false;
	    }

	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	        return false;
	    }

	    @Override
	    public void onLongPress(MotionEvent e) {
	    }
	   
	}



}
