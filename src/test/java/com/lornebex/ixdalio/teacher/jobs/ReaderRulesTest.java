/*
 * Robolectric tests that drive the reader through the helpers of AppTestSupport and
 * ReaderJobsTest. Each test opens the reader, taps or long-presses page points given as fractions
 * of the page, follows the activity started next, and checks dialogs, toasts, view visibility or
 * server data. Shadow settings such as Wi-Fi, storage state and StatFs stats are set inside the
 * test that needs them. Later steps in a test often depend on earlier ones, such as a dismissed
 * dialog or a screen that has finished loading.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lornebex.ixdalio.teacher.R;

import org.geometerplus.android.fbreader.BookSearchActivity;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.SelectionBooknoteEditActivity;
import org.geometerplus.android.fbreader.bookrating.BookRatingDialogListActivity;
import org.geometerplus.android.fbreader.bookrating.BookRatingListActivity;
import org.geometerplus.android.fbreader.bookrating.BookRatingPublishActivity;
import org.geometerplus.android.fbreader.challenge.TaskChallengeActivity;
import org.geometerplus.android.fbreader.challenge.TaskChallengeFinishActivity;
import org.geometerplus.android.fbreader.challenge.TaskChallengeGuideActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static com.lornebex.ixdalio.teacher.jobs.ReaderJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checks the reader's jobs rest on: blank searches, the no-hits dialog, the note editor's emoji filter
 * and storage checks, the selection switch, sharing without Wi-Fi, the challenge's answer check and the
 * server's marking, the rating form's star and length checks, blank replies, the Wi-Fi-only ratings list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderRulesTest {

    @Test
    public void searchIgnoresBlankKeyAndTellsOfNoHits() throws Exception {
        FBReader reader = openReader();
        // A tap near the middle of the page brings up the menu, so that menu_search can be tapped
        // next.
        tapPage(reader, 0.5f, 0.3f);
        tap(reader, R.id.menu_search);
        BookSearchActivity search = follow(reader, BookSearchActivity.class);
        type(search, R.id.search_key, "   ");
        tap(search, R.id.search_button);
        // A key of only spaces counts as blank: the search is not run and the search screen stays
        // open.
        assertFalse(search.isFinishing());

        type(search, R.id.search_key, "冬天");
        tap(search, R.id.search_button);
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("没有找到“冬天”"));
        // No highlightings are left after a search with no hits, so nothing on the page is marked.
        assertTrue(app().getTextView().getHighlightings().isEmpty());
    }

    @Test
    public void noteEditorFiltersEmojiAndChecksStorage() throws Exception {
        FBReader reader = openReader();
        longPress(reader, 0.2f, 0.2f);
        clickText(reader, "笔记");
        Activity edit = follow(reader, SelectionBooknoteEditActivity.class);
        type(edit, R.id.booknote_text, "   ");
        // Text of only whitespace counts as empty, so the save button stays hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.booknote_save_btn).getVisibility());
        ((EditText) edit.findViewById(R.id.booknote_text)).append("好句子😀");
        assertEquals("   好句子", text(edit, R.id.booknote_text));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.booknote_save_btn).getVisibility());

        // Switches the editor to the recording layout, which holds the record buttons used below.
        tap(edit, R.id.booknote_switch_layout);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(edit, R.id.booknote_record_start_btn);
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("未找到存储卡，无法录音"));
        // The first warning is closed before the second attempt, so only the storage-space warning
        // is showing when the next check runs.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 blocks with 0 free and 0 available, so storage is mounted but the
        // free-space check fails.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
        tap(edit, R.id.booknote_record_start_btn);
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("存储空间不足，无法录音"));
        // The end button stays hidden because recording never started.
        assertEquals(View.GONE, edit.findViewById(R.id.booknote_record_end_btn).getVisibility());
    }

    @Test
    public void selectionSwitchAndShareNeedingWifi() throws Exception {
        FBReader reader = openReader();
        // Wi-Fi is turned off first so that sharing is refused.
        wifi(reader, false);
        longPress(reader, 0.2f, 0.5f);
        clickText(reader, "分享");
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("当前未连接WiFi，请连接网络后再分享"));
        // Once sharing is refused, the selection is cleared and no snippet remains.
        assertNull(app().getTextView().getSelectedSnippet("\n"));
        ShadowDialog.getLatestDialog().dismiss();

        // A tap lower on the page opens the menu that holds the options item.
        tapPage(reader, 0.5f, 0.7f);
        tap(reader, R.id.menu_options);
        Dialog options = ShadowDialog.getLatestDialog();
        // Selection starts enabled. Clicking its checkbox closes the options dialog and turns
        // selection off, so a later long press offers no underline item and selects nothing.
        assertTrue(((CheckBox) options.findViewById(R.id.option_selection_enable)).isChecked());
        options.findViewById(R.id.option_selection_enable).performClick();
        assertFalse(options.isShowing());
        longPress(reader, 0.2f, 0.5f);
        assertFalse(texts(reader).contains("划线"));
        assertNull(app().getTextView().getSelectedSnippet("\n"));
    }

    @Test
    public void challengeWantsAnAnswerAndIsMarkedByTheServer() throws Exception {
        FBReader reader = openReader();
        Activity info = bookDetails(reader, "b1");
        // The challenge button only shows once the book details have loaded, so the test waits for
        // it.
        waitUntil("the challenge button", () -> info.findViewById(R.id.tv_challge).getVisibility() == View.VISIBLE);
        tap(info, R.id.tv_challge);
        Activity guide = follow(info, TaskChallengeGuideActivity.class);
        tap(guide, R.id.btn_start_challenge);
        TaskChallengeActivity challenge = follow(guide, TaskChallengeActivity.class);
        waitUntil("the questions", () -> challenge.findViewById(R.id.tv_loading).getVisibility() == View.GONE);
        // Submitting before an option is picked only shows a toast and stays on the question.
        tap(challenge, R.id.tv_submit);
        assertEquals("别心急，先完成这道题~", lastToast());
        // Answers two questions, each by clicking the last visible option (its position is
        // childCount − 1, with id 0) and then submitting. The test expects the server to mark this
        // run as failed.
        for (int i = 0; i < 2; i++) {
            android.widget.ListView options = challenge.findViewById(R.id.lv_examine);
            options.performItemClick(options.getChildAt(options.getChildCount() - 1), options.getChildCount() - 1, 0);
            tap(challenge, R.id.tv_submit);
        }
        // The finish screen is started only after the server's answer arrives, so the test waits
        // for a pending started activity.
        waitUntil("the finish screen", () -> shadowOf(challenge).peekNextStartedActivity() != null);
        Activity finish = follow(challenge, TaskChallengeFinishActivity.class);
        assertEquals("很遗憾，挑战失败！", text(finish, R.id.tv_title));
        // Restarting from the failure screen goes back to the challenge itself, not to the guide.
        tap(finish, R.id.btn_restart);
        follow(finish, TaskChallengeActivity.class);

        Activity other = bookDetails(reader, "b3");
        tap(other, R.id.ll_book_comment);
        // Book b3 shows no challenge button, even after its ratings section is opened.
        assertEquals(View.GONE, other.findViewById(R.id.tv_challge).getVisibility());
    }

    @Test
    public void ratingFormAndRepliesChecks() throws Exception {
        FBReader reader = openReader();
        // Wi-Fi is off for the whole test, which the ratings-list check below relies on.
        wifi(reader, false);
        Activity info = bookDetails(reader, "b1");
        tap(info, R.id.ll_book_comment);
        waitUntil("the ratings", () -> texts(info).contains("老师推荐的书真好看！"));
        tap(info, R.id.btn_writ_rating);
        Activity publish = follow(info, BookRatingPublishActivity.class);
        // Publishing without a star is refused. The form stays open and the level label shows the
        // prompt.
        tap(publish, R.id.btn_rating_publish);
        assertEquals("（*＾-＾*）一定要评星哦~", lastToast());
        assertEquals("请评星", text(publish, R.id.txt_level));
        assertFalse(publish.isFinishing());
        // Sixty runs of ten characters make 600 characters. The field keeps only the first 500 and
        // shows a toast about the limit.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            longText.append("一二三四五六七八九十");
        }
        ((EditText) publish.findViewById(R.id.txt_rating)).append(longText);
        assertEquals(500, text(publish, R.id.txt_rating).length());
        assertEquals("内容最多只能输入500个字", lastToast());

        tap(info, R.id.tv_more_comments);
        Activity list = follow(info, BookRatingListActivity.class);
        // Gives the list two seconds to load. With Wi-Fi off, the rating must still be absent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(texts(list).contains("老师推荐的书真好看！"));

        clickText(info, "老师推荐的书真好看！");
        Activity replies = follow(info, BookRatingDialogListActivity.class);
        waitUntil("the replies", () -> !text(replies, R.id.txt_book_name).isEmpty());
        // Takes a snapshot of the server's replies for comment cm1 and this user, so the check
        // below can prove a blank reply changes nothing.
        String before = get("/rest/ixdalio/getCommentDialogs/cm1/" + userId());
        type(replies, R.id.txt_dialog_comment, "   ");
        tap(replies, R.id.btn_dialog_submit);
        assertEquals(before, get("/rest/ixdalio/getCommentDialogs/cm1/" + userId()));
    }
}
