/*
 * Stand-in for the Matisse image picker's com.dics.imgselector.matisse.Matisse; no package registry serves
 * it, so this replacement is written from the app's use of it.
 */
package com.dics.imgselector.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Set;

/**
 * Opens the image picker (ui.ImagePickerActivity) for a result and reads the picked images back
 * from that result.
 */
public final class Matisse {

    /** Result extra: ArrayList of the picked content Uris, in the order they were picked. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    final Activity mActivity;
    final Fragment mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    /** The result goes to the fragment's onActivityResult. */
    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked images of a result of the picker. */
    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }
}
