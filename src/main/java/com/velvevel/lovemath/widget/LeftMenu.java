/*
 * Drives the content of a sliding side menu: it binds the header picture, dot, text fields and
 * four menu rows, fills them for a visitor or a signed-in user from the shared GloableParams
 * state, and routes taps to other screens through the owning BaseActivity. The constructor runs
 * initialize, which wires the listeners and calls setMenuData once. Later, toggle opens or closes
 * the menu, reloads the head picture when the stored URL changes, and for visitors builds the
 * dot's rotation on first use. Signing out goes through a confirmation dialog kept in the
 * activity's commonDialog field, then clears saved data and reopens the login page.
 */
package com.velvevel.lovemath.widget;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.login.LoadingPageActivity;
import com.velvevel.lovemath.activity.settingcenter.AccountCenterActivity;
import com.velvevel.lovemath.activity.settingcenter.MoreDisciplineActivity;
import com.velvevel.lovemath.activity.settingcenter.MoreThanActivity;
import com.velvevel.lovemath.activity.settingcenter.StudentInformationActivity;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.SharedPreferencesUtil;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;

public class LeftMenu implements OnClickListener {
	private View menuroot;
	private SlidingMenu menu;

	private BaseActivity mActivity = null;

	private RoundImageView iv_header_pic;
	private ImageView iv_side_dot;
	private TextView tv_log_on, tv_nickname, tv_isset_number,
			tv_login_youpu_account;

	private LinearLayout ll_student_information, ll_account_center,
			ll_more_discipline, ll_mare_than;

	/**
	 * Dot rotation, created lazily by toggle for visitors and kept so it is built only once.
	 */
	private RotateAnimation setImageRote;

	/**
	 * URL last handed to BitmapUtils for the header; toggle checks it against the user's current
	 * head URL before loading again.
	 */
	private String menuHeadImgUrl;

	public LeftMenu(BaseActivity activity, SlidingMenu menu) {
		this.mActivity = activity;
		this.menu = menu;
		// The header views are looked up under this root, so it must be set before initialize
		// runs.
		this.menuroot = menu.getMenu();
		initialize();
	}

	/********************************************* Public Function *************************************************/

	public void toggle() {
		// The menu flips first; the header refresh and animation setup below run on every call,
		// whether it opens or closes.
		menu.toggle();

		// 设置LeftMenu
		if (!GloableParams.VISITOR_FLAG && (GloableParams.USERINFO!=null && GloableParams.USERINFO.getUserinfo()!=null)) {
			// Loads the picture only when the URL is not the one recorded in menuHeadImgUrl, then
			// records the new one.
			if (menuHeadImgUrl != GloableParams.USERINFO.getUserinfo().getHeadurl()) {
				BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
				bitmapUtils.display(iv_header_pic, GloableParams.USERINFO.getUserinfo().getHeadurl());
				menuHeadImgUrl = GloableParams.USERINFO.getUserinfo().getHeadurl();
			}
		}

		// Built here rather than in initialize because the pivot uses getRight, getBottom, getLeft
		// and getTop, which read 0 until the views are laid out.
		if (GloableParams.VISITOR_FLAG && setImageRote == null) {
			setImageRote = setImageRote();
		}
	}

	/********************************************* Private Function *************************************************/

	// 初始化设置
	private void initialize() {
		// Without an activity or a menu root, nothing is bound and every view field stays null.
		if (mActivity == null || menuroot == null)
			return;

		iv_header_pic = (RoundImageView) menuroot.findViewById(R.id.iv_header_pic);
		iv_side_dot = (ImageView) menuroot.findViewById(R.id.iv_side_dot);
		tv_log_on = (TextView) menuroot.findViewById(R.id.tv_log_on);
		tv_nickname = (TextView) menuroot.findViewById(R.id.tv_nickname);
		tv_isset_number = (TextView) menuroot.findViewById(R.id.tv_isset_number);
		tv_login_youpu_account = (TextView) menuroot.findViewById(R.id.tv_login_youpu_account);

		// These rows are found through the activity, not menuroot, so they must already be in the
		// activity's view tree.
		ll_student_information = (LinearLayout) mActivity.findViewById(R.id.ll_student_information);
		ll_account_center = (LinearLayout) mActivity.findViewById(R.id.ll_account_center);
		ll_more_discipline = (LinearLayout) mActivity.findViewById(R.id.ll_more_discipline);
		ll_mare_than = (LinearLayout) mActivity.findViewById(R.id.ll_mare_than);

		iv_header_pic.setOnClickListener(this);
		tv_log_on.setOnClickListener(this);
		tv_login_youpu_account.setOnClickListener(this);
		ll_student_information.setOnClickListener(this);
		ll_account_center.setOnClickListener(this);
		ll_more_discipline.setOnClickListener(this);
		ll_mare_than.setOnClickListener(this);

		// A visitor gets the signed-out look; a signed-in user still falls back to it when
		// USERINFO or its user info is null.
		if (GloableParams.VISITOR_FLAG) {
			setMenuData(false);
		} else {
			setMenuData(true);
		}
	}

	// 设置头像信息，登录／未登录
	private void setMenuData(boolean login_flag) {

		// Signed-out look: a yellow placeholder background, blank name and number, the dot shown
		// and a login prompt in place of the account id.
		if (!login_flag||(GloableParams.USERINFO==null||GloableParams.USERINFO.getUserinfo()==null)) {
			iv_header_pic.setBackgroundResource(R.drawable.side_header_yellow);
			tv_nickname.setText("");
			tv_isset_number.setText("");
			tv_login_youpu_account.setText("登录");

			iv_side_dot.setVisibility(View.VISIBLE);
			tv_nickname.setVisibility(View.GONE);
			// Fresh params replace the account text's layout with wrap-content size and a 10 px
			// top margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 10, 0, 0);
			tv_login_youpu_account.setLayoutParams(lp);

			// setFlags replaces the paint's flags with underline alone; the signed-in branch does
			// the same.
			tv_log_on.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			tv_log_on.setText("立即登录");
			tv_log_on.setCompoundDrawables(null, null, null, null);
		} else {
			
			// The white placeholder is set as the image; when a head URL exists, BitmapUtils loads
			// it into the same view and the URL is recorded for toggle.
			iv_header_pic.setImageResource(R.drawable.side_header_white);
			if (GloableParams.USERINFO.getUserinfo().getHeadurl()!=null) {
				BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
				bitmapUtils.display(iv_header_pic, GloableParams.USERINFO.getUserinfo().getHeadurl());
				menuHeadImgUrl = GloableParams.USERINFO.getUserinfo().getHeadurl();
			}
			
			// Name and account id are written only when present, so a null leaves the text the
			// view already held.
			if (GloableParams.USERINFO.getUserinfo().getName()!=null) {
				tv_nickname.setText(GloableParams.USERINFO.getUserinfo().getName());
			}
			
			if (GloableParams.USERINFO.getUserinfo().getYoupuid()!=null) {
				tv_login_youpu_account.setText(GloableParams.USERINFO.getUserinfo().getYoupuid());
			}
			
			iv_side_dot.setVisibility(View.GONE);
			tv_log_on.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			// onClick compares against this exact text to choose between logging out and logging
			// in, so both strings must stay identical.
			tv_log_on.setText("退出登陆");
			Drawable img_on = mActivity.getResources().getDrawable(
					R.drawable.close);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size before it is attached.
			img_on.setBounds(0, 0, img_on.getMinimumWidth(),
					img_on.getMinimumHeight());
			tv_log_on.setCompoundDrawables(img_on, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_pic:
		// The header picture and account text act only for visitors, opening the login page with
		// flag 0; for a signed-in user the tap does nothing.
		case R.id.tv_login_youpu_account:// 登录、选择头像
			if (GloableParams.VISITOR_FLAG) {
				loginToPage(0);
			}
			break;
		case R.id.ll_student_information:// 班级信息
			// The saved visitor uid and sid are copied into the globals, with null passed as the
			// fallback, before the page opens for a result under request code 127.
			GloableParams.VISITOR_UID = SharedPreferencesUtil.getStringData(
					mActivity, "visitor_uid", null);
			GloableParams.VISITOR_SID = SharedPreferencesUtil.getStringData(
					mActivity, "visitor_sid", null);

			// 打开班级信息页面
			Intent intInformation = new Intent();
			intInformation.setClass(mActivity, StudentInformationActivity.class);
			mActivity.startActivityForResult(intInformation, 127);
			mActivity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);

			break;
		case R.id.ll_account_center:// 账户中心
			// Visitors get the loading page instead of the account center, started without a
			// result; the slide transition below applies to both.
			if (GloableParams.VISITOR_FLAG) {
				Intent loadingInt = new Intent(mActivity,
						LoadingPageActivity.class);
				mActivity.startActivity(loadingInt);
			} else {
				// 打开账户中心页面
				Intent intAccountCenter = new Intent();
				intAccountCenter.setClass(mActivity, AccountCenterActivity.class);
				mActivity.startActivity(intAccountCenter);
			}
			mActivity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
			break;
		case R.id.ll_more_discipline:// 更多学科
			Intent intMoreDiscipline = new Intent();
			intMoreDiscipline.setClass(mActivity, MoreDisciplineActivity.class);
			mActivity.startActivity(intMoreDiscipline);
			mActivity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
			break;
		case R.id.ll_mare_than:// 更多功能
			Intent intMoreThan = new Intent();
			intMoreThan.setClass(mActivity, MoreThanActivity.class);
			mActivity.startActivity(intMoreThan);
			mActivity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
			break;
		case R.id.tv_log_on:
			// Decided by the label setMenuData wrote: the signed-in label logs out, and any other
			// text marks the user as a visitor and opens login.
			if (tv_log_on.getText().equals("退出登陆")) {
				logOut();
			} else {
				GloableParams.VISITOR_FLAG = true;
				loginToPage(0);
			}
			break;
		}
	}

	// 设置头像旋转动画
	private RotateAnimation setImageRote() {
		// Builds a linear, endless 0 to 359 degree turn of the dot around a pivot derived from the
		// header's size; the Debug lines only print the positions used.
		int[] location = new int[2];
		// 获取在整个屏幕内的绝对坐标
		iv_header_pic.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		Debug.println("x---------:" + x + "y----------:" + y);

		Debug.println("图片各个角Left：" + iv_header_pic.getLeft() + " Right：" + iv_header_pic.getRight() + " Top：" + iv_header_pic.getTop() + "  Bottom：" + iv_header_pic.getBottom());

		Debug.println("Right-：" + (iv_header_pic.getRight() / 2) + "Top---：" + (iv_header_pic.getBottom() / 2));
		Debug.println("Right-：" + iv_side_dot.getLeft() + "Top----：" + iv_side_dot.getTop());
		Debug.println("Right-：" + ((iv_header_pic.getRight() / 2) - iv_side_dot.getLeft()) + " Top----：" + ((iv_header_pic.getBottom() / 2) - iv_side_dot.getTop() - 5));
		// ABSOLUTE pivots are pixels from the dot's own top-left corner. Example: header right 200
		// and bottom 200, dot left 150 and top 20 give a pivot of (100 - 150 + 7, 100 - 20 + 6) =
		// (-43, 86).
		RotateAnimation animRota = new RotateAnimation(0, 359, Animation.ABSOLUTE,
				(iv_header_pic.getRight() / 2) - iv_side_dot.getLeft() + 7, // pivotXType:
																			// x轴的伸缩模式
																			// ，可以取值为ABSOLUTE、RELATIVE_TO_SELF、RELATIVE_TO_PARENT 。
				Animation.ABSOLUTE, (iv_header_pic.getBottom() / 2) - iv_side_dot.getTop() + 6);

		LinearInterpolator lin = new LinearInterpolator();
		animRota.setInterpolator(lin);
		animRota.setDuration(5000);
		// The dot turns once every 5 seconds without end.
		animRota.setRepeatCount(Animation.INFINITE);

		// Attached to the dot, and the same object is returned so toggle can cache it.
		iv_side_dot.setAnimation(animRota);

		return animRota;
	}

	// 打开登录页面
	private void loginToPage(int loginflag) {
		Intent loginInt = new Intent();
		loginInt.setClass(mActivity, LoadingPageActivity.class);
		// login_flag is 0 for taps in the menu and 1 after logging out; the page opens for a
		// result with request code 100.
		loginInt.putExtra("login_flag", loginflag);
		mActivity.startActivityForResult(loginInt, 100);
		mActivity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_from_left);
	}

	// 退出登陆
	private void logOut() {
		// Stored on the activity so the listener below can dismiss the dialog through the same
		// field.
		mActivity.commonDialog = new CommonDialog(mActivity,
				R.style.dialog, "系统提示", "你确定要退出登录吗？", "取消", "确定",
				new CommonDialog.ComDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_cancel_dialog:
							// Cancel only closes the dialog.
							mActivity.commonDialog.dismiss();
							break;
						case R.id.btn_confirm_dialog:
							mActivity.commonDialog.dismiss();
							// Confirming finishes this activity, resets all databases, removes the
							// saved username, password, visitor, subjectid, logintype and
							// examTimes keys, returns the globals to a signed-out visitor, then
							// opens login with flag 1.
							mActivity.finish();

							// 重置所有数据库
							SpaceViewDBUtils.resetAllDatabase();

							SharedPreferencesUtil.removeByKey(mActivity,
									"lovemathusername");
							SharedPreferencesUtil.removeByKey(mActivity,
									"lovemathpwd");
							SharedPreferencesUtil.removeByKey(mActivity, "visitor_uid");
							SharedPreferencesUtil.removeByKey(mActivity, "visitor_sid");
							SharedPreferencesUtil.removeByKey(mActivity, "subjectid");
							SharedPreferencesUtil.removeByKey(mActivity, "logintype");
							SharedPreferencesUtil.removeByKey(mActivity, "examTimes");
							GloableParams.VISITOR_UID = "";
							GloableParams.VISITOR_SID = "";
							GloableParams.VISITOR_FLAG = true;
							GloableParams.USERINFO = null;
							loginToPage(1);
							break;
						default:
							break;
						}
					}
				});
		mActivity.commonDialog.show();
	}

}
