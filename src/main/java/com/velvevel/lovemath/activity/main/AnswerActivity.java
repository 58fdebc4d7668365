/*
 * Runs a timed multiple-choice quiz. It fetches one question at a time from the server, renders
 * the question and its options as MathJax HTML in a WebView, and shows up to four option buttons.
 * A tap does four things: it marks the choice, stops the per-question countdown, flashes a
 * right/wrong dialog that TimeDialog closes after one second, and submits the chosen option's id
 * with the elapsed seconds. The submit reply decides whether to fetch the next question, show a
 * point result, or close the quiz through QuizFinish. The fields question, answersList, spenttime
 * and question_over are shared across these asynchronous callbacks, and the exit paths finish with
 * result 301 after updating the GloableParams refresh flags.
 */
package com.velvevel.lovemath.activity.main;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.ConstantValue;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.activity.login.LoadingPageActivity;
import com.velvevel.lovemath.bean.AnswerBean;
import com.velvevel.lovemath.bean.GetQuestionBean;
import com.velvevel.lovemath.bean.PointBean;
import com.velvevel.lovemath.bean.PointStateBean;
import com.velvevel.lovemath.bean.QuestionBean;
import com.velvevel.lovemath.bean.QuizFinishBean;
import com.velvevel.lovemath.bean.SubmitAnswerBean;
import com.velvevel.lovemath.exception.QuestionAnswersErrorException;
import com.velvevel.lovemath.exception.QuestionNoAnswersException;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.TimeUtil;
import com.velvevel.lovemath.widget.BeginTestDialog;
import com.velvevel.lovemath.widget.CodeNumber;
import com.velvevel.lovemath.widget.CommonDialog;
import com.velvevel.lovemath.widget.ShowRightDialog;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 作答测试
 */
public class AnswerActivity extends BaseActivity {
	/**
	 * The four option rows. initTextView hides the trailing rows so that only as many rows as the
	 * question has options stay visible.
	 */
	private LinearLayout ll_test_a;
	private LinearLayout ll_test_b;
	private LinearLayout ll_test_c;
	private LinearLayout ll_test_d;
	/**
	 * Tappable option labels. onClick maps a, b, c and d to answer indexes 0 to 3.
	 */
	private TextView tv_test_a;
	private TextView tv_test_b;
	private TextView tv_test_c;
	private TextView tv_test_d;
	/**
	 * Per-question countdown. It is recreated for every fetched question and in onResume, and
	 * cancelled on a tap, on quiz finish, on restart and in onDestroy.
	 */
	private TimeCount timeCount;
	/**
	 * Created anew on every tap in getRightOrWrong; timeDialog dismisses it after one second.
	 */
	private ShowRightDialog rightDialog;
	private BeginTestDialog showResult;
	/**
	 * Question from the latest getQuestion reply. It is null until the first reply arrives, and
	 * submitting or judging an answer depends on it being set.
	 */
	private QuestionBean question;
	private List<AnswerBean> answersList;
	private CodeNumber cn_question_num;
	private TextView tv_question_title;
	private CodeNumber cn_options_num;
	private TextView tv_options_title;
	private WebView web_answer;
	private String type = "3";// 测试类型如果是 3.点测试 则必须有pointbean
	private PointBean pointBean;// 点测试才有此指标
	private String unitid = null; 
	private String subunitid = null;
	private String pointid = null;
	/**
	 * Set true by initTextView once a question is shown, and again when a point or the quiz
	 * finishes. Set false from a tap until the next question is ready. While false, TimeDialog
	 * shows the loading view and onResume does not restart the timer.
	 */
	private boolean question_over = true;
	private TimeDialog timeDialog;
	/**
	 * First holds the wall-clock millis at which the question was shown. onClick then replaces it
	 * with the elapsed whole seconds for submission. onResume reads it as a start time only while
	 * question_over is true.
	 */
	private long spenttime;
	/**
	 * Index of the last tapped option. It stays -1 until the first tap, and onClick only ever
	 * assigns 0 to 3.
	 */
	private int EVERY_ANSWER = -1;
	/**
	 * One-based number of the next question to display. getQuestion shows it and then increments
	 * it, and the restart button resets it to 1.
	 */
	private int text_no = 0;
	public AnswerActivity() {
		// Gives pointBean a default so that non-point tests, which never read it from the intent,
		// can still receive a name and grade in SubmitAnswer.
		pointBean = new PointBean();
	}
	@Override
	protected void findViews() {
		// Both header rows use the same included layout, so their inner badge and title are found
		// through each include id. Sizes scale by GloableParams.RATIO: at a ratio of 1.5, a badge
		// becomes 135 by 135 pixels and the side padding 36 pixels.
		setContentView(R.layout.intelligence_test);// 设置布局文件
		cn_question_num = (CodeNumber) findViewById(R.id.include_question_num)
				.findViewById(R.id.cn_commenline_num);
		tv_question_title = (TextView) findViewById(R.id.include_question_num)
				.findViewById(R.id.tv_line_title);
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) cn_question_num
				.getLayoutParams();
		rl.height = (int) (90 * GloableParams.RATIO);
		rl.width = (int) (90 * GloableParams.RATIO);
		cn_question_num.setLayoutParams(rl);
		tv_question_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_question_title.setPadding((int) (GloableParams.RATIO * 24), 0,
				(int) (GloableParams.RATIO * 24), 0);
		LinearLayout ll_options_title = (LinearLayout) findViewById(R.id.include_options_num);
		cn_options_num = (CodeNumber) ll_options_title
				.findViewById(R.id.cn_commenline_num);
		tv_options_title = (TextView) ll_options_title
				.findViewById(R.id.tv_line_title);
		LinearLayout.LayoutParams rl1 = (LinearLayout.LayoutParams) ll_options_title
				.getLayoutParams();
		// Adds a scaled gap between the options header and the option rows: 32 pixels times the
		// ratio.
		rl1.setMargins(0, 0, 0, (int) (32 * GloableParams.RATIO));
		ll_options_title.setLayoutParams(rl1);
		LinearLayout.LayoutParams rl2 = (LinearLayout.LayoutParams) cn_options_num
				.getLayoutParams();
		rl2.height = (int) (90 * GloableParams.RATIO);
		rl2.width = (int) (90 * GloableParams.RATIO);
		cn_options_num.setLayoutParams(rl2);
		tv_options_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_options_title.setPadding((int) (GloableParams.RATIO * 24), 0,
				(int) (GloableParams.RATIO * 24), 0);
		web_answer = (WebView) findViewById(R.id.web_answer);
		tv_test_a = (TextView) findViewById(R.id.tv_test_a);
		tv_test_b = (TextView) findViewById(R.id.tv_test_b);
		tv_test_c = (TextView) findViewById(R.id.tv_test_c);
		tv_test_d = (TextView) findViewById(R.id.tv_test_d);
		ll_test_a = (LinearLayout) findViewById(R.id.ll_test_a);
		ll_test_b = (LinearLayout) findViewById(R.id.ll_test_b);
		ll_test_c = (LinearLayout) findViewById(R.id.ll_test_c);
		ll_test_d = (LinearLayout) findViewById(R.id.ll_test_d);
	}

	@Override
	protected void init() {
		// Shows loading until the first question arrives, when initTextView dismisses it.
		LoadingShow();
		setLeft(0, "返回");
		setTitle(0, "智能测试");
		setRightImg(R.drawable.title_right_bmp, "00:00");
		tv_question_title.setText("试题题目");
		tv_options_title.setText("单项选择");
		Intent intent = getIntent();

		// Only type "3" reads a serialized pointBean; the other types keep the default from the
		// constructor.
		type = intent.getStringExtra("type");
		//智能闯关需要一下三个参数
		if ("3".equals(type)) {
			pointBean = (PointBean) intent.getSerializableExtra("pointBean");
		}
		unitid = intent.getStringExtra("unit");
		subunitid = intent.getStringExtra("subunit");
		pointid = intent.getStringExtra("point");
		// Starts numbering at 1 and requests a brand-new quiz (isnewquiz 1). The one-second
		// TimeDialog is reused for every answer feedback.
		text_no = 1;
		getQuestion(1);
		timeDialog = new TimeDialog(1000, 1000);
	}

	@Override
	public void leftRespond() {
		// The title-bar back button asks for confirmation instead of leaving directly.
		showAnserdialog();
	}

	/**
	 * 获取题目
	 * 
	 * @param isnewquiz
	 */
	private void getQuestion(int isnewquiz) {

		// Builds the query by type. "1" sends unitid, "2" adds sunitid, and "3" also adds pointid;
		// each of these passes isnewquiz, where 1 starts a new quiz and 0 continues it. Any other
		// type sends only the base parameters.
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("type", type);
		if (type.equals("1")) {
			params.addQueryStringParameter("unitid", unitid);
			params.addQueryStringParameter("isnewquiz", isnewquiz + "");
		} else if (type.equals("2")) {
			params.addQueryStringParameter("unitid", unitid);
			params.addQueryStringParameter("sunitid", subunitid);
			params.addQueryStringParameter("isnewquiz", isnewquiz + "");
		} else if (type.equals("3")) {
			params.addQueryStringParameter("unitid", unitid);
			params.addQueryStringParameter("sunitid", subunitid);
			params.addQueryStringParameter("pointid", pointid);

			params.addQueryStringParameter("isnewquiz", isnewquiz + "");
		}
		getData(HttpRequest.HttpMethod.POST, "http://api.quizapp.example/detector/api/view/s/v4/getquestion"
				+ GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure offers only the exit dialog.
						showGetQuestionErrorDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply whose text lacks "recode" is not parsed and is handled like a
						// failure.
						if (responseInfo.result.contains("recode")) {
							GetQuestionBean bean = GsonUtil
									.jsonToBean(responseInfo.result.trim(),
											GetQuestionBean.class);
							if (bean.getRecode() == 0) {
								question = bean.getQuestion();
								// A missing question, or one with id 0, means no questions are
								// left, so the quiz is closed through QuizFinish rather than
								// rendered.
								if (question == null
										|| question.getId() == 0l) {
									QuizFinish();
									return;
								}
								answersList = bean.getQuestion().getAnswers();

								String text = formatQuestion(bean.getQuestion());
								// The hide_div class keeps the body hidden until MathJax's queued
								// callback makes it visible after typesetting, so raw TeX between
								// $( and )$ never flashes on screen. The stylesheet, MathJax and
								// jQuery all load from the app's assets.
								String html ="<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/question.css\"/><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta name=\"viewport\" content=\"width=device-width\" /><script type=\"text/x-mathjax-config\">"
										+ "MathJax.Hub.Queue(function () {$(\".hide_div\").css(\"visibility\",\"visible\");});"
										+"MathJax.Hub.Config({showProcessingMessages: false,messageStyle: \"none\",showMathMenu: false,showMathMenuMSIE: false,menuSettings: {zoom: \"Click\",zscale: \"200%\",font: \"Auto\",context: \"MathJax\",mpContext: false,mpMouse: false,texHints: true,semantics: false},extensions: [\"tex2jax.js\",\"MathZoom.js\"],jax: [\"input/TeX\",\"output/HTML-CSS\"],tex2jax: {inlineMath: [[\"$(\",\")$\"]]}});</script><script type=\"text/javascript\" src=\"file:///android_asset/js/mathjs/MathJax.js\"></script>"
										+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.11.3.min.js\"></script>"
										+ "</head><body>"
										+ text + "</body></html> ";
								// The base URL lets relative resource paths inside the question
								// HTML resolve against that host.
								web_answer
										.loadDataWithBaseURL(
												"http://img.quizapp.example",
												html,
												"text/html", "utf-8", null);
								// A transparent background lets the layout colour show through the
								// WebView.
								web_answer.setBackgroundColor(0);
								web_answer.getSettings().setJavaScriptEnabled(
										true);
								web_answer
										.setWebChromeClient(new WebChromeClient());
								web_answer.setVisibility(View.VISIBLE);
								// The server's limit is in seconds. For example, 60 becomes a
								// 60000 ms countdown with one-second ticks, and the start time is
								// kept for onClick and onResume.
								timeCount = new TimeCount(question.getSpenttime()*1000, 1000);
								timeCount.start();
								spenttime = System.currentTimeMillis();
								cn_question_num.setNumber("" + text_no);
								text_no++;
								// Resets and shows the option buttons, which also marks the
								// question ready and dismisses the loading view.
								initTextView(answersList.size());
								cn_options_num.setNumber("1");
								cn_options_num.setTotalNumber(""
										+ answersList.size());

							} else {
								showGetQuestionErrorDialog();
							}
						} else {
							showGetQuestionErrorDialog();
						}
					}
				});

	}

	// 把选项拼成纯文本

	private String answerToBuffer(GetQuestionBean bean) {
		// Joins the options as plain text with no separators. For example, two options "x" and "y"
		// give "A. xB. y". Zero options, or more than four, give an empty string.
		List<AnswerBean> answerlist = bean.getQuestion().getAnswers();
		StringBuffer buffer = new StringBuffer();
		int size = bean.getQuestion().getAnswers().size();
		if (size > 0) {
			if (size == 1) {
				buffer.append("A. " + answerlist.get(0).getAnswertext());
			} else if (size == 2) {
				buffer.append("A. " + answerlist.get(0).getAnswertext());
				buffer.append("B. " + answerlist.get(1).getAnswertext());
			} else if (size == 3) {
				buffer.append("A. " + answerlist.get(0).getAnswertext());
				buffer.append("B. " + answerlist.get(1).getAnswertext());
				buffer.append("C. " + answerlist.get(2).getAnswertext());

			} else if (size == 4) {
				buffer.append("A. " + answerlist.get(0).getAnswertext());
				buffer.append("B. " + answerlist.get(1).getAnswertext());
				buffer.append("C. " + answerlist.get(2).getAnswertext());
				buffer.append("D. " + answerlist.get(3).getAnswertext());
			}

		}
		return buffer.toString();
	}

	@Override
	protected void setListeners() {
		// Only the labels receive taps, not their surrounding rows.
		tv_test_a.setOnClickListener(this);
		tv_test_b.setOnClickListener(this);
		tv_test_c.setOnClickListener(this);
		tv_test_d.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Highlights the tapped label. Earlier highlights are not cleared here; initTextView
		// clears them for the next question.
		switch (v.getId()) {
		case R.id.tv_test_a:
			tv_test_a.setBackgroundResource(R.drawable.select_bg);
			tv_test_a.setTextColor(getResources().getColor(R.color.white));
			EVERY_ANSWER = 0;
			break;
		case R.id.tv_test_b:
			tv_test_b.setBackgroundResource(R.drawable.select_bg);
			tv_test_b.setTextColor(getResources().getColor(R.color.white));
			EVERY_ANSWER = 1;
			break;
		case R.id.tv_test_c:
			tv_test_c.setBackgroundResource(R.drawable.select_bg);
			tv_test_c.setTextColor(getResources().getColor(R.color.white));
			EVERY_ANSWER = 2;
			break;
		case R.id.tv_test_d:
			tv_test_d.setBackgroundResource(R.drawable.select_bg);
			tv_test_d.setTextColor(getResources().getColor(R.color.white));
			EVERY_ANSWER = 3;
			break;
		default:
			break;
		}
		// Marks an answer as in flight. The next statement turns spenttime from a start timestamp
		// into elapsed whole seconds: a start at 1000000 ms and a tap at 1012500 ms give 12.
		question_over = false;
		// 获取结束答题时间
		spenttime = (System.currentTimeMillis() - spenttime) / 1000;
		if (timeCount != null) {
			timeCount.cancel();
		}
		// Feedback is judged locally from the cached rightanswer flags before the submit request
		// goes out, so it does not wait for the network.
		getRightOrWrong(EVERY_ANSWER);
		SubmitAnswer(EVERY_ANSWER, spenttime);

	}

	/**
	 * 题目给出答案
	 * 
	 * @param every_answer
	 * @param spenttime
	 */
	private void SubmitAnswer(int every_answer, long spenttime) {
		// 提交答案
		if (question == null) {
			// With no question there is nothing to submit, so the activity ends with result 301.
			// It sets CHAPTER_REFRESH and sets MAIN_REFRESH to 104 unless it is already 105. The
			// rightDialog dismissed here is the one getRightOrWrong created in its null branch.
			question_over = true;
			rightDialog.dismiss();
			rightDialog = null;
			setResult(301);
			finish();
			if (GloableParams.MAIN_REFRESH == 105) {
				GloableParams.CHAPTER_REFRESH = true;
			} else {
				GloableParams.MAIN_REFRESH = 104;
				GloableParams.CHAPTER_REFRESH = true;
			}
			showShortToast("系统异常错误！请重新进入测试。");
			return;
		}

		// An index past the options list is reported to TCAgent and replaced by 0 so that the get
		// below stays in range. For example, tapping D (index 3) on a three-option question
		// submits option A's id.
		if (question.getAnswers().size() <= every_answer) {
			TCAgent.onError(this,
					new QuestionAnswersErrorException(question.getId()));
			every_answer = 0;
		}

		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("questionid", question.getId() + "");
		// The server receives the option's own id, not its position.
		params.addQueryStringParameter("answer", question.getAnswers()
				.get(every_answer).getId()
				+ "");
		params.addQueryStringParameter("spenttime", spenttime + "");
		getData(HttpRequest.HttpMethod.POST, "http://api.quizapp.example/detector/api/submit/s/submitanswer"
				+ GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					private SubmitAnswerBean submintBean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							submintBean = GsonUtil
									.jsonToBean(responseInfo.result.trim(),
											SubmitAnswerBean.class);
							Debug.println("responseInfo--------"
									+ responseInfo.result);
							Debug.println("submintBean--------"
									+ submintBean.toString());
							if (submintBean.getRecode() == 0) {
								// 答题正确与错误逻辑

								if (!"3".equals(type)) {
									// For types other than "3", the point name and grade come from
									// the submit reply, because no pointBean was passed in.
									pointBean.setName(submintBean
											.getPointname());
									pointBean.setGrade(submintBean
											.getPointstatus());
								}

								// Three outcomes. If the whole quiz is finished, it is closed
								// through QuizFinish. If a point is finished, its status becomes
								// stars and the result dialog offers to continue. Otherwise the
								// next question is fetched with isnewquiz 0.
								if (submintBean.isQuizfinish()) {
									question_over = true;
									timeCount.cancel();
									QuizFinish();
									// 调用总的掌握状态
									Debug.println("isQuizfinish--------true");
								} else if (submintBean.isPointfinish()) {
									question_over = true;
									// 获取正确率即左右状态
									Debug.println("isPointfinish--------true");
									// For example, a pointstatus of 3 becomes 2 stars.
									int star = getStarByGrade(submintBean.getPointstatus());
									pointBean.setStar(star);
									showResultDialog(pointBean, "继续测试");
								} else {
									Debug.println("isQuizfinish--------false");
									getQuestion(0);
								}
							} else {
								// 服务器系统异常
								showShortToast(R.string.server_error);
							}
						} else {
							// 服务器系统异常
							showShortToast(R.string.server_error);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures are handed to showErrorByCode with the library's
						// exception code.
						showErrorByCode(error.getExceptionCode());
					}
				});

	}

	/**
	 * 最终答案dialog
	 */
	private void QuizFinish() {

		// Sends only the base parameters. The first PointState entry sets pointBean's id, grade
		// and stars, and all states are written to the local store through
		// SpaceViewDBUtils.updatePoints before the result dialog offers a retest. An empty state
		// list shows a toast and finishes the activity.
		RequestParams params = ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.POST, "http://api.quizapp.example/detector/api/submit/s/quizfinish"
				+ GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					private QuizFinishBean finishBean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							finishBean = GsonUtil.jsonToBean(
									responseInfo.result.trim(),
									QuizFinishBean.class);
							if (finishBean.getRecode() == 0) {
								// 获取正确率即左右状态

								if (finishBean.getPointState().size() > 0) {
									// Point and grade arrive as strings and are parsed here; text
									// that is not an integer throws NumberFormatException.
									pointBean
											.setId((Integer.valueOf(finishBean
													.getPointState().get(0)
													.getPoint())));
									pointBean
											.setGrade(Integer
													.parseInt(finishBean
															.getPointState()
															.get(0).getGrade()));
									int star = getStarByGrade(Integer
											.parseInt(finishBean.getPointState()
													.get(0).getGrade()));
									pointBean.setStar(star);
									// 修改数据中最终掌握状态
									List<PointStateBean> states = finishBean
											.getPointState();
									if (states != null) {
										SpaceViewDBUtils.updatePoints(states);
									}
									showResultDialog(pointBean, "重新测试");

								} else {
									showShortToast("测试数据异常，请重新测试！");
									finish();
								}
							} else {
								// 服务器系统异常
								showShortToast(R.string.server_error);

							}

						} else {
							// 服务器系统异常
							showShortToast(R.string.server_error);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

	/**
	 * 根据服务器数值获取星级
	 * 
	 * @param grade
	 * @return
	 */
	protected int getStarByGrade(int grade) {
		// Maps a server grade to 0 to 3 stars. Grades 0 and 1 give 0 stars, 2 gives 1, 3 gives 2
		// and 4 gives 3; any other value falls through and returns 0.
		int start = 0;
		switch (grade) {
		case 0:
			start = 0;
			break;
		case 1:
			start = 0;
			break;
		case 2:
			start = 1;
			break;
		case 3:
			start = 2;
			break;
		case 4:
			start = 3;
			break;
		}
		return start;
	}

	/**
	 * 判断正确与错误
	 * 
	 * @param select
	 */
	private void getRightOrWrong(int select) {
		// Three cases use the wrong image: no question, an empty or missing options list, or an
		// index out of range. The first case and the last two are reported to TCAgent as
		// QuestionNoAnswersException. Every case that shows a dialog also starts timeDialog, so
		// the dialog closes after one second.
		if (question == null) {
			TCAgent.onError(this, new QuestionNoAnswersException(0L));
			rightDialog = new ShowRightDialog(AnswerActivity.this,
					R.style.dialog, R.drawable.dialog_wrong);
			rightDialog.show();
			timeDialog.start();
			return;
		} else {
			if (question != null && question.getAnswers() != null
					&& question.getAnswers().size() > 0
					&& question.getAnswers().size() > select) {

				// A rightanswer of 1 marks the correct option and 0 a wrong one. Any other value
				// shows no dialog and starts no timer.
				switch (question.getAnswers().get(select).getRightanswer()) {
				case 0:
					rightDialog = new ShowRightDialog(AnswerActivity.this,
							R.style.dialog, R.drawable.dialog_wrong);
					rightDialog.show();
					timeDialog.start();
					break;
				case 1:
					rightDialog = new ShowRightDialog(AnswerActivity.this,
							R.style.dialog, R.drawable.dialog_right);
					rightDialog.show();
					timeDialog.start();
					break;
				}
			} else {
				// 选项缺失，上报统计
				TCAgent.onError(this, new QuestionNoAnswersException(question
						.getId()));
				rightDialog = new ShowRightDialog(AnswerActivity.this,
						R.style.dialog, R.drawable.dialog_wrong);
				rightDialog.show();
				timeDialog.start();
			}

		}
	}

	/**
	 * 初始化按钮
	 * 
	 * @param btnNum
	 */
	private void initTextView(int btnNum) {
		// Restores the normal background and text colour of all four labels and shows every row,
		// then hides the rows past btnNum. For example, 2 hides C and D. A count of 0, or of 4 or
		// more, leaves all four rows visible.
		tv_test_a.setBackgroundResource(R.drawable.ability_btn_nom);
		tv_test_b.setBackgroundResource(R.drawable.ability_btn_nom);
		tv_test_c.setBackgroundResource(R.drawable.ability_btn_nom);
		tv_test_d.setBackgroundResource(R.drawable.ability_btn_nom);
		tv_test_a.setTextColor(getResources().getColor(R.color.content_bg));
		tv_test_b.setTextColor(getResources().getColor(R.color.content_bg));
		tv_test_c.setTextColor(getResources().getColor(R.color.content_bg));
		tv_test_d.setTextColor(getResources().getColor(R.color.content_bg));
		ll_test_a.setVisibility(View.VISIBLE);
		ll_test_b.setVisibility(View.VISIBLE);
		ll_test_c.setVisibility(View.VISIBLE);
		ll_test_d.setVisibility(View.VISIBLE);
		switch (btnNum) {
		case 1:
			ll_test_b.setVisibility(View.GONE);
			ll_test_c.setVisibility(View.GONE);
			ll_test_d.setVisibility(View.GONE);
			break;
		case 2:
			ll_test_c.setVisibility(View.GONE);
			ll_test_d.setVisibility(View.GONE);
			break;
		case 3:
			ll_test_d.setVisibility(View.GONE);
			break;
		}
		// The question is now ready for a tap, so onResume may restart the timer and TimeDialog
		// will not show loading.
		question_over = true;
		LoadingDismiss();
	}

	/**
	 * 显示测试结果对话框
	 */
	public void showResultDialog(final PointBean pointBean, String rightText) {
		// Offers three actions. Wrong-record sends visitors to the login prompt; for anyone else,
		// it opens AnswerWrongActivity with pointBean only on a point test (type "3") with a grade
		// above 0, then closes. Begin-test cancels the timer, resets numbering and requests a new
		// quiz with isnewquiz 1. Cancel finishes with result 301.
		showResult = new BeginTestDialog(AnswerActivity.this, R.style.Transparent, pointBean,"错题记录", rightText,
				true, new BeginTestDialog.CommenDialogListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent();
						switch (v.getId()) {
						case R.id.iv_wrong_topic_record:
							// 查看错题记录
							if (GloableParams.VISITOR_FLAG) {
								showLogindialog();
							} else {
								if (pointBean.getGrade() > 0
										&& type.equals("3")) {
									mIntent.setClass(AnswerActivity.this,
											AnswerWrongActivity.class);
									// Before leaving, raises the same refresh flags as the exit
									// paths: MAIN_REFRESH becomes 104 unless it is 105, and
									// CHAPTER_REFRESH is always set.
									if (GloableParams.MAIN_REFRESH == 105) {
										GloableParams.CHAPTER_REFRESH = true;
									} else {
										GloableParams.MAIN_REFRESH = 104;
										GloableParams.CHAPTER_REFRESH = true;
									}
									mIntent.putExtra("pointBean", pointBean);
									startActivity(mIntent);
									showResult.dismiss();
									finish();
								} else {
									showShortToast("暂时无记录");
								}
							}
							break;
						case R.id.iv_begin_test:
							if (timeCount != null) {
								timeCount.cancel();
								timeCount = null;
							}
							text_no = 1;// 题目序号
							LoadingShow();
							getQuestion(1);
							showResult.dismiss();
							break;
						case R.id.btn_test_cancle:
							setResult(301);
							finish();
							showResult.dismiss();
							break;
						}
					}
				});
		showResult.show();
	}

	/**
	 * 计时器
	 *
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Shows the remaining time in tv_right_time once per second. Reaching zero only sets the
		 * display to zero; answering is still possible afterwards.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			tv_right_time.setText(TimeUtil.converLongTimeToStr(0l));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_right_time.setText(TimeUtil
					.converLongTimeToStr(millisUntilFinished));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When a question is on screen, recomputes the remaining time from the stored start. For
		// example, with a 60 s limit and 45000 ms elapsed, a new 15000 ms timer starts. Once the
		// limit has passed, the timer is only cancelled.
		if (question_over && question!=null) {
			long t = System.currentTimeMillis() - spenttime;
			long qt = question.getSpenttime() * 1000;
			if (t >= qt) {
				if (timeCount != null) {
					timeCount.cancel();
				}
			} else {
				if (timeCount != null) {
					timeCount.cancel();
				}
				timeCount = new TimeCount(qt - t, 1000);
				timeCount.start();
			}
		}
	}

	/**
	 * 答题dialog后计时器，防止多短时间dialog开启iu操作
	 *
	 */
	class TimeDialog extends CountDownTimer {
		/**
		 * A one-shot one-second delay whose ticks do nothing. On finish it closes the right/wrong
		 * dialog and, while an answer is still in flight, shows the loading view until the next
		 * question's initTextView dismisses it.
		 */
		public TimeDialog(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			if (rightDialog != null && rightDialog.isShowing()) {
				rightDialog.dismiss();
				if (!question_over) {
					LoadingShow();
				}

			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so that its ticks stop updating views after the activity is
		// destroyed.
		if (timeCount != null) {
			timeCount.cancel();
		}
	 finish();
	}
	/**
	 * 获取题目发生错误时的dialog
	 */
	public void showGetQuestionErrorDialog(){
		// Passes null for the second button label, so the dialog offers only exit. Exit finishes
		// with result 301 and sets the refresh flags. The dialog is not shown on an activity that
		// is already finishing.
		commonDialog = new CommonDialog(this, R.style.dialog, "错误提示",
				"网络传输出错了！请退出重新进入测试。", "退出", null,
				new CommonDialog.ComDialogListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_cancel_dialog:
							setResult(301);
							finish();
							if (GloableParams.MAIN_REFRESH == 105) {
								GloableParams.CHAPTER_REFRESH = true;
							} else {
								GloableParams.MAIN_REFRESH = 104;
								GloableParams.CHAPTER_REFRESH = true;
							}
							commonDialog.dismiss();
							break;
						case R.id.btn_confirm_dialog:
							commonDialog.dismiss();
							break;
						}
					}
				});
		if (!isFinishing()) {
			commonDialog.show();
		}

	}

	/**
	 * 退出答题的dialog
	 */
	public void showAnserdialog(){
		// Confirms leaving mid-quiz. Exit finishes with result 301 and sets the refresh flags,
		// while the other button only dismisses the dialog so answering can continue.
		commonDialog = new CommonDialog(this, R.style.dialog, "友情提示",
				"您尚未完成本次测试,现在退出不会保存你的答题状态!是否退出?", "我要退出", "继续答题",
				new CommonDialog.ComDialogListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_cancel_dialog:
							setResult(301);
							finish();
							if (GloableParams.MAIN_REFRESH == 105) {
								GloableParams.CHAPTER_REFRESH = true;
							} else {
								GloableParams.MAIN_REFRESH = 104;
								GloableParams.CHAPTER_REFRESH = true;
							}
							commonDialog.dismiss();
							break;
						case R.id.btn_confirm_dialog:
							commonDialog.dismiss();
							break;
						}
					}
				});
		if (!isFinishing()) {
			commonDialog.show();
		}
	}
	/**
	 * 游客时登陆dialog
	 */
	public void showLogindialog(){
		// Confirming opens LoadingPageActivity, then closes this dialog, the result dialog and the
		// activity. It is reached only from the result dialog, so showResult is already set.
		commonDialog = new CommonDialog(this, R.style.dialog, "友情提示",
				"登录之后才能查看错题记录哦!\n您要立即登录查看错题记录么?", "下次再说", "现在就去",
				new CommonDialog.ComDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_cancel_dialog:
							commonDialog.dismiss();
							break;
						case R.id.btn_confirm_dialog:
							Intent mIntent = new Intent();
							mIntent.setClass(AnswerActivity.this, LoadingPageActivity.class);
							startActivity(mIntent);
							commonDialog.dismiss();
							showResult.dismiss();
							finish();
							break;
						}
					}
				});

		if (!isFinishing()) {
			commonDialog.show();
		}
	
		
	}

	// movement_question_answers 文本内容
	private String formatQuestion(QuestionBean q) {
		// Wraps everything in the hidden div that MathJax reveals. removeP is applied to the
		// question text, then the options are appended. A null question or null text yields only
		// the empty wrapper.
		StringBuffer rs = new StringBuffer();
		rs.append("<div id=\"hide_page\" class=\"hide_div\">");
		if (q != null && q.getText() != null) {
			String s = q.getText();
			s = removeP(s);
			rs.append("<div class=\"qtext\">" + s + "</div>");

			List<AnswerBean> answersList = q.getAnswers();
			rs.append(formatAnswer(answersList));
		}
		rs.append("</div>");

		return rs.toString();
	}

	// movement_question_answers 答案内容
	private String formatAnswer(List<AnswerBean> answersList) {

		// Puts each option in its own div with a letter prefix after applying removeP. Zero
		// options, or more than four, produce no option markup.
		StringBuffer buffer = new StringBuffer();
		int size = answersList.size();
		if (size > 0) {
			if (size == 1) {
				buffer.append("<div class=\"option\">A. "
						+ removeP(answersList.get(0).getAnswertext()) + "</div>");
			} else if (size == 2) {
				buffer.append("<div class=\"option\">A. "
						+ removeP(answersList.get(0).getAnswertext()) + "</div>");
				buffer.append("<div class=\"option\">B. "
						+ removeP(answersList.get(1).getAnswertext()) + "</div>");
			} else if (size == 3) {
				buffer.append("<div class=\"option\">A. "
						+ removeP(answersList.get(0).getAnswertext()) + "</div>");
				buffer.append("<div class=\"option\">B. "
						+ removeP(answersList.get(1).getAnswertext()) + "</div>");
				buffer.append("<div class=\"option\">C. "
						+ removeP(answersList.get(2).getAnswertext()) + "</div>");

			} else if (size == 4) {
				buffer.append("<div class=\"option\">A. "
						+ removeP(answersList.get(0).getAnswertext()) + "</div>");
				buffer.append("<div class=\"option\">B. "
						+ removeP(answersList.get(1).getAnswertext()) + "</div>");
				buffer.append("<div class=\"option\">C. "
						+ removeP(answersList.get(2).getAnswertext()) + "</div>");
				buffer.append("<div class=\"option\">D. "
						+ removeP(answersList.get(3).getAnswertext()) + "</div>");
			}

		}
		return buffer.toString();
	}
}
