/*
 * Shows a "more" menu with four rows: feedback, version information, about us and the user
 * agreement. Each row opens its own activity. setListeners registers the activity itself as the
 * click listener for all four rows, and onClick dispatches on the view id, starting the target
 * screen with a right-to-left slide.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.R;

/**
 * 更多界面
 */

public class MoreThanActivity extends BaseActivity {
    /**
     * Reused for every navigation; each click replaces it with a fresh Intent.
     */
    private Intent intent;
    //意见反馈，版本信息，关于我们，用户协议
    private RelativeLayout rl_feedback, rl_version_information, rl_about_us, rl_agreement_release_notes;

    @Override
    protected void findViews() {
        setContentView(R.layout.more_than);

        // The four views exist only after setContentView, and setListeners depends on them being
        // non-null.
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_version_information = (RelativeLayout) findViewById(R.id.rl_version_information);
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_agreement_release_notes = (RelativeLayout) findViewById(R.id.rl_agreement_release_notes);

    }

    @Override
    protected void init() {
        setLeft(0, "返回");
        setTitle(0, "更多...");
        setRight(0, null);
    }

    @Override
    protected void setListeners() {
        rl_feedback.setOnClickListener(this);
        rl_version_information.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_agreement_release_notes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ids not listed here fall through, so those clicks do nothing.
        switch (v.getId()) {
            case R.id.rl_feedback://提交反馈
                intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                // Must follow startActivity so that the slide animation replaces the default
                // transition for this launch.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case R.id.rl_version_information://版本信息
                intent = new Intent(this, VersionInformationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case R.id.rl_about_us://关于我们
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case R.id.rl_agreement_release_notes:
                /**
                 * 用户协议说明
                 */
                intent = new Intent(this, AgreementReleaseNotesActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
        }

    }

    /**
     * Only delegates to the base back handling and adds no behaviour of its own.
     */
    @Override
    public void leftRespond() {
        super.leftRespond();
    }
}
