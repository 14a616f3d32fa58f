/*
 * Covers the teacher profile, its avatar upload, feedback and the image viewer under Robolectric
 * against the stub backend. The profile tests reach the profile through profile(), then act as the
 * outside apps themselves: each intent the profile starts is read from its shadow and answered
 * with receiveResult, with files passed through file-provider descriptors or plain paths. The
 * saved avatar is checked on the stub over HTTP, both by its URL and by downloading the uploaded
 * bytes. Other tests check the web pages that profile rows open, the feedback form's rules, and
 * how the image viewer handles a present or absent picture.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.common.ImageLoaderActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CompanyReadListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.FeedBackActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.ProfileActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile with its avatar (camera photos through the
 * file provider), feedback with pictures, and the plan list's intro image.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Test
    public void profileLoadsAndTheAvatarComesFromTheCameraThroughTheFileProvider() throws IOException {
        ProfileActivity profile = profile(logIn());
        assertTrue(texts(profile).containsAll(java.util.List.of("王老师", "女", "13800000001", "三年级1班、三年级2班")));
        ImageView avatar = profile.findViewById(R.id.iv_avatar);
        waitUntil("the default avatar", () -> avatar.getDrawable() != null);
        // getCreatedFromResId identifies the drawable by the resource it was inflated from, so the
        // default avatar is recognised without comparing pixels.
        assertEquals(R.drawable.ic_default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        avatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // takePhoto answers the camera request and returns the photo's URI, whose authority must
        // be the app's file provider rather than a plain file path.
        Uri photo = takePhoto(profile, 300);
        assertEquals("com.lornebex.ixdalio.teacher.zjmytea.fileprovider", photo.getAuthority());
        // crop checks the crop request and answers with a square PNG, whose bytes are kept to
        // compare with the upload.
        byte[] cropped = crop(profile, photo);

        waitUntil("the avatar saved", () -> !UserConfig.getCurrentUser().avatarUrl.isEmpty());
        assertTrue(avatarUrl().endsWith("/u1_avatar.jpg"));
        byte[] uploaded = download(avatarUrl());
        // The uploaded file must be smaller than the PNG handed back and begin with the JPEG
        // start-of-image bytes 0xFF 0xD8, so the app re-encoded the crop rather than copying it.
        assertTrue("compressed to a JPEG", uploaded.length < cropped.length && uploaded[0] == (byte) 0xFF && uploaded[1] == (byte) 0xD8);
        assertEquals(avatarUrl(), UserConfig.getCurrentUser().avatarUrl);
        waitUntil("the avatar shown", () -> avatar.getDrawable() instanceof BitmapDrawable
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_avatar);
    }

    @Test
    public void theAvatarCanComeFromTheAlbumAndNeedsTheCameraPermission() throws IOException {
        HomeActivity home = logInAs("teachersc");
        ProfileActivity profile = profile(home);
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The count of shown dialogs is taken before the tap, so any picker dialog opened after
        // the denial would show up in the comparison below.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(profile, R.id.iv_avatar);
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // The permission result is delivered by hand with request code 202, both storage
        // permissions granted and the camera denied; that alone must stop the avatar flow with a
        // toast.
        profile.onRequestPermissionsResult(202, perms, new int[]{0, 0, PackageManager.PERMISSION_DENIED});
        assertEquals("需要开启相机权限", lastToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // After grantStorage the avatar tap shows the picker dialog again, and its album entry
        // must start an ACTION_PICK.
        grantStorage();
        tap(profile, R.id.iv_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = picture("album.png", 200);
        // The picked URI is returned as the result data; crop then asserts that the crop request
        // targets exactly that URI.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        crop(profile, picked);
        waitUntil("the avatar on the stub", () -> avatarUrl().endsWith("/usc_avatar.jpg"));
    }

    @Test
    public void profileRowsOpenTheirPages() {
        ProfileActivity profile = profile(logInAs("teachernp"));
        assertTrue(texts(profile).contains("钱老师"));
        // rows and pages are parallel arrays: tapping rows[i] must start EasyWebActivity with a
        // URL containing /personal/pages[i].html?, and the page name doubles as the failure
        // message.
        int[] rows = {R.id.rl_name, R.id.rl_gender, R.id.rl_school, R.id.rl_likes, R.id.rl_phone};
        String[] pages = {"name", "gender", "school", "readPreference", "bindTel"};
        for (int i = 0; i < rows.length; i++) {
            tap(profile, rows[i]);
            assertTrue(pages[i], next(profile).getStringExtra("url").contains("/personal/" + pages[i] + ".html?"));
        }

        ProfileActivity locked = profile(logIn());
        assertFalse(locked.findViewById(R.id.rl_name).isClickable());
        assertFalse(locked.findViewById(R.id.rl_school).isClickable());
        for (int id : new int[]{R.id.tv_name_temp, R.id.tv_school_temp, R.id.tv_grade_class_temp}) {
            View value = locked.findViewById(id), row = (View) value.getParent();
            int margin = ((android.view.ViewGroup.MarginLayoutParams) value.getLayoutParams()).rightMargin;
            // Each locked value's right edge plus its right margin must equal the row's width
            // minus its right padding; for a 1080-pixel row with 48 padding and a 16 margin, the
            // value must end at 1016.
            assertEquals("kept at the right", row.getWidth() - row.getPaddingRight(), value.getRight() + margin);
        }
        tap(locked, R.id.rl_phone);
        assertTrue(next(locked).getStringExtra("url").contains("/personal/upTel.html?"));
    }

    @Test
    public void feedbackSendsItsTypeTextAndUpToThreePictures() {
        HomeActivity home = logIn();
        tap(home, R.id.rb_bottom_mine);
        tap(home, R.id.ll_mine_set);
        EasyWebActivity settings = follow(home, EasyWebActivity.class);
        ((JsMethod) bridge(settings)).transToFeedBackActitity();
        FeedBackActivity feedback = follow(settings, FeedBackActivity.class);

        submit(feedback);
        assertEquals("反馈内容是必填项", lastToast());
        tap(feedback, R.id.tv_3);
        type(feedback, R.id.et_content, "书架偶尔不刷新。");
        // Two album pictures and one camera photo reach the limit of three, so the next album tap
        // is refused with a toast instead of opening the picker.
        pickInAlbum(feedback, R.id.ll_album, picture("f1.png", 16), picture("f2.png", 16));
        tap(feedback, R.id.ll_camera);
        takePhoto(feedback, 16);
        tap(feedback, R.id.ll_album);
        assertEquals("最多添加3张图片", lastToast());
        submit(feedback);
        waitUntil("the feedback to be sent", feedback::isFinishing);
        assertEquals("提交成功", lastToast());
        assertEquals(102, shadowOf(feedback).getResultCode());

        // Reads the first feedback stored on the stub: the type chosen with tv_3, the typed text,
        // and all three pictures as attachments.
        JsonObject sent = stubGet("/rest/sxreaderapp/customerFeedback").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("使用故障", sent.get("type").getAsString());
        assertEquals("书架偶尔不刷新。", sent.get("content").getAsString());
        assertEquals(3, sent.getAsJsonArray("attachments").size());
    }

    @Test
    public void thePlanListsIntroImageIsShown() {
        HomeActivity home = logIn();
        RecyclerView functions = home.findViewById(R.id.recycler_view_functions);
        waitUntil("the function row", () -> functions.getChildCount() > 1);
        functions.getChildAt(1).performClick();
        CompanyReadListActivity plans = follow(home, CompanyReadListActivity.class);
        waitUntil("the plans' intro", () -> texts(plans).stream().anyMatch(t -> t.startsWith("选一本书")));
        tap(plans, R.id.ll_to_plan_description);
        ImageLoaderActivity intro = follow(plans, ImageLoaderActivity.class);
        ImageView image = intro.findViewById(R.id.iv_loader);
        waitUntil("the image", () -> image.getDrawable() != null && image.isShown());
    }

    @Test
    public void anImageTheServerLacksShowsTheFailure() {
        logIn();
        ImageLoaderActivity viewer = start(ImageLoaderActivity.class, new Intent()
                .putExtra("TITLE", "伴读计划介绍").putExtra("IMAGE", backend.StubClient.URL + "/files/upload/none/none.png"));
        waitUntil("the failure", () -> texts(viewer).contains("资源有问题，图片加载失败！"));
    }

    /** The mine tab's header opens the profile, which loads from the stub. */
    private static ProfileActivity profile(HomeActivity home) {
        tap(home, R.id.rb_bottom_mine);
        tap(home, R.id.ll_mine_info);
        ProfileActivity profile = follow(home, ProfileActivity.class);
        // The profile shows a loading placeholder until the stub answers; returning earlier would
        // hand callers placeholder texts.
        waitUntil("the profile", () -> !texts(profile).contains("加载中…"));
        return profile;
    }

    private static Intent next(Activity from) {
        // getNextStartedActivity consumes the intent, so each row check sees only the page started
        // by its own tap.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(EasyWebActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Acts as the system's crop screen that the profile opens: reads the picture it is given
     * (through the file provider for a camera photo), writes a square crop to the output, which it
     * may write only through the file provider, and returns; the crop's bytes.
     */
    private static byte[] crop(ProfileActivity profile, Uri in) throws IOException {
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(in, crop.getData());
        // A file URI is read from its path and anything else through a read descriptor; a first
        // byte of 0x89 begins the PNG signature, so the picture really arrived.
        try (InputStream read = "file".equals(in.getScheme()) ? new FileInputStream(in.getPath()) : new FileInputStream(descriptor(in, "r"))) {
            assertEquals(0x89, read.read());
        }
        byte[] square = png(200);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // Requires the profile to have granted write permission on the crop intent before the
        // output is written through a descriptor.
        assertTrue("the crop may write", (crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (OutputStream write = new FileOutputStream(descriptor(out, "w"))) {
            write.write(square);
        }
        // RESULT_OK comes with an empty intent, so the profile must read the crop from the output
        // URI it chose; idling the main looper lets its result handler run before returning.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return square;
    }

    private static String avatarUrl() {
        return stubGet("/rest/sxreaderapp/getUserProfile").getAsJsonObject("data").get("avatarUrl").getAsString();
    }

    private static byte[] download(String url) throws IOException {
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
