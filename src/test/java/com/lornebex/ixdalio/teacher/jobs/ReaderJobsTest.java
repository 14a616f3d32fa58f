/*
 * Each test opens a fresh reader on a generated two-chapter epub with openReader, then works the
 * page through synthetic touches at fractions of its size, taps menu entries and follows the
 * activities the reader starts. Timing is driven by idling the main looper for fixed spans, so
 * long presses, delayed handlers and media playback complete without real waiting. Outcomes are
 * read from the page's text view, from the FBReaderApp singleton's view options and highlightings,
 * from LitePal and the behaviour log, and from the stub backend over plain HTTP. State passes
 * between helpers and tests through static singletons such as ZLApplication.Instance, UserConfig
 * and FBReader's static fields.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.util.openbook.OpenBookUtil;
import com.zallenex.record.BehaviorRecord;

import org.geometerplus.android.fbreader.BookSearchActivity;
import org.geometerplus.android.fbreader.BookTocMarkNoteDigestActivity;
import org.geometerplus.android.fbreader.DicSearchActivity;
import org.geometerplus.android.fbreader.DicTypeActivity;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.QuavaDorService;
import org.geometerplus.android.fbreader.SelectionBooknoteEditActivity;
import org.geometerplus.android.fbreader.bookrating.BookRatingDialogListActivity;
import org.geometerplus.android.fbreader.bookrating.BookRatingListActivity;
import org.geometerplus.android.fbreader.bookrating.BookRatingPublishActivity;
import org.geometerplus.android.fbreader.bookrating.RatingBookInfoActivity;
import org.geometerplus.android.fbreader.challenge.TaskChallengeActivity;
import org.geometerplus.android.fbreader.challenge.TaskChallengeFinishActivity;
import org.geometerplus.android.fbreader.challenge.TaskChallengeGuideActivity;
import org.geometerplus.android.fbreader.challenge.TaskChallengeResultActivity;
import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.fbreader.BooknoteHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextSimpleHighlighting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's screens on a book opened from the app (logged in, the shelf's OpenBookUtil): menus and
 * status bar, progress footer, page jump, settings, search, dictionary, contents and lists, notes,
 * digests, share, read aloud; the book details, ratings and the timed challenge against the stub.
 * Native graphics, so that a press on the page finds the character under it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {

    @Test
    public void menuStatusBarAndContents() throws Exception {
        FBReader reader = openReader();
        // A tap at half width and 30% height opens the reader's menu, and the tests reuse that
        // spot whenever they need the menu.
        tapPage(reader, 0.5f, 0.3f);
        // A battery broadcast with level 80 of scale 100 must show as 80% in the status bar, and a
        // headset plug with state 1 must show the headset icon; idling lets both receivers run
        // first.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100);
        reader.sendBroadcast(battery);
        reader.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> menu = texts(reader);
        assertTrue(menu.toString(), menu.containsAll(Arrays.asList("测试书", "80%", "目录", "跳页")));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.menu_headset).getVisibility());

        tap(reader, R.id.menu_catalog);
        Activity toc = follow(reader, BookTocMarkNoteDigestActivity.class);
        assertTrue(texts(toc).containsAll(Arrays.asList("第一章", "第二章")));
        ListView list = toc.findViewById(R.id.list_control);
        // Clicks the second row (position 1), the second chapter; the contents screen must finish
        // and the reader jump so its page shows that chapter's heading.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        assertTrue(toc.isFinishing());
        assertTrue(page(reader), page(reader).contains("第二章"));

        tapPage(reader, 0.5f, 0.3f);
        tap(reader, R.id.menu_back);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void progressFooterAndPageJump() throws Exception {
        FBReader reader = openReader();
        // A tap near the bottom, at 90% of the height, opens the footer with the chapter title and
        // a progress line.
        tapPage(reader, 0.5f, 0.9f);
        assertEquals("第一章", text(reader, R.id.title));
        // The progress line is words read over total, four spaces, a bar, four spaces, then the
        // percentage read, for example 字数 120/1500    |    已读 8.0%.
        assertTrue(text(reader, R.id.progress), text(reader, R.id.progress).matches("字数 \\d+/\\d+ {4}\\| {4}已读 [\\d.]+%"));

        tapPage(reader, 0.5f, 0.3f);
        tapPage(reader, 0.5f, 0.3f);
        tap(reader, R.id.menu_page);
        Dialog nav = ShadowDialog.getLatestDialog();
        String first = page(reader);
        // Next section moves to section 2, so the section label must start with 2/ before its
        // total, and the page text must differ from what was shown before.
        nav.findViewById(R.id.navigation_next).performClick();
        assertTrue(dialogTexts(nav).toString(), ((TextView) nav.findViewById(R.id.navigation_section)).getText().toString().startsWith("2/"));
        assertNotEquals(first, page(reader));
        // The jump must also be stored in LitePal: the progress row for this user and book, taken
        // from FBReader's static open parameters, holds a paragraph index above zero.
        BookReadProgress stored = LitePal.where("userId=? and bookId=?", FBReader.mBookOpenParameters.userId,
                FBReader.mBookOpenParameters.bookId).findFirst(BookReadProgress.class);
        assertTrue(stored.positionParagraph > 0);
        // The behaviour log is read as UTF-8 from the file BEH-android in BehaviorRecord's root;
        // it must mention this book id and an entry of type 2.
        String log = new String(Files.readAllBytes(new File(BehaviorRecord.getInstance().getROOT(), "BEH-android").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("\"book_id\":\"" + FBReader.mBookOpenParameters.bookId + "\"") && log.contains("\"type\":\"2\""));
    }

    @Test
    public void readingSettings() throws Exception {
        // The system brightness is fixed at 128 before the reader opens, so the light dialog
        // starts from a known value.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "screen_brightness", 128);
        FBReader reader = openReader();
        tapPage(reader, 0.5f, 0.3f);
        tap(reader, R.id.menu_font);
        Dialog font = ShadowDialog.getLatestDialog();
        // fontsize_40 must give the page view a 40-pixel text size and linespace_30 a line-spacing
        // multiplier of 2.1.
        font.findViewById(R.id.fontsize_40).performClick();
        font.findViewById(R.id.linespace_30).performClick();
        ((RadioButton) font.findViewById(R.id.fonttype_hei)).setChecked(true);
        TextView pageView = (TextView) reader.myRootView.getChildAt(0);
        assertEquals(40f, pageView.getTextSize(), 0.01);
        assertEquals(2.1f, pageView.getLineSpacingMultiplier(), 0.01);
        assertNotNull(FBReader.mFontTypeFace);
        assertSame(FBReader.mFontTypeFace, pageView.getTypeface());
        assertEquals("simhei", app().ViewOptions.getTextStyleCollection().getBaseStyle().FontFamilyOption.getValue());
        font.dismiss();

        tap(reader, R.id.menu_light);
        Dialog light = ShadowDialog.getLatestDialog();
        light.findViewById(R.id.light_add).performClick();
        assertEquals("16", ((TextView) light.findViewById(R.id.light_count)).getText().toString());
        // From 128, one light_add step gives 136, so the count shows 16 and the window's
        // screenBrightness becomes 136/255, about 0.533, within a tolerance of 0.001.
        assertEquals(136 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001);
        light.dismiss();

        tap(reader, R.id.menu_refresh);
        Dialog refresh = ShadowDialog.getLatestDialog();
        refresh.findViewById(R.id.refresh_add).performClick();
        assertEquals(6, (int) app().ViewOptions.getTextStyleCollection().getBaseStyle().RefreshFrequencyOption.getValue());
        refresh.dismiss();

        tap(reader, R.id.menu_options);
        ShadowDialog.getLatestDialog().findViewById(R.id.option_digest).performClick();
        Activity lists = follow(reader, BookTocMarkNoteDigestActivity.class);
        assertTrue(texts(lists).contains("暂无书摘"));
    }

    @Test
    public void searchAndDictionary() throws Exception {
        FBReader reader = openReader();
        tapPage(reader, 0.5f, 0.3f);
        tap(reader, R.id.menu_search);
        BookSearchActivity search = follow(reader, BookSearchActivity.class);
        type(search, R.id.search_key, "荷花");
        // The key occurs only in chapter two of the generated book, so finding it moves the reader
        // there; the search bar keeps the key and exactly one highlighting marks the hit.
        tap(search, R.id.search_button);
        assertTrue(search.isFinishing());
        assertTrue(page(reader), page(reader).contains("夏天到了，荷花开了。"));
        assertEquals("荷花", text(reader, R.id.search_key));
        assertEquals(1, app().getTextView().getHighlightings().size());

        tap(reader, R.id.search_close);
        tapPage(reader, 0.5f, 0.3f);
        tap(reader, R.id.menu_dic);
        Activity dic = follow(reader, DicSearchActivity.class);
        assertEquals("新华字典", text(dic, R.id.dictionary_type));
        tap(dic, R.id.dictionary_switch);
        // The switch button starts DicTypeActivity for a result; the test starts that intent
        // itself, taps the Chinese option, and hands the picker's result code and intent back to
        // the dictionary with receiveResult, as the system would.
        Intent pick = shadowOf(dic).getNextStartedActivityForResult().intent;
        Activity type = start(DicTypeActivity.class, pick);
        tap(type, R.id.text_chinese);
        assertTrue(type.isFinishing());
        shadowOf(dic).receiveResult(pick, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertEquals("汉语词典", text(dic, R.id.dictionary_type));
        assertEquals(1, (int) app().ViewOptions.getTextStyleCollection().getBaseStyle().DictionaryTypeOption.getValue());
    }

    @Test
    public void notesDigestsAndLists() throws Exception {
        FBReader reader = openReader();
        // A long press at 20% of the width and height selects text there; clicking the 笔记 entry on
        // the selection popup opens the note editor.
        longPress(reader, 0.2f, 0.2f);
        clickText(reader, "笔记");
        Activity edit = follow(reader, SelectionBooknoteEditActivity.class);
        type(edit, R.id.booknote_text, "好句子");
        tap(edit, R.id.booknote_save_btn);
        assertTrue(edit.isFinishing());

        longPress(reader, 0.2f, 0.5f);
        // The second selection's text is captured before the underline action, so the digest list
        // can later be searched for exactly that snippet.
        String digest = app().getTextView().getSelectedSnippet("\n").getText();
        clickText(reader, "划线");
        tapPage(reader, 0.2f, 0.2f);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("好句子", ((TextView) shown.findViewById(R.id.book_note)).getText().toString());
        shown.findViewById(R.id.note_edit).performClick();
        edit = follow(reader, SelectionBooknoteEditActivity.class);
        assertEquals("好句子", text(edit, R.id.booknote_text));
        type(edit, R.id.booknote_text, "改过的笔记");
        tap(edit, R.id.booknote_save_btn);

        // A tap at 70% height opens the menu here; the note list must show the edited text rather
        // than the first one.
        tapPage(reader, 0.5f, 0.7f);
        tap(reader, R.id.menu_options);
        ShadowDialog.getLatestDialog().findViewById(R.id.option_note).performClick();
        Activity lists = follow(reader, BookTocMarkNoteDigestActivity.class);
        waitUntil("the note", () -> texts(lists).contains("改过的笔记"));
        tap(lists, R.id.menu_digest);
        waitUntil("the digest", () -> texts(lists).contains(digest));
        ListView list = lists.findViewById(R.id.list_control);
        list.getChildAt(0).findViewById(R.id.note_del).performClick();
        waitUntil("the digest deleted", () -> texts(lists).contains("暂无书摘"));
        // The note and the digest made two highlightings; deleting the digest must leave only the
        // note's, so the count is 1.
        assertEquals(1, app().getTextView().getHighlightings().size());
    }

    @Test
    public void voiceNote() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Recording needs mounted external storage with room; registerStats gives the storage
        // directory 1000 blocks, 500 free and 500 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        FBReader reader = openReader();
        longPress(reader, 0.2f, 0.2f);
        String selected = app().getTextView().getSelectedSnippet("\n").getText();
        clickText(reader, "笔记");
        Activity edit = follow(reader, SelectionBooknoteEditActivity.class);
        // Switches the editor to voice input; starting shows the end button and ending shows the
        // save button, so each step is checked before the next.
        tap(edit, R.id.booknote_switch_layout);
        tap(edit, R.id.booknote_record_start_btn);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.booknote_record_end_btn).getVisibility());
        tap(edit, R.id.booknote_record_end_btn);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.booknote_save_btn).getVisibility());
        tap(edit, R.id.booknote_save_btn);

        Booknote note = null;
        // Walks all highlightings and keeps the Booknote of the last BooknoteHighlighting found;
        // the asserts then require it to be an audio note on the selected text.
        for (ZLTextSimpleHighlighting h : app().getTextView().getHighlightings()) {
            note = h instanceof BooknoteHighlighting ? ((BooknoteHighlighting) h).Booknote : note;
        }
        assertEquals(Booknote.Type.Audio, note.getType());
        assertEquals(selected, note.getOriginalText());
        // the microphone's recording (Robolectric's recorder writes none)
        Files.write(new File(note.getVoiceLocalPath()).toPath(), new byte[]{1});
        // Registers the file as media lasting 3000 ms so ShadowMediaPlayer can play it; idling the
        // main looper for three seconds then runs playback to its end, changing the dialog text.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getVoiceLocalPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        tapPage(reader, 0.2f, 0.2f);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("正在播放语音笔记…", ((TextView) shown.findViewById(R.id.book_note)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("播放完毕", ((TextView) shown.findViewById(R.id.book_note)).getText().toString());
        shown.dismiss();

        tapPage(reader, 0.5f, 0.7f);
        tap(reader, R.id.menu_options);
        ShadowDialog.getLatestDialog().findViewById(R.id.option_note).performClick();
        Activity lists = follow(reader, BookTocMarkNoteDigestActivity.class);
        waitUntil("the voice note", () -> texts(lists).contains(selected));
        ImageView play = ((ListView) lists.findViewById(R.id.list_control)).getChildAt(0).findViewById(R.id.note_edit);
        play.performClick();
        assertEquals(R.drawable.ic_suspend, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareAsQrCode() throws Exception {
        FBReader reader = openReader();
        wifi(reader, true);
        longPress(reader, 0.2f, 0.5f);
        String selected = app().getTextView().getSelectedSnippet("\n").getText();
        clickText(reader, "分享");
        waitUntil("the QR code", () -> qrCode(reader) != null);
        Bitmap qr = ((BitmapDrawable) qrCode(reader).getDrawable()).getBitmap();
        // the code is drawn without a quiet zone: decode it as a pure code inside a white border
        int w = qr.getWidth() + 40, h = qr.getHeight() + 40;
        // Builds a white canvas 40 pixels larger in each dimension and copies the code in at
        // offset (20, 20): a 100 by 100 code becomes a 140 by 140 image with a 20-pixel white
        // margin on every side.
        int[] px = new int[w * h];
        Arrays.fill(px, 0xffffffff);
        qr.getPixels(px, 20 * w + 20, w, 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, px))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        String shared = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The decoded URL is fetched; the page must carry the book's title and author and the
        // selected text, and sharing leaves one highlighting.
        assertTrue(shared, shared.contains("测试书 作者甲") && shared.contains(selected));
        assertEquals(1, app().getTextView().getHighlightings().size());
    }

    @Test
    public void readAloudNeedsHeadsetAndLicence() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        QuavaDorService service = Robolectric.setupService(QuavaDorService.class);
        // Binding to QuavaDorService is routed to this real service instance, so the reader's
        // bindService connects to it and the test can ask ttsIsPlaying afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, QuavaDorService.class), service.onBind(null));
        FBReader reader = openReader();
        tapPage(reader, 0.5f, 0.3f);
        tap(reader, R.id.menu_tts);
        assertEquals("请插入耳机后再朗读", lastToast());

        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        tapPage(reader, 0.5f, 0.3f);
        tap(reader, R.id.menu_tts);
        // With the headset on, the refusal moves on to the licence, and the service must not be
        // speaking.
        assertEquals("朗读未授权", lastToast());
        assertFalse(service.ttsIsPlaying());
    }

    @Test
    public void timedChallenge() throws Exception {
        Activity info = bookDetails(openReader(), "b1");
        waitUntil("the challenge button", () -> info.findViewById(R.id.tv_challge).getVisibility() == View.VISIBLE);
        tap(info, R.id.tv_challge);
        Activity guide = follow(info, TaskChallengeGuideActivity.class);
        assertTrue(texts(guide).contains("两分钟内答完两道题，正确率达到60%即挑战成功。"));
        tap(guide, R.id.btn_start_challenge);
        TaskChallengeActivity challenge = follow(guide, TaskChallengeActivity.class);
        waitUntil("the questions", () -> challenge.findViewById(R.id.tv_loading).getVisibility() == View.GONE);
        // The submit button carries a question counter: 1/2 on the first of two questions, and 2/2
        // on the last, where it becomes submit.
        assertTrue(text(challenge, R.id.tv_submit), text(challenge, R.id.tv_submit).startsWith("下一题(1/2)"));
        answer(challenge);
        tap(challenge, R.id.tv_submit);
        assertEquals("提交(2/2)", text(challenge, R.id.tv_submit));
        answer(challenge);
        tap(challenge, R.id.tv_submit);
        waitUntil("the finish screen", () -> shadowOf(challenge).peekNextStartedActivity() != null);
        Activity finish = follow(challenge, TaskChallengeFinishActivity.class);
        assertEquals("恭喜你，挑战成功！", text(finish, R.id.tv_title));
        tap(finish, R.id.btn_restart);
        Activity result = follow(finish, TaskChallengeResultActivity.class);
        assertEquals("正确率100.0%  答对2题，答错0题", text(result, R.id.tv_answer_rate));
    }

    @Test
    public void bookDetailsCollectAndRatings() throws Exception {
        FBReader reader = openReader();
        Activity info = bookDetails(reader, "b2");
        assertTrue(texts(info).contains("作者：叶圣陶"));
        String action = "/rest/ixdalio/getBookDetailsAction/b2?userId=" + userId();
        // The stub's collection flag is read first, so the test holds in either starting state:
        // the tap must flip both the label and the flag on the stub.
        boolean collected = get(action).contains("\"collection\":true");
        tap(info, R.id.ll_collection);
        waitUntil("collection changed", () -> texts(info).contains(collected ? "加入收藏" : "已收藏"));
        assertEquals(!collected, get(action).contains("\"collection\":true"));

        // A nanoTime suffix makes the rating text unique, so later lookups find this run's rating
        // among earlier ones on the stub.
        String rating = "稻草人真辛苦" + System.nanoTime();
        tap(info, R.id.ll_book_comment);
        waitUntil("the ratings", () -> !texts(info).contains("书评加载中，请稍候…"));
        clickText(info, "写书评");
        Activity publish = follow(info, BookRatingPublishActivity.class);
        View bar = publish.findViewById(R.id.bar_rating);
        long t = SystemClock.uptimeMillis();
        // A press and release at 70% of the bar's width, 5 pixels down, set the rating; the level
        // label must then read 推荐.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.7f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() * 0.7f, 5, 0));
        assertEquals("推荐", text(publish, R.id.txt_level));
        type(publish, R.id.txt_rating, rating);
        tap(publish, R.id.btn_rating_publish);
        waitUntil("published", publish::isFinishing);
        assertEquals("发表成功", lastToast());

        wifi(reader, true);
        tap(info, R.id.ll_book_comment);
        waitUntil("more ratings", () -> texts(info).contains("更多书评"));
        tap(info, R.id.tv_more_comments);
        Activity list = follow(info, BookRatingListActivity.class);
        waitUntil("the new rating", () -> texts(list).contains(rating));
        clickText(list, rating);
        Activity replies = follow(list, BookRatingDialogListActivity.class);
        waitUntil("no replies", () -> texts(replies).contains("暂无回复"));
        type(replies, R.id.txt_dialog_comment, "我也这样想");
        tap(replies, R.id.btn_dialog_submit);
        waitUntil("the reply", () -> texts(replies).toString().contains("我也这样想"));
        tap(replies, R.id.layout_marker);
        waitUntil("the like", () -> "1".equals(text(replies, R.id.txt_marker)));
        String comments = get("/rest/ixdalio/getComments/b2/" + userId() + "?name=book&indexPage=1&pageSize=50");
        // (?s) lets the dots match newlines; the stub's comments must hold this rating's content
        // and, later in the text, an emojiNum of 1.
        assertTrue(comments.matches("(?s).*\"content\":\"" + rating + "\".*\"emojiNum\":1.*"));
    }

    // helpers shared with ReaderRulesTest

    /** Logs in, writes a two-chapter epub and opens it the way the shelf does (OpenBookUtil). */
    static FBReader openReader() throws Exception {
        logIn();
        // The same file name is rewritten on every call, while the book id gets a nanoTime suffix
        // so each opened book has its own id.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "reader-test.epub");
        writeEpub(file);
        BookShelfBean book = new BookShelfBean();
        book.setBasicBookId("rb" + System.nanoTime());
        book.setCreateUserId(userId());
        book.setBookName("测试书");
        OpenBookUtil.init().openBook(book, file.getPath());
        // OpenBookUtil starts the reader from the application, so its intent is taken from the
        // application's shadow and then started with start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(FBReader.class, intent);
    }

    /** The book details screen (it has no button in the app: started as RatingBookInfoActivity.newInstance). */
    static Activity bookDetails(FBReader reader, String bookId) {
        RatingBookInfoActivity.newInstance(reader, userId(), bookId);
        Activity info = follow(reader, RatingBookInfoActivity.class);
        waitUntil("the book details", () -> !text(info, R.id.tv_book_name).isEmpty());
        return info;
    }

    static String userId() {
        return UserConfig.getCurrentUser().getUserId();
    }

    static FBReaderApp app() {
        return (FBReaderApp) ZLApplication.Instance();
    }

    static String page(FBReader reader) {
        // The first child of myRootView is the page, read as a TextView holding the text on
        // screen.
        return ((TextView) reader.myRootView.getChildAt(0)).getText().toString();
    }

    /** Taps the page at a place given as fractions of its width and height. */
    static void tapPage(FBReader reader, float x, float y) {
        touch(reader, x, y, 50);
    }

    static void longPress(FBReader reader, float x, float y) {
        touch(reader, x, y, 1000);
    }

    private static void touch(FBReader reader, float x, float y, long ms) {
        View page = reader.myRootView.getChildAt(0);
        // Presses at the given fractions of the page size, advancing the main looper's clock by ms
        // between down and up, so 50 ms counts as a tap and 1000 ms as a long press; for x 0.5 on
        // a 1080-pixel page the press lands at 540. The closing 1100 ms idle lets handling posted
        // by the gesture run.
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() * x, page.getHeight() * y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + ms, MotionEvent.ACTION_UP, page.getWidth() * x, page.getHeight() * y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text containing the given string, ignoring case; the first
        // match in the window is clicked, and with none found get(0) throws.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    static List<String> dialogTexts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Depth-first: every shown TextView, which includes buttons and edit texts, adds its text;
        // views inside a hidden group fail isShown, so their texts are left out.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static void wifi(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces only the Wi-Fi entry of the connectivity shadow, as connected or disconnected,
        // marked available in both cases.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static ImageView qrCode(FBReader reader) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns the QR image only once the latest popup window exists and its img_qr is visible,
        // else null, which callers poll on.
        ImageView qr = popup == null ? null : popup.getContentView().findViewById(R.id.img_qr);
        return qr != null && qr.getVisibility() == View.VISIBLE ? qr : null;
    }

    static String get(String path) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(backend.StubClient.URL + path).build()).execute().body().string();
    }

    /**
     * Option texts counted as correct for the challenge questions; an option row is picked if any
     * of its texts is in this list.
     */
    private static final List<String> RIGHT = Arrays.asList("鲤鱼妈妈", "碧绿", "后腿", "前腿");

    /** Picks the right options of the challenge question shown. */
    static void answer(Activity challenge) {
        ListView list = challenge.findViewById(R.id.lv_examine);
        // Only the rows currently laid out as children are examined; the row's position is passed
        // as both position and id.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> option = new ArrayList<>();
            collect(list.getChildAt(i), option);
            if (!Collections.disjoint(option, RIGHT)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
    }

    static void writeEpub(File file) throws Exception {
        StringBuilder one = new StringBuilder();
        // Thirty paragraphs make chapter one long enough to run over more than one page, so page
        // moves have somewhere to go within it.
        for (int i = 1; i <= 30; i++) {
            one.append("<p>第一章第").append(i).append("段，春天来了，小草发芽了。花儿开了！</p>");
        }
        // A minimal epub: the container points at the OPF, the spine orders c1 before c2, and the
        // NCX lists the two chapters the contents test expects by title.
        String[][] entries = {
                {"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>"},
                {"OEBPS/content.opf", "<package><metadata><title>测试书</title><creator>作者甲</creator></metadata><manifest>"
                        + "<item id=\"c1\" href=\"c1.xhtml\"/><item id=\"c2\" href=\"c2.xhtml\"/><item id=\"ncx\" href=\"toc.ncx\"/>"
                        + "</manifest><spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>"},
                {"OEBPS/c1.xhtml", "<html><body><h1>第一章</h1>" + one + "</body></html>"},
                {"OEBPS/c2.xhtml", "<html><body><h1>第二章</h1><p>夏天到了，荷花开了。</p><p>秋天的果实。</p></body></html>"},
                {"OEBPS/toc.ncx", "<ncx><navMap><navPoint><navLabel><text>第一章</text></navLabel><content src=\"c1.xhtml\"/></navPoint>"
                        + "<navPoint><navLabel><text>第二章</text></navLabel><content src=\"c2.xhtml\"/></navPoint></navMap></ncx>"}};
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String[] e : entries) {
                zip.putNextEntry(new ZipEntry(e[0]));
                zip.write(e[1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
