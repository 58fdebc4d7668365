/*
 * Shows the installed app's version name and, when a global flag allows, lets the user ask the
 * server whether an update exists. findViews inflates the layout and sets the check button's
 * visibility, init fills the title bar and version text, and setListeners sends both clickable
 * views to onClick. A check-update click posts request params to the update endpoint. The JSON
 * reply is parsed into CheckUpdateBean and leads either to a "latest version" dialog or to an
 * upgrade dialog that starts DownloadeManager. Both dialogs are stored in the inherited
 * commonDialog field so that their own listeners can dismiss them.
 */
package com.velvevel.lovemath.activity.settingcenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvevel.lovemath.BaseActivity;
import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.R;
import com.velvevel.lovemath.bean.CheckUpdateBean;
import com.velvevel.lovemath.util.DownloadeManager;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.lovemath.widget.CommonDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 版本信息
 */
public class VersionInformationActivity extends BaseActivity {

    private TextView tv_version_number;
    private TextView tv_agreement_release_notes;
    private Intent intent;
    private CheckUpdateBean checkUpdateBean;
    private Button btn_check_update;

    @Override
    protected void findViews() {
        setContentView(R.layout.version_information);
        tv_version_number = (TextView) findViewById(R.id.tv_version_number);
        tv_agreement_release_notes = (TextView) findViewById(R.id.tv_agreement_release_notes);
        btn_check_update = (Button) findViewById(R.id.btn_check_update);
        // A BUTTON_FLAG of 0 removes the check-update button entirely (GONE, so it takes no layout
        // space); any other value shows it.
        if (GloableParams.BUTTON_FLAG == 0) {
            btn_check_update.setVisibility(View.GONE);
        } else {
            btn_check_update.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void init() {
        setLeft(0, "返回");
        setTitle(0, "版本信息");
        setRight(0, null);
        getVersion();
        // The version name comes from the package manager, and it is an empty string if that
        // lookup fails.
        tv_version_number.setText(getVersion());
    }

    @Override
    protected void setListeners() {
        // The activity itself is the click listener, so both views end up in onClick and are told
        // apart by view id.
        btn_check_update.setOnClickListener(this);
        tv_agreement_release_notes.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement_release_notes:
                intent = new Intent(this, AgreementReleaseNotesActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_check_update:
                // ContentRequestParams and getData are inherited from BaseActivity;
                // GloableParams.HEADER is appended to the endpoint address before the POST.
                RequestParams params = ContentRequestParams();
                getData(HttpRequest.HttpMethod.POST, "http://api.mathapp.example/detector/api/view/checkupdateLoveMath" + GloableParams.HEADER, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A body that does not contain the text "recode" is reported as a server
                        // error without being parsed, so replies that are not the expected JSON
                        // never reach Gson.
                        if (responseInfo.result.contains("recode")) {
                            checkUpdateBean = GsonUtil.jsonToBean(responseInfo.result.trim(), CheckUpdateBean.class);
                            // A recode of 0 means the server answered normally. The update field
                            // is then compared as a string: "0" means no update is needed, and any
                            // other value offers the upgrade.
                            if (checkUpdateBean.getRecode() == 0) {
                                if (checkUpdateBean.getUpdate().equals("0")) {
                                    //当前已经是最新版本
                                    isNotLastVersion();
                                } else {
                                    //需要升级
                                    showUpdateDialog();
                                }
                            } else {
                                showShortToast(R.string.server_error);
                                LoadingDismiss();
                            }
                        } else {
                            showShortToast(R.string.server_error);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network-level failures are turned into a user message from the
                        // exception's code by the inherited helper.
                        showErrorByCode(error.getExceptionCode());
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * The cancel label is null, so this dialog has a single button; only the confirm id is
     * handled, and it just dismisses.
     */
    protected void isNotLastVersion() {
        commonDialog = new CommonDialog(this, R.style.dialog, "系统提示", "当前已经是最新版本", null, "确定", new CommonDialog.ComDialogListener() {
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
    }

    /**
     * Confirm builds a DownloadeManager with a display name and a download address, shows its
     * download dialog, then closes this dialog. Cancel only closes it.
     */
    private void showUpdateDialog() {
        commonDialog = new CommonDialog(this, R.style.dialog, "系统提示", "发现新版本，是否升级", "以后再说", "立即升级",
                new CommonDialog.ComDialogListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_confirm_dialog:
                                DownloadeManager dm = new DownloadeManager(
                                        VersionInformationActivity.this, "有谱",
                                        "https://download.mathcorp.example/lovemath");
                                dm.showDownloadDialog();
                                commonDialog.dismiss();
                                break;
                            case R.id.btn_cancel_dialog:
                                commonDialog.dismiss();
                                break;
                        }
                    }
                });
        commonDialog.show();
    }

    /**
     * 获取版本号
     */
    private String getVersion() {
        // 获取packagemanager的实例
        String versionName = "";
        PackageManager pm = getPackageManager();
        // getPackageName()是当前类的包名
        PackageInfo packInfo;
        // If the package is not found, the exception is logged and the empty default is returned,
        // so the text view shows nothing instead of crashing.
        try {
            packInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
