/*
 * Builds the feedback form: a title bar with back and submit actions, four option labels with
 * check-circle icons, a filtered content box and a three-column grid of attached images. The
 * presenter drives it: it calls setTitle with its click listeners, switches icons through
 * setTextViewDrawable and the four label getters, and feeds picked images to setImgData or
 * addSingleImg. Before submitting, it reads the text through contentFilter. The image adapter is
 * created in initView, so the image methods need initView to have run first.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.util.file.FileUriUtil;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.UploadImgSBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.UploadImgSAdapter;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.util.ArrayList;
import java.util.List;

public class FeedBackView extends BaseView {

    @BindView(R.id.rl_title)
    TitleCommonView titleView;
    @BindView(R.id.recycler_view_img)
    RecyclerView rvImg;
    @BindView(R.id.state_view)
    StateView stateView;

    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.tv_4)
    TextView tv_4;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ll_album)
    LinearLayout llAlbum;
    @BindView(R.id.ll_camera)
    LinearLayout llCamera;
    private UploadImgSAdapter mReadThoughtsAdapter;

    @Override
    public void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));

        // setFilters replaces the whole filter array, so a length limit or other filter declared
        // on this field in the layout no longer applies; only EmojiFilter is active.
        etContent.setFilters(new InputFilter[]{new EmojiFilter()});
        mReadThoughtsAdapter = new UploadImgSAdapter(mActivity);
        // Three images fit in a row, and the grid's own vertical scrolling is turned off.
        rvImg.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvImg.setAdapter(mReadThoughtsAdapter);

        // The form starts with the first label checked and the other three unchecked.
        setTextViewDrawable(tv_1,true);
        setTextViewDrawable(tv_2,false);
        setTextViewDrawable(tv_3,false);
        setTextViewDrawable(tv_4,false);

    }

    public StateView getStateView() {
        return stateView;
    }

    public final TextView getTv1() {
        return tv_1;
    }
    public final TextView getTv2() {
        return tv_2;
    }
    public final TextView getTv3() {
        return tv_3;
    }
    public final TextView getTv4() {
        return tv_4;
    }
    public void setTextViewDrawable(TextView textView,boolean isChecked){
        Drawable drawable;
        if (isChecked){
            drawable = ContextCompat.getDrawable(mActivity,R.drawable.shape_circle_check);
        }else{
            drawable = ContextCompat.getDrawable(mActivity,R.drawable.shape_circle_uncheck);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so without setBounds the
        // icon would have zero size; its minimum width and height serve as its size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // The icon goes on the left; the top, right and bottom slots are cleared.
        textView.setCompoundDrawables(drawable,null,null,null);
    }

    public void setTitle(View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        // Submit-only click mode is switched on before the builder draws the bar with the feedback
        // title, return icon and submit text.
        titleView.enableSubmitOnlyClick();
        new TitleCommonView.Builder(titleView)
                .setRightClickListener(rightClickListener)
                .setLeftClickListener(leftClickListener)
                .setTitle(mActivity.getString(R.string.feedback))
                .setImgLeftResId(TitleImg.getImageResId("return"))
                .setTextRight(mActivity.getString(R.string.submit))
                .draw();
    }

    public TitleCommonView getTitleView() {
        return titleView;
    }

    public void setImgData(List<Uri> imgUris) {
        if (imgUris.isEmpty()) {
            // With no new images, keep the list visible only if it already has items
            if (mReadThoughtsAdapter.getItemCount() > 0) {
                rvImg.setVisibility(View.VISIBLE);
            } else {
                rvImg.setVisibility(View.GONE);
            }
        } else {
            rvImg.setVisibility(View.VISIBLE);
            // Each Uri is resolved to a file path and wrapped with an empty first field; e.g.
            // three picked Uris give three beans, handed to the adapter in one setData call.
            List<UploadImgSBean> list = new ArrayList<>();
            for (Uri imgUri : imgUris) {
                String imgPath = FileUriUtil.getFileFromUri(mActivity, imgUri).getPath();
                list.add(new UploadImgSBean("",imgPath,imgUri));
            }
            mReadThoughtsAdapter.setData(list);
        }
    }

    public void addSingleImg(Uri uri,String imgPath){
        // A null Uri is ignored and the grid's visibility stays as it was; otherwise the caller's
        // path is used as given.
        if (uri != null){
            rvImg.setVisibility(View.VISIBLE);
            List<UploadImgSBean> list = new ArrayList<>();
            list.add(new UploadImgSBean("",imgPath,uri));
            mReadThoughtsAdapter.setData(list);
        }
    }


    public UploadImgSAdapter getReadThoughtsAdapter() {
        return mReadThoughtsAdapter;
    }

    public String contentFilter() {
        // Only an empty string is rejected: text made only of spaces passes and is returned as
        // typed. A null result means the toast has been shown, and callers must treat null as no
        // content to submit.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            UICToast.instance().showNormalToast("反馈内容是必填项");
            return null;
        }
        return etContent.getText().toString();
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_feed_back;
    }
}
