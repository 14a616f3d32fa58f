package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.app.base.view.UICDialog;

/**
 * Asked when the audio player is left with a book that is not on the shelf: button 0 leaves
 * without adding, button 1 adds the book to the shelf.
 */
public class AudioAddBookDialog {

    /**
     * One instance serves all activities, so mDialog and mAudioListenId describe the last dialog
     * built from any of them.
     */
    private static final AudioAddBookDialog INSTANCE = new AudioAddBookDialog();

    private Dialog mDialog;
    private String mAudioListenId;

    private AudioAddBookDialog() {
    }

    public static AudioAddBookDialog instance() {
        return INSTANCE;
    }

    /**
     * A second call for the same audio book while the question is on screen is ignored.
     */
    public void show(Activity activity, String audioListenId, DialogInterface.OnClickListener listener) {
        // The duplicate check needs a non-null id. A null id or a different book always builds a
        // new dialog and replaces the reference in mDialog.
        if (mDialog != null && mDialog.isShowing() && audioListenId != null
                && audioListenId.equals(mAudioListenId)) {
            return;
        }
        mAudioListenId = audioListenId;
        mDialog = new UICDialog.Builder(activity)
                .setTitle("加入书架")
                .setMessage("喜欢这本书就加入书架吧，方便下次继续收听")
                .setButtons(new String[]{"直接退出", "加入书架"})
                .setClickListener(listener)
                .create();
        // Drops the activity's dialog once it closes, so this singleton does not hold it.
        mDialog.setOnDismissListener(d -> mDialog = null);
    }
}
