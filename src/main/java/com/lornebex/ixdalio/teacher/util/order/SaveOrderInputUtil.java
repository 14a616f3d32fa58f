/*
 * Keeps a draft of order input (name, phone, area, address, email) for the current user and one
 * book, writing each change straight to the local database. The draft lives in a static field:
 * setBookId loads the stored row for the user and book or starts a new one. Each setter then
 * updates one field and upserts the row by user and book id. Nothing is written unless
 * enableSave(true) was called, and clear deletes the stored row for the current draft's book.
 */
package com.lornebex.ixdalio.teacher.util.order;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.db.DBOrderInput;

import org.litepal.LitePal;

/**
 * @description 保存订购信息缓存工具类
 */
public class SaveOrderInputUtil {

    private static volatile SaveOrderInputUtil instance;

    /**
     * Draft shared by all callers. The field setters dereference it, so setBookId or
     * setCurOrderInputEntity must run first.
     */
    private static DBOrderInput orderInputEntity;

    /**
     * Defaults to false, so every setter is a no-op until enableSave(true) is called. clear does
     * not check this flag.
     */
    private static boolean canSave;

    private SaveOrderInputUtil() {
    }

    public static SaveOrderInputUtil instance() {
        if (null == instance) {
            synchronized (SaveOrderInputUtil.class) {
                if (null == instance) {
                    instance = new SaveOrderInputUtil();
                }
            }
        }
        return instance;
    }

    public static void enableSave(boolean enable_save) {
        canSave = enable_save;
    }

    private void initOrderInputEntity() {
        if (null == orderInputEntity) {
            orderInputEntity = new DBOrderInput();
            String userId = UserConfig.getCurrentUser().userId;
            orderInputEntity.setUserId(userId);
        }
    }

    public void setCurOrderInputEntity(DBOrderInput orderInputEntity) {
        if (!canSave) {
            return;
        }
        SaveOrderInputUtil.orderInputEntity = orderInputEntity;
    }

    public void setBookId(String bookId) {
        if (!canSave) {
            return;
        }
        String userId = UserConfig.getCurrentUser().userId;
        // Replaces the draft with the stored row, or with null when none matches. In the null
        // case, the next call creates a fresh entity carrying only the user id.
        orderInputEntity = LitePal.where("userId=? and bookId=?", userId, bookId).findFirst(DBOrderInput.class);
        initOrderInputEntity();
        orderInputEntity.setBookId(bookId);
        save();
    }

    public void setName(String name) {
        if (!canSave) {
            return;
        }
        // Null input is stored as an empty string, and the same holds for the other field setters.
        orderInputEntity.setName(formatNULLString(name));
        save();
    }

    public void setPhone(String phone) {
        if (!canSave) {
            return;
        }
        orderInputEntity.setPhone(formatNULLString(phone));
        save();
    }

    public void setArea(String area) {
        if (!canSave) {
            return;
        }
        orderInputEntity.setArea(formatNULLString(area));
        save();
    }

    public void setAddress(String address) {
        if (!canSave) {
            return;
        }
        orderInputEntity.setAdderss(formatNULLString(address));
        save();
    }

    public void setEmail(String email) {
        if (!canSave) {
            return;
        }
        orderInputEntity.setEmail(formatNULLString(email));
        save();
    }

    private void save() {
        String userId = UserConfig.getCurrentUser().userId;
        // The key uses the current user's id rather than the draft's own userId, together with the
        // draft's book id, so setCurOrderInputEntity with another user's draft still keys on the
        // current user.
        orderInputEntity.saveOrUpdate("userId=? and bookId=?", userId, orderInputEntity.getBookId());
    }

    /**
     * 清除当前的未提交的缓存数据
     */
    public void clear() {
        if (null == orderInputEntity) {
            return;
        }
        String userId = UserConfig.getCurrentUser().userId;
        // Only the stored row is deleted, and the static draft is kept in memory.
        LitePal.deleteAll(DBOrderInput.class, "userId=? and bookId=?", userId, orderInputEntity.getBookId());
    }

    private String formatNULLString(String data) {
        return null == data ? "" : data;
    }
}
