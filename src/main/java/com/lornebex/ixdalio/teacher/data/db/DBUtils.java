/*
 * Stores reading data that has come from the server in local LitePal tables, then hands one user's
 * stored notes, bookmarks and digests to the FBReader engine. Each save method upserts rows by a
 * key match and marks them synced. saveBooks differs: it keeps the flag of any book that still has
 * a local unsynced row. syncDataToFBReader reads the three tables back in USN order and wraps each
 * row in a BookSyncData. It passes them to FBReader together with the per-type max USNs that
 * saveMaxUsn caches in UserConfig.
 */
package com.lornebex.ixdalio.teacher.data.db;

import android.util.Log;

import com.app.base.tool.AppTool;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBDigestData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBMarkData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBNoteData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBPdfBookProgress;
import com.lornebex.ixdalio.teacher.util.openbook.OpenBookUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.geometerplus.fbreader.book.BookSyncData;
import org.geometerplus.fbreader.book.SyncBook;
import org.litepal.LitePal;

/**
 * Description 操作数据库工具类
 */

public class DBUtils {

    /**
     * Stamps the record with userId before the upsert so the existing row for that user is updated
     * instead of a new one being added, then caches the same object in UserConfig; a null maxUsn
     * writes and caches nothing.
     */
    public static void saveMaxUsn(DBLocalUsn maxUsn,String userId) {
        if (null != maxUsn) {
            maxUsn.setUserId(userId);
            maxUsn.saveOrUpdate("userId = ?", maxUsn.getUserId());
            UserConfig.setMaxUsn(maxUsn);
        }
    }

    /**
     * Upserts each server book keyed by createUserId plus basicBookId; a null or empty list does
     * nothing.
     */
    public static void saveBooks(List<BookShelfBean> bookshelfList) {
        //未同步的本地记录保留其同步状态，其余标记为已同步
        if (bookshelfList != null && bookshelfList.size() > 0) {
            // Only rows still flagged unsynced (isSync 0) are loaded, so the map holds just the
            // local records not yet confirmed.
            List<BookShelfBean> savedList = LitePal.where("isSync = 0").find(BookShelfBean.class);
            Map<String, BookShelfBean> map = new HashMap<>();
            for (BookShelfBean b : savedList) {
                map.put(getBookShelfKey(b), b);
            }
            for (BookShelfBean b : bookshelfList) {
                String key = getBookShelfKey(b);
                // Example: a local unsynced row with createUserId u1 and basicBookId b7 gives key
                // u1_b7, so an incoming book with the same pair takes that row's isSync of 0 and
                // stays flagged unsynced; any other book is set to 1.
                if (map.containsKey(key)) {
                    b.setIsSync(map.get(key).getIsSync());
                } else {
                    b.setIsSync(1);
                }

                b.saveOrUpdate("createUserId = ? and basicBookId = ?", b.getCreateUserId(), b.getBasicBookId());
            }
        }
    }

    /**
     * Joins the two ids with an underscore; a null id turns into the text null, so two books both
     * missing the same id can share a key.
     */
    private static String getBookShelfKey(BookShelfBean b) {
        return b.getCreateUserId() + "_" + b.getBasicBookId();
    }

    /**
     * Every progress record is flagged synced and upserted by userId and bookid; null or empty
     * input is skipped.
     */
    public static void savePdfProgress(List<DBPdfBookProgress> progressBeanList) {
        if (progressBeanList != null && progressBeanList.size() > 0) {
            for (DBPdfBookProgress progressBean : progressBeanList) {
                progressBean.setIsSync(1);
                progressBean.saveOrUpdate("userId = ? and bookid = ?", progressBean.getUserId(), progressBean.getBookId());
            }
        }
    }

    public static void saveProgress(List<BookReadProgress> progressBeanList) {
        if (progressBeanList != null && progressBeanList.size() > 0) {
            for (BookReadProgress progressBean : progressBeanList) {
                progressBean.setIsSync(1);
                // The same user book id is matched against both bookid and bookinfoid, so an
                // existing row stored under either column is updated rather than duplicated.
                progressBean.saveOrUpdate("userId = ? and (bookid = ? or bookinfoid = ?)", progressBean.getUserId(), progressBean.getUserBookId(), progressBean.getUserBookId());
            }
        }
    }

    public static void saveNotes(List<DBNoteData> notes) {
        if (notes != null && notes.size() > 0) {
            for (DBNoteData noteBean : notes) {
                noteBean.setIsSync(1);
                // Notes, marks and digests are upserted by uid alone and always set to 1,
                // replacing any local flag on a row with the same uid.
                noteBean.saveOrUpdate("uid = ? ", noteBean.getUid());
            }
        }
    }

    public static void saveMarks(List<DBMarkData> marks) {
        if (marks != null && marks.size() > 0) {
            for (DBMarkData BookmarkBean : marks) {
                BookmarkBean.setIsSync(1);
                BookmarkBean.saveOrUpdate("uid = ? ", BookmarkBean.getUid());
            }
        }
    }

    public static void saveDigests(List<DBDigestData> digests) {
        if (digests != null && digests.size() > 0) {
            for (DBDigestData bookdigest : digests) {
                bookdigest.setIsSync(1);
                bookdigest.saveOrUpdate("uid = ? ", bookdigest.getUid());
            }
        }
    }

    /**
     * Description  同步数据库的数据到FBReader
     */

    public static void syncDataToFBReader(final String userId) {
        Log.e("test", "我需要把数据同步到FBReader");
        // The same SyncBook object is filled below and later passed to setBookSyncListener, so it
        // is cleared before anything is added.
        final SyncBook book = UserConfig.getBooksFromServer(userId);
        book.clear();
        Log.e("test", "syncbook1:" + book.toString());
        FBReader.requestBookSyncUSN(AppTool.getInstance().getApplication(), book, usn -> {
            Log.e("test", "syncbook2:" + usn.toString());

            // FBReaderCanWork stays false from here until the listener callback below runs; if
            // that callback never fires, the flag is not restored.
            OpenBookUtil.FBReaderCanWork = false;
            List<BookSyncData> booknotes = new ArrayList<>();
            // Only this user's rows are read, in ascending USN order; the same query shape is used
            // for bookmarks and digests.
            List<DBNoteData> bns = LitePal.where("userId = ?", userId).order("usn asc").find(DBNoteData.class);
            for (DBNoteData b : bns) {
                // datatype is used as an index into BookSyncData.DataTypes.values(), so a stored
                // value outside the enum's range throws ArrayIndexOutOfBoundsException and stops
                // the whole hand-off.
                BookSyncData addnote = new BookSyncData(b.userId, b.bookId, b.usn, BookSyncData.DataTypes.values()[b.datatype], b.uid, b.versionUid, 1, b.visible, b.styleId, b.booknoteType, b.booknoteText, b.creationTime, b.modificationTime, b.accessTime, b.modelId, b.paragraph, b.word, b.char1, b.endParagraph, b.endWord, b.endChar, b.originalText, b.voiceLocalUrl, b.voiceEinkUrl);
                booknotes.add(addnote);
            }
            book.addBooknotes(booknotes);
            Log.e("test", "我将" + bns.size() + "笔记：加入到FBReader了");
            List<BookSyncData> bookmarks = new ArrayList<>();
            List<DBMarkData> bks = LitePal.where("userId = ?", userId).order("usn asc").find(DBMarkData.class);
            for (DBMarkData b : bks) {
                // Bookmarks use the same argument layout as notes, with bookmarkText in the text
                // slot.
                BookSyncData addbookmark = new BookSyncData(b.userId, b.bookId, b.usn, BookSyncData.DataTypes.values()[b.datatype], b.uid, b.versionUid, 1, b.visible, b.styleId, b.booknoteType, b.bookmarkText, b.creationTime, b.modificationTime, b.accessTime, b.modelId, b.paragraph, b.word, b.char1, b.endParagraph, b.endWord, b.endChar, b.originalText, b.voiceLocalUrl, b.voiceEinkUrl);
                bookmarks.add(addbookmark);
            }
            book.addBookmarks(bookmarks);
            Log.e("test", "我将" + bks.size() + "书签：加入到FBReader了");
            List<BookSyncData> bookdigests = new ArrayList<>();
            List<DBDigestData> bds = LitePal.where("userId = ?", userId).order("usn asc").find(DBDigestData.class);
            for (DBDigestData b : bds) {
                // Digests fill the text slot with bookdigestText; all other positions match the
                // note and bookmark conversions.
                BookSyncData addbookdigest = new BookSyncData(b.userId, b.bookId, b.usn, BookSyncData.DataTypes.values()[b.datatype], b.uid, b.versionUid, 1, b.visible, b.styleId, b.booknoteType, b.bookdigestText, b.creationTime, b.modificationTime, b.accessTime, b.modelId, b.paragraph, b.word, b.char1, b.endParagraph, b.endWord, b.endChar, b.originalText, b.voiceLocalUrl, b.voiceEinkUrl);
                bookdigests.add(addbookdigest);
            }
            book.addBookdigests(bookdigests);
            Log.e("test", "我将" + bds.size() + "标注：加入到FBReader了");

            // The USNs FBReader reported are replaced with the per-type maxima cached through
            // saveMaxUsn, so this relies on saveMaxUsn having run first.
            usn.setBookdigestUSN(UserConfig.getMaxUsn().getBookDigestUsn());
            usn.setBookmarkUSN(UserConfig.getMaxUsn().getBookMarkUsn());
            usn.setBooknoteUSN(UserConfig.getMaxUsn().getBookNoteUsn());
            book.setSyncBookUSN(usn);

            Log.e("usn", "笔记当前usn:" + usn.getBooknoteUSN());
            Log.e("usn", "标注当前usn:" + usn.getBookdigestUSN());
            Log.e("usn", "书签当前usn:" + usn.getBookmarkUSN());

            // When FBReader calls this listener back, FBReaderCanWork is set to true again.
            FBReader.setBookSyncListener(AppTool.getInstance().getApplication(), book, () -> {
                OpenBookUtil.FBReaderCanWork = true;
                Log.e("test", "数据已同步至FBReader");
            });

        });
    }
}
