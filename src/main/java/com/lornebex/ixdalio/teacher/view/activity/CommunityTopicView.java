/*
 * Backs the screen for writing a community topic: a single-line title, a long content box, an
 * image grid filled from picked URIs, and two toggle icons whose on/off state lives in their view
 * tags. The text watchers and image setters all call notifyTitleClickable, which keeps the submit
 * text enabled while anything has been entered. A layout listener resizes the content box to fill
 * the scroll area and leaves room for the image grid when it is shown. Callers must run setTitle
 * and notifyIconStatus before the user submits, then call contentFilter to validate and collect
 * the input.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.util.file.FileUriUtil;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CommunityTopicBean;
import com.lornebex.ixdalio.teacher.data.bean.UploadImgSBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityComment;
import com.lornebex.ixdalio.teacher.presenter.adapter.UploadImgSAdapter;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.util.ChineseFilter;
import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class CommunityTopicView extends BaseView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.rl_title)
    TitleCommonView titleView;
    @BindView(R.id.resize_layout)
    ScrollView scrollView;
    @BindView(R.id.recycler_view)
    RecyclerView rvImg;
    @BindView(R.id.ll_album)
    LinearLayout llAlbum;
    @BindView(R.id.ll_camera)
    LinearLayout llCamera;
    @BindView(R.id.iv_top)
    ImageView ivTop;//置顶设置
    @BindView(R.id.iv_good)
    ImageView ivGood;//加精设置
    @BindView(R.id.et_community_title)
    EditText etThoughtsTitle;
    @BindView(R.id.et_community_content)
    EditText etThoughtsContent;
    @BindView(R.id.tv_community_text_tips)
    TextView tvThoughtsTip;
    /**
     * The largest scroll-area height seen so far; a smaller current height is treated as the area
     * having shrunk.
     */
    private int initScrollViewHeight;
    private UploadImgSAdapter mUploadImgSAdapter;

    @Override
    public int getRootViewId() {
        return R.layout.activity_community_topic;
    }

    @Override
    public void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, true);
        //图片布局
        rvImg.setVisibility(View.GONE);
        mUploadImgSAdapter = new UploadImgSAdapter(mActivity);
        // Three columns with vertical scrolling turned off, so the grid lays out all its rows and
        // scrolls with the outer ScrollView instead of on its own.
        rvImg.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvImg.setAdapter(mUploadImgSAdapter);
        //标题
        MaxTextLengthFilter titleMaxFilter = new MaxTextLengthFilter(50, "话题名称最多只能输入50个字");
        // The filters run in array order: the 50-character cap first, then the Chinese and emoji
        // filters.
        etThoughtsTitle.setFilters(new InputFilter[]{titleMaxFilter, new ChineseFilter(), new EmojiFilter()});
        etThoughtsTitle.setSingleLine(true);
        etThoughtsTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the title can switch the submit text between enabled and dimmed.
                notifyTitleClickable();
            }
        });
        //内容
        MaxTextLengthFilter contentMaxFilter = new MaxTextLengthFilter(5000, "内容最多只能输入5000个字");
        etThoughtsContent.setFilters(new InputFilter[]{contentMaxFilter, new EmojiFilter()});
        etThoughtsContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyTitleClickable();
                // Updates the live count on every edit, including deletions.
                tvThoughtsTip.setText("当前已输入" + s.length() + "个字");
            }
        });
        // 根据滚动区域高度调整内容输入框高度，图片列表可见时留出其空间
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The grid height is computed once and cached in this listener; 0 means it has not
            // been computed yet.
            int rvHeight = 0;

            @Override
            public void onGlobalLayout() {
                int nowDisplayHeight = scrollView.getHeight();
                initScrollViewHeight = Math.max(initScrollViewHeight, nowDisplayHeight);
                // The image grid is given room only when the scroll area is at its full height.
                // When the area is shorter, the content box simply takes the current height.
                if (nowDisplayHeight == initScrollViewHeight) {
                    //设置高度
                    if (0 == rvHeight) {
                        // The grid height is one cell width plus 50 dp. With a 1080 px screen,
                        // dp2Px(60) = 180 and dp2Px(50) = 150, this gives (1080 - 180) / 3 + 150 =
                        // 450. An 1800 px area then leaves 1350 px for content while images are
                        // shown.
                        rvHeight = (UICScreenTool.getScreenWidth() - UICDisplayTool.dp2Px(60)) / 3 + UICDisplayTool.dp2Px(50);
                    }
                    setContentHeight(rvImg.getVisibility() == View.VISIBLE ? nowDisplayHeight - rvHeight : nowDisplayHeight);
                } else {
                    setContentHeight(nowDisplayHeight);
                }
            }
        });
    }


    /**
     * setHeight always asks for another layout pass, so the height is set only when it changes;
     * otherwise every pass of the listener above would start the next one.
     */
    private void setContentHeight(int height) {
        // EditText.setHeight sets both the minimum and the maximum height, so getMinHeight reports
        // the last height applied here.
        if (etThoughtsContent.getMinHeight() != height) {
            etThoughtsContent.setHeight(height);
        }
    }

    /**
     * Submit starts dimmed and not clickable; notifyTitleClickable enables it once there is input.
     */
    public void setTitle(final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        titleView.enableSubmitOnlyClick();
        new TitleCommonView.Builder(titleView)
                .setLeftClickListener(leftListener)
                .setRightClickListener(rightListener)
                .setTitle("写话题")
                .setTextRight("提交")
                .setImgLeftResId(TitleImg.getImageResId("return"))
                .draw();
        titleView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhiteDark));
        titleView.getTvRight().setClickable(false);
    }

    public StateView getStateView() {
        return stateView;
    }

    public TitleCommonView getTitleView() {
        return titleView;
    }

    /**
     * An empty list leaves the grid visible only if the adapter already holds images. Otherwise
     * each URI is resolved to a file and wrapped, with an empty first field, together with its
     * path and URI.
     */
    public void setImgData(List<Uri> uriList) {
        if (uriList.isEmpty()) {
            if (mUploadImgSAdapter.getItemCount() > 0) {
                rvImg.setVisibility(View.VISIBLE);
            } else {
                rvImg.setVisibility(View.GONE);
            }
        } else {
            rvImg.setVisibility(View.VISIBLE);
            List<UploadImgSBean> uploadImgSBeanList = new ArrayList<>();
            for (Uri uri : uriList) {
                File file = FileUriUtil.getFileFromUri(mActivity, uri);
                String filePath = file.getPath();
                uploadImgSBeanList.add(new UploadImgSBean("", filePath, uri));
            }
            mUploadImgSAdapter.setData(uploadImgSBeanList);
            notifyTitleClickable();
        }
    }

    /**
     * A null URI is ignored entirely, so neither the grid's visibility nor the submit state
     * changes.
     */
    public void addSingleImg(Uri uri, String filePath) {
        if (null != uri) {
            rvImg.setVisibility(View.VISIBLE);
            List<UploadImgSBean> uploadImgSBeanList = new ArrayList<>();
            uploadImgSBeanList.add(new UploadImgSBean("", filePath, uri));
            mUploadImgSAdapter.setData(uploadImgSBeanList);
            notifyTitleClickable();
        }
    }

    /**
     * Both tags are reset to false on every call, because the click listeners and contentFilter
     * read them as booleans. When isFirst is false, the icons are hidden and no listeners are
     * attached, so both flags stay false.
     */
    public void notifyIconStatus(boolean isFirst) {

        //设置默认状态
        ivGood.setTag(false);
        ivTop.setTag(false);
        if (isFirst) {
            ivTop.setVisibility(View.VISIBLE);
            ivGood.setVisibility(View.VISIBLE);
        } else {
            ivTop.setVisibility(View.GONE);
            ivGood.setVisibility(View.GONE);
            return;
        }
        ivTop.setOnClickListener(v -> {
            // Flips the stored flag and swaps the icon to match. The tag, not the image, is the
            // state that contentFilter submits.
            boolean isTag = !((boolean) ivTop.getTag());
            ivTop.setTag(isTag);
            if (isTag) {
                ivTop.setImageResource(R.drawable.ic_community_good_check);
            } else {
                ivTop.setImageResource(R.drawable.ic_community_good_normal);
            }
        });
        ivGood.setOnClickListener(v -> {
            boolean isTag = !((boolean) ivGood.getTag());
            ivGood.setTag(isTag);
            if (isTag) {
                ivGood.setImageResource(R.drawable.ic_community_top_check);
            } else {
                ivGood.setImageResource(R.drawable.ic_community_top_normal);
            }
        });
    }

    /**
     * Enables submit when any one of title, content or images is non-empty, checked in that order.
     * contentFilter still requires a title.
     */
    public void notifyTitleClickable() {
        if (!TextUtils.isEmpty(etThoughtsTitle.getText().toString())) {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
            titleView.getTvRight().setClickable(true);
        } else if (!TextUtils.isEmpty(etThoughtsContent.getText().toString())) {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
            titleView.getTvRight().setClickable(true);
        } else if (!mUploadImgSAdapter.getData().isEmpty()) {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
            titleView.getTvRight().setClickable(true);
        } else {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhiteDark));
            titleView.getTvRight().setClickable(false);
        }
    }

    public UploadImgSAdapter getReadThoughtsAdapter() {
        return mUploadImgSAdapter;
    }

    /**
     * 保存内容，并过滤没有输入的item
     */
    public CommunityTopicBean contentFilter() {
        if (TextUtils.isEmpty(etThoughtsTitle.getText().toString())) {
            UICToast.instance().showNormalToast("(・∀・*)话题的主题不可为空哦~");
            etThoughtsTitle.requestFocus();
        } else if (!TextUtils.isEmpty(etThoughtsContent.getText().toString()) || !mUploadImgSAdapter.getData().isEmpty()) {
            CommunityTopicBean communityTopicBean = new CommunityTopicBean();
            if (mUploadImgSAdapter.getData().size() > 0) {
                communityTopicBean.setImgList(mUploadImgSAdapter.getData());
            }
            String content = etThoughtsContent.getText().toString();
            String title = etThoughtsTitle.getText().toString();
            // These casts need the tags set by notifyIconStatus; an unset tag is null, and
            // unboxing it would throw.
            communityTopicBean.setCommunityComment(new RequestCommunityComment("", "", content, title, (boolean) ivGood.getTag(), (boolean) ivTop.getTag()));
            return communityTopicBean;
        } else {
            UICToast.instance().showNormalToast("(・∀・*)话题内容不可为空哦~");
            etThoughtsContent.requestFocus();
        }
        return new CommunityTopicBean(null, new ArrayList<>());
    }
}
