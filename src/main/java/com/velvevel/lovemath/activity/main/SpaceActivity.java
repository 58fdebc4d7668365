/*
 * Shows the practice map in a SpaceView beside a sliding left menu, and turns a planet tap into a
 * test or a wrong-answer review. Tapping a planet above level 1 records its id in
 * SpaceViewGlobal.currentNodeId and opens a BeginTestDialog. From that dialog the code starts
 * AnswerActivity, with unit, subunit and point ids found by following source links in
 * SpaceViewGlobal.data, or starts AnswerWrongActivity; visitors are prompted to log in first.
 * Opening or closing the menu, and pausing, stop or resume the surface and keep
 * SpaceViewGlobal.leftMenuShowing in step.
 */
package com.velvevel.lovemath.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.login.LoadingPageActivity;
import com.velvevel.lovemath.bean.PointBean;
import com.velvevel.lovemath.util.SharedPreferencesUtil;
import com.velvevel.lovemath.widget.BeginTestDialog;
import com.velvevel.lovemath.widget.CommonDialog;
import com.velvevel.lovemath.widget.LeftMenu;
import com.velvevel.spaceview.SpaceView;
import com.velvevel.spaceview.SpaceViewGlobal;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 练习Activity
 */
public class SpaceActivity extends BaseActivity implements SpaceView.SpaceViewEventListener, SlidingMenu.OnClosedListener, SlidingMenu.OnOpenListener{
	private SpaceView space_view = null;
	/**
	 * Kept as a field so the nested dialog listeners can dismiss it after a choice.
	 */
	private BeginTestDialog beginTestDialog = null;
	private LeftMenu leftMenu = null;

	private LinearLayout ll_search_btn;
	private ImageView iv_search_btn;

	@Override
	protected void onResume() {
		super.onResume();

		// Taken before the layout is rebuilt; reads false while the menu has not been created yet.
		SpaceViewGlobal.leftMenuShowing = isLeftMenuShowing();
		System.out.println(SpaceViewGlobal.leftMenuShowing);
		// The layout is set again on every resume, so the SpaceView is looked up and its listener
		// registered again here, replacing the one bound in findViews.
		setContentView(R.layout.activity_space);
		space_view = (SpaceView) findViewById(R.id.main_space_layout);
		space_view.setSpaceViewEventListener(this);
		setLeft(R.drawable.title_left_bmp, null);
		setRight(0, "同步");
		setTitle(R.drawable.title_mid_bmp, null);

		//搜索
		ll_search_btn = (LinearLayout) findViewById(R.id.ll_search_btn);
		ll_search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(SpaceActivity.this, SearchActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
		});

		// Maps the phase id to a subject: "6" gives 5, "3" gives 4, and "1" or any other value
		// gives 1.
		if(GloableParams.PHASEID.equals("6")){
			space_view.setSubject(5);
		}else if(GloableParams.PHASEID.equals("1")){
			space_view.setSubject(1);
		}else if(GloableParams.PHASEID.equals("3")){
			space_view.setSubject(4);
		}else{
			space_view.setSubject(1);
		}
		back();
		rightClick();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// In the shown code the surface is resumed only in onClosed, when the menu closes.
		if(space_view != null){
			space_view.stopSurface();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared flag so the map state is not treated as set up once this screen is
		// gone.
		SpaceViewGlobal.inited = false;
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void leftRespond() {
		leftMenu.toggle();
	}
	@Override
	protected void findViews() {
		setContentView(R.layout.activity_space);
		space_view = (SpaceView) findViewById(R.id.main_space_layout);
		space_view.setSpaceViewEventListener(this);

		// The menu is built here only when absent, and the listeners below must be attached after
		// it exists.
		if(menu == null){
			setLeftMenu();
		}
		menu.setOnOpenListener(this);
		menu.setOnClosedListener(this);
		leftMenu = new LeftMenu(this, menu);
	}
	@Override
	protected void init() {
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void rightRespond() {
		//返回上一页并请求刷新
		setResult(GloableParams.MAIN_REFRESH);
		// Clears the selected node before returning with the MAIN_REFRESH result.
		SpaceViewGlobal.currentNodeId = 0;
		finish();
	}
	@Override
	public void onOpen() {
		if(space_view != null){
			SpaceViewGlobal.leftMenuShowing = true;
			space_view.stopSurface();
		}
	}
	@Override
	public void onClosed() {
		if(space_view != null){
			SpaceViewGlobal.leftMenuShowing = false;
			space_view.resumeSurface();
		}
	}
	@Override
	public void beforeLoading() {

	}
	@Override
	public void afterLoading() {

	}

	@Override
	public void onPlanetSelected(final SpaceRecodeBean bean) {
		// Level 1 planets are ignored. For the others, grade 0 gives the "开始测试" label and any
		// other grade gives "重新测试".
		if(bean.getLevel() > 1){
			SpaceViewGlobal.currentNodeId = bean.getId();
			if (bean.getGrade() == 0) {
				showTest(bean, "开始测试");
			} else {
				showTest(bean, "重新测试");
			}
		}
	}
	public boolean isLeftMenuShowing(){
		if(menu == null){
			return false;
		}
		// Reports false while the menu has not been created.
		return menu.isMenuShowing();
	}
	/**
	 * 展示测试对话框
	 * @param bean
	 * @param rightName
	 */
	public void showTest(final SpaceRecodeBean bean, String rightName) {
		final PointBean pointBean = new PointBean();

		// The target is a one-letter prefix followed by a numeric id. For example, "u12" gives
		// type 1 and id 12 with star 0, and "p7" gives type 2 and id 7 with the bean's star.
		// parseInt throws if the part after the prefix is not a number.
		String rid = bean.getTarget();
		int type = getPlanetType(rid);

		// Type 0, from a null target or another prefix, shows no dialog at all.
		if(type != 0){
			if(type == 1){
				pointBean.setId(Integer.parseInt(rid.substring(1)));
				pointBean.setName(bean.getLabel());
				pointBean.setGrade(bean.getGrade());
				pointBean.setStar(0);
			}else if(type == 2){
				pointBean.setId(Integer.parseInt(rid.substring(1)));
				pointBean.setName(bean.getLabel());
				pointBean.setGrade(bean.getGrade());
				pointBean.setStar(bean.getStar());
			}

			beginTestDialog = new BeginTestDialog(SpaceActivity.this, R.style.Transparent, pointBean, "错题记录", rightName, new BeginTestDialog.CommenDialogListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.btn_test_cancle://取消
							beginTestDialog.dismiss();
							break;
						case R.id.iv_begin_test://开始测试
							//当愿意过为访客登录，进行提示
							if(GloableParams.VISITOR_FLAG){
								//每三次测试提示一次登录
								int examTimes = SharedPreferencesUtil.getIntData(SpaceActivity.this, "examTimes", 0);
								// Visitors see the login prompt when the stored count is a
								// multiple of 3. For example, a count of 0 prompts and stores 1,
								// and a count of 1 goes straight to the test and stores 2.
								if(examTimes % 3 == 0){
									// "下次再说" still starts the test, while "现在就去" opens the login
									// page with CLEAR_TOP; both close the two dialogs.
									commonDialog = new CommonDialog(SpaceActivity.this, R.style.dialog,
											"友情提示", "为保护您的账号数据，建议您登录或注册账号以保存您的数据信息", "下次再说", "现在就去",
											new CommonDialog.ComDialogListener() {
										@Override
										public void onClick(View v) {
											switch (v.getId()) {
												case R.id.btn_cancel_dialog:
													beginTest(bean, pointBean);
													commonDialog.dismiss();
													beginTestDialog.dismiss();
													break;
												case R.id.btn_confirm_dialog:
													Intent mIntent = new Intent();
													mIntent.setClass(SpaceActivity.this, LoadingPageActivity.class);
													mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(mIntent);
													commonDialog.dismiss();
													beginTestDialog.dismiss();
													break;
												default:
													break;
											}
										}
									});
									commonDialog.show();
								}else{
									beginTest(bean, pointBean);
									beginTestDialog.dismiss();
								}
								SharedPreferencesUtil.saveIntData(SpaceActivity.this, "examTimes", examTimes +1);
								// Leaves the switch so the non-visitor path below does not start a
								// second test.
								break;
							}

							beginTest(bean, pointBean);
							beginTestDialog.dismiss();
							break;
						// Only a planet that has been tested (grade above 0) opens anything.
						// Visitors get a login prompt and others go to AnswerWrongActivity with
						// the point bean.
						case R.id.iv_wrong_topic_record://错题记录
							//测试过才可查看错题
							if(bean.getGrade() > 0){
								//游客登录状态
								if(GloableParams.VISITOR_FLAG){
									commonDialog = new CommonDialog(SpaceActivity.this, R.style.dialog,
											"友情提示", "登录之后才能查看错题记录哦！您要立即登录查看错题记录吗？", "下次再说", "现在就去",
											new CommonDialog.ComDialogListener() {
												@Override
												public void onClick(View v) {
													switch (v.getId()) {
														case R.id.btn_cancel_dialog:
															commonDialog.dismiss();
															break;
														case R.id.btn_confirm_dialog:
															Intent mIntent = new Intent();
															mIntent.setClass(SpaceActivity.this,
																	LoadingPageActivity.class);
															mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															startActivity(mIntent);
															commonDialog.dismiss();
															beginTestDialog.dismiss();
															break;
														default:
															break;
													}
												}
											});
									commonDialog.show();
								}else{
									Intent mIntent = new Intent();
									mIntent.setClass(SpaceActivity.this, AnswerWrongActivity.class);
									mIntent.putExtra("pointBean", pointBean);
									GloableParams.WRONG_ACTIVITY_FATHER = "SpaceActivity";
									startActivity(mIntent);
								}
							}
							// Runs on every path of this case, including grade 0 with nothing
							// opened, and right after the visitor prompt is shown.
							beginTestDialog.dismiss();
							break;
						default:
							break;
					}
				}
			});
			beginTestDialog.show();
		}
	}
	/**
	 * 开始测试
	 * @param bean
	 */
	private void beginTest(SpaceRecodeBean bean, PointBean pointBean){
		Intent mIntent = new Intent();
		mIntent.setClass(SpaceActivity.this, AnswerActivity.class);

		String rid = null;
		// Level 1 adds no extras. Levels 2 and 3 send type "1" with the unit id. Level 4 sends
		// type "2" for a "u" target and type "3" otherwise. Level 5 always sends type "3" and
		// walks up for subunit and unit.
		switch (bean.getLevel()) {
			case 1:
				break;
			case 2:
				mIntent.putExtra("type", "1");
				mIntent.putExtra("unit", bean.getTarget().substring(1));
				mIntent.putExtra("subunit", "0");
				mIntent.putExtra("point", "0");
				break;
			case 3:
				mIntent.putExtra("type", "1");
				mIntent.putExtra("unit", bean.getTarget().substring(1));
				mIntent.putExtra("subunit", "0");
				mIntent.putExtra("point", "0");
				break;
			case 4:
				if(bean.getTarget().startsWith("u")){//单元
					mIntent.putExtra("type", "2");
					// For a unit at level 4, its own id is the subunit and its parent's id is the
					// unit; "0" is used when no parent is found.
					rid = findParentRid(bean.getTarget());
					if(rid == null){
						mIntent.putExtra("unit", "0");
					}else{
						mIntent.putExtra("unit", rid.substring(1));
					}
					mIntent.putExtra("subunit", bean.getTarget().substring(1));
					mIntent.putExtra("point", "0");
				}else{//考点
					mIntent.putExtra("type", "3");
					// For example, if target "p7" has source "u3", and "u3" has source "u1", this
					// sends point "7", subunit "3" and unit "1".
					mIntent.putExtra("point", bean.getTarget().substring(1));
					rid = findParentRid(bean.getTarget());
					if(rid == null){
						mIntent.putExtra("subunit", "0");
					}else{
						mIntent.putExtra("subunit", rid.substring(1));
					}
					// When the first lookup found nothing, rid is null, which matches no target,
					// so unit falls back to "0".
					rid = findParentRid(rid);
					if(rid == null){
						mIntent.putExtra("unit", "0");
					}else{
						mIntent.putExtra("unit", rid.substring(1));
					}
				}
				break;
			case 5:
				mIntent.putExtra("type", "3");
				mIntent.putExtra("point", bean.getTarget().substring(1));
				rid = findParentRid(bean.getTarget());
				if(rid == null){
					mIntent.putExtra("subunit", "0");
				}else{
					mIntent.putExtra("subunit", rid.substring(1));
				}
				rid = findParentRid(rid);
				if(rid == null){
					mIntent.putExtra("unit", "0");
				}else{
					mIntent.putExtra("unit", rid.substring(1));
				}
				break;
			default:
				break;
		}
		// Set before the activity starts so the answer screens know which screen opened them.
		GloableParams.WRONG_ACTIVITY_FATHER = "SpaceActivity";
		mIntent.putExtra("pointBean", pointBean);


		startActivity(mIntent);
	}
	/**
	 * Linear scan of the shared map data: the first record whose target equals rid gives its
	 * source. Returns null when the data is null or no record matches.
	 */
	private String findParentRid(String rid){
		if(SpaceViewGlobal.data != null){
			for(int i = 0; i < SpaceViewGlobal.data.size(); i ++){
				SpaceRecodeBean bean = SpaceViewGlobal.data.get(i);
				if(bean.getTarget().equals(rid)){
					return bean.getSource();
				}
			}
		}
		return null;
	}

	/**
	 * 得到星球类型
	 * @param rid
	 * @return
	 */
	private int getPlanetType(String rid){
		// Stays 0 for a null id or any prefix other than "u" or "p".
		int tag = 0;
		if(rid != null){
			if(rid.startsWith("u")){
				tag = 1;
			}else if(rid.startsWith("p")){
				tag = 2;
			}
		}
		return tag;
	}
}
