package com.zallenex.record;

import com.zallenex.record.save.ISave;
import com.zallenex.record.save.imp.SaverImpl;

/**
 * 日志写入入口：按类型把一行 JSON 追加到行为日志或函数日志。
 * BehaviorRecord.init 必须先执行，写入器在第一次写入时取它的 Context 和根目录。
 */
public class LogWriter {

    /**
     * @param type "BEH-" 写行为日志，"FUN-" 写函数日志；其它类型不写
     * @param json 一行日志内容
     */
    public static void writeLog(String type, String json) {
        // If init has not run, the Context passed here is null.
        ISave saver = SaverImpl.getInstance(BehaviorRecord.getInstance().getContext());
        // The constant is compared first, so a null type writes nothing instead of throwing.
        if ("BEH-".equals(type)) {
            saver.writeBehaviorLog(json);
        } else if ("FUN-".equals(type)) {
            saver.writeFunctionLog(json);
        }
    }
}
