/*
 * Backs the screen for replying to a discussion topic. It holds a filtered text editor with a live
 * character count, a three-column image grid fed by setImgData or addSingleImg, and a title bar
 * whose submit button is enabled only while there is text or at least one image. A global layout
 * listener resizes the editor to fill the scroll view, leaving room for a visible grid when the
 * keyboard is closed. contentFilter gathers the text and images into a CommunityTopicTalkBean.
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
import com.lornebex.ixdalio.teacher.data.bean.CommunityTopicTalkBean;
import com.lornebex.ixdalio.teacher.data.bean.UploadImgSBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityTopicTalk;
import com.lornebex.ixdalio.teacher.presenter.adapter.UploadImgSAdapter;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.util.ChineseFilter;
import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class TopicTalkView extends BaseView {

    @BindView(R.id.resize_layout)
    ScrollView scrollView;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.rl_title)
    TitleCommonView titleView;
    @BindView(R.id.et_community_content)
    EditText etThoughtsContent;
    @BindView(R.id.tv_community_text_tips)
    TextView tvThoughtsTip;
    @BindView(R.id.recycler_view)
    RecyclerView rvImg;
    @BindView(R.id.ll_album)
    LinearLayout llAlbum;
    @BindView(R.id.ll_camera)
    LinearLayout llCamera;

    private UploadImgSAdapter mUploadImgSAdapter;

    @Override
    public void initView() {
        //重置颜色
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, true);

        // The grid starts hidden; both the layout listener and setImgData decide the editor's room
        // and the grid's display from this visibility.
        rvImg.setVisibility(View.GONE);
        this.mUploadImgSAdapter = new UploadImgSAdapter(mActivity);
        // Vertical scrolling is turned off so the grid lays out all its rows inside the enclosing
        // ScrollView instead of scrolling on its own.
        this.rvImg.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        this.rvImg.setAdapter(mUploadImgSAdapter);

        //设置长度限制
        MaxTextLengthFilter lengthFilter = new MaxTextLengthFilter(5000, "内容最多只能输入5000个字");
        // setFilters replaces any filters set in the layout, and input passes through these in
        // array order, with the length limit first.
        etThoughtsContent.setFilters(new InputFilter[]{lengthFilter, new ChineseFilter(), new EmojiFilter()});

        this.etThoughtsContent.addTextChangedListener(new TextWatcher() {

            // Refreshes the submit button, then shows the full text length after each edit; e.g.
            // typing a third character shows 当前已输入3个字.
            public void afterTextChanged(Editable s) {
                notifyTitleClickable();

                StringBuilder tip = new StringBuilder("当前已输入");
                tvThoughtsTip.setText(tip.append(s.length() + "个字"));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        //软键盘监控
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Grid height, computed on the first full-height pass and reused on every pass
                    // after that.
                    private int rvHeight = 0;

                    @Override
                    public void onGlobalLayout() {
                        int currentScrollViewHeight = scrollView.getHeight();
                        // The largest height seen is taken as the keyboard-closed height; when the
                        // soft keyboard shrinks the ScrollView, the current height falls below it
                        // and the editor gets just the visible height.
                        initScrollViewHeight = Math.max(initScrollViewHeight, currentScrollViewHeight);
                        if (currentScrollViewHeight == initScrollViewHeight) {
                            if (rvHeight == 0) {
                                int screenWidth = UICScreenTool.getScreenWidth();
                                // Three columns share the screen width less 60dp, and 50dp is
                                // added to one column width; e.g. a 1080px screen at density 3
                                // gives (1080 - 180) / 3 = 300, so rvHeight = 300 + 150 = 450.
                                int imgWidth = (screenWidth - UICDisplayTool.dp2Px(60.0F)) / 3;
                                rvHeight = imgWidth + UICDisplayTool.dp2Px(50.0F);
                            }
                            // Only a visible grid takes height from the editor, so hiding the grid
                            // gives the editor the full height on the next layout pass.
                            if (rvImg.getVisibility() == View.VISIBLE) {
                                currentScrollViewHeight = currentScrollViewHeight - rvHeight;
                            }
                        }
                        // Runs on every global layout pass, so the editor height follows keyboard
                        // open and close; set only on a change, as setHeight starts another pass.
                        if (etThoughtsContent.getMinHeight() != currentScrollViewHeight) {
                            // TextView.setHeight sets both the minimum and maximum height, which
                            // is why getMinHeight reads back the last value applied.
                            etThoughtsContent.setHeight(currentScrollViewHeight);
                        }
                    }

                });
    }

    private int initScrollViewHeight;

    public final View getAlbumLayout() {
        return llAlbum;
    }

    public final View getCameraLayout() {
        return llCamera;
    }

    /**
     * The submit label starts dimmed and unclickable until notifyTitleClickable sees text or an
     * image. The caller supplies both the back and the submit actions.
     */
    public void setTitle(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        titleView.enableSubmitOnlyClick();
        new TitleCommonView.Builder(titleView)
                .setLeftClickListener(leftListener)
                .setRightClickListener(rightListener)
                .setTitle("参与讨论")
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

    @Override
    public int getRootViewId() {
        return R.layout.activity_topic_talk;
    }


    /**
     * An empty list passes no data: it only shows or hides the grid by whether the adapter already
     * holds items, and leaves the submit state as it was. Otherwise each Uri is resolved to a file
     * path and wrapped with an empty first argument before going to the adapter.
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
            List<UploadImgSBean> imgSBeans = new ArrayList<>();
            for (Uri uri : uriList) {
                File imgFile = FileUriUtil.getFileFromUri(mActivity, uri);
                String path = imgFile.getPath();
                imgSBeans.add(new UploadImgSBean("", path, uri));
            }
            mUploadImgSAdapter.setData(imgSBeans);
            notifyTitleClickable();
        }
    }

    /**
     * Unlike setImgData, the caller passes the file path itself, so no Uri-to-file lookup is made;
     * a null uri is ignored.
     */
    public void addSingleImg(Uri uri, String imgPath) {
        if (uri == null) return;
        rvImg.setVisibility(View.VISIBLE);
        List<UploadImgSBean> imgSBeans = new ArrayList<>();
        imgSBeans.add(new UploadImgSBean("", imgPath, uri));
        mUploadImgSAdapter.setData(imgSBeans);
        notifyTitleClickable();
    }

    public UploadImgSAdapter getReadThoughtsAdapter() {
        return mUploadImgSAdapter;
    }

    /**
     * 表达内容和表达图片，至少有一个进行设置
     */
    public void notifyTitleClickable() {
        String content = etThoughtsContent.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
            titleView.getTvRight().setClickable(true);
        } else {
            List<UploadImgSBean> dataList = mUploadImgSAdapter.getData();
            if (!dataList.isEmpty()) {
                titleView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
                titleView.getTvRight().setClickable(true);
            } else {
                titleView.getTvRight().setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhiteDark));
                titleView.getTvRight().setClickable(false);
            }
        }
    }


    /**
     * 校验组织发布帖子的数据 是否完善
     *
     * @return 所有发布的帖子相关属性值
     */
    public CommunityTopicTalkBean contentFilter() {
        String content = etThoughtsContent.getText().toString();
        // Fails only when both text and images are empty: it toasts, focuses the editor and
        // returns a bean whose request is null, which callers can test for.
        if (TextUtils.isEmpty(content) && mUploadImgSAdapter.getData().isEmpty()) {
            UICToast.instance().showNormalToast("(・∀・*)讨论内容不可为空哦~");
            etThoughtsContent.requestFocus();
            return new CommunityTopicTalkBean(null, new ArrayList<>());
        }
        CommunityTopicTalkBean talkBean = new CommunityTopicTalkBean();
        // The image list is set only when there are images; with none, the bean keeps what its
        // no-argument constructor gives.
        if (mUploadImgSAdapter.getData().size() > 0) {
            talkBean.setImgList(mUploadImgSAdapter.getData());
        }
        // Content may be empty here when only images are posted; the first two arguments are
        // passed as empty strings.
        RequestCommunityTopicTalk communityRequest = new RequestCommunityTopicTalk("", "", content);
        talkBean.setRequestCommunityTopicTalk(communityRequest);
        return talkBean;
    }
}
