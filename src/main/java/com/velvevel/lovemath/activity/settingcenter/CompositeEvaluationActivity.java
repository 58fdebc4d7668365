/*
 * Shows the user's composite evaluation: nickname as the title, avatar, a six-axis SexAngle chart,
 * three percentage bars, and the overall rank and score. findViews binds the views and applies
 * sizes through WidgetController. init then loads the avatar and starts the synthesize request,
 * whose success handler fills everything through setData. setData also stores the score in
 * shareText, which the share button uses; before the reply arrives, shareText is still null.
 * Tapping the sixth row opens LearningBullyActivity.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.SynthesizeBean;
import com.velvevel.lovemath.engine.ShareEngine;
import com.velvevel.lovemath.util.ColorUtils;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.util.WidgetController;
import com.velvevel.lovemath.widget.RectAnglePercent;
import com.velvevel.lovemath.widget.RoundImageView;
import com.velvevel.lovemath.widget.SexAngle;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CompositeEvaluationActivity extends BaseActivity {

	private LinearLayout ll_comeva_row5;
	private LinearLayout ll_comeva_row2;
	private LinearLayout ll_comeva_row6;

	private RectAnglePercent rap_comeva_excellence;
	private RectAnglePercent rap_comeva_complete;
	private RectAnglePercent rap_comeva_accuracy;
	private TextView tv_comeva_accuracy;
	private TextView tv_comeva_excellence;
	private TextView tv_comeva_complete;

	private SexAngle sa_comeva_sexangle;

	private TextView tv_comeva_ranknum;
	private TextView tv_comeva_getscore;
	private RoundImageView iv_comeva_pic;
	private ImageView iv_comeva_bang;
	private String shareText;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_compositevaluate);
		ll_comeva_row6 = (LinearLayout) findViewById(R.id.ll_comeva_row6);
		ll_comeva_row2 = (LinearLayout) findViewById(R.id.ll_comeva_row2);
		ll_comeva_row5 = (LinearLayout) findViewById(R.id.ll_comeva_row5);
		sa_comeva_sexangle = (SexAngle) findViewById(R.id.sa_comeva_sexangle);

		rap_comeva_accuracy = (RectAnglePercent) findViewById(R.id.rap_comeva_accuracy);
		rap_comeva_complete = (RectAnglePercent) findViewById(R.id.rap_comeva_complete);
		rap_comeva_excellence = (RectAnglePercent) findViewById(R.id.rap_comeva_excellence);
		tv_comeva_accuracy = (TextView) findViewById(R.id.tv_comeva_accuracy);
		tv_comeva_excellence = (TextView) findViewById(R.id.tv_comeva_excellence);
		tv_comeva_complete = (TextView) findViewById(R.id.tv_comeva_complete);

		tv_comeva_ranknum = (TextView) findViewById(R.id.tv_comeva_ranknum);
		tv_comeva_getscore = (TextView) findViewById(R.id.tv_comeva_getscore);
		iv_comeva_pic = (RoundImageView) findViewById(R.id.iv_comeva_pic);
		iv_comeva_bang = (ImageView) findViewById(R.id.iv_comeva_bang);

		// The hexagon view is set to a software layer, so it is not drawn through a
		// hardware-accelerated layer.
		sa_comeva_sexangle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Margins, font sizes, paddings and image sizes are set in code through WidgetController
		// instead of being taken from the layout file.
		WidgetController.setViewMagin(ll_comeva_row2, 36, 64, 36, 0);
		WidgetController.setViewMagin(ll_comeva_row5, 0, 58, 0, 58);
		WidgetController.setFontSizeAndPadding(tv_comeva_accuracy, 54, 0, 0, 52, 0);
		WidgetController.setFontSizeAndPadding(tv_comeva_excellence, 54, 0, 0, 52, 0);
		WidgetController.setFontSizeAndPadding(tv_comeva_complete, 54, 0, 0, 52, 0);
		WidgetController.setFontSizeAndPadding(tv_comeva_ranknum, 54, 52, 0, 36, 0);
		WidgetController.setFontSizeAndPadding(tv_comeva_getscore, 48, 0, 40, 0, 0);
		WidgetController.setLayoutHeightRatio(iv_comeva_pic, 150);
		WidgetController.setLayoutWidthRatio(iv_comeva_pic, 150);
		WidgetController.setImageSize(iv_comeva_bang, 76);
	}

	@Override
	protected void init() {
		// The right-button label is two characters long, so the span from 0 to 2 colors the whole
		// label white.
		setRightColor(0, ColorUtils.spanColorChange("分享", 0, 2, getResources().getColor(R.color.white)));
		setTitle(0, GloableParams.USERINFO.getUserinfo().getNickname());
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// BitmapUtils loads the avatar from the user's head URL into the round image view
		// asynchronously.
		bitmapUtils.display(iv_comeva_pic, GloableParams.USERINFO.getUserinfo().getHeadurl());
		
		getSynthesize();
	}
	
	@Override
	public void rightRespond() {
		// The share engine receives the window's decor view from getView. The message embeds
		// shareText, so if it is tapped before setData has run, the concatenation inserts the word
		// null.
		ShareEngine engine=new ShareEngine(this,getView());
		String content="我在“有谱-爱数学”取得了"+shareText+"高分,获得了惊人的成绩,不服来挑战我呀~";
		engine.shareContent(null,content);
	}

	@Override
	protected void setListeners() {
		ll_comeva_row6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 学习榜样
		case R.id.ll_comeva_row6:
			Intent intent = new Intent(this, LearningBullyActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void getSynthesize() {
		// This assigns the inherited params field rather than a local variable. No extra query
		// parameters are added beyond those from ContentRequestParamsOne.
		params = ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.POST, "http://api.mathapp.example/detector/loveMath/submit/synthesize" + GloableParams.HEADER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("recode")) {
					SynthesizeBean bean = GsonUtil.jsonToBean(responseInfo.result, SynthesizeBean.class);
					if (bean.getRecode() == 0) {
						setData(bean);
					} else {
						// A non-zero recode shows the error message sent by the server instead of
						// the generic server_error string.
						showShortToast(bean.getErrmsg());
					}
				} else {
					showShortToast(R.string.server_error);
				}
				// The loading indicator is dismissed after every success branch, whether the data
				// was shown or an error toast appeared.
				LoadingDismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
			}
		});
	}
	
	/**
	   * 获取当前窗口的根视图
	   */
	  private View getView() {
	      //1.构建Bitmap
	      WindowManager windowManager = getWindowManager();
	      Display display = windowManager.getDefaultDisplay();
	      int w = display.getWidth();
	      int h = display.getHeight();
	      
	      Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

	      //2.获取屏幕
	      View view =  getWindow().getDecorView();
	      
	      // Returns the decor view, which is the top-level view of the whole window, as the
	      // content to share.
	      return view;
	  }

	protected void setData(SynthesizeBean bean) {

		// Each of the six scores is divided by 100.0F before being passed to the SexAngle
		// constructor, so a luck of 85 becomes 0.85.
		new SexAngle(this, bean.getLuck().floatValue() / 100.0F, bean.getStrength().floatValue() / 100.0F, bean.getLearned().floatValue() / 100.0F, bean.getAccuracy().floatValue() / 100.0F, bean.getPotential().floatValue() / 100.0F, bean.getAssiduous().floatValue() / 100.0F);
		sa_comeva_sexangle.invalidate();

		String strColor = "综合排名: " + bean.getRanking();
		// The label plus its colon is five characters, so for rank 3, only that label part of
		// "综合排名: 3" is colored white.
		tv_comeva_ranknum.setText(ColorUtils.spanColorChange(strColor, 0, 5, getResources().getColor(R.color.white)));

		tv_comeva_getscore.setText("得分: " + bean.getScore());
		// The score is kept as text for the share message built in rightRespond.
		shareText = bean.getScore()+"";
		// The bars get the raw values, unlike the hexagon, which gets them divided by 100.
		rap_comeva_accuracy.setPercent(bean.getAccuracy());
		rap_comeva_complete.setPercent(bean.getComplete());
		rap_comeva_excellence.setPercent(bean.getExcellence());
	}

}
