/*
 * Shows a protocol notice that can be confirmed but not closed with the back key. It links to the
 * full user agreement and privacy policy. createDialog builds the views, shows a loading state and
 * asks the model for notice type "2"; the model answers through notifyData or notifyError. After
 * the first layout pass the width of the protocol row is recorded and handed to setWindowWidth,
 * which uses windowWidthMargin. Confirming stores a shown flag in SharedPreferences and dismisses.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.frame.util.viewlistener.OnSingleClickListener;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.log.DLog;
import com.app.base.util.SharedPreferencesUtil;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.di.html.HtmlUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.model.activity.ProtocolNoticeModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseProtocolNotice;
import com.lornebex.ixdalio.teacher.presenter.activity.login.UserProtocolActivity;
import com.lornebex.ixdalio.teacher.presenter.dialog.base.DialogController;

public class ProtocolNoticeDialog extends DialogController<ProtocolNoticeModel> implements View.OnClickListener{

    private TextView tvProtocolClick;
    private TextView tvContent;
    private StateView stateView;
    private int windowWidth;
    /**
     * Null until a notice with non-empty content arrives, and reset to null on bad data; every
     * link checks it before opening a page.
     */
    private ResponseProtocolNotice responseProtocolNotice;

    @Override
    public Class<ProtocolNoticeModel> getRootModelClass() {
        return ProtocolNoticeModel.class;
    }

    @Override
    public Dialog createDialog() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_protocol_notice, null, false);
        tvContent = rootView.findViewById(R.id.tv_content);
        stateView = rootView.findViewById(R.id.state_view);
        tvProtocolClick = rootView.findViewById(R.id.tv_protocol_click);


        // All three views route through OnSingleClickListener into this class's onClick below.
        rootView.findViewById(R.id.tv_protocol_1).setOnClickListener(new OnSingleClickListener(this));
        rootView.findViewById(R.id.tv_protocol_2).setOnClickListener(new OnSingleClickListener(this));
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new OnSingleClickListener(this));

        // Both spans apply the same loaded-data check as the two protocol buttons.
        TestClickSpan clickableSpanUser = new TestClickSpan(getActivity()) {
            @Override
            public void onClick(View view) {
                DLog.e("clickableSpanUser");
                if (responseProtocolNotice != null && responseProtocolNotice.data != null) {
                    UserProtocolActivity.newInstance(getActivity(), UserProtocolActivity.USER_PROTOCOL);
                }
            }
        };
        TestClickSpan clickableSpanPrivacy = new TestClickSpan(getActivity()) {
            @Override
            public void onClick(View view) {
                DLog.e("clickableSpanPrivacy");
                if (responseProtocolNotice != null && responseProtocolNotice.data != null) {
                    UserProtocolActivity.newInstance(getActivity(), UserProtocolActivity.PRIVACY_PROTOCOL);
                }
            }
        };

        String txt = "您可以阅读完整版《用户协议》和《隐私政策》";
        SpannableStringBuilder builder1 = new SpannableStringBuilder(txt);
        // End is start plus 6, the length of each bracketed title with both brackets; in this text
        // the first link covers indices 8 to 14 and the second 15 to 21.
        builder1.setSpan(clickableSpanUser, txt.indexOf("《用户协议》"), txt.indexOf("《用户协议》") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder1.setSpan(clickableSpanPrivacy, txt.indexOf("《隐私政策》"), txt.indexOf("《隐私政策》") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvProtocolClick.setText(builder1);
        // Without LinkMovementMethod the TextView would not pass touches to the clickable spans.
        tvProtocolClick.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout llProtocols = rootView.findViewById(R.id.ll_protocols);


        Dialog dialog = getBaseDialog(rootView);
        // The listener removes itself on its first call, so the row width is read once, after
        // layout has measured it.
        llProtocols.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llProtocols.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                windowWidth = llProtocols.getWidth();
                setWindowWidth(dialog);
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog up; every other key is left to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // The loading layout stays until notifyData or notifyError swaps it.
        stateView.showLoadingLayout();
        getModelRef().getProtocolNotice("2");
        return dialog;
    }


    @Override
    public int windowWidthMargin() {
        // With a 1080 px screen and 3x density, defaultWidth is 60: a measured width of 1000
        // exceeds 960, giving a margin of (1080 − 1000) / 2 = 40; a width of 0, still unmeasured,
        // gives 10 dp; anything else gives 20 dp.
        int defaultWidth = UICDisplayTool.dp2Px(20);
        DLog.e("defaultWidth=" + defaultWidth + ", windowWidth=" + windowWidth);
        if (windowWidth > displayMetrics.widthPixels - defaultWidth * 2) {
            return (displayMetrics.widthPixels - windowWidth) / 2;
        } else if (windowWidth == 0) {
            return UICDisplayTool.dp2Px(10);
        } else {
            return defaultWidth;
        }
    }

    @Override
    public void notifyError(Throwable t) {
        DLog.e("" + t.toString());
        // The state view picks its error layout from the exception.
        stateView.showLayoutByException(t);
    }

    @Override
    public <T> void notifyData(T data) {
        // Results of any other type are ignored.
        if (data instanceof ResponseProtocolNotice) {
            responseProtocolNotice = (ResponseProtocolNotice) data;
            DLog.e("contentAbstract=" + (responseProtocolNotice.data != null ? responseProtocolNotice.data.contentAbstract : null));
            if (responseProtocolNotice.data == null || TextUtils.isEmpty(responseProtocolNotice.data.contentAbstract)) {
                responseProtocolNotice = null;
                UICToast.instance().showNormalToast("数据错误");
            } else {
                // The HTML summary is rendered into tvContent before the data layout replaces the
                // loading state.
                HtmlUtil.format(responseProtocolNotice.data.contentAbstract, tvContent, null, null);
                stateView.showDataLayout();
            }
        }
    }

    /**
     * The base onClick only logs; each link overrides it. Drawing makes the link text bold, teal
     * and not underlined.
     */
    static class TestClickSpan extends ClickableSpan {
        private Context context;

        public TestClickSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            DLog.e("onClick TestClickSpan");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ds.setColor(Color.parseColor("#2AC0CF"));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_protocol_1:
                if (responseProtocolNotice != null && responseProtocolNotice.data != null) {
                    UserProtocolActivity.newInstance(getActivity(), UserProtocolActivity.USER_PROTOCOL);
                }
                break;
            case R.id.tv_protocol_2:
                if (responseProtocolNotice != null && responseProtocolNotice.data != null) {
                    UserProtocolActivity.newInstance(getActivity(), UserProtocolActivity.PRIVACY_PROTOCOL);
                }
                break;
            case R.id.tv_confirm:
                /**
                 * 标记用户已经阅读过协议
                 */
                SharedPreferencesUtil.setHadShowProtocol();

                // The shown flag is stored before dismissing, so it is saved whenever the dialog
                // is confirmed.
                dismiss();
                break;
        }
    }
}
