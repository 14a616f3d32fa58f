package com.zallenex.record.save;

/**
 * Two log channels, function and behavior, each written as a separate string.
 */
public interface ISave {
    /**
     * 函数日志缓存
     * @param string 写入文件的字符串
     */
    void writeFunctionLog(String string);

    /**
     * 行为日志缓存
     * @param string 写入文件的字符串
     */
    void writeBehaviorLog(String string);
}
