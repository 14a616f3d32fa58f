/*
 * Displays the user agreement or privacy policy as formatted HTML in a text view. The caller
 * chooses the document by passing USER_PROTOCOL or PRIVACY_PROTOCOL as the DATA extra, which also
 * sets the title; any other value hides the title. Text passed in the CONTENT extra is shown
 * directly. Otherwise the model requests it, and notifyData fills the text view from the response
 * field that matches the chosen type.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.log.DLog;
import com.di.html.HtmlUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityController;
import com.lornebex.ixdalio.teacher.model.activity.ProtocolNoticeModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseProtocolNotice;

import org.geometerplus.StatusBarTool;

public class UserProtocolActivity extends ActivityController<ProtocolNoticeModel> {
    /**
     * Values for the DATA extra; initView and notifyData compare against them to pick the title
     * and the response field to show.
     */
    public static final String USER_PROTOCOL = "userProtocol";
    public static final String PRIVACY_PROTOCOL = "privacyProtocol";
    private TextView tvContent;
    /**
     * The DATA extra, kept so notifyData can pick the field when the response arrives.
     */
    private String mAssetType;

    /**
     * Supplying content skips the request; the two-argument overload leaves CONTENT unset, so the
     * content is fetched instead.
     */
    public static void newInstance(Activity activity, String type, String content) {
        Intent intent = new Intent(activity, UserProtocolActivity.class);
        intent.putExtra("DATA", type);
        intent.putExtra("CONTENT", content);
        activity.startActivity(intent);
    }

    public static void newInstance(Activity activity, String type) {
        Intent intent = new Intent(activity, UserProtocolActivity.class);
        intent.putExtra("DATA", type);
        activity.startActivity(intent);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_user_protocol;
    }

    @Override
    public Class<ProtocolNoticeModel> getRootModelClass() {
        return ProtocolNoticeModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        StatusBarTool.instance().setStatusBar(this, ContextCompat.getColor(this, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(this, false);
        initView();
        // Registers the back arrow so onClick receives its taps.
        bindSingleClicks(new int[]{R.id.iv_title_back});
    }

    private void initView() {
        TextView tvTitle = get(R.id.tv_title);
        tvContent = get(R.id.tv_content);
        String content = getIntent().getStringExtra("CONTENT");
        // A missing or empty CONTENT extra triggers a request with the argument "2", whose
        // response reaches notifyData.
        if (TextUtils.isEmpty(content)) {
            getModelRef().getProtocolNotice("2");
        } else {
            HtmlUtil.format(content, tvContent, null, null);
        }
        mAssetType = getIntent().getStringExtra("DATA");
        if (USER_PROTOCOL.equals(mAssetType)) {
            tvTitle.setText("用户协议");
            tvTitle.setVisibility(View.VISIBLE);
        } else if (PRIVACY_PROTOCOL.equals(mAssetType)) {
            tvTitle.setText("隐私政策");
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public <T> void notifyData(T data) {
        // Acts only on a non-null data block with a non-empty contentAbstract; otherwise the text
        // view keeps what it had.
        if (data instanceof ResponseProtocolNotice) {
            ResponseProtocolNotice re = (ResponseProtocolNotice) data;
            DLog.e("contentAbstract=" + (re.data != null ? re.data.contentAbstract : null));
            if (re.data != null && !TextUtils.isEmpty(re.data.contentAbstract)) {
                // The user agreement comes from content2 and the privacy policy from content1; an
                // unrecognised type hides the text view.
                if (USER_PROTOCOL.equals(mAssetType)) {
                    HtmlUtil.format(re.data.content2, tvContent, null, null);
                } else if (PRIVACY_PROTOCOL.equals(mAssetType)) {
                    HtmlUtil.format(re.data.content1, tvContent, null, null);
                } else {
                    tvContent.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void error(Throwable throwable) {
        // Failures are only logged; the screen keeps whatever content it already shows.
        DLog.e("UserProtocolActivity error " + throwable.toString());
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
