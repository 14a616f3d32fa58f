/*
 * Opens the Matisse gallery picker from either an Activity or a Fragment and reports the images
 * picked. select launches the picker with request code ALBUM, and the host must pass its activity
 * result into setResult. setResult then wraps Matisse's returned Uris in SelectorCallBack.Data for
 * the callback. Only one host is set by each constructor, and the Activity wins if both are
 * somehow present.
 */
package com.lornebex.ixdalio.teacher.util.image.selector;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import com.app.base.tool.log.DLog;
import com.app.base.widget.UICToast;
import com.dics.imgselector.matisse.Matisse;
import com.dics.imgselector.matisse.MimeType;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.util.image.GifSizeFilter;
import com.lornebex.ixdalio.teacher.util.image.Glide4Engine;

import java.util.Locale;

public class AlbumSelector implements Selector {

    private static final String TAG = "AlbumSelector";

    /**
     * May be null, in which case setResult drops the result.
     */
    private SelectorCallBack mSelectorCallBack;
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Used only in the limit toast, not as the picker's cap, which comes from the selectNum
     * argument.
     */
    private int mMaxSelectNum;

    public AlbumSelector(Activity activity, SelectorCallBack callBack) {
        this.mActivity = activity;
        this.mMaxSelectNum = DEFAULT_MAX_SELECT_NUM;
        this.mSelectorCallBack = callBack;
    }

    public AlbumSelector(Fragment fragment, SelectorCallBack callBack) {
        this.mFragment = fragment;
        this.mMaxSelectNum = DEFAULT_MAX_SELECT_NUM;
        this.mSelectorCallBack = callBack;
    }

    public AlbumSelector(Activity activity, int maxSelectNum, SelectorCallBack callBack) {
        this.mActivity = activity;
        this.mMaxSelectNum = maxSelectNum;
        this.mSelectorCallBack = callBack;
    }

    public AlbumSelector(Fragment fragment, int maxSelectNum, SelectorCallBack callBack) {
        this.mFragment = fragment;
        this.mMaxSelectNum = maxSelectNum;
        this.mSelectorCallBack = callBack;
    }

    public void setCallBack(SelectorCallBack callBack) {
        this.mSelectorCallBack = callBack;
    }

    @Override
    public void select(int selectNum) {
        // selectNum is the number of slots still free. At zero or below, the user sees the
        // configured maximum, for example 3 with the default, and no picker opens.
        if (selectNum <= 0) {
            UICToast.instance().showNormalToast(String.format(Locale.getDefault(), "最多添加%1$d张图片", mMaxSelectNum));
            return;
        }
        Matisse matisse;
        if (mActivity != null) {
            matisse = Matisse.from(mActivity);
        } else if (mFragment != null) {
            matisse = Matisse.from(mFragment);
        } else {
            // With neither host set, nothing is launched and only an error is logged.
            DLog.e(TAG, "AlbumSelector init fail, need activity or fragment");
            return;
        }
        // maxSelectable takes the remaining count, so with a maximum of 3 and 1 image already
        // added, at most 2 can be picked. The filter's byte argument is 5 * 1024 * 1024 =
        // 5,242,880.
        matisse.choose(MimeType.ofImage())
            .countable(true) // 是否显示数字
            .maxSelectable(selectNum) // 最大可选数量
            .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024)) // 过滤器
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 强制竖屏
            .thumbnailScale(0.85f) // 缩略图的比例
            .theme(R.style.Matisse_Dracula) // 主题
            .imageEngine(new Glide4Engine()) // 选择照片引擎
            .forResult(ALBUM);
    }

    @Override
    public void setResult(int requestCode, int resultCode, Intent data) {
        // The request code must equal ALBUM, so results meant for other requests pass through
        // untouched. A null Intent is also ignored.
        if (requestCode == ALBUM && data != null && mSelectorCallBack != null) {
            SelectorCallBack.Data imageData = getAlbumData(data);
            mSelectorCallBack.dataCallBack(imageData);
        }
    }

    /**
     * Static so a host can parse a picker result Intent without keeping a selector instance.
     */
    public static SelectorCallBack.Data getAlbumData(Intent data) {
        return new SelectorCallBack.Data(Matisse.obtainResult(data));
    }
}
