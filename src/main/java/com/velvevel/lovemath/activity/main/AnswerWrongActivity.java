/*
 * Shows a student's wrong-answer record for one knowledge point, one question at a time, fetched
 * from the server by zero-based index. init reads the PointBean from the intent and requests index
 * 0. Each successful response replaces history, and setData renders the question and options into
 * web_answer and the analysis, comments and explanation into web_parse, then colours the option
 * buttons for the correct and the chosen answer. After the first successful load a swipe detector
 * is built; swipes move test_index and fetch the neighbouring question, bounded by history's
 * total, and a tip popup is shown once per user, tracked in shared preferences.
 */
package com.velvevel.lovemath.activity.main;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.ConstantValue;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.AnswerBean;
import com.velvevel.lovemath.bean.AnswerItems;
import com.velvevel.lovemath.bean.HisQuestionBean;
import com.velvevel.lovemath.bean.PointBean;
import com.velvevel.lovemath.bean.PonitHistoryBean;
import com.velvevel.lovemath.bean.QuestionBean;
import com.velvevel.lovemath.util.BuileGestureExt;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.SharedPreferencesUtil;
import com.velvevel.lovemath.util.TimeUtil;
import com.velvevel.lovemath.widget.CodeNumber;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 错题解析界面
 */
public class AnswerWrongActivity extends BaseActivity implements View.OnTouchListener {

    // 题目与解析页面共用的 HTML 头（样式、MathJax 与 jQuery）
    private static final String HTML_HEADER = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/question.css\"/><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta name=\"viewport\" content=\"width=device-width\" /><script type=\"text/x-mathjax-config\">MathJax.Hub.Queue(function () {$(\".hide_div\").css(\"visibility\",\"visible\");});MathJax.Hub.Config({showProcessingMessages: false,messageStyle: \"none\",showMathMenu: false,showMathMenuMSIE: false,menuSettings: {zoom: \"Click\",zscale: \"200%\",font: \"Auto\",context: \"MathJax\",mpContext: false,mpMouse: false,texHints: true,semantics: false},extensions: [\"tex2jax.js\",\"MathZoom.js\"],jax: [\"input/TeX\",\"output/HTML-CSS\"],tex2jax: {inlineMath: [[\"$(\",\")$\"]]}});</script><script type=\"text/javascript\" src=\"file:///android_asset/js/mathjs/MathJax.js\"></script><script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.11.3.min.js\"></script></head><body>";

    private RelativeLayout rl_wrong_main;
    private LinearLayout ll_begin_test;
    private CodeNumber cn_qustno_num, cn_analysis_num, cn_options_num;
    private TextView tv_qustno_title, tv_analysis_title, tv_options_title;
    private LinearLayout ll_web_top;
    private ImageView iv_test_getstar;
    private WebView web_answer;
    private WebView web_parse;
    private LinearLayout ll_test_a, ll_test_b, ll_test_c, ll_test_d, ll_wrong_topic_record;
    private TextView tv_test_a, tv_test_b, tv_test_c, tv_test_d;
    private Button btn_test_cancle;
    private PointBean pointBean;
    private QuestionBean question;
    private ImageView get_star_two;
    private ImageView get_star_three;
    private String type = "3";
    /**
     * Zero-based position of the wrong question on screen; it is sent as the index parameter, and
     * the counter shows it plus one.
     */
    private int test_index = -1;
    private int qustno_no = -1;
    private List<AnswerBean> answersList;
    private GestureDetector gestureDetector;
    GestureDetector mGestureDetector;
    private TextView tv_wrong_tip;
    private ImageView iv_wrong_topic_record;
    private TextView tv_wrong_time;
    /**
     * Latest parsed server response, replaced on every successful fetch; the swipe callback reads
     * its total to bound navigation.
     */
    private PonitHistoryBean history;
    /**
     * True until the tip popup has been shown for the current UID; read from preferences in init
     * and cleared in setData.
     */
    private Boolean firstFlag;

    @Override
    protected void findViews() {
        setContentView(R.layout.wrong_record);

        // The three included header rows share the same inner ids, so each view is looked up
        // through its include root to get the right instance.
        cn_qustno_num = (CodeNumber) findViewById(R.id.include_wrong_qustno).findViewById(R.id.cn_commenline_num);
        cn_analysis_num = (CodeNumber) findViewById(R.id.include_wrong_analysis).findViewById(R.id.cn_commenline_num);
        cn_options_num = (CodeNumber) findViewById(R.id.include_options).findViewById(R.id.cn_commenline_num);
        LinearLayout.LayoutParams paramQustno = (LinearLayout.LayoutParams) cn_qustno_num.getLayoutParams();
        // Sizes are pixels scaled by GloableParams.RATIO; for example a ratio of 1.5 gives a 135
        // by 135 px number badge.
        paramQustno.height = (int) (GloableParams.RATIO * 90);
        paramQustno.width = (int) (GloableParams.RATIO * 90);
        cn_qustno_num.setLayoutParams(paramQustno);

        LinearLayout.LayoutParams paramAnalysis = (LinearLayout.LayoutParams) cn_analysis_num.getLayoutParams();
        paramAnalysis.height = (int) (GloableParams.RATIO * 90);
        paramAnalysis.width = (int) (GloableParams.RATIO * 90);
        cn_analysis_num.setLayoutParams(paramAnalysis);

        LinearLayout.LayoutParams paramOP = (LinearLayout.LayoutParams) cn_options_num.getLayoutParams();
        paramOP.height = (int) (GloableParams.RATIO * 90);
        paramOP.width = (int) (GloableParams.RATIO * 90);
        cn_options_num.setLayoutParams(paramOP);

        tv_qustno_title = (TextView) findViewById(R.id.include_wrong_qustno).findViewById(R.id.tv_line_title);
        tv_analysis_title = (TextView) findViewById(R.id.include_wrong_analysis).findViewById(R.id.tv_line_title);
        tv_options_title = (TextView) findViewById(R.id.include_options).findViewById(R.id.tv_line_title);
        // The font size is applied as raw pixels, so ConstantValue.FONT_SIZE_TWO is used with no
        // density scaling.
        tv_qustno_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
        tv_qustno_title.setPadding((int) (GloableParams.RATIO * 24), 0, (int) (GloableParams.RATIO * 24), 0);
        tv_analysis_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
        tv_analysis_title.setPadding((int) (GloableParams.RATIO * 24), 0, (int) (GloableParams.RATIO * 24), 0);
        tv_options_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
        tv_options_title.setPadding((int) (GloableParams.RATIO * 24), 0, (int) (GloableParams.RATIO * 24), 0);

        ll_web_top = (LinearLayout) findViewById(R.id.ll_web_top);
        rl_wrong_main = (RelativeLayout) findViewById(R.id.rl_wrong_main);
        web_answer = (WebView) findViewById(R.id.web_answer);
        web_parse = (WebView) findViewById(R.id.web_parse);
        ll_test_a = (LinearLayout) findViewById(R.id.ll_test_a);
        ll_test_b = (LinearLayout) findViewById(R.id.ll_test_b);
        ll_test_c = (LinearLayout) findViewById(R.id.ll_test_c);
        ll_test_d = (LinearLayout) findViewById(R.id.ll_test_d);
        tv_test_a = (TextView) findViewById(R.id.tv_test_a);
        tv_test_b = (TextView) findViewById(R.id.tv_test_b);
        tv_test_c = (TextView) findViewById(R.id.tv_test_c);
        tv_test_d = (TextView) findViewById(R.id.tv_test_d);
        tv_wrong_tip = (TextView) findViewById(R.id.tv_wrong_tip);
        tv_wrong_time = (TextView) findViewById(R.id.tv_wrong_time);

        // Touches on the question area reach onTouch, which feeds the gesture detector once it
        // exists.
        ll_web_top.setOnTouchListener(this);
    }

    @Override
    protected void init() {
        setLeft(0, "返回");
        setTitle(0, "错题记录");
        setRightImg(R.drawable.title_right_bmp, "2:23");
        // The question area is made visible again here, since a failed response hides it.
        ll_web_top.setVisibility(View.VISIBLE);
        // pointBean must be present in the intent; the request below reads its id at once.
        pointBean = (PointBean) getIntent().getSerializableExtra("pointBean");
        test_index = 0;
        // The request is asynchronous, so the views are filled later in its callback, not during
        // init.
        wrongTopicQuestioin(test_index);
        cn_analysis_num.setNumber("3");
        cn_analysis_num.setTotalNumber("3");
        tv_analysis_title.setText("试题解析");
        tv_qustno_title.setText("试题题目");
        // Defaults to true, so a user with no saved flag sees the tip popup after the first
        // question loads.
        firstFlag = SharedPreferencesUtil.getBoolData(getApplicationContext(), "app_first"+GloableParams.UID, true);

    }

    /**
     * Builds the swipe detector only once; it is called after each successful load, and later
     * calls find it already set.
     */
    private void setGesture() {
        if (gestureDetector == null) {
            gestureDetector = new BuileGestureExt(this, new BuileGestureExt.OnGestureResult() {

                @Override
                public void onGestureResult(int direction) {
                    switch (direction) {
                        // Direction 2 moves forward. The bound is total minus one, so with a total
                        // of 5, index 4 is the last and a further swipe only shows a toast.
                        case 2:
                            if (test_index < history.getTotal() - 1) {
                                test_index++;
                                wrongTopicQuestioin(test_index);
                            } else {
                                showShortToast("已经是最后一题了!");
                            }
                            break;

                        case 3:
                            // Direction 3 moves back only while the index is above 0 and still
                            // inside the total; at index 0 a toast is shown instead.
                            if (test_index > 0 && test_index < history.getTotal()) {

                                test_index--;
                                wrongTopicQuestioin(test_index);
                            } else {
                                showShortToast("已经是第一题了!");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }).Buile();
        }
    }

    @Override
    public void leftRespond() {

        // When opened from SpaceActivity, the back button just closes this screen; otherwise it
        // returns to the chapter screen for the current unit.
        if(GloableParams.WRONG_ACTIVITY_FATHER.equals("SpaceActivity")){
            finish();
        }else {
            Intent mIntent = new Intent();
            mIntent.setClass(this, ChapterSpecificActivity.class);
            // The unit id comes from the global GloableParams.POINTMAP, converted to an Integer
            // extra named unitid.
            mIntent.putExtra("unitid", Integer.valueOf(GloableParams.POINTMAP.getUnit().getId()));
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing ChapterSpecificActivity to the front and
            // clears the activities above it, and finish removes this one too.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        }
    }


    // 获取知识点下指定序号的错题
    private void wrongTopicQuestioin(final int index) {
        // Base request parameters come from the parent class; the knowledge point id and the
        // zero-based index are added to pick the question.
        RequestParams params = ContentRequestParamsOne();
        params.addQueryStringParameter("pointid", pointBean.getId() + "");
        params.addQueryStringParameter("index", index + "");
        getData(HttpRequest.HttpMethod.POST, "http://api.mathapp.example/detector/api/view/s/v4/wrongtopicquestioin" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without a recode field counts as a server error and leaves history
                // unchanged.
                if (responseInfo.result.contains("recode")) {
                    history = GsonUtil.jsonToBean(responseInfo.result.trim(), PonitHistoryBean.class);
                    // A recode of 0 means success: the empty-state tip is hidden, the question is
                    // drawn and swiping is enabled, in that order, since setGesture relies on
                    // history being set.
                    if (history.getRecode() == 0) {
                        tv_wrong_tip.setVisibility(View.GONE);
                        setData(index);
                        setGesture();
                    } else {
                        // On any other code the server message is shown, the question area is
                        // hidden and the tip text is shown in its place.
                        showShortToast(history.getErrmsg());
                        ll_web_top.setVisibility(View.GONE);
                        tv_wrong_tip.setVisibility(View.VISIBLE);
                    }
                } else {
                    showShortToast(R.string.server_error);
                }
            }

            @Override
            public void onFailure(HttpException error, String info) {
                showShortToast(R.string.server_error);
            }
        });
    }

    /**
     * Inflates the given layout into a full-screen popup anchored at the top-left of the question
     * area; tapping its rl_middle view dismisses it.
     */
    private void showDescriptionForMap(int layoutId) {
        LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mRoot = mLayoutInflater.inflate(layoutId, null);
        // showAtLocation是用于菜单Menu等在某个位置的显示，showAsDroup是用于显示dialog、spinnerBox等下拉列表框。
        final PopupWindow mPopupWindow = new PopupWindow(mRoot, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(false);
        // 返回键先关掉提示
        mPopupWindow.setFocusable(true);
        mRoot.findViewById(R.id.rl_middle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation((View) findViewById(R.id.ll_web_top), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Renders the question in history into both web views and the option buttons; index is only
     * used for the position counter.
     */
    @SuppressWarnings("deprecation")
    private void setData(int index) {

        String answerHtml = "";
        String analysis = "";
        String comments = "";
        String explain = "";

        // Resets all four option buttons to their plain style and hides those past the answer
        // count before new colours are applied, so styling from the previous question does not
        // carry over.
        initTextView(history.getQuestion().getAnswers().size());
        cn_options_num.setNumber("1");
        cn_options_num.setTotalNumber(history.getQuestion().getAnswers().size() + "");


        answerHtml = formatQuestion(history.getQuestion());
        web_answer.setBackgroundColor(0); // 设置背景色
        // Content is loaded with a base URL so relative image paths in the question HTML resolve
        // against the image host; the header's MathJax callback makes the hide_div wrapper visible
        // once typesetting runs.
        web_answer.loadDataWithBaseURL("http://img.mathapp.example", HTML_HEADER + answerHtml + "</body></html> ", "text/html", "utf-8", null);
        web_answer.getSettings().setJavaScriptEnabled(true);
        web_answer.setWebChromeClient(new WebChromeClient());

        // A section counts as empty when null, zero-length or the literal text null in any case;
        // empty sections add no table row.
        if (history.getQuestion().getAnalysis() == null || history.getQuestion().getAnalysis().length() == 0 || history.getQuestion().getAnalysis().equalsIgnoreCase("null")) {
            analysis = "";
        } else {
            // Upper-case <P> and </P> tags are removed, since StringUtils.remove matches
            // case-sensitively, so lower-case tags stay in the text.
            analysis = StringUtils.remove(history.getQuestion().getAnalysis(), "<P>");
            analysis = StringUtils.remove(analysis, "</P>");
            analysis = "<tr><td class=\"v-t\"><img src=\"file:///android_asset/web_analysisd.png\" class=\"timg\"/></td><td class=\"content\">" + analysis + "</td></tr>";
        }

        if (history.getQuestion().getComments() == null || history.getQuestion().getComments().length() == 0 || history.getQuestion().getComments().equalsIgnoreCase("null")) {
            comments = "";
        } else {
            comments = StringUtils.remove(history.getQuestion().getComments(), "<P>");
            comments = StringUtils.remove(comments, "</P>");
            comments = "<tr><td class=\"v-t\"><img src=\"file:///android_asset/web_commentd.png\" class=\"timg\"/></td><td class=\"content\">" + comments + "</td></tr>";
        }

        if (history.getQuestion().getExplain() == null || history.getQuestion().getExplain().length() == 0 || history.getQuestion().getExplain().equalsIgnoreCase("null")) {
            explain = "";
        } else {
            explain = StringUtils.remove(history.getQuestion().getExplain(), "<P>");
            explain = StringUtils.remove(explain, "</P>");
            explain = "<tr><td class=\"v-t\"><img src=\"file:///android_asset/web_explaind.png\" class=\"timg\"/></td><td class=\"content\">" + explain + "</td></tr>";
        }
        // The three sections become rows of one table in the same hide_div wrapper, each with its
        // own icon image.
        String html = HTML_HEADER + "<table id=\"hide_page\" class=\"hide_div\">";

        // When analysis, comments and explanation are all empty, a single placeholder row is shown
        // instead.
        if ((analysis + comments + explain).length() == 0) {
            html += "<tr><td>暂无解析</td></tr></table></body></html>";
        } else {
            html += analysis + comments + explain + "</table></body></html>";
        }
        web_parse.setBackgroundColor(0); // 设置背景色
        web_parse.getSettings().setJavaScriptEnabled(true);
        web_parse.setWebChromeClient(new WebChromeClient());
        web_parse.loadDataWithBaseURL("http://img.mathapp.example", html, "text/html", "utf-8", null);
        web_parse.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        // The time value is multiplied by 1000L, so the product is a long before TimeUtil formats
        // it as milliseconds.
        tv_right_time.setText(TimeUtil.converLongTimeToStr(history.getQuestion().getTime() * 1000L));
        tv_wrong_time.setText(history.getQuestion().getTimestamp());
        cn_qustno_num.setNumber((index + 1) + "");
        cn_qustno_num.setTotalNumber(history.getTotal() + "");

        // Each option is checked against both the correct flag and the student's answer id; only
        // the first four indices have buttons, and higher ones fall to the default branch.
        for (int i = 0; i < history.getQuestion().getAnswers().size(); i++) {
            // Options flagged with isrightanswer 1 get the right style.
            if (history.getQuestion().getAnswers().get(i).getIsrightanswer() == 1) {
                changeBtnBackground(i);
            }

            // The student's answer is stored as an id string and compared with each option id;
            // this runs after the right-answer styling, so when the chosen option is also the
            // correct one the wrong style ends up on it.
            if (history.getQuestion().getAnswer().equals(history.getQuestion().getAnswers().get(i).getId() + "")) {
                MeBtnBackground(i);
            }

        }
        // The tip popup is shown after the first successful load only, and the flag is saved as
        // false for this UID so later visits skip it.
        if (firstFlag) {
            firstFlag = false;
            showDescriptionForMap(R.layout.activity_wrong_tip);
            SharedPreferencesUtil.saveBoolData(getApplicationContext(), "app_first"+GloableParams.UID, false);
        }
    }

    /**
     * Builds the question HTML: the text with removeP applied, then the lettered options, all
     * inside one hide_div wrapper; a null question or null text yields only the empty wrapper.
     */
    public String formatQuestion(HisQuestionBean q) {
        StringBuffer rs = new StringBuffer();
        rs.append("<div id=\"hide_page\" class=\"hide_div\">");

        if (q != null && q.getText() != null) {

            String s = q.getText();
            s = removeP(s);

            rs.append("<div class=\"qtext\">" + s + "</div>");

            List<AnswerItems> answersList = q.getAnswers();
            rs.append(formatHisAnswer(answersList));

        }

        rs.append("</div>");
        return rs.toString();

    }

    /**
     * Letters options A to D by list position. One to four options are written; an empty list or
     * one with more than four gives an empty string, so no options appear.
     */
    private String formatHisAnswer(List<AnswerItems> answersList) {

        StringBuffer buffer = new StringBuffer();

        int size = answersList.size();

        if (size > 0) {
            if (size == 1) {
                buffer.append("<div class=\"option\">A. " + removeP(answersList.get(0).getAnswer()) + "</div>");
            } else if (size == 2) {
                buffer.append("<div class=\"option\">A. " + removeP(answersList.get(0).getAnswer()) + "</div>");
                buffer.append("<div class=\"option\">B. " + removeP(answersList.get(1).getAnswer()) + "</div>");
            } else if (size == 3) {
                buffer.append("<div class=\"option\">A. " + removeP(answersList.get(0).getAnswer()) + "</div>");
                buffer.append("<div class=\"option\">B. " + removeP(answersList.get(1).getAnswer()) + "</div>");
                buffer.append("<div class=\"option\">C. " + removeP(answersList.get(2).getAnswer()) + "</div>");
            } else if (size == 4) {
                buffer.append("<div class=\"option\">A. " + removeP(answersList.get(0).getAnswer()) + "</div>");
                buffer.append("<div class=\"option\">B. " + removeP(answersList.get(1).getAnswer()) + "</div>");
                buffer.append("<div class=\"option\">C. " + removeP(answersList.get(2).getAnswer()) + "</div>");
                buffer.append("<div class=\"option\">D. " + removeP(answersList.get(3).getAnswer()) + "</div>");
            }
        }

        return buffer.toString();
    }

    @Override
    protected void setListeners() {

        tv_test_a.setOnClickListener(this);
        tv_test_b.setOnClickListener(this);
        tv_test_c.setOnClickListener(this);
        tv_test_d.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Marks the button at the given zero-based position (0 for A to 3 for D) with the right style
     * and white text; other positions change nothing.
     */
    private void changeBtnBackground(int num) {
        switch (num) {
            case 0:
                tv_test_a.setBackgroundResource(R.drawable.his_right);
                tv_test_a.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                tv_test_b.setBackgroundResource(R.drawable.his_right);
                tv_test_b.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                tv_test_c.setBackgroundResource(R.drawable.his_right);
                tv_test_c.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                tv_test_d.setBackgroundResource(R.drawable.his_right);
                tv_test_d.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }

    }

    /**
     * Marks the student's chosen option with the wrong style and white text, by the same position
     * mapping as changeBtnBackground.
     */
    private void MeBtnBackground(int num) {
        switch (num) {
            case 0:
                tv_test_a.setBackgroundResource(R.drawable.his_wrong);
                tv_test_a.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                tv_test_b.setBackgroundResource(R.drawable.his_wrong);
                tv_test_b.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                tv_test_c.setBackgroundResource(R.drawable.his_wrong);
                tv_test_c.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                tv_test_d.setBackgroundResource(R.drawable.his_wrong);
                tv_test_d.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * 判断答案是否正确
     */
    private void getRightOrWrong(int select) {
        switch (question.getAnswers().get(select).getRightanswer()) {
            case 0:
                showShortToast("no");
                break;
            case 1:
                showShortToast("yes");
                break;
            default:
                break;
        }
    }

    private void initTextView() {
        tv_test_a.setBackgroundResource(R.drawable.ability_btn_nom);
        tv_test_b.setBackgroundResource(R.drawable.ability_btn_nom);
        tv_test_c.setBackgroundResource(R.drawable.ability_btn_nom);
        tv_test_d.setBackgroundResource(R.drawable.ability_btn_nom);

        tv_test_a.setTextColor(getResources().getColor(R.color.content_bg));
        tv_test_b.setTextColor(getResources().getColor(R.color.content_bg));
        tv_test_c.setTextColor(getResources().getColor(R.color.content_bg));
        tv_test_d.setTextColor(getResources().getColor(R.color.content_bg));
    }

    /**
     * Resets all four option buttons, then hides the rows beyond btnNum; for example 2 answers
     * hide C and D. A count of 0, 4 or more leaves all four rows visible.
     */
    private void initTextView(int btnNum) {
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
            default:
                break;
        }
    }

    /**
     * Returns false while no detector exists, so touches on the question area are not consumed
     * before the first question has loaded.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
    }

    /**
     * Every touch at the activity level is also fed to the detector, so swipes over the web views
     * and other children still register; the event is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

}
