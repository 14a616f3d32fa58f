/*
 * Screen for writing a community post with text and up to three images, then submitting it.
 * inCreate reads the community id from the intent and wires the title buttons, the album and
 * camera entries, and the image-list remove handler. canSelectNum is shared state: album and
 * camera callbacks lower it by the images they add, removing an image raises it, and the image
 * selector receives its value as the number still allowed. submit takes the view's filtered
 * content, sets the community id on it and hands it to the model. A "submit_success" string in
 * onSuccess refreshes the community index and closes the screen with result 103.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CommunityTopicBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.CommunityModel;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityComment;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.image.selector.AlbumSelector;
import com.lornebex.ixdalio.teacher.util.image.selector.CameraSelector;
import com.lornebex.ixdalio.teacher.util.image.selector.ImageSelector;
import com.lornebex.ixdalio.teacher.util.image.selector.SelectorCallBack;
import com.lornebex.ixdalio.teacher.view.activity.CommunityTopicView;

import java.util.List;

public class CommunityTopicActivity extends PermissionActivity<CommunityModel, CommunityTopicView> {
    /**
     * Id of the community the post goes to; a missing or empty value closes the screen in
     * inCreate.
     */
    private String communityId;
    private int mType;
    private boolean isShowIcon;

    @Override
    public Class<CommunityTopicView> getRootViewClass() {
        return CommunityTopicView.class;
    }

    @Override
    public Class<CommunityModel> getRootModelClass() {
        return CommunityModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        communityId = getIntent().getStringExtra("communityId");
        mType = getIntent().getIntExtra("type", -1);
        if (TextUtils.isEmpty(communityId)) {
            finish();
            return;
        }
        // Defaults to false when the extra is absent and is passed straight to the view.
        isShowIcon = getIntent().getBooleanExtra("isShowIcon", false);
        getViewRef().notifyIconStatus(isShowIcon);
        // The first listener is the back action and closes the screen; the second triggers submit.
        getViewRef().setTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // All PHOTO_NUM slots are free because no image has been picked yet.
        canSelectNum = PHOTO_NUM;
        mImageSelector = new ImageSelector();
        // Lets the album and camera entries reach onClick, where their ids select toAlbum or
        // toCamera.
        bindSingleTimeClickListener(R.id.ll_album, R.id.ll_camera);
        getViewRef().getReadThoughtsAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder viewHolder, int position, View childView) {
                // Removing an image frees one selection slot, capped at PHOTO_NUM
                canSelectNum++;
                // Example: with no image shown the count is already 3, so a click lifts it to 4,
                // it is clamped back to 3 and nothing is removed; with one image shown it goes
                // from 2 to 3 and the item at position is removed.
                if (canSelectNum > PHOTO_NUM) {
                    canSelectNum = PHOTO_NUM;
                } else {
                    getViewRef().getReadThoughtsAdapter().removeItem(position);
                    getViewRef().notifyTitleClickable();
                }
            }
        });
    }

    private void submit() {
        CommunityTopicBean map = getViewRef().contentFilter();
        // A null comment means the view rejected the content, so the title's right button is
        // released and nothing is sent.
        if (map.getCommunityComment() == null) {
            getViewRef().getTitleView().releaseRightClick();
            return;
        }
        // The loading layout stays until onSuccess or onError swaps back to the data layout.
        getViewRef().getStateView().showLoadingLayout();
        RequestCommunityComment communityComment = map.getCommunityComment();
        // The community id from the intent is attached to the request before the bean goes to the
        // model.
        communityComment.setCommunityId(communityId);
        map.setCommunityComment(communityComment);
        getModelRef().submitComment(map);
    }

    private ImageSelector mImageSelector;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards album and camera results to the selector so it can deliver them to the callback
        // bound in toAlbum or openCamera.
        mImageSelector.bindResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(Throwable pThrowable) {
        // Replaces the loading layout shown by submit; the right title button is released after
        // the base handling so another submit can be tried.
        getViewRef().getStateView().showDataLayout();
        super.onError(pThrowable);
        getViewRef().getTitleView().releaseRightClick();
    }

    @Override
    public <T> void onSuccess(T bean) {
        // Only the exact string "submit_success" is acted on; any other bean is ignored.
        if (bean instanceof String && "submit_success".equals(((String) bean))) {
            getViewRef().getStateView().showDataLayout();
            // Listeners of the community index are told to reload before the caller receives
            // result code 103.
            EventBusManger.refreshCommunityIndex();
            setResult(103);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_album:
                toAlbum();
                break;
            case R.id.ll_camera:
                toCamera();
                break;
            default:
        }

    }

    /**
     * Number of images that may still be added; each selector call receives it.
     */
    private int canSelectNum;
    /**
     * Per-post image limit, used to start canSelectNum and to cap it when images are removed.
     */
    private final int PHOTO_NUM = 3;

    public void toAlbum() {
        mImageSelector.bindSelector(canSelectNum, new AlbumSelector(this, new SelectorCallBack() {
            @Override
            public void dataCallBack(Data data) {
                if (data != null) {
                    List<Uri> uriList = data.getUriList();
                    // Example: with 3 free slots and 2 images picked, 1 slot remains for later
                    // picks.
                    canSelectNum -= uriList.size();
                    getViewRef().setImgData(uriList);
                }

            }

        }));
    }

    public void toCamera() {
        // The camera opens only after the permission is granted; a refusal shows a toast.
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

    private void openCamera() {
        mImageSelector.bindSelector(canSelectNum, new CameraSelector(this, new SelectorCallBack() {
            @Override
            public void dataCallBack(Data data) {
                if (data != null) {
                    // A capture yields one image, so one slot is used and only the first URI, with
                    // its file path, is given to the view.
                    canSelectNum--;
                    getViewRef().addSingleImg(data.getUriList().get(0), data.getImagePath());
                }

            }

        }));

    }

    @Override
    public void inDestroy() {

    }

    @Override
    public FragmentActivity bindActivity() {
        // The screen itself serves as the activity and the context that the base classes ask for.
        return this;
    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }
}
