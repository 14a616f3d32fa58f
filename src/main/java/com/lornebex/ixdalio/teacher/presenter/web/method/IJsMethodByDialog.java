package com.lornebex.ixdalio.teacher.presenter.web.method;

/**
 * Bridge calls that show dialogs or open replies and books from comments.
 */
public interface IJsMethodByDialog {

    /**
     * 当点击评论component时，弹出Dialog
     *
     * @param positiveText      确定按钮的文字    【当前的position】
     * @param negativeText      取消按钮的文字    【新的position】
     * @param isMeComment       是否是我自己发表的评论
     * @param isDynamicComment  是否是悦读区评论     true--悦读区还是评论页评论（包含子评论）  false--书籍评论页面的评论且不包括子评论
     * @param originBookReadNum 当前绘本的阅读量
     * @param newBookReadNum    新的绘本阅读量
     */
    void showDialog(String positiveText, String negativeText, String isMeComment, String isDynamicComment, String originBookReadNum, String newBookReadNum);


    /**
     * 开启绘本详情页面
     *
     * @param bookInfoId 绘本Id
     */
    void openBook(String bookInfoId);

    /**
     * 展示回复的Dialog
     *
     * @param commentId 评论ID
     * @param replyId   回复ID
     * @param userName  用户昵称
     * @param content   回复内容
     * @param position  当前位置
     */
    void showReplyDialog(String commentId, String replyId, String userName, String content, int position);

    /**
     * 好友页面---> 点击回复，跳转至回复页面
     *
     * @param commentId         评论Id
     * @param replyId           回复Id
     * @param focusOnTypeIsEdit focusOnType="edit"代表获取焦点，输入键盘弹出；type为其他展示(包括不传值)
     */
    void goReply(String commentId, String replyId, String focusOnTypeIsEdit);

}
