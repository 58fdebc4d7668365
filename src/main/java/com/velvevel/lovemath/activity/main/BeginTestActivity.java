/*
 * Shows one knowledge point's title and star rating, and lets the user start its test, review its
 * wrong answers, or close the screen. BaseActivity drives setup: findViews binds the layout, init
 * fills the title and three star images from GloableParams.POINTMAP, and setListeners routes
 * clicks to onClick. The point is chosen by group and child positions in the launching intent, so
 * the shared map must already be loaded, as ChapterSpecificActivity.initData does. setFlyAnimation
 * builds a grow, spin and slide animation for a star image.
 */
package com.velvevel.lovemath.activity.main;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.PointBean;
import com.velvevel.lovemath.bean.SubUnit;
import com.velvevel.lovemath.util.Debug;

/****************************************************
 * Desc: 开始测试界面，进入测试或者错题回顾
 *****************************************************/
public class BeginTestActivity extends BaseActivity {

	private TextView tv_test_content_title;
	private LinearLayout ll_wrong_topic_record;
	private LinearLayout ll_begin_test;
	private Button btn_test_cancle;

	private TextView tv_wrong_topic_record;
	private ImageView get_star_one;
	private ImageView get_star_two;
	private ImageView get_star_three;
	private ImageView iv_wrong_topic_record;
	private ImageView iv_test_getstar;

	@Override
	protected void findViews() {
		setContentView(R.layout.begin_test);
		ll_wrong_topic_record = (LinearLayout) findViewById(R.id.ll_wrong_topic_record);
		ll_begin_test = (LinearLayout) findViewById(R.id.ll_begin_test);
		tv_test_content_title = (TextView) findViewById(R.id.tv_test_content_title);
		tv_wrong_topic_record = (TextView) findViewById(R.id.tv_wrong_topic_record);
		get_star_one = (ImageView) findViewById(R.id.get_star_one);
		get_star_two = (ImageView) findViewById(R.id.get_star_two);
		get_star_three = (ImageView) findViewById(R.id.get_star_three);
		iv_wrong_topic_record = (ImageView) findViewById(R.id.iv_wrong_topic_record);
		btn_test_cancle = (Button) findViewById(R.id.btn_test_cancle);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		// Both extras fall back to 0, so a launch without them shows the first point of the first
		// subunit.
		int groupPosition = intent.getIntExtra("groupPosition", 0);
		int position = intent.getIntExtra("position", 0);
		// Both values come from GloableParams.POINTMAP; if it is null or either index is out of
		// range, this throws before anything is shown.
		String point_name = GloableParams.POINTMAP.getSubunits().get(groupPosition).getPoints().get(position).getName();
		int point_star = GloableParams.POINTMAP.getSubunits().get(groupPosition).getPoints().get(position).getStar();

		tv_test_content_title.setText(point_name);

		// A score fills one fewer image than its value, and scores 0 and 1 both show none: 2 fills
		// the first star, 3 the first two, 4 all three. Values outside 0 to 4 leave the layout's
		// images as they are.
		switch (point_star) {
		case 0:
			get_star_one.setImageResource(R.drawable.test_not_getstar);
			get_star_two.setImageResource(R.drawable.test_not_getstar);
			get_star_three.setImageResource(R.drawable.test_not_getstar);

			break;
		case 1:
			get_star_one.setImageResource(R.drawable.test_not_getstar);
			get_star_two.setImageResource(R.drawable.test_not_getstar);
			get_star_three.setImageResource(R.drawable.test_not_getstar);

			break;
		case 2:
			get_star_one.setImageResource(R.drawable.test_getstar);
			get_star_two.setImageResource(R.drawable.test_not_getstar);
			get_star_three.setImageResource(R.drawable.test_not_getstar);

			break;
		case 3:
			get_star_one.setImageResource(R.drawable.test_getstar);
			get_star_two.setImageResource(R.drawable.test_getstar);
			get_star_three.setImageResource(R.drawable.test_not_getstar);

			break;
		case 4:
			get_star_one.setImageResource(R.drawable.test_getstar);
			get_star_two.setImageResource(R.drawable.test_getstar);
			get_star_three.setImageResource(R.drawable.test_getstar);

			break;
		default:
			break;
		}

	}

	@Override
	protected void setListeners() {
		ll_wrong_topic_record.setOnClickListener(this);
		ll_begin_test.setOnClickListener(this);
		btn_test_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Neither launched screen gets extras; the chosen point is reachable only through shared
		// GloableParams state.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.ll_wrong_topic_record:
			mIntent.setClass(BeginTestActivity.this, AnswerWrongActivity.class);
			// Stored in shared static state before the launch so the value is in place when the
			// next screen starts; both branches store the same name.
			GloableParams.WRONG_ACTIVITY_FATHER = "ChapterSpecificActivity";
			startActivity(mIntent);

			break;
		case R.id.ll_begin_test:
			mIntent.setClass(BeginTestActivity.this, AnswerActivity.class);
			GloableParams.WRONG_ACTIVITY_FATHER = "ChapterSpecificActivity";
			startActivity(mIntent);

			break;
		case R.id.btn_test_cancle:
			finish();
			break;
		default:
			break;
		}
	}

	private void setFlyAnimation() {
		iv_test_getstar.setVisibility(View.VISIBLE);

		// getLocationInWindow fills x then y in window coordinates; these are only logged below.
		int[] location = new int[2];
		get_star_one.getLocationInWindow(location);
		int x = location[0];
		int y = location[1];

		Debug.println("x---------:" + x + "y----------:" + y);
		Debug.println("图片各个角Left：" + get_star_one.getLeft() + "Right：" + get_star_one.getRight() + "Top："
				+ get_star_one.getTop() + "Bottom：" + get_star_one.getBottom());

		// true makes the children share this set's interpolator, and the 3000 ms duration set at
		// the end applies to each child.
		AnimationSet set = new AnimationSet(true);
		// Grows from nothing to full size; in this constructor the pivot values are absolute
		// pixels from the view's top-left corner.
		ScaleAnimation scaleAnim = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, 0.5f, 0.5f);
		set.addAnimation(scaleAnim);

		// Slides only horizontally by the difference of the two getLeft values, each relative to
		// its own parent; a star at left 100 and a flying image at left 40 give a 60 px move
		// right.
		TranslateAnimation tranAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
				get_star_one.getLeft() - iv_test_getstar.getLeft(), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		tranAnim.setFillAfter(true);

		RotateAnimation animRota = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// Once the flying image has landed, the star it flew to is hidden.
			@Override
			public void onAnimationEnd(Animation animation) {
				get_star_one.setVisibility(View.INVISIBLE);
			}
		});

		set.addAnimation(animRota);

		set.setFillAfter(true);

		set.addAnimation(tranAnim);
		set.setDuration(3000);
		iv_test_getstar.startAnimation(set);
	}
}
