/*
 * Screen for writing a reply, with text and up to three images, to the item whose id arrives as
 * beCommentedId. inCreate closes at once without that id, then wires the title buttons, the
 * image-list remove handler and the album and camera entries. canSelectNum tracks the image slots
 * left: picks lower it, removals raise it, and the selectors receive it as the allowed count.
 * submit attaches the id to the view's filtered request and passes it to the model's
 * submitCommentTalk. A "submit_success" string in onSuccess closes the screen with result 102.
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
import com.lornebex.ixdalio.teacher.data.bean.CommunityTopicTalkBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.CommunityModel;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityTopicTalk;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.util.image.selector.AlbumSelector;
import com.lornebex.ixdalio.teacher.util.image.selector.CameraSelector;
import com.lornebex.ixdalio.teacher.util.image.selector.ImageSelector;
import com.lornebex.ixdalio.teacher.util.image.selector.SelectorCallBack;
import com.lornebex.ixdalio.teacher.view.activity.TopicTalkView;

import java.util.List;

public class TopicTalkActivity extends PermissionActivity<CommunityModel, TopicTalkView> {
    /**
     * Id of the item being replied to; submit copies it into each request.
     */
    private String mBeCommentedId;
    private int mType;

    @Override
    public Class<TopicTalkView> getRootViewClass() {
        return TopicTalkView.class;
    }

    @Override
    public Class<CommunityModel> getRootModelClass() {
        return CommunityModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        mBeCommentedId = getIntent().getStringExtra("beCommentedId");
        mType = getIntent().getIntExtra("type", -1);
        if (TextUtils.isEmpty(mBeCommentedId)) {
            finish();
            return;
        }
        // Back closes the screen; the right-hand action calls submit.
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

        // All PHOTO_NUM slots are free before any image is chosen.
        canSelectNum = PHOTO_NUM;
        getViewRef().getReadThoughtsAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder viewHolder, int position, View childView) {
                // Removing an image frees one selection slot, capped at PHOTO_NUM
                canSelectNum++;
                // Example: with 1 image shown the count rises from 2 to 3 and the item at position
                // is removed; with 0 images it would reach 4, so it is reset to 3 and the list is
                // left as is.
                if (canSelectNum > PHOTO_NUM) {
                    canSelectNum = PHOTO_NUM;
                } else {
                    getViewRef().getReadThoughtsAdapter().removeItem(position);
                    getViewRef().notifyTitleClickable();
                }
            }
        });
        mImageSelector = new ImageSelector();
        // Album and camera clicks then land in onClick, which dispatches on their ids.
        bindSingleTimeClickListener(R.id.ll_album, R.id.ll_camera);
    }

    private void submit() {
        CommunityTopicTalkBean map = getViewRef().contentFilter();
        // Both a null bean and a null request count as rejected content: the right title button is
        // released and no request is made.
        if (map == null || map.getRequestCommunityTopicTalk() == null) {
            getViewRef().getTitleView().releaseRightClick();
            return;
        }
        // The loading layout covers the screen until onSuccess or onError restores the data
        // layout.
        getViewRef().getStateView().showLoadingLayout();
        RequestCommunityTopicTalk communityComment = map.getRequestCommunityTopicTalk();
        communityComment.setBeCommentedId(mBeCommentedId);
        map.setRequestCommunityTopicTalk(communityComment);
        getModelRef().submitCommentTalk(map);
    }

    private ImageSelector mImageSelector;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results go to the selector so the callback bound in toAlbum or
        // openCamera can receive them.
        mImageSelector.bindResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(Throwable pThrowable) {
        getViewRef().getStateView().showDataLayout();
        super.onError(pThrowable);
        // Released last, after the base error handling, so the user can submit again.
        getViewRef().getTitleView().releaseRightClick();
    }

    @Override
    public <T> void onSuccess(T bean) {
        // Other strings or bean types leave the screen open and the loading layout unchanged.
        if (bean instanceof String && "submit_success".equals(((String) bean))) {
            getViewRef().getStateView().showDataLayout();
            // No event is posted here; the caller learns of the reply only through result code
            // 102.
            setResult(102);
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

    private final int ALBUM = 0;
    private static final int CAMERA = 1;
    /**
     * Image slots still open; each selector call receives it as the limit.
     */
    private int canSelectNum;
    /**
     * Upper bound for canSelectNum when slots are freed.
     */
    private final int PHOTO_NUM = 3;


    public void toAlbum() {
        mImageSelector.bindSelector(canSelectNum, new AlbumSelector(this, new SelectorCallBack() {
            @Override
            public void dataCallBack(Data data) {
                if (data != null) {
                    List<Uri> uriList = data.getUriList();
                    // Example: 3 open slots minus 3 picked images leaves 0.
                    canSelectNum -= uriList.size();
                    getViewRef().setImgData(uriList);
                }

            }

        }));
    }



    public void toCamera() {
        // openCamera runs only once the camera permission is accepted; a denial shows a toast
        // instead.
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

    private Uri imageUri;
    private String photoPath;

        private void openCamera() {
        mImageSelector.bindSelector(canSelectNum, new CameraSelector(TopicTalkActivity.this, new SelectorCallBack() {
            @Override
            public void dataCallBack(Data data) {
                if (data != null) {
                    // One photo per capture: a single slot is spent, and the first URI plus the
                    // image path go to the view.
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
        return this;
    }

    /**
     * This activity is returned as its own context and bound activity.
     */
    @Override
    public FragmentActivity getContext() {
        return this;
    }
}
