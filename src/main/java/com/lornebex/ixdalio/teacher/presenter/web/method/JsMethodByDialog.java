package com.lornebex.ixdalio.teacher.presenter.web.method;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.UICLog;
import com.app.base.view.UICDialog;
import com.just.agentweb.AgentWeb;
import com.lornebex.ixdalio.teacher.data.bean.CommunityTopicReplyBean;
import com.lornebex.ixdalio.teacher.presenter.dialog.OpenNetBookDialog;
import com.lornebex.ixdalio.teacher.presenter.dialog.TopicReplyDialog;

/**
 * Carries out the bridge calls that show native dialogs over the page: a two-button choice, the
 * book opener and the reply box. Bridge calls arrive off the UI thread, so each dialog is built on
 * it.
 */
public class JsMethodByDialog implements IJsMethodByDialog {

    private FragmentActivity mActivity;
    private AgentWeb mAgentWeb;

    public JsMethodByDialog(FragmentActivity activity, AgentWeb agentWeb) {
        this.mActivity = activity;
        this.mAgentWeb = agentWeb;
    }

    /**
     * A two-button choice; the first button confirms by calling the page's "submit", the second
     * only closes.
     */
    @Override
    public void showDialog(String positiveText, String negativeText, String isMeComment, String isDynamicComment, String originBookReadNum, String newBookReadNum) {
        // Only the two comment flags are logged; the read-count arguments are not used here.
        UICLog.e(JsMethod.TAG, "[showDialog] isMeComment=" + isMeComment + ", isDynamicComment=" + isDynamicComment);
        if (mActivity == null) return;
        // Built inside runOnUiThread because bridge calls arrive on a background thread.
        mActivity.runOnUiThread(() -> new UICDialog.Builder(mActivity)
                .setButtons(new String[]{positiveText, negativeText})
                .setClickListener((dialog, which) -> {
                    // Index 0 is positiveText; the page's submit function must exist, or nothing
                    // happens on the page.
                    if (which == 0) mAgentWeb.getJsAccessEntrace().quickCallJs("submit");
                })
                .create());
    }

    /**
     * Downloads the book when it is not on the device yet, then opens it in the reader.
     */
    @Override
    public void openBook(String bookInfoId) {
        if (mActivity == null) return;
        // The mActivity check and the hop to the UI thread follow the same pattern as showDialog.
        mActivity.runOnUiThread(() -> new OpenNetBookDialog(mActivity).createDialog(bookInfoId));
    }

    /**
     * Reply box for a comment (replyId empty) or for a reply in its thread; the page reloads once
     * the reply is sent.
     */
    @Override
    public void showReplyDialog(String commentId, String replyId, String userName, String content, int position) {
        // Only commentId, replyId and userName reach the reply box.
        showReply(new CommunityTopicReplyBean(commentId, replyId, null, userName, 1));
    }

    /**
     * The reply box pops up with the keyboard, whatever focusOnTypeIsEdit says.
     */
    @Override
    public void goReply(String commentId, String replyId, String focusOnTypeIsEdit) {
        // An empty user name is passed, so the box shows no addressee.
        showReply(new CommunityTopicReplyBean(commentId, replyId, null, "", 1));
    }

    private void showReply(CommunityTopicReplyBean bean) {
        if (mActivity == null) return;
        // The tag lets the fragment manager find this reply box by name.
        mActivity.runOnUiThread(() -> new TopicReplyDialog().setReplyObject(bean)
                .show(mActivity.getSupportFragmentManager(), "TopicReplyDialog"));
    }
}
