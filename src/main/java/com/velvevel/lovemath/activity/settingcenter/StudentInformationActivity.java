/*
 * Shows and edits a student's profile. On start it fetches the user record and fills the rows for
 * nickname, account, phase, grade, gender, area and school, resolving area and school names
 * through chained province, city, county and school list lookups. Each row opens a child screen
 * with startActivityForResult, and onActivityResult writes the returned names into the rows and
 * into shared GloableParams fields. The back button posts every GloableParams profile value to the
 * server and closes the screen only if that succeeds. As a CropHandler it also crops a captured or
 * picked photo and uploads it as the head image.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.login.LoadingPageActivity;
import com.velvevel.lovemath.bean.GetCitiesBean;
import com.velvevel.lovemath.bean.GetCountiesBean;
import com.velvevel.lovemath.bean.GetProvincesBean;
import com.velvevel.lovemath.bean.ImageUploadBean;
import com.velvevel.lovemath.bean.LoginUserBean;
import com.velvevel.lovemath.bean.SchoolBean;
import com.velvevel.lovemath.bean.StudentInfoBean;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.SharedPreferencesUtil;
import com.velvevel.lovemath.widget.CommonDialog;
import com.velvevel.lovemath.widget.PhotoDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

/**
 * Implements CropHandler so that CropHelper.handleResult can call back onPhotoCropped,
 * onCropCancel or onCropFailed, and can read getCropParams and getContext.
 */
public class StudentInformationActivity extends BaseActivity implements CropHandler {
	
	public static final String TAG = "StudentInformationActivity";
	
	private RelativeLayout rl_student_information_header, rl_nickname,
			rl_my_grade, rl_my_phase, rl_gender, rl_area, rl_school;
	private ImageView iv_student_information_header, iv_head_arrow;

	private TextView tv_account, tv_nickname, tv_phase_studying, tv_my_grade,
			tv_gender, tv_counties_name, tv_teaching_material_version,
			tv_province_name, tv_city_name, tv_school;
	private RelativeLayout rl_teaching_material_version;
	/**
	 * Each list holds the latest parsed lookup response and is replaced by the next call to the
	 * matching lookup method.
	 */
	private List<SchoolBean> schoolBeans;
	private List<GetProvincesBean> getProvincesBeans;
	private List<GetCitiesBean> getCitiesBeans;
	private List<GetCountiesBean> getCountiesBeans;
	/**
	 * The last parsed user record. It is null until getStudentInformation succeeds, yet the
	 * nickname row, the area chain and the school lookup all read it.
	 */
	private StudentInfoBean bean;
	/**
	 * Built up across the chained callbacks: getProvince sets the province name, then getCity and
	 * getCounties each append a space and their name.
	 */
	private String strArea = "";
	/**
	 * Only the phase row uses this field; the other rows build local intents.
	 */
	private Intent intent;

	/**
	 * Created lazily on the first header tap and reused afterwards. The upload callbacks hide it
	 * and onDestroy dismisses it.
	 */
	public PhotoDialog photoDialog;
	/**
	 * Holds the crop target uri shared by the capture intent, the gallery intent, CropHelper and
	 * the cleanup in onDestroy.
	 */
	CropParams mCropParams = new CropParams();

	@Override
	protected void findViews() {
		// The layout must be set before any findViewById call, or every lookup returns null.
		setContentView(R.layout.student_information);
		rl_student_information_header = (RelativeLayout) findViewById(R.id.rl_student_information_header);
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		rl_my_grade = (RelativeLayout) findViewById(R.id.rl_my_grade);
		rl_my_phase = (RelativeLayout) findViewById(R.id.rl_my_phase);
		rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);
		rl_school = (RelativeLayout) findViewById(R.id.rl_school);

		iv_student_information_header = (ImageView) findViewById(R.id.iv_student_information_header);
		iv_head_arrow = (ImageView) findViewById(R.id.iv_head_arrow);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_nickname = (TextView) findViewById(R.id.tv_nicknamename);
		tv_phase_studying = (TextView) findViewById(R.id.tv_phase_studying);
		tv_my_grade = (TextView) findViewById(R.id.tv_my_grade);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_counties_name = (TextView) findViewById(R.id.tv_counties_name);
		tv_school = (TextView) findViewById(R.id.tv_school);
	}

	@Override
	public void leftRespond() {
		// The caller receives MAIN_REFRESH as the result code, so every change made on this screen
		// that raises it is reported back.
		setResult(GloableParams.MAIN_REFRESH);
		// The screen closes inside the update callback, and only when the server returns recode 0.
		updateUserInfo();

	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "学生信息");
		setRight(0, null);
		// The loading indicator is dismissed in the success paths of getStudentInformation.
		LoadingShow();
		Intent it = getIntent();
		// Both globals are cleared so that flags left by an earlier visit cannot leak into this
		// one. MAIN_REFRESH is then taken from the intent, with 0 when the extra is absent.
		GloableParams.MAIN_REFRESH = 0;
		GloableParams.MAIN_AREA = 0;
		GloableParams.MAIN_REFRESH = it.getIntExtra("main_refresh", 0);
		getStudentInformation();

	}

	@Override
	protected void setListeners() {
		rl_nickname.setOnClickListener(this);
		rl_my_grade.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		rl_area.setOnClickListener(this);
		rl_school.setOnClickListener(this);
		rl_my_phase.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_student_information_header:
			// The dialog and its window styling are built only once. Later taps just show it
			// again.
			if (photoDialog == null) {
				photoDialog = new PhotoDialog(this, new PhotoDialog.CommenDialogListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_camera_dialog:
							// The camera writes to mCropParams.uri. Request codes 128 and 127 are
							// routed to CropHelper in onActivityResult.
							Intent photoIntent = CropHelper
									.buildCaptureIntent(mCropParams.uri);
							startActivityForResult(
									photoIntent,
									128);
							break;
						case R.id.btn_album_dialog:
							// Any earlier crop file is cleared first, so a stale image cannot be
							// returned for this pick.
							CropHelper.clearCachedCropFile(mCropParams.uri);
							Intent photoPickIntent = CropHelper
									.buildCropFromGalleryIntent(mCropParams);
							startActivityForResult(
									photoPickIntent,
									127);
							break;
						case R.id.btn_cancle_photo_dialog:
							photoDialog.hide();
							break;
						}
					}
				});
				// Anchors the dialog to the bottom of the screen and applies the bottomDialog
				// animation style.
				Window window = photoDialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.bottomDialog);
			}
			photoDialog.show();
			break;
		case R.id.rl_nickname:
			// Visitors are sent to the loading page and this screen is finished instead of editing
			// the nickname.
			if (GloableParams.VISITOR_FLAG) {
				Intent loadingInt = new Intent(StudentInformationActivity.this,
						LoadingPageActivity.class);
				startActivity(loadingInt);
				finish();
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
			} else {
				Intent intent = new Intent();
				intent.putExtra("nickname", bean.getUserinfo().getNickname());
				intent.setClass(StudentInformationActivity.this,
						SetNameActivity.class);
				startActivityForResult(
						intent, 123);
			}
			// This transition runs in both branches, so the visitor path also gets it.
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.rl_my_phase:
			intent = new Intent(StudentInformationActivity.this,
					MyPhaseActivity.class);
			startActivityForResult(intent, 130);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
			break;
		case R.id.rl_my_grade:
			Intent gradeInt = new Intent(StudentInformationActivity.this,
					MyGradeActivity.class);
			startActivityForResult(gradeInt, 131);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
			break;
		case R.id.rl_gender:
			Intent genderInt = new Intent(StudentInformationActivity.this,
					ChoiceGenderActivity.class);
			startActivityForResult(genderInt, 132);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
			break;
		case R.id.rl_area:
			Intent areaInt = new Intent(StudentInformationActivity.this,
					ChoiceAreaActivity.class);
			startActivityForResult(areaInt, 133);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
			break;
		case R.id.rl_school:
			// Schools are listed per area, so a province that is null, blank or "0" counts as no
			// area chosen. A dialog asks the user to pick the area first.
			if (GloableParams.PROVINCE == null||GloableParams.PROVINCE.trim().equals("")||GloableParams.PROVINCE.trim().equals("0")) {
				commonDialog = new CommonDialog(StudentInformationActivity.this,
						R.style.dialog, "系统提示", "请选择地区，后再选择学校", null,
						"确定", new CommonDialog.ComDialogListener() {
							
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.btn_confirm_dialog:
									commonDialog.dismiss();
									break;

								default:
									break;
								}
								
							}
						});
				commonDialog.show();
			} else {
				Intent schoolInt = new Intent(StudentInformationActivity.this,
						ChoiceSchoolActivity.class);
				startActivityForResult(schoolInt, 134);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the user record and fills the rows directly. Area and school are filled later by the
	 * lookup chain that starts here.
	 */
	public void getStudentInformation() {
		final RequestParams params = ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.POST, "http://api.service.example/detector/api/view/s/getuserinfo" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body must contain "recode" before it is parsed. Any other body, or a
						// nonzero recode, only shows a server error toast and dismisses loading.
						if (responseInfo.result.contains("recode")) {
							bean = GsonUtil.jsonToBean(responseInfo.result
									.trim(), StudentInfoBean.class);
							if (bean.getRecode() == 0) {
								Debug.print("---------getStudentInformation-----responseInfo.result-------"
										+ responseInfo.result.toString());
								Debug.print("------------------------getStudentInformation--------------------------");
								Debug.print("------------------getStudentInformation--------------getGrade-------"
										+ bean.getUserinfo().getGrade());
								BitmapUtils bitmapUtils = new BitmapUtils(StudentInformationActivity.this);
								bitmapUtils.display(iv_student_information_header,bean.getUserinfo().getHeadurl());
								if (bean.getUserinfo().getNickname() == null) {
									tv_nickname.setText("未设置");
								} else {
									tv_nickname.setText(bean.getUserinfo().getNickname());
								}
								tv_account.setText(bean.getUserinfo().getYoupuid());

								myPhase();
								// A null grade is treated as 0 and shown as "未设置". Values outside
								// 0–12 match no case and leave the text unchanged.
								int grade = 0;
								if (bean.getUserinfo().getGrade()!=null) {
									grade = bean.getUserinfo().getGrade();
								}
								switch (grade) {
								case 0:
									tv_my_grade.setText("未设置");
									break;
								case 1:
									tv_my_grade.setText("一年级");
									break;
								case 2:
									tv_my_grade.setText("二年级");
									break;
								case 3:
									tv_my_grade.setText("三年级");
									break;
								case 4:
									tv_my_grade.setText("四年级");
									break;
								case 5:
									tv_my_grade.setText("五年级");
									break;
								case 6:
									tv_my_grade.setText("六年级");
									break;
								case 7:
									tv_my_grade.setText("七年级");
									break;
								case 8:
									tv_my_grade.setText("八年级");
									break;
								case 9:
									tv_my_grade.setText("九年级");
									break;
								case 10:
									tv_my_grade.setText("高一");
									break;
								case 11:
									tv_my_grade.setText("高二");
									break;
								case 12:
									tv_my_grade.setText("高三");
									break;
								default:
									break;
								}
								// A null gender shows the same text as 0. Any nonzero value shows
								// "女".
								if (bean.getUserinfo().getGender() == null) {
									tv_gender.setText("男");
								} else {
									tv_gender.setText(bean.getUserinfo().getGender() == 0 ? "男"
											: "女");
								}

								// The province is stored as a string in GloableParams.PROVINCE,
								// which the school row checks. getArea then starts the province,
								// city and county lookups.
								if (bean.getUserinfo().getProvice() == null) {
									tv_counties_name.setText("未设置");
								} else {
									GloableParams.PROVINCE = bean.getUserinfo().getProvice()+"";
									getArea();
								}

								if (bean.getUserinfo().getSchool() == null) {
									tv_school.setText("未设置");
								} else {
									// Schools are fetched per county, so a null or zero county
									// shows "未设置" even when a school id exists.
									if (bean.getUserinfo().getCounty() != null
											&& bean.getUserinfo().getCounty() != 0) {
										getSchool(bean.getUserinfo().getCounty());
									} else {
										tv_school.setText("未设置");
									}
								}
								// Loading is dismissed before the chained lookups answer, so the
								// area and school text may appear after the indicator has gone.
								LoadingDismiss();
							} else {
								showShortToast(R.string.server_error);
								LoadingDismiss();
							}
						} else {
							showShortToast(R.string.server_error);
							LoadingDismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handleNetError(error);
					}
				});
	}

	/**
	 * Maps the phase code to its stage name. For example, "1" or "2" gives "初中", "3" to "5" gives
	 * "高中", and "6" or "7" gives "小学". Any other code, or null, leaves the text unchanged.
	 */
	public void myPhase() {
		if (bean.getUserinfo().getPhase() != null) {
			if (bean.getUserinfo().getPhase().equals("1")
					|| bean.getUserinfo().getPhase().equals("2")) {
				tv_phase_studying.setText("初中");
			} else if (bean.getUserinfo().getPhase().equals("3")
					|| bean.getUserinfo().getPhase().equals("4")
					|| bean.getUserinfo().getPhase().equals("5")) {
				tv_phase_studying.setText("高中");
			} else if (bean.getUserinfo().getPhase().equals("6")
					|| bean.getUserinfo().getPhase().equals("7")) {
				tv_phase_studying.setText("小学");
			}
		}
	}

	private void getArea() {
		// The area text is resolved only when a county exists. With a province but no county, the
		// row shows "未设置".
		if (bean.getUserinfo().getCounty() == null) {
			tv_counties_name.setText("未设置");
		} else {
			getProvince();
		}
	}

	/**
	 * Requests the full province list and picks the user's province name. It then continues with
	 * getCity, or shows the province alone when the province id is zero.
	 */
	private void getProvince() {
		RequestParams params = ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.POST, "http://api.service.example/detector/api/view/getprovinces" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// An "id" substring is the only check on the body before it is parsed as a
						// list.
						if (responseInfo.result.contains("id")) {
							Gson gson = new Gson();
							Type type = new TypeToken<List<GetProvincesBean>>() {
							}.getType();
							getProvincesBeans = gson.fromJson(
									responseInfo.result.trim(), type);
							// The loop never breaks, so the last matching id wins. With no match,
							// strArea keeps its previous value.
							for (int i = 0; i < getProvincesBeans.size(); i++) {
								if (getProvincesBeans
										.get(i)
										.getId()
										.equals(bean.getUserinfo().getProvice())) {
									strArea = getProvincesBeans.get(i)
											.getProvinces();
								}
							}
							if (bean.getUserinfo().getProvice() != null
									&& bean.getUserinfo().getProvice() != 0) {
								getCity(bean.getUserinfo().getProvice());
							} else {
								tv_counties_name.setText(strArea);
							}
						} else {
							showShortToast(R.string.server_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast(R.string.server_error);
					}
				});
	}

	/**
	 * Posts the county and shows the name of the school whose id equals the user's school id.
	 */
	private void getSchool(final Long county) {
		if (bean.getUserinfo().getSchool() == null) {
			tv_school.setText("未设置");
		} else {
			RequestParams params = ContentRequestParamsOne();
			params.addQueryStringParameter("county", county + "");
			getData(HttpRequest.HttpMethod.POST, "http://api.service.example/detector/api/view/getschools" + GloableParams.HEADER, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.contains("id")) {

								Gson gson = new Gson();
								Type type = new TypeToken<List<SchoolBean>>() {
								}.getType();
								schoolBeans = gson.fromJson(responseInfo.result
										.trim(), type);
								for (int i = 0; i < schoolBeans.size(); i++) {
									if (schoolBeans
											.get(i)
											.getId()
											.equals(bean.getUserinfo()
													.getSchool())) {
										tv_school.setText(schoolBeans.get(i)
												.getSchool());
									}
								}
								// If no id matched and the row is still blank, it falls back to
								// "未设置".
								if (tv_school.getText().toString().trim()
										.length() == 0) {
									tv_school.setText("未设置");
								}
							} else {
								showShortToast(R.string.server_error);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A network failure here shows net_error, while the area lookups show
							// server_error for the same case.
							showShortToast(R.string.net_error);
						}
					});
		}
	}

	/**
	 * Requests the cities of the given province and appends the matching city name. For example,
	 * "P" becomes "P C". It then continues with getCounties, or shows the text so far when the
	 * city id is null or zero.
	 */
	private void getCity(final Long province) {

		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("province", province + "");
		getData(HttpRequest.HttpMethod.POST, "http://api.service.example/detector/api/view/getcities" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (responseInfo.result.contains("id")) {

							Gson gson = new Gson();
							Type type = new TypeToken<List<GetCitiesBean>>() {
							}.getType();
							getCitiesBeans = gson.fromJson(
									responseInfo.result.trim(), type);
							for (int i = 0; i < getCitiesBeans.size(); i++) {
								if (getCitiesBeans
										.get(i)
										.getId()
										.equals(bean.getUserinfo().getCity())) {
									strArea = strArea + " "
											+ getCitiesBeans.get(i).getCities();
								}
							}
							if ( bean.getUserinfo().getCity() != null
									&&  bean.getUserinfo().getCity() != 0) {
								getCounties(bean.getUserinfo().getCity());
							} else {
								tv_counties_name.setText(strArea);
							}
						} else {
							showShortToast(R.string.server_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast(R.string.server_error);
					}
				});
	}

	/**
	 * Requests the counties of the given city and appends the matching county name. The row is
	 * written only on a match, so with no match it keeps its earlier text.
	 */
	private void getCounties(final Long city) {

		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("city", city + "");
		getData(HttpRequest.HttpMethod.POST, "http://api.service.example/detector/api/view/getcounties" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (responseInfo.result.contains("id")) {
							Gson gson = new Gson();
							Type type = new TypeToken<List<GetCountiesBean>>() {
							}.getType();
							getCountiesBeans = gson.fromJson(
									responseInfo.result.trim(), type);
							for (int i = 0; i < getCountiesBeans.size(); i++) {
								if (getCountiesBeans
										.get(i)
										.getId()
										.equals(bean.getUserinfo().getCounty())) {
									strArea = strArea
											+ " "
											+ getCountiesBeans.get(i)
													.getCounties();
									tv_counties_name.setText(strArea);
								}
							}
						} else {
							showShortToast(R.string.server_error);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast(R.string.server_error);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles the result first, before this screen's own dispatch.
		super.onActivityResult(requestCode, resultCode, data);
		// The crop request codes go to CropHelper, which calls onPhotoCropped, onCropCancel or
		// onCropFailed. The return keeps them out of the result-code switch.
		switch (requestCode) {
		case 128:
		case 127:
			CropHelper.handleResult(this, requestCode, resultCode, data);
			return;
		}
		// The remaining cases dispatch on the resultCode the child screen set, not on the request
		// code. data is read without a null check, so each child must return an intent with the
		// expected extra.
		switch (resultCode) {
		case 131:
			tv_my_grade.setText(data.getStringExtra("gradeName"));
			break;
		case 130:
			// A phase change resets the grade to the first one shown for that phase and sets
			// SUBJECTID, PHASEID and GRADE to match. Any name other than "小学" or "初中" takes the
			// last branch. Only subjectid is also saved to shared preferences.
			GloableParams.MAIN_REFRESH = 105;
			tv_phase_studying.setText(data.getStringExtra("phaseName"));
			if (data.getStringExtra("phaseName").equals("小学")) {
				tv_my_grade.setText("三年级");
				GloableParams.SUBJECTID = "5";
				GloableParams.PHASEID = "6";
				GloableParams.GRADE = "3";
			} else if (data.getStringExtra("phaseName").equals("初中")) {
				tv_my_grade.setText("七年级");
				GloableParams.SUBJECTID = "1";
				GloableParams.PHASEID = "1";
				GloableParams.GRADE = "7";
			} else {
				tv_my_grade.setText("高一");
				GloableParams.SUBJECTID = "4";
				GloableParams.PHASEID = "3";
				GloableParams.GRADE = "10";
			}
			SharedPreferencesUtil.saveStringData(this, "subjectid", GloableParams.SUBJECTID);
			break;
		case 132:
			tv_gender.setText(data.getStringExtra("gender"));
			break;
		case 133:
			// A new area can change every derived name, so the whole record is fetched again.
			GloableParams.MAIN_REFRESH = 105;
			getStudentInformation();
			break;
		case 134:
			tv_school.setText(data.getStringExtra("schoolname"));
			break;
		case 136:
			tv_nickname.setText(data.getStringExtra("setname"));
			GloableParams.MAIN_REFRESH = 107;
			break;
		default:
			break;
		}
		// When MAIN_AREA is 106, the area row shows AREANAME and the school is reset, because the
		// school list depends on the county. A school pick (134) is exempt so that its new name
		// stays.
		if (GloableParams.MAIN_AREA == 106&&resultCode!=134) {
			tv_counties_name.setText(GloableParams.AREANAME);
			tv_school.setText("未设置");
		}
	}

	/**
	 * Sends whatever the child screens left in GloableParams, not what the rows show. On any
	 * failure the screen stays open and shows a toast.
	 */
	private void updateUserInfo() {
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("gender", GloableParams.GENDER);
		params.addQueryStringParameter("province", GloableParams.PROVINCE);
		params.addQueryStringParameter("city", GloableParams.CITY);
		params.addQueryStringParameter("county", GloableParams.COUNTY);
		params.addQueryStringParameter("mobile", GloableParams.MOBILE);
		params.addQueryStringParameter("email", GloableParams.EMAIL);
		params.addQueryStringParameter("needname", GloableParams.NEEDNAME);
		params.addQueryStringParameter("recommended", GloableParams.RECOMMENDED);
		params.addQueryStringParameter("grade", GloableParams.GRADE);
		params.addQueryStringParameter("school", GloableParams.SCHOOLID);
		params.addQueryStringParameter("phase", GloableParams.PHASEID);
		params.addQueryStringParameter("area", GloableParams.AREAID);
		params.addQueryStringParameter("math", GloableParams.MATHID);
		params.addQueryStringParameter("phy", GloableParams.PHYID);
		params.addQueryStringParameter("chm", GloableParams.CHMID);
		getData(HttpRequest.HttpMethod.POST, "http://api.service.example/detector/api/submit/s/updateuserinfo" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					private LoginUserBean loginUserBean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (responseInfo.result.contains("recode")) {
							loginUserBean = GsonUtil.jsonToBean(responseInfo.result.trim(),LoginUserBean.class);
							Debug.println(loginUserBean.toString());
							if (loginUserBean.getRecode() == 0) {
								Debug.print("updateUserInfo----"
										+ GloableParams.GRADE);
								// The returned user replaces the cached global user before the
								// screen finishes.
								GloableParams.USERINFO = loginUserBean;
								finish();

							} else {
								showShortToast(R.string.server_error);
							}
						} else {
							showShortToast(R.string.server_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		Log.d(TAG, "Crop Uri in path: " + uri.getPath());
		// Uploads the cropped file found at the uri's path.
		uploadImage(uri.getPath());
	}

	@Override
	public void onCropCancel() {
		Toast.makeText(this, "Crop canceled!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCropFailed(String message) {
		Toast.makeText(this, "Crop failed:" + message, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public Activity getContext() {
		return this;
	}

	@Override
	protected void onDestroy() {
		// The cached crop file is removed and the dialog dismissed before the base teardown runs.
		if (getCropParams() != null) {
			CropHelper.clearCachedCropFile(getCropParams().uri);
		}
		if (photoDialog!=null) {
			photoDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Unlike the other requests, this one builds its own params with sid and uid and sends them
	 * through a fresh HttpUtils instead of getData. The file part is named after its path with the
	 * slashes removed, so "/a/b.jpg" becomes "ab.jpg".
	 */
	private void uploadImage(String uri){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sid", GloableParams.SID);
		params.addQueryStringParameter("uid", GloableParams.UID);
		params.addBodyParameter(uri.replace("/", ""), new File(uri));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.service.example/detector/loveMath/submit/headimage"+GloableParams.HEADER, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("recode")) {
					ImageUploadBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), ImageUploadBean.class);
					if (bean.getRecode()==0) {
						Log.d(TAG, "Image path is: "+bean.getHeadurl());
						// Updates the head url in the cached global user so that other screens can
						// read it. It then shows the image and sets MAIN_REFRESH for the caller.
						GloableParams.USERINFO.getUserinfo().setHeadurl(bean.getHeadurl());
						BitmapUtils bitmapUtils = new BitmapUtils(StudentInformationActivity.this);
						bitmapUtils.display(iv_student_information_header,bean.getHeadurl());
						// The photo dialog is hidden on every outcome, including errors and
						// network failure.
						if (photoDialog!=null) {
							photoDialog.hide();
						}
						GloableParams.MAIN_REFRESH = 110;
					} else {
						showShortToast(bean.getErrmsg());
						if (photoDialog!=null) {
							photoDialog.hide();
						}
					}
				} else {
					showShortToast(R.string.server_error);
					if (photoDialog!=null) {
						photoDialog.hide();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				handleNetError(error);
				if (photoDialog!=null) {
					photoDialog.hide();
				}
			}
		});
		
	}

	/**
	 * Decodes in two passes. The first pass reads only the bounds. The second pass decodes with a
	 * sample size that scales the longer side toward 182 pixels. For example, 1000×600 gives
	 * (int)(1000/182) = 5. Square images match neither branch and keep a sample size of 1.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 182f;
		float ww = 182f;
		int be = 1;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// Integer division of a side below 182 cannot reach this point, but the guard keeps
		// inSampleSize at 1 or more.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);
	}

	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Re-encodes while the JPEG is over 50 KB, lowering the quality by 10 each time. The first
		// loop pass reuses quality 100, so the sequence runs 100, 100, 90, 80 and so on.
		while (baos.toByteArray().length / 1024 > 50) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		// The bitmap is decoded again from the compressed bytes, so the result carries the JPEG
		// quality loss.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}
}
