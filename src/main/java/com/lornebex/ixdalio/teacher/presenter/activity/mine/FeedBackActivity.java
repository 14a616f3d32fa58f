/*
 * Sends user feedback, made of a chosen category, filtered text and up to three photos. The
 * title's right button checks the text, shows a loading layout, and either uploads the photo paths
 * together with the text or submits the text alone. Four category TextViews act as a single
 * choice, and curTextView holds the one currently selected. canSelectNum counts the free photo
 * slots: album and camera results lower it, and removing a photo raises it again. Model results
 * come back through onSuccess or onError, which either close the screen or restore it so the user
 * can resend.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.UploadImgSBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.fragment.MineModel;
import com.lornebex.ixdalio.teacher.net.request.RequestFeedBack;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.util.image.selector.AlbumSelector;
import com.lornebex.ixdalio.teacher.util.image.selector.CameraSelector;
import com.lornebex.ixdalio.teacher.util.image.selector.ImageSelector;
import com.lornebex.ixdalio.teacher.view.activity.FeedBackView;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends PermissionActivity<MineModel,FeedBackView>{
    /**
     * The selected category label, whose text is sent as the feedback type; it starts as tv1 in
     * inCreate.
     */
    private TextView curTextView;
    private ImageSelector mImageSelector;

    private final int PHOTO_NUM = 3;//可添加图片数量
    /**
     * Remaining photo slots, kept between 0 and PHOTO_NUM by the album, camera and delete
     * handlers.
     */
    private int canSelectNum = PHOTO_NUM;

    @Override
    public Class<FeedBackView> getRootViewClass() {
        return FeedBackView.class;
    }

    @Override
    public Class<MineModel> getRootModelClass() {
        return MineModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        /* 顶部标题 */
        getViewRef().setTitle(v -> finish(), v->{
            // A null result means the text was rejected, so the right button is released to allow
            // another tap and nothing is sent.
            if(getViewRef().contentFilter()==null) {
                getViewRef().getTitleView().releaseRightClick();
                return;
            }

            List<UploadImgSBean> datas = getViewRef().getReadThoughtsAdapter().getData();
            getViewRef().getStateView().showLoadingLayout();

            if(datas.size()>0){
                List<String> mOptRouteList = new ArrayList<>();
                // Only items that carry a Uri contribute a path, so any adapter entry without one
                // is left out of the upload.
                for(UploadImgSBean fileBean : datas) {
                    if (fileBean.getUri() != null) {
                        mOptRouteList.add(fileBean.getPath());
                    }
                }
                //上传图片->存在图片
                getModelRef().uploadFeedBackImgS(mOptRouteList, getViewRef().contentFilter(), curTextView.getText().toString());

            }else {
                //直接提交反馈->无图片
                getModelRef().submitFeedBack(new RequestFeedBack("", getViewRef().contentFilter(), curTextView.getText().toString()));
            }

        });

        /* 选择框 */
        View.OnClickListener selectListener = v -> {
            TextView textView = (TextView) v;
            // Labels are compared by text rather than by identity, so tapping the current label
            // leaves its drawable unchanged.
            if(textView.getText().equals(curTextView.getText())) return;

            getViewRef().setTextViewDrawable(curTextView,false);
            curTextView = textView;
            getViewRef().setTextViewDrawable(curTextView,true);
        };

        getViewRef().getTv1().setOnClickListener(selectListener);
        getViewRef().getTv2().setOnClickListener(selectListener);
        getViewRef().getTv3().setOnClickListener(selectListener);
        getViewRef().getTv4().setOnClickListener(selectListener);

        getViewRef().getReadThoughtsAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View view) {
                // The count is raised first and then clamped: with 3 free slots it would become 4
                // > 3, so it is reset to 3 and no item is removed; with 1 free slot (two photos)
                // it becomes 2 and the tapped photo is removed.
                canSelectNum += 1;
                if(canSelectNum > PHOTO_NUM){
                    canSelectNum = PHOTO_NUM;
                }else {
                    getViewRef().getReadThoughtsAdapter().removeItem(position);
                }

            }
        });

        // The listeners above only run after inCreate returns, so setting the default selection
        // here is early enough.
        curTextView = getViewRef().getTv1();

        /* 图片选择, bindSelector */
        mImageSelector = new ImageSelector();

        /* 设置按钮的響應 */
        bindSingleTimeClickListener(R.id.ll_album,R.id.ll_camera);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and consumes the key, so the superclass never handles
        // it.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 图片选择器更新结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every result to the selector, which handles it with whichever album or camera
        // selector was bound last.
        mImageSelector.bindResult(requestCode, resultCode,intent);
    }

    @Override
    public void onError(Throwable ex) {
        // The data layout is restored before the superclass reports the error, and the right
        // button is released afterwards so feedback can be sent again.
        getViewRef().getStateView().showDataLayout();
        super.onError(ex);
        getViewRef().getTitleView().releaseRightClick();

    }

    @Override
    public <T> void onSuccess(T result) {
        if (result instanceof String) {
            //提交成功的时候
            if ("submit_success".equals(result)) {
                getViewRef().getStateView().showDataLayout();
                UICToast.instance().showNormalToast("提交成功");
                // Result code 102 tells the calling screen that feedback was submitted.
                setResult(102);
                finish();

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_album:
                toAlbum();//相册
                break;
            case R.id.ll_camera:
                toCamera();//相机
                break;

        }
    }

    public void toAlbum(){
        // The selector is limited to the free slots; with 3 free and 2 photos picked, canSelectNum
        // drops to 1 before the images are shown.
        mImageSelector.bindSelector(canSelectNum, new AlbumSelector(FeedBackActivity.this,(data)->{
            if (data!=null){
                List<Uri> uris = data.getUriList();
                canSelectNum = canSelectNum - uris.size();
                getViewRef().setImgData(uris);
            }
        }));
    }

    public void toCamera(){
        // The camera opens only after the permission callback accepts; a denial only shows a
        // toast.
        setCAMERAPermissionCallback(new PermissionCallback() {
            @Override
            public void onAccepted() {
                openCamera();
            }

            @Override
            public void onDenied() {
                UICToast.instance().showNormalToast("需要开启相机权限");
            }
        });
    }

    private void openCamera(){
        // A camera result always fills exactly one slot, so the count drops by 1 and only the
        // first Uri is used, together with its file path.
        mImageSelector.bindSelector(canSelectNum,new CameraSelector(FeedBackActivity.this,(data)->{
            if(data!=null){
                canSelectNum -= 1;
                getViewRef().addSingleImg(data.getUriList().get(0), data.getImagePath());
            }
        }));
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
