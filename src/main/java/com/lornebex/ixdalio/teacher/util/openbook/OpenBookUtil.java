/*
 * Opens shelf books in the FBReader reader and handles the reader's sync callbacks. Both public
 * entry points give the book an order number one above the current maximum, set its sync and
 * status flags and upsert it by book id and creator. They then pass it to a shared routine that
 * fills BookOpenParameters from the current user and the book and launches the reader. The
 * instance registers itself as the sync listener, so the notes, digests and bookmarks the reader
 * reports are each upserted into their own local table by uid, the sync result is cached in
 * UserConfig and a shelf refresh is broadcast.
 */
package com.lornebex.ixdalio.teacher.util.openbook;

import android.util.Log;
import android.widget.Toast;

import com.app.base.tool.AppTool;
import com.app.base.tool.log.DLog;
import com.zallenex.record.util.AppUtils;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBDigestData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBMarkData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBNoteData;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;

import javax.inject.Inject;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.BookOpenParameters;
import org.geometerplus.fbreader.book.BookReadDuration;
import org.geometerplus.fbreader.book.BookSyncData;
import org.geometerplus.fbreader.book.BookSyncListener;
import org.geometerplus.fbreader.book.SyncBook;
import org.litepal.LitePal;

public final class OpenBookUtil implements BookSyncListener {
    private static final String TAG = "OpenBookUtils";
    /**
     * Shared instance returned by init(). It is built eagerly when the class loads, so its
     * constructor's injection runs at that point.
     */
    private static final OpenBookUtil instance = new OpenBookUtil();
    @Inject
    protected DataManager manager;

    /**
     * Public, mutable gate read by both open methods. When it is false, they show a short toast
     * and return before touching the database or the reader.
     */
    public static boolean FBReaderCanWork = true;

    public static OpenBookUtil init() {
        return instance;
    }

    public OpenBookUtil() {
        // Each construction builds a new component and injects manager through it.
        DaggerModelComponent.create().inject(this);
    }

    /**
     * 打开本地或网络书籍
     *
     * @param book
     */
    public void openBook(BookShelfBean book, String file) {
        if (!FBReaderCanWork) {
            Toast.makeText(AppTool.getInstance().getApplication(), "出了点小状况，请稍后重试。", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the highest orderNo across all stored shelf books and places this book one above
        // it, e.g. a stored maximum of 7 gives this book 8.
        int orderNo = LitePal.max(BookShelfBean.class, "orderNo", int.class).intValue();
        book.setOrderNo(orderNo + 1);

        // This path writes isSync 0 and status 1, while openBookOnly writes 1 and 3 instead.
        book.setIsSync(0);
        book.setStatus(1);
        // Upsert keyed on book id plus creator: a matching row is updated, otherwise the book is
        // inserted, so the same book for two users stays as two rows.
        book.saveOrUpdate("basicBookId=? and createUserId=? ", book.getBasicBookId(), book.getCreateUserId());
        openBookByAnnotationInfo(book, file);
    }

    /**
     * 打开本地或网络书籍
     *
     * @param book
     */
    public void openBookOnly(BookShelfBean book, String file) {
        DLog.e("[openBookOnly] " + book.getBasicBookId() + ", " + book.companyReadTaskId);
        if (!FBReaderCanWork) {
            Toast.makeText(AppTool.getInstance().getApplication(), "出了点小状况，请稍后重试。", Toast.LENGTH_SHORT).show();
            return;
        }
        int orderNo = LitePal.max(BookShelfBean.class, "orderNo", int.class).intValue();
        book.setOrderNo(orderNo + 1);

        book.setIsSync(1);
        book.setStatus(3);
        book.saveOrUpdate("basicBookId=? and createUserId=? ", book.getBasicBookId(), book.getCreateUserId());

        // bookSource is set after the save, so the value 4 reaches the reader but is not part of
        // the row written by the saveOrUpdate above.
        book.bookSource = "4";
        openBookByAnnotationInfo(book, file);
    }

    /**
     * 打开书籍
     *
     * @param book
     */
    private void openBookByAnnotationInfo(BookShelfBean book, String file) {
        // UserConfig.getCurrentUser() is dereferenced here and again below, so a current user must
        // be set or this throws.
        String userId = UserConfig.getCurrentUser().getUserId();
        String bookId = book.getBasicBookId();

        BookOpenParameters bookOpenParameters = new BookOpenParameters(AppTool.getInstance().getApplication(), userId, bookId, book.getType());

        bookOpenParameters.bookPath = file;
        // Registers this instance as the listener, which routes the reader's sync reports to the
        // two onSyncBookStartToServer methods below.
        bookOpenParameters.syncListener = this;
        // The USN is read straight off getBooksFromServer's result, so that call must return
        // non-null for this user.
        bookOpenParameters.syncUSN = UserConfig.getBooksFromServer(userId).getSyncBookUSN();
        bookOpenParameters.einkVersion = AppUtils.getAppVersionName(AppTool.getInstance().getApplication());
        bookOpenParameters.userName = UserConfig.getCurrentUser().fullname;
        bookOpenParameters.originalBookId = bookId;
        bookOpenParameters.bigBookId = book.bigBookId;
        bookOpenParameters.companyReadTaskId = book.companyReadTaskId;
        bookOpenParameters.setBookSource(book.bookSource);
        FBReader.openBook(bookOpenParameters);
    }

    /**
     * Reading-duration reports are ignored.
     */
    @Override
    public void onSyncBookStartToServer(BookReadDuration readDuration) {
        //do nothing
    }

    /**
     * Mirrors each synced record into the local tables. All three loops build the same constructor
     * argument list, with two positions fixed at 0, and upsert on uid, so a record already stored
     * under that uid is overwritten rather than duplicated.
     */
    @Override
    public void onSyncBookStartToServer(SyncBook sync, String str) {
        Log.e("test", "[onSyncBook]===== userId: " + sync.getUserId() + ", bookId: " + sync.getUserBookId());
        // The size() calls require each of the three lists to be non-null.
        Log.e("test", "[onSyncBook]===== bookNoteCount: " + sync.getBooknotes().size());
        Log.e("test", "[onSyncBook]===== bookDigestCount: " + sync.getBookdigests().size());
        Log.e("test", "[onSyncBook]===== bookMarkCount: " + sync.getBookmarks().size());
        //同步将对应单条数据同步到数据库
        for (BookSyncData tag : sync.getBooknotes()) {
            // DataType is stored by its ordinal, so reordering that enum would change the meaning
            // of rows already saved.
            DBNoteData note = new DBNoteData(0, tag.AccessTime, tag.BookId, tag.UserBookId, tag.Text, tag.Type,
                    tag.Character, tag.CreationTime, tag.DataType.ordinal(), tag.EndCharacter, tag.EndParagraph, tag.EndWord,
                    tag.ModelId, tag.ModificationTime, tag.OriginalText, tag.Paragraph, tag.StyleId, tag.Uid, tag.UserId,
                    0, tag.VersionUid, tag.Visible, tag.VoiceEinkUrl, tag.VoiceLocalPath, tag.Word);
            note.saveOrUpdate("uid = ?", tag.Uid);
            Log.e("usn", "笔记当前usn:" + note.getUsn());
        }
        for (BookSyncData tag : sync.getBookdigests()) {
            DBDigestData digest = new DBDigestData(0, tag.AccessTime, tag.BookId, tag.UserBookId, tag.Text, tag.Type,
                    tag.Character, tag.CreationTime, tag.DataType.ordinal(), tag.EndCharacter, tag.EndParagraph, tag.EndWord,
                    tag.ModelId, tag.ModificationTime, tag.OriginalText, tag.Paragraph, tag.StyleId, tag.Uid, tag.UserId,
                    0, tag.VersionUid, tag.Visible, tag.VoiceEinkUrl, tag.VoiceLocalPath, tag.Word);
            digest.saveOrUpdate("uid = ?", tag.Uid);
            Log.e("usn", "标注当前usn:" + digest.getUsn());
        }
        for (BookSyncData tag : sync.getBookmarks()) {
            DBMarkData mark = new DBMarkData(0, tag.AccessTime, tag.BookId, tag.UserBookId, tag.Text, tag.Type,
                    tag.Character, tag.CreationTime, tag.DataType.ordinal(), tag.EndCharacter, tag.EndParagraph, tag.EndWord,
                    tag.ModelId, tag.ModificationTime, tag.OriginalText, tag.Paragraph, tag.StyleId, tag.Uid, tag.UserId,
                    0, tag.VersionUid, tag.Visible, tag.VoiceEinkUrl, tag.VoiceLocalPath, tag.Word);
            mark.saveOrUpdate("uid = ?", tag.Uid);
            Log.e("usn", "书签当前usn:" + mark.getUsn());
        }
        // This is cached only after all three loops finish, so if an upsert throws, the cache
        // keeps the previous sync data.
        UserConfig.setBooksFromServer(sync);//缓存同步到服务器的最新数据信息

        //更新书架
        EventBusManger.refreshBookShelf();
    }

}
