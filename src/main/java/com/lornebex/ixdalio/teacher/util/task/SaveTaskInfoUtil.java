/*
 * Keeps a draft of a task being released in a local LitePal table, one row per user id and task
 * type, so a form that is left half filled can be restored later. A single shared instance holds
 * one in-memory DBTaskRelease record. Each setter writes one field into that record and then
 * upserts the row at once, and setTaskType is the only call that loads an existing row for a type.
 * Every setter does nothing until enableSave(true) is called, because the static flag starts
 * false, while init and clear ignore that flag. The two static helpers copy the book fields
 * between TaskBookBean and the record, in both directions.
 */
package com.lornebex.ixdalio.teacher.util.task;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;
import com.lornebex.ixdalio.teacher.data.db.DBTaskRelease;

import org.litepal.LitePal;

public class SaveTaskInfoUtil {
    /**
     * Volatile so that the double-checked locking in instance never hands out a partly built
     * object.
     */
    private static volatile SaveTaskInfoUtil sSaveTaskInfoUtil;
    /**
     * The one record every setter edits; it stays null until init, setTaskType or the first setter
     * creates it.
     */
    private DBTaskRelease mDBTaskRelease;

    /**
     * Static, so one flag covers every caller; it is false by default, which turns every setter
     * into a no-op.
     */
    private static boolean canSave;

    private SaveTaskInfoUtil() {
    }

    public static SaveTaskInfoUtil instance() {
        if (sSaveTaskInfoUtil == null) {
            synchronized (SaveTaskInfoUtil.class) {
                if (sSaveTaskInfoUtil == null) {
                    sSaveTaskInfoUtil = new SaveTaskInfoUtil();
                }
            }
        }
        return sSaveTaskInfoUtil;
    }

    public static void enableSave(boolean enable) {
        canSave = enable;
    }

    /**
     * Creates a blank record owned by the current user only when none is held, so fields set by
     * earlier calls are kept.
     */
    private void initDBTaskRelease() {
        if (mDBTaskRelease == null) {
            mDBTaskRelease = new DBTaskRelease();
            mDBTaskRelease.user_id = UserConfig.getCurrentUser().userId;
        }
    }

    /**
     * Fills the seven book fields of the given record from the bean, and creates a record for the
     * current user when null is passed; taskBookBean must not be null. Returns the same record or
     * the new one.
     */
    public static DBTaskRelease setTaskRelease(DBTaskRelease dbTaskRelease, TaskBookBean taskBookBean) {
        if (dbTaskRelease == null) {
            dbTaskRelease = new DBTaskRelease();
            dbTaskRelease.user_id = UserConfig.getCurrentUser().userId;
        }

        dbTaskRelease.book_id = taskBookBean.bookInfoId;
        dbTaskRelease.book_type = taskBookBean.type;
        dbTaskRelease.author = taskBookBean.author;
        dbTaskRelease.book_name = taskBookBean.bookName;
        dbTaskRelease.book_cover = taskBookBean.coverUrl;
        dbTaskRelease.book_url = taskBookBean.ebookUrl;
        dbTaskRelease.book_content = taskBookBean.contentAbstract;
        return dbTaskRelease;
    }

    /**
     * The reverse of setTaskRelease: builds a new TaskBookBean from the book fields of a record,
     * which must not be null.
     */
    public static TaskBookBean setTaskBook(DBTaskRelease dbR) {
        TaskBookBean taskBookBean = new TaskBookBean();
        taskBookBean.bookInfoId = dbR.book_id;
        taskBookBean.type = dbR.book_type;
        taskBookBean.author = dbR.author;
        taskBookBean.bookName = dbR.book_name;
        taskBookBean.coverUrl = dbR.book_cover;
        taskBookBean.ebookUrl = dbR.book_url;
        taskBookBean.contentAbstract = dbR.book_content;
        return taskBookBean;
    }

    public void setTaskType(int type) {
        if (!canSave) return;
        // Only the first call looks the type up; when a record is already held, just its task_type
        // changes, so the next save writes under the new type.
        if (mDBTaskRelease == null) {
            mDBTaskRelease = LitePal
                    .where("user_id=? and task_type=?", UserConfig.getCurrentUser().userId, "" + type)
                    .findFirst(DBTaskRelease.class);
            // Covers the case where no row matched the query, leaving a fresh record for the
            // current user.
            initDBTaskRelease();
        }
        mDBTaskRelease.task_type = type;
        save();
    }

    public void setBookInfo(TaskBookBean book) {
        if (!canSave) return;
        initDBTaskRelease();
        mDBTaskRelease = setTaskRelease(mDBTaskRelease, book);
        save();
    }

    public void setTaskTitle(String title) {
        if (!canSave) return;
        initDBTaskRelease();
        // Null text is stored as an empty string.
        mDBTaskRelease.task_title = formatNULLString(title);
        save();
    }

    public void setTaskContent(String content) {
        if (!canSave) return;
        initDBTaskRelease();
        mDBTaskRelease.task_content = formatNULLString(content);
        save();
    }

    public void setTaskClass(String content) {
        if (!canSave) return;
        initDBTaskRelease();
        mDBTaskRelease.class_ids = formatNULLString(content);
        save();
    }

    public void setTaskStartTime(long start_time) {
        if (!canSave) return;
        initDBTaskRelease();
        mDBTaskRelease.start_time = start_time;
        save();
    }

    public void setTaskEndTime(long end_time) {
        if (!canSave) return;
        initDBTaskRelease();
        mDBTaskRelease.end_time = end_time;
        save();
    }

    public void setTaskQus(String qus) {
        if (!canSave) return;
        initDBTaskRelease();
        mDBTaskRelease.task_qus = formatNULLString(qus);
        save();
    }

    public void setTaskQuExist(boolean exist) {
        if (!canSave) return;
        initDBTaskRelease();
        mDBTaskRelease.existQu = exist;
        save();
    }

    public void setTaskCondition(int i) {
        if (!canSave) return;
        initDBTaskRelease();
        mDBTaskRelease.haveCondition = i;
        save();
    }

    /**
     * LitePal updates the rows that match the record's user id and task type, or inserts the
     * record when none match, so repeated setter calls rewrite the same draft row.
     */
    private void save() {
        mDBTaskRelease.saveOrUpdate("user_id=? and task_type=?", mDBTaskRelease.user_id, "" + mDBTaskRelease.task_type);
    }

    /**
     * Deletes the stored row for the held record's user and type; the in-memory record is kept, so
     * a later setter call writes it back.
     */
    public void clear() {
        if (mDBTaskRelease == null) return;
        LitePal.deleteAll(DBTaskRelease.class, "user_id=? and task_type=?", mDBTaskRelease.user_id, "" + mDBTaskRelease.task_type);
    }

    /**
     * Starts a fresh in-memory draft for the given type and leaves the database alone until the
     * next setter call.
     */
    public void init(int task_type) {
        mDBTaskRelease = new DBTaskRelease();
        mDBTaskRelease.user_id = UserConfig.getCurrentUser().userId;
        mDBTaskRelease.task_type = task_type;
        mDBTaskRelease.task_qus = "";
    }

    /**
     * Maps null to an empty string, so text fields are never stored as null.
     */
    private String formatNULLString(String t) {
        return t == null ? "" : t;
    }
}
