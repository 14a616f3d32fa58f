/*
 * Keeps the signed-in user, a DBLocalUsn and a SyncBook in static fields shared across the app.
 * setCurrentUser saves the user as JSON under the key "user". getCurrentUser restores it lazily
 * from SharedPreferencesUtil.userJson() and gives a blank DBUser when that string is empty.
 * getMaxUsn builds its value from the current user's id and loads the user first if needed.
 * clearUserInfo resets only the user, while maxUsn and booksFromServer keep their cached values.
 */
package com.lornebex.ixdalio.teacher.consts;

import com.app.base.util.SharedPreferencesUtil;
import com.lornebex.ixdalio.teacher.data.db.DBLocalUsn;
import com.lornebex.ixdalio.teacher.data.db.DBUser;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;

import org.geometerplus.fbreader.book.SyncBook;

/**
 * 用户配置文件
 *
 */
public class UserConfig {
    /**
     * volatile lets the double-checked lock in getCurrentUser hand a fully built user to other
     * threads.
     */
    private volatile static DBUser currentUser;
    private volatile static DBLocalUsn maxUsn;

    private static SyncBook booksFromServer;

    public static boolean sTaskReleaseByQuestions = false;//布置任务布置方式

    public static void clearUserInfo() {
        currentUser = null;
        // Stores an empty string rather than removing the key. The cached field is now null, so
        // the next getCurrentUser call reloads from storage.
        SharedPreferencesUtil.edit().putString("user", "").commit();
    }

    public static void setCurrentUser(DBUser user) {
        currentUser = user;
        // The cache is updated before the write, so reads in this process see the new user at
        // once.
        SharedPreferencesUtil.edit().putString("user", GsonUtils.toJson(user)).commit();
    }

    public static DBUser getCurrentUser() {
        if (currentUser == null) {
            synchronized (UserConfig.class) {
                if (currentUser == null) {
                    String userJson = SharedPreferencesUtil.userJson();
                    // An empty stored string gives a blank DBUser instead of null.
                    if ("".equals(userJson)) {
                        currentUser = new DBUser();
                    } else {
                        currentUser = GsonUtils.toObject(userJson, DBUser.class);
                    }
                }
            }
        }
        return currentUser;
    }

    public static DBLocalUsn getMaxUsn() {
        // Goes through getCurrentUser so the stored user is loaded lazily if not yet in memory.
        if (maxUsn == null) {
            // Created once with the user id current at that moment, and kept until setMaxUsn
            // replaces it.
            maxUsn = new DBLocalUsn(getCurrentUser().userId);
        }
        return maxUsn;
    }

    public static void setMaxUsn(DBLocalUsn usn) {
        maxUsn = usn;
    }

    /**
     * userId only matters on the first call. Later calls return the cached SyncBook whatever id is
     * passed, until setBooksFromServer replaces it.
     */
    public static SyncBook getBooksFromServer(String userId) {
        if (booksFromServer == null)
            booksFromServer = new SyncBook(userId);
        return booksFromServer;
    }
    public static void setBooksFromServer(SyncBook _booksFromServer) {
        booksFromServer = _booksFromServer;
    }
}
