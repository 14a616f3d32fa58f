/*
 * Fetches the read-log upload options from the server and keeps them in memory and in default
 * SharedPreferences as JSON under "read_log_config". Each option maps a code to an integer passed
 * to BehaviorRecord.setCacheSizeByKB, so the chosen code sets the cache size. The chosen code
 * comes from the code field, then from the user's ReadLogRecord row, and falls back to low.
 * Answers arrive on OkHttp callback threads and go to one registered DataCallback. When the
 * request fails, the last saved config is used instead.
 */
package org.geometerplus.android.fbreader.readlog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.base.tool.AppTool;
import com.app.base.tool.log.DLog;
import com.zallenex.record.BehaviorRecord;
import com.zallenex.record.net.GsonUtils;
import com.zallenex.record.net.OkHttpManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.geometerplus.IPConfiger;
import org.geometerplus.android.fbreader.db.ReadLogRecord;
import org.litepal.LitePal;

/**
 * 阅读器阅读记录管理model
 */
public class ReadLogModel {

    public static final String CODE_LOW = "low";
    public static final String CODE_MIDDLE = "medium";
    public static final String CODE_HIGH = "high";
    private SharedPreferences mSP = PreferenceManager
            .getDefaultSharedPreferences(AppTool.getInstance().getApplication());

    /**
     * Holds only one callback; addCallback replaces any earlier one.
     */
    private DataCallback dataCallback;
    private ResponseReadLogConfig readLogConfig;
    private String userId;
    /**
     * Cached choice; once set, getReadLogConfigCode returns it without querying the database.
     */
    private String code;
    /**
     * Maps each code to the value the server sent. Entries are added or overwritten per code and
     * never removed.
     */
    private HashMap<String, Integer> codeValueMap = new HashMap<>();

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public interface DataCallback {
        <T> void response(T response);
    }

    public void addCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * 初始化阅读记录相关的记录前提
     */
    public static void initReadLogLimitConfig(String authorization, String uid) {
        // The static authorization is assigned before initReadLogConfig sends its request.
        OkHttpManager.authorization = authorization;
        // This model has no callback, so its only effects are the saved preferences and the cache
        // size it applies.
        ReadLogModel readLogModel = new ReadLogModel();
        readLogModel.setUserId(uid);
        readLogModel.initReadLogConfig();
    }

    public void initReadLogConfig() {
        String url = IPConfiger.HOST_App + "/rest/sxreaderapp/readingLogUploadConfig";
        OkHttpManager.getInstance().getDataByAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DLog.e("test", e.toString());
                setDefaultData();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty or unsuccessful response does nothing, not even the fallback to the
                // saved config that onFailure uses.
                if (response.body() != null && response.isSuccessful()) {
                    DLog.e("test", response.body().toString());
                    ResponseReadLogConfig responseReadLogConfig =
                            GsonUtils.toObject(response.body().string(), ResponseReadLogConfig.class);
                    saveCodeValueMap(responseReadLogConfig.data);
                    saveLocalReadLogConfig(responseReadLogConfig);
                    // code is still empty on a fresh model, so this reads the user's database row.
                    // No row gives "", which then becomes low.
                    String configCode = getReadLogConfigCode();
                    if (TextUtils.isEmpty(configCode)) {
                        configCode = CODE_LOW;
                    }
                    // Only a code the server listed changes the cache size.
                    if (codeValueMap != null &&
                            !TextUtils.isEmpty(configCode) &&
                            codeValueMap.containsKey(configCode) &&
                            codeValueMap.get(configCode) != null) {
                        BehaviorRecord.getInstance()
                                .setCacheSizeByKB(codeValueMap.get(configCode));
                    }
                }
            }
        });
    }

    /**
     * 获取阅读记录开关配置情况
     */
    public void getReadLogConfig() {
        String url = IPConfiger.HOST_App + "/rest/sxreaderapp/readingLogUploadConfig";
        OkHttpManager.getInstance().getDataByAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setDefaultData();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null && response.isSuccessful()) {
                    ResponseReadLogConfig responseReadLogConfig =
                            GsonUtils.toObject(response.body().string(), ResponseReadLogConfig.class);
                    saveCodeValueMap(responseReadLogConfig.data);
                    saveLocalReadLogConfig(responseReadLogConfig);
                    // saveCode fills code and, when it falls back to low, applies low's cache
                    // size.
                    saveCode();
                    // Unlike setDefaultData, this does not check for a callback, so addCallback
                    // must be called before getReadLogConfig.
                    dataCallback.response(code);
                }
            }
        });
    }

    private void saveCodeValueMap(List<ReadLogConfigBean> data) {
        // A later entry with the same code overwrites an earlier one.
        for (int i = 0; i < data.size(); i++) {
            codeValueMap.put(data.get(i).getCode(), data.get(i).getValue());
        }
    }

    private void saveLocalReadLogConfig(ResponseReadLogConfig responseReadLogConfig) {
        readLogConfig = responseReadLogConfig;
        mSP.edit().putString("read_log_config", GsonUtils.toJson(responseReadLogConfig)).apply();
    }

    private void saveCode() {
        // For example, with no cached code and no database row, code becomes low, and low's value
        // is applied if the server listed it.
        code = getReadLogConfigCode();
        if (TextUtils.isEmpty(code)) {
            code = CODE_LOW;
            if (codeValueMap != null &&
                    !TextUtils.isEmpty(code) &&
                    codeValueMap.containsKey(CODE_LOW) &&
                    codeValueMap.get(CODE_LOW) != null) {
                BehaviorRecord.getInstance()
                        .setCacheSizeByKB(codeValueMap.get(CODE_LOW));
            }
        }
    }


    /**
     * Writes the choice to the user's ReadLogRecord, caches it, rewrites the preferences, applies
     * the matching cache size and reports the code back on the calling thread.
     */
    public void saveReadLogConfigByCode(String code) {
        ReadLogRecord readLogRecord =
                LitePal.where("userId = ?", userId).findFirst(ReadLogRecord.class);
        if (readLogRecord == null) {
            ReadLogRecord saveLogRecord = new ReadLogRecord();
            saveLogRecord.code = code;
            saveLogRecord.userId = userId;
            saveLogRecord.save();
        } else {
            readLogRecord.code = code;
            readLogRecord.saveOrUpdate("userId = ?", userId);
        }
        this.code = code;
        // Rewrites the preferences with the config currently held in memory.
        saveLocalReadLogConfig(readLogConfig);
        // A code missing from the map leaves the cache size unchanged.
        Integer value = codeValueMap.get(code);
        if (value != null) {
            BehaviorRecord.getInstance().setCacheSizeByKB(value);
        }
        dataCallback.response(code);
    }

    private void setDefaultData() {
        // "" means nothing was saved yet; any config already in memory is used instead.
        String readLogConfigStr = mSP.getString("read_log_config", "");
        if (!"".equals(readLogConfigStr)) {
            readLogConfig = GsonUtils.toObject(readLogConfigStr, ResponseReadLogConfig.class);
        }
        // With neither a saved nor an in-memory config, nothing is applied and the callback is not
        // called.
        if (readLogConfig == null) {
            return;
        }
        saveCodeValueMap(readLogConfig.data);
        saveCode();
        if (dataCallback != null) {
            dataCallback.response(code);
        }
    }

    /**
     * 1.优先在内存中获取 <br/>
     * 2.然后再从数据库中获取 <br/>
     * 3.都没有则返回 "" <br/>
     */
    private String getReadLogConfigCode() {
        // A cached code takes priority over the database row.
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        ReadLogRecord readLogRecord =
                LitePal.where("userId = ?", userId).findFirst(ReadLogRecord.class);
        return readLogRecord != null ? readLogRecord.code : "";
    }

}
