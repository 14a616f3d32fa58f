/*
 * Shows the user's message list, each row with a title, HTML-rendered content, a formatted date,
 * an unread dot, an optional more area and an icon chosen by message kind. setData either replaces
 * or appends rows and then redraws the whole list. At bind time the holder maps the message's
 * targetAction string to a type number and then maps that number to an icon, so a new kind needs a
 * case in both switches. updateMessageStatus hides the unread dot on a bound holder without
 * touching the bean, so a later rebind shows the dot again while messageStatus is still 0.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.util.TimeUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.response.MessageListResponse;

import java.util.Date;
import java.util.List;

//消息
public class MessageAdapter extends AdapterPresenter<MessageListResponse.DataBean.MessageItemBean> {

    public MessageAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * With isLoadMore false the list is cleared first, so a refresh replaces every row; with true
     * the new page is appended after the existing rows. Either way notifyDataSetChanged redraws
     * all rows, not just the added ones.
     */
    public void setData(List<MessageListResponse.DataBean.MessageItemBean> newDatas, boolean isLoadMore) {
        if (!isLoadMore) {
            mData.clear();
        }
        mData.addAll(newDatas);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent, R.layout.item_message, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    public static class MessageViewHolder extends BaseViewHolder<MessageListResponse.DataBean.MessageItemBean> {
        private ImageView iv_type_icon;

        private TextView tv_date;
        private TextView tv_title;
        private TextView tv_content;

        private View view_new_icon;

        private RelativeLayout rl_more;

        MessageViewHolder(ViewGroup container, int layoutId, int viewType) {
            super(container, layoutId, viewType);
        }

        @Override
        protected void initView() {
            iv_type_icon = get(R.id.iv_type_icon);
            tv_date = get(R.id.tv_date);
            tv_title = get(R.id.tv_title);
            tv_content = get(R.id.tv_content);
            view_new_icon = get(R.id.view_new_icon);
            rl_more = get(R.id.rl_more);
        }

        @Override
        public void setData(MessageListResponse.DataBean.MessageItemBean data) {

            tv_title.setText(data.title);

            Spanned htmlContent;
            // Android N added the flags form of Html.fromHtml; FROM_HTML_MODE_LEGACY keeps the
            // older parsing, so both branches render the same markup the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlContent = Html.fromHtml(data.content, Html.FROM_HTML_MODE_LEGACY);
            } else {
                htmlContent = Html.fromHtml(data.content);
            }
            tv_content.setText(htmlContent);

            //日期
            tv_date.setText(TimeUtil.getFormatTime(new Date(data.createDate)));

            //0未读
            if (data.messageStatus == 0) {
                // Only status 0 counts as unread and shows the dot; any other value hides it, and
                // setting both cases resets recycled rows.
                view_new_icon.setVisibility(View.VISIBLE);
            } else {
                view_new_icon.setVisibility(View.GONE);
            }

            //类型系统通知信息标记
            if ("System_Account".equals(data.targetAction) || "Warning_Ban".equals(data.targetAction)) {
                // System_Account and Warning_Ban messages hide the more area; every other action
                // shows it.
                rl_more.setVisibility(View.GONE);
            } else {
                rl_more.setVisibility(View.VISIBLE);
            }

            // Stays -1 when targetAction matches no case below, and -1 has no case in the icon
            // switch either, so the icon view keeps its previous image.
            int typeValue = -1;

            // Several actions share a type number, e.g. Parent_Process_Comment and
            // Parent_Process_Support both give 1; the numbers follow the icon groups, not the
            // order of the cases, so Review_Article_Support gives 10 while Review_Comment_Reply
            // gives 9.
            switch (data.targetAction) {
                case "Parent_Process_Comment"://进度家长评论
                    typeValue = 1;
                    break;
                case "Parent_Process_Support"://进度家长赞
                    typeValue = 1;
                    break;
                case "Parent_Task_Support"://唱片家长赞
                    typeValue = 2;
                    break;
                case "Parent_Task_Comment"://唱片家长评论
                    typeValue = 3;
                    break;
                case "System_Activity_Notice"://活动通知
                    typeValue = 4;
                    break;
                case "System_Resourse_Update_Aduiobook": //音频书更新
                    typeValue = 5;
                    break;
                case "System_Resourse_Update_Ebook"://电子书更新
                    typeValue = 6;
                    break;
                case "System_Release_Note":
                    typeValue = 7;
                    break;
                case "Review_Article_Reply"://回复我的
                    typeValue = 8;
                    break;

                case "Review_Article_Support"://点评帖被赞
                    typeValue = 10;
                    break;

                case "Review_Comment_Reply"://点评被回复
                    typeValue = 9;
                    break;

                case "System_Account":
                    typeValue = 11;
                    break;

                case "Task_Student_Article_Appraising":
                    typeValue = 12;
                    break;

                case "Task_Teacher_Article_Appraising":
                    typeValue = 13;
                    break;

                case "Task_Student_Push1":
                    typeValue = 14;
                    break;
                case "Task_Student_Push2":
                    typeValue = 15;
                    break;
                case "Task_Student_Push3":
                    typeValue = 16;
                    break;
                case "Task_Teacher_Submit":
                    typeValue = 17;
                    break;

                case "Task_Student_Comment":
                    typeValue = 18;
                    break;

                case "Task_Teacher_Comment":
                    typeValue = 19;
                    break;
                case "Myspace_Support":
                    typeValue = 20;
                    break;
                case "Warning_Ban":
                    typeValue = 21;
                    break;
            }

            // Type numbers group into icons: 1 to 3 parent, 4 activity, 5 to 7 platform, 8 to 10
            // book review, 11 account, 12 and 13 publish excellence, 14 to 17 complete task, 18
            // and 19 evaluate, 20 personal, 21 warning. For example Task_Student_Push2 gives 15,
            // which shows message_complete_task_icon.
            switch (typeValue) {
                //家长点评
                case 0:
                case 1:
                case 2:
                case 3:
                    iv_type_icon.setImageResource(R.drawable.message_parent_icon);
                    break;
                //活动通知
                case 4:
                    iv_type_icon.setImageResource(R.drawable.message_activity_icon);
                    break;
                //平台更新
                case 5:
                case 6:
                case 7:
                    iv_type_icon.setImageResource(R.drawable.message_platfrom_icon);
                    break;
                //书评接口
                case 8:
                case 9:
                case 10:
                    iv_type_icon.setImageResource(R.drawable.message_bookreview_icon);
                    break;
                //系统账号消息
                case 11:
                    iv_type_icon.setImageResource(R.drawable.message_account_icon);
                    break;
                //标记为精彩发表
                case 12:
                case 13:
                    iv_type_icon.setImageResource(R.drawable.message_publish_excellence_icon);
                    break;
                //完成任务
                case 14:
                case 15:
                case 16:
                case 17:
                    iv_type_icon.setImageResource(R.drawable.message_complete_task_icon);
                    break;
                //评价
                case 18:
                case 19:
                    iv_type_icon.setImageResource(R.drawable.message_evaluate_icon);
                    break;
                //个人空间日志赞
                case 20:
                    iv_type_icon.setImageResource(R.drawable.message_personal_icon);
                    break;

                //预警
                case 21:
                    iv_type_icon.setImageResource(R.drawable.message_warring_icon);
                    break;
            }

        }

        /**
         * Only the dot on this holder is hidden; mData and the bean's messageStatus stay as they
         * were.
         */
        public void updateMessageStatus() {
            view_new_icon.setVisibility(View.GONE);
        }
    }
}
