/*
 * Collects a reply to a community topic comment in a dialog anchored to the bottom of the screen,
 * and sends it through CommunityTopicReplyModel. The model is built with this dialog, whose
 * NetListener callbacks onSuccess and onError handle the outcome. setReplyObject must be called
 * before the fragment creates its dialog, because show reads the target's user name and ids. show
 * builds the AlertDialog, posts a keyboard toggle, and releases the model and handler when the
 * dialog is dismissed. The reply button's tag is a send latch shared with onError, and a
 * "reply_success" result reloads the host EasyWebActivity and closes the dialog.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.base.tool.AppTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CommunityTopicReplyBean;
import com.lornebex.ixdalio.teacher.model.activity.CommunityTopicReplyModel;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityTopicReply;
import com.lornebex.ixdalio.teacher.net.util.NetListener;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;

import org.geometerplus.android.fbreader.util.ChineseFilter;
import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class TopicReplyDialog extends DialogFragment implements NetListener {
    /**
     * Target of the reply: supplies the name shown in the dialog and the comment, dialog and user
     * ids sent with the request; it must be non-null before onCreateDialog runs.
     */
    private CommunityTopicReplyBean mReplyObject;
    private CommunityTopicReplyModel mCommunityTopicReplyModel;
    /**
     * Set in show only when the host is an EasyWebActivity; while it is null a successful reply
     * neither reloads a page nor dismisses the dialog.
     */
    private EasyWebActivity mEasyWebActivity;
    /**
     * Returned again by show while it is still visible, so a repeated onCreateDialog does not
     * build a second dialog.
     */
    private Dialog mDialog;
    private Handler mHandler;
    /**
     * Its Boolean tag is the send latch: true allows a send, false blocks repeated taps until
     * onError restores it.
     */
    private TextView tvReply;
    /**
     * Which of the two panel sizes is active; changeWindowSize flips it on every call.
     */
    private boolean isSmall;

    /**
     * Clears the remembered host so show detects it again, and returns this so the call can be
     * chained before showing.
     */
    public TopicReplyDialog setReplyObject(CommunityTopicReplyBean replyObject) {
        mEasyWebActivity = null;
        mReplyObject = replyObject;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = show(getActivity());
        return mDialog;
    }

    private Dialog show(Activity activity) {
        if (activity instanceof EasyWebActivity) {
            mEasyWebActivity = (EasyWebActivity) activity;
        }
        if (mDialog != null && mDialog.isShowing()) {
            return mDialog;
        }
        mCommunityTopicReplyModel = new CommunityTopicReplyModel(this);

        View view = LayoutInflater.from(activity).inflate(R.layout.window_topic_reply, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dialog_Reply);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the editor stays above it;
        // full width, wrapped height and bottom gravity make the dialog a bottom panel.
        attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.Theme_Dialog_Reply_Animation);
        window.setAttributes(attributes);
        // Posted to the main looper, so the keyboard toggle runs after the current work, once the
        // dialog set up here is in place.
        Runnable r = () -> {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        };
        mHandler = new Handler(AppTool.getInstance().getApplication().getMainLooper());
        mHandler.post(r);
        // Dismissal cancels the model's pending work, drops the model and handler, and removes the
        // keyboard runnable if it has not run; the reply button must not fire after this because
        // the model is then null.
        dialog.setOnDismissListener(dialog1 -> {
            mCommunityTopicReplyModel.unSubscribe();
            mCommunityTopicReplyModel = null;
            mHandler.removeCallbacks(r);
            mHandler = null;
        });

        RelativeLayout rlReplyLayoutContent = (RelativeLayout) view.findViewById(R.id.rl_reply_layout_content);
        // Tapping the outer area closes the dialog; the inner layout is made clickable on the
        // next lines so taps inside it are consumed.
        rlReplyLayoutContent.setOnClickListener(v -> dismiss());

        LinearLayout llReplyLayout = (LinearLayout) view.findViewById(R.id.ll_reply_layout);
        llReplyLayout.setClickable(true);


        EditText mEtReplyContent = (EditText) view.findViewById(R.id.et_reply_content);
        // The three filters are applied in order, and the last is given a limit of 5000 together
        // with its own message.
        InputFilter[] filters = new InputFilter[] {
                new ChineseFilter(), new EmojiFilter(),
                new MaxTextLengthFilter(5000, "内容最多只能输入5000个字")
        };
        mEtReplyContent.setHint("我想说两句...");
        mEtReplyContent.setFilters(filters);

        TextView tvReplyObject = (TextView) view.findViewById(R.id.tv_reply_object_content);
        // Throws if setReplyObject was not called, since the target is read here.
        tvReplyObject.setText(mReplyObject.getDialogUserName());

        tvReply = (TextView) view.findViewById(R.id.tv_reply);
        tvReply.setTag(true);
        tvReply.setOnClickListener(v -> {
            // contentFilter returns "" for empty text, which the next check turns into an early
            // return.
            String content = contentFilter(mEtReplyContent);
            if ("".equals(content)) {
                UICToast.instance().showNormalToast("(・∀・*)回复内容不可为空哦~");
                return;
            }
            // Example: the first tap sets the tag to false and sends; a second tap before any
            // response sees false and only shows a toast; onError sets it back to true, while
            // success leaves it false and closes the dialog.
            if (!(boolean) tvReply.getTag()) {
                UICToast.instance().showNormalToast("已经点过一次了哦！");
                return;
            }
            tvReply.setTag(false);
            // The request carries the comment id, the entered text, the dialog id and the dialog
            // user id.
            mCommunityTopicReplyModel.createCommentDialog(new RequestCommunityTopicReply(mReplyObject.getCommentId(), content, mReplyObject.getDialogId(), mReplyObject.getDialogUserId()));
        });

        ImageView ivChangeWindowMode = (ImageView) view.findViewById(R.id.iv_change_window_mode);
        ivChangeWindowMode.setOnClickListener(v -> changeWindowSize(llReplyLayout, ivChangeWindowMode, mEtReplyContent));
        // isSmall is forced to false so the following call always switches to the compact size:
        // isSmall becomes true and the panel wraps its content.
        isSmall = false;
        changeWindowSize(llReplyLayout, ivChangeWindowMode, mEtReplyContent);

        mEtReplyContent.setText("");
        // Focus goes to the empty editor so the posted keyboard toggle targets it.
        mEtReplyContent.requestFocus();

        return dialog;
    }

    /**
     * Returns the text unchanged, so text made only of spaces is still sent; for empty text it
     * shows its own toast and returns "".
     */
    private String contentFilter(EditText content) {
        String reply = content.getText().toString();
        if (TextUtils.isEmpty(reply)) {
            UICToast.instance().showNormalToast("内容不能为空");
            return "";
        }
        return reply;
    }

    /**
     * Switches between a tall panel that fills the parent below a top margin and a compact panel
     * that wraps its content; the icon is changed to offer the other mode.
     */
    private void changeWindowSize(LinearLayout llReplyLayout, ImageView ivChangeWindowMode, EditText et) {
        if (isSmall) { // 变大窗口
            isSmall = false;
            ivChangeWindowMode.setImageResource(R.drawable.ic_window_smaller);
            RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) llReplyLayout.getLayoutParams();
            rlLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            llReplyLayout.setLayoutParams(rlLayoutParams);
            ((ViewGroup.MarginLayoutParams) llReplyLayout.getLayoutParams()).setMargins(0, UICDisplayTool.dp2Px(48.0f) + UICScreenTool.getStatusBarHeight(), 0, 0);
            llReplyLayout.requestLayout();
        }
        else { // 缩小窗口
            isSmall = true;
            ivChangeWindowMode.setImageResource(R.drawable.ic_window_bigger);
            et.setMinLines(1);
            // The last call wins, so the compact editor keeps a minimum of three lines.
            et.setMinLines(3);
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) llReplyLayout.getLayoutParams();
            rlParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            llReplyLayout.setLayoutParams(rlParams);
            llReplyLayout.requestLayout();
        }
    }

    @Override
    public void onSuccess(Object o) {
        // Only the string "reply_success" is handled; any other result is ignored and the send
        // latch stays false.
        if (o instanceof String && "reply_success".equals((String) o)) {
            if (null != mEasyWebActivity) {
                mEasyWebActivity.reloadUrl();
                dismiss();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Re-enables the reply button so the user can retry; this method shows no message.
        tvReply.setTag(true);
    }
}
