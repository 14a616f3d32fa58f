package top.zibin.luban.callback;

import java.io.File;

/**
 * epub封面解析完成的回调，在主线程调用
 */
public interface OnCompressListener {

    /**
     * file是封面输出文件；epub没有封面时该文件不存在
     */
    void onSuccess(File file);
}
