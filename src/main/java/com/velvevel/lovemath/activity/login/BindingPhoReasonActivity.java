/*
 * Shows the explanation screen opened from the phone-binding page. The layout is inflated, and the
 * title bar gets a back label and no right item. Both the back action and the single button simply
 * finish the activity, returning to the page that launched it.
 */
package com.velvevel.lovemath.activity.login;

import android.view.View;
import android.widget.Button;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.R;

/**
 * "为什么要绑定手机号"
 */
public class BindingPhoReasonActivity extends BaseActivity {
    private Button btn_immediately_binding;

    @Override
    protected void findViews() {
        setContentView(R.layout.binding_phone_reason);
        btn_immediately_binding = (Button) findViewById(R.id.btn_immediately_binding);
    }

    @Override
    protected void init() {
        setLeft(0, "返回");
        setTitle(0, "为什么要绑定手机号");
        setRight(0, null);
    }

    @Override
    protected void setListeners() {
        btn_immediately_binding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_immediately_binding://立即绑定
                finish();
                break;
        }
    }

    @Override
    public void leftRespond() {
        super.leftRespond();
        finish();
    }
}
