/*
 * Runs the home screen. init() first restores the study phase saved in preferences, then picks one
 * session source: the login already held in GloableParams, an automatic login with saved
 * credentials, or a visitor id. Every path ends in checkSubject(), which asks for a phase when no
 * subject is set and then calls getUnitList() to fill the chapter list. GloableParams is the
 * shared state: UID and SID name the active session, and SUBJECTID, PHASEID and GRADE hold the
 * chosen phase. When a child screen returns a result code from 102 to 110, the list is reloaded.
 */
package com.velvevel.lovemath.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.ConstantValue;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.login.LoadingPageActivity;
import com.velvevel.lovemath.activity.settingcenter.CompositeEvaluationActivity;
import com.velvevel.lovemath.bean.LoginUserBean;
import com.velvevel.lovemath.bean.UnitBean;
import com.velvevel.lovemath.bean.UserInfoBean;
import com.velvevel.lovemath.bean.VisitorBean;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.SharedPreferencesUtil;
import com.velvevel.lovemath.widget.LeftMenu;
import com.velvevel.lovemath.widget.SelectPhaseDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：会话（登录/自动登录/访客）、章节列表、知识地图、教材版本、综合评价和左侧菜单
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	// 小学、初中、高中：学科id、学段id、年级（与StudentInformationActivity一致）
	private static final String[][] PHASES = { { "5", "6", "3" }, { "1", "1", "7" }, { "4", "3", "10" } };

	/**
	 * Rows are built in the same order as unitBeans, so a row position is also an index into that
	 * list.
	 */
	private ListView lv_main_chapter;
	private LeftMenu leftMenu;
	/**
	 * Replaced whole by each successful getUnitList(). It is null until the first success, and
	 * until then the list has no rows to click.
	 */
	private List<UnitBean> unitBeans;
	/**
	 * Kept in a field so the dialog's own click listener can dismiss it.
	 */
	private SelectPhaseDialog selectPhaseDialog;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_main);
		lv_main_chapter = (ListView) findViewById(R.id.lv_main_chapter);
		// setLeftMenu() runs before LeftMenu is built over the inherited menu field. setUserInfo()
		// later builds a second LeftMenu over the same field.
		setLeftMenu();
		leftMenu = new LeftMenu(this, menu);
	}

	@Override
	protected void init() {
		setLeft(0, "菜单");
		setTitle(0, "有谱");
		setRight(0, null);
		String subjectid = SharedPreferencesUtil.getStringData(this, "subjectid", "");
		// The subject ids in PHASES are distinct, so at most one row matches. An empty or unknown
		// saved id matches none and leaves the global subject as it was; if that is still empty,
		// checkSubject() shows the phase dialog.
		for (int i = 0; i < PHASES.length; i++) {
			if (PHASES[i][0].equals(subjectid)) {
				setPhase(i);
			}
		}
		// Exactly one branch runs, in this order: a login carried over from the login screen, then
		// saved credentials, then visitor mode. setUserInfo() may override the phase restored
		// above.
		if (!GloableParams.VISITOR_FLAG && GloableParams.USERINFO != null) {
			// 登录页面进入，会话保持
			setUserInfo(GloableParams.USERINFO.getUserinfo());
		} else if (SharedPreferencesUtil.getStringData(this, "lovemathusername", null) != null) {
			autoLogin();
		} else {
			getVisitor();
		}
	}

	@Override
	protected void setListeners() {
		lv_main_chapter.setOnItemClickListener(this);
		findViewById(R.id.tv_main_space).setOnClickListener(this);
		findViewById(R.id.tv_main_material).setOnClickListener(this);
		findViewById(R.id.tv_main_evaluation).setOnClickListener(this);
	}

	@Override
	public void leftRespond() {
		leftMenu.toggle();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Request codes 1 and 2 here and 3 in onItemClick() only tag the launch.
		// onActivityResult() ignores them and looks only at resultCode.
		switch (v.getId()) {
		case R.id.tv_main_space:// 知识地图
			intent.setClass(this, SpaceActivity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.tv_main_material:// 教材版本
			// When USERINFO is null, the materials and evaluation buttons open the login entry
			// page instead. The knowledge map opens without this check.
			if (GloableParams.USERINFO == null) {
				toLoadingPage();
			} else {
				intent.setClass(this, ChoiceMaterialActivity.class);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.down_up_in, R.anim.down_up_out);
			}
			break;
		case R.id.tv_main_evaluation:// 综合评价
			if (GloableParams.USERINFO == null) {
				toLoadingPage();
			} else {
				intent.setClass(this, CompositeEvaluationActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChapterSpecificActivity.class);
		// The row position indexes unitBeans directly because the adapter labels were built from
		// it in order. The chapter's id goes to the next screen as "unitid".
		intent.putExtra("unitid", Integer.valueOf(unitBeans.get(position).getId()));
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 102 教材、104 做题、105 学段或地区、107 昵称、108 有谱帐号、110 头像：有变化时刷新章节列表
		if (resultCode >= 102 && resultCode <= 110) {
			GloableParams.MAIN_REFRESH = 0;
			getUnitList();
		}
	}

	private void toLoadingPage() {
		startActivity(new Intent(this, LoadingPageActivity.class));
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	private void setPhase(int index) {
		// Sets only subject and phase. The grade column is applied only by the phase dialog,
		// because setUserInfo() takes the grade from the user record.
		GloableParams.SUBJECTID = PHASES[index][0];
		GloableParams.PHASEID = PHASES[index][1];
	}

	/**
	 * 登录后：学科、学段、年级、地区和教材来自用户信息
	 */
	private void setUserInfo(UserInfoBean userinfo) {
		String phase = userinfo.getPhase();
		// Maps the user's phase code to a PHASES row. For example, "2" selects row 1 (subject "1",
		// phase "1") and "4" selects row 2. Any other code leaves subject and phase untouched, and
		// nothing here saves the subject to preferences.
		if ("6".equals(phase) || "7".equals(phase)) {
			setPhase(0);
		} else if ("1".equals(phase) || "2".equals(phase)) {
			setPhase(1);
		} else if ("3".equals(phase) || "4".equals(phase) || "5".equals(phase)) {
			setPhase(2);
		}
		// 这个用户没有的值回到 GloableParams 的初值，不留上一个用户或访客的
		GloableParams.GRADE = userinfo.getGrade() != null ? "" + userinfo.getGrade() : "0";
		GloableParams.AREAID = userinfo.getArea() != null ? "" + userinfo.getArea() : "";
		// Both the math object and its id must be present; otherwise MATHID is "".
		GloableParams.MATHID = userinfo.getMath() != null && userinfo.getMath().getId() != null ? "" + userinfo.getMath().getId() : "";
		GloableParams.GENDER = userinfo.getGender() != null ? "" + userinfo.getGender() : "0";
		GloableParams.PROVINCE = userinfo.getProvice() != null ? "" + userinfo.getProvice() : "";
		GloableParams.CITY = userinfo.getCity() != null ? "" + userinfo.getCity() : "";
		GloableParams.COUNTY = userinfo.getCounty() != null ? "" + userinfo.getCounty() : "";
		GloableParams.SCHOOLID = userinfo.getSchool() != null ? "" + userinfo.getSchool() : "";
		// 菜单先按访客建好（昵称隐藏），登录后的菜单不再把它显示出来
		menu.getMenu().findViewById(R.id.tv_nickname).setVisibility(View.VISIBLE);
		leftMenu = new LeftMenu(this, menu);
		// Runs last so the unit list is requested after the phase, grade and area have been
		// stored.
		checkSubject();
	}

	/**
	 * 用保存的登录信息自动登录：1 有谱帐号，2 QQ，3 新浪微博
	 */
	private void autoLogin() {
		// The login type defaults to 1 when none was saved. For types 2 and 3, the saved username
		// and password slots hold the openid and the access token.
		final int logintype = SharedPreferencesUtil.getIntData(this, "logintype", 1);
		final String username = SharedPreferencesUtil.getStringData(this, "lovemathusername", null);
		final String password = SharedPreferencesUtil.getStringData(this, "lovemathpwd", null);
		String path = "/detector/api/submit/login";
		// Replaces the params field inherited from BaseActivity rather than creating a local one.
		params = new RequestParams();
		if (logintype == 1) {
			params.addQueryStringParameter("username", username);
			params.addBodyParameter("password", password);
		} else {
			// Any type other than 1 or 2 falls through to the Weibo path.
			path = logintype == 2 ? "/detector/QQLogin" : "/detector/WeiboLogin";
			params.addQueryStringParameter("openid", username);
			params.addBodyParameter("access_token", password);
		}
		// 密码和令牌走 https 的请求体，和登录页一样
		getData(HttpRequest.HttpMethod.POST, "https://api.service.example" + path + GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LoginUserBean loginUserBean = null;
						// The body is parsed only when it contains "recode". Otherwise the bean
						// stays null and the saved login is treated as no longer valid.
						if (responseInfo.result.contains("recode")) {
							loginUserBean = GsonUtil.jsonToBean(responseInfo.result.trim(), LoginUserBean.class);
						}
						// All session globals are set before setUserInfo(), which ends in the unit
						// list request. VISITOR_FLAG false marks this as a real login.
						if (loginUserBean != null && loginUserBean.getRecode() == 0) {
							GloableParams.SID = loginUserBean.getSessionid();
							GloableParams.UID = loginUserBean.getUid();
							GloableParams.USERNAME = username;
							GloableParams.LOGIN_PWD = password;
							GloableParams.USERINFO = loginUserBean;
							GloableParams.VISITOR_FLAG = false;
							setUserInfo(loginUserBean.getUserinfo());
						} else {
							// 保存的登录信息已失效，以访客身份继续
							getVisitor();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure only the error is shown. Neither the user path nor
						// the visitor path runs, so no chapter list is requested.
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

	/**
	 * 访客：使用保存的访客id，没有时向服务器申请并保存
	 */
	private void getVisitor() {
		String uid = SharedPreferencesUtil.getStringData(this, "visitor_uid", null);
		String sid = SharedPreferencesUtil.getStringData(this, "visitor_sid", null);
		// Both cached values are needed. If either is missing, a new visitor is requested and both
		// are overwritten.
		if (uid != null && sid != null) {
			setVisitor(uid, sid);
			return;
		}
		getData(HttpRequest.HttpMethod.POST, ConstantValue.COMMON + ConstantValue.VISITOR + GloableParams.HEADER,
				new RequestParams(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							VisitorBean visitorBean = GsonUtil.jsonToBean(responseInfo.result.trim(), VisitorBean.class);
							if (visitorBean.getRecode() == 0) {
								// Saved before use, so the next launch reuses this visitor instead
								// of asking the server again.
								SharedPreferencesUtil.saveStringData(MainActivity.this, "visitor_uid", visitorBean.getUid());
								SharedPreferencesUtil.saveStringData(MainActivity.this, "visitor_sid", visitorBean.getSessionid());
								setVisitor(visitorBean.getUid(), visitorBean.getSessionid());
								return;
							}
						}
						// Reached when the body lacks "recode" or recode is not 0.
						showShortToast(R.string.server_error);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

	private void setVisitor(String uid, String sid) {
		// The visitor pair is kept in its own fields and also made the active UID and SID for
		// later requests.
		GloableParams.VISITOR_UID = uid;
		GloableParams.VISITOR_SID = sid;
		GloableParams.UID = uid;
		GloableParams.SID = sid;
		checkSubject();
	}

	/**
	 * 还没有学科时先选择学段
	 */
	private void checkSubject() {
		// A non-empty subject means a phase is known, so the list is fetched at once. Otherwise
		// the dialog must be answered first.
		if (!"".equals(GloableParams.SUBJECTID)) {
			getUnitList();
			return;
		}
		selectPhaseDialog = new SelectPhaseDialog(this, R.style.dialog, new SelectPhaseDialog.CommenDialogListener() {
			@Override
			public void onClick(View v) {
				// The primary school button maps to row 0, the junior button to row 1, and every
				// other button to row 2. For example, the junior button sets subject "1", phase
				// "1" and grade "7".
				int index = v.getId() == R.id.bt_phase_xiaoxue ? 0 : v.getId() == R.id.bt_phase_chuzhong ? 1 : 2;
				setPhase(index);
				GloableParams.GRADE = PHASES[index][2];
				// Saving the subject lets the next init() restore the phase without asking again.
				SharedPreferencesUtil.saveStringData(MainActivity.this, "subjectid", GloableParams.SUBJECTID);
				selectPhaseDialog.dismiss();
				getUnitList();
			}
		});
		selectPhaseDialog.show();
	}

	/**
	 * 获取当前学科的章节列表
	 */
	private void getUnitList() {
		getData(HttpRequest.HttpMethod.POST, ConstantValue.COMMON + ConstantValue.GETUNITLIST + GloableParams.HEADER,
				ContentRequestParams(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Success is recognised only by the body containing "id". Anything else is
						// reported as a server error and the previous list stays.
						if (responseInfo.result.contains("id")) {
							unitBeans = new Gson().fromJson(responseInfo.result.trim(), new TypeToken<List<UnitBean>>() {
							}.getType());
							List<String> chapters = new ArrayList<String>();
							for (UnitBean unit : unitBeans) {
								// For example, chapter 2 named "Functions" with star 3 and
								// startotal 10 gives "第2章 Functions    3/10".
								chapters.add("第" + unit.getChapter() + "章 " + unit.getName() + "    " + unit.getStar() + "/"
										+ unit.getStartotal());
							}
							Debug.println("MainActivity---chapters:" + chapters);
							lv_main_chapter.setAdapter(new ArrayAdapter<String>(MainActivity.this,
									R.layout.listview_common_information, R.id.tv_choice_common, chapters));
						} else {
							showShortToast(R.string.server_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure leaves the previous unitBeans and adapter in place.
						showErrorByCode(error.getExceptionCode());
					}
				});
	}
}
