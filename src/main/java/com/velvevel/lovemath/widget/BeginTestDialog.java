/*
 * Dialog that shows a knowledge point's name and star rating, with two action entries whose labels
 * come from the caller. onCreate inflates the layout, looks up the views in initViews, and only
 * then fills them from pointBean in initData, which relies on the view fields already being set.
 * Every registered click is forwarded unchanged to the CommenDialogListener. The caller tells the
 * entries apart by view id and decides whether to dismiss the dialog.
 */
package com.velvevel.lovemath.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.PointBean;

/**
 * 开始测试对话框，显示知识点名称、星级和操作按钮。
 */
public class BeginTestDialog extends Dialog implements View.OnClickListener {

	private TextView tv_test_content_title, tv_wrong_topic_record, tv_begin_test, tv_test_tip;
    private ImageView get_star_one, get_star_two,  get_star_three, iv_test_getstar,
            iv_wrong_topic_record,  iv_begin_test;
    private LinearLayout ll_wrong_topic_record, ll_begin_test;

    private String title = null;
    private String textone = null;
    private String textsecond = null;
    private String textthird = null;
    private String btnLeft = null;
    private String btnRight = null;
    private Button btn_test_cancle;
    private PointBean pointBean = null;
    private SpannableString secondcolor = null;
    /**
     * When true, initData makes the tip text visible; the constructor without this flag leaves it
     * false.
     */
    private boolean finishQus = false;

    Context context;
    public CommenDialogListener listener;

    /**
     * Leaves finishQus false, so the tip stays hidden.
     */
    public BeginTestDialog(Context context, int theme, PointBean pointBean, String btnLeft,
                           String btnRight, CommenDialogListener listener ) {
        super(context, theme);

        this.context = context;
        this.listener = listener;
        this.pointBean = pointBean;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
    }

    public BeginTestDialog(Context context, int theme, PointBean pointBean, String btnLeft,
                           String btnRight,boolean finishQus, CommenDialogListener listener) {
        super(context, theme);

        this.context = context;
        this.listener = listener;
        this.pointBean = pointBean;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.finishQus = finishQus;
    }

    /**
     * Sets only the listener; pointBean and both button labels stay null.
     */
    public BeginTestDialog(Context context, int theme, CommenDialogListener listener) {
        super(context, theme);

        this.context = context;
        this.listener = listener;

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.begin_test);

		// Touching outside does not close the dialog; it ends through the caller's listener or the
		// back key.
		setCanceledOnTouchOutside(false);
		initViews();
        initData();

	}

    private void initData(){
        tv_test_content_title.setText(pointBean.getName());
        // Star counts from 0 to 3 light that many of the three star images, starting from the
        // left. For example, 2 lights the first and second and dims the third. Any other value
        // leaves the images as the layout defines them.
        switch (pointBean.getStar()){
            case 0:
                get_star_one.setImageResource(R.drawable.test_not_getstar);
                get_star_two.setImageResource(R.drawable.test_not_getstar);
                get_star_three.setImageResource(R.drawable.test_not_getstar);
                break;
            case 1:
                get_star_one.setImageResource(R.drawable.test_getstar);
                get_star_two.setImageResource(R.drawable.test_not_getstar);
                get_star_three.setImageResource(R.drawable.test_not_getstar);
                break;
            case 2:
                get_star_one.setImageResource(R.drawable.test_getstar);
                get_star_two.setImageResource(R.drawable.test_getstar);
                get_star_three.setImageResource(R.drawable.test_not_getstar);
                break;
            case 3:
                get_star_one.setImageResource(R.drawable.test_getstar);
                get_star_two.setImageResource(R.drawable.test_getstar);
                get_star_three.setImageResource(R.drawable.test_getstar);
                break;
            default:
                break;
        }

        // A positive grade switches the left entry to its active image and white text; otherwise
        // the layout's defaults stay.
        if (pointBean.getGrade()> 0) {
            iv_wrong_topic_record.setImageResource(R.drawable.test_after);
            tv_wrong_topic_record.setTextColor(context.getResources().getColor(R.color.white));
        }

        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift between
        // the two states.
        if (finishQus) tv_test_tip.setVisibility(View.VISIBLE);
        else tv_test_tip.setVisibility(View.INVISIBLE);

        // btnRight labels the begin-test entry and btnLeft the wrong-topic-record entry.
        tv_begin_test.setText(btnRight);
        tv_wrong_topic_record.setText(btnLeft);
    }


	@Override
	public void onClick(View v) {
        // The listener must be non-null; the dialog itself takes no action on any click.
        listener.onClick(v);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

    private void initViews(){

        ll_wrong_topic_record = (LinearLayout)findViewById(R.id.ll_wrong_topic_record);
        ll_begin_test = (LinearLayout)findViewById(R.id.ll_begin_test);

        tv_test_content_title = (TextView)findViewById(R.id.tv_test_content_title);
        tv_wrong_topic_record = (TextView)findViewById(R.id.tv_wrong_topic_record);
        tv_begin_test = (TextView)findViewById(R.id.tv_begin_test);
        tv_test_tip = (TextView)findViewById(R.id.tv_test_tip);

        get_star_one = (ImageView)findViewById(R.id.get_star_one);
        get_star_two = (ImageView)findViewById(R.id.get_star_two);
        get_star_three = (ImageView)findViewById(R.id.get_star_three);
        iv_wrong_topic_record = (ImageView)findViewById(R.id.iv_wrong_topic_record);
        iv_begin_test = (ImageView)findViewById(R.id.iv_begin_test);
        btn_test_cancle = (Button)findViewById(R.id.btn_test_cancle);

        // Four views forward clicks: both images, the begin-test row and the cancel button. The
        // wrong-topic-record row has no listener of its own.
        iv_wrong_topic_record.setOnClickListener(this);
        iv_begin_test.setOnClickListener(this);
        ll_begin_test.setOnClickListener(this);
        btn_test_cancle.setOnClickListener(this);
    }

    public interface CommenDialogListener {
        void onClick(final View view);
    }
}
