/*
 * Process-wide singleton that runs cover jobs on one background thread, one after another in
 * submission order. initWithBuilder must be called before startResolveBookCover. Each start reads
 * the builder's current bean and queues a ResolverTask with the output file and a ResolveHandler
 * bound to the main thread.
 */
package top.zibin.luban;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import top.zibin.luban.cover.ResolveHandler;
import top.zibin.luban.cover.task.CompressTaskBuilder;
import top.zibin.luban.cover.task.ResolveEpubCoverBean;
import top.zibin.luban.cover.task.ResolverTask;

/**
 * 解析epub封面：在后台线程逐个取出封面图片压缩到封面文件（ResolveEpubCoverBean的coverFileName，
 * 完整路径），完成后在主线程回调
 */
public class EpubCoverResolver {
    private static final EpubCoverResolver INSTANCE = new EpubCoverResolver();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Replaced by each initWithBuilder; jobs already queued keep the bean that was read when they
     * started.
     */
    private CompressTaskBuilder mBuilder;

    public static EpubCoverResolver getInstance() {
        return INSTANCE;
    }

    public EpubCoverResolver initWithBuilder(CompressTaskBuilder builder) {
        mBuilder = builder;
        return this;
    }

    public void startResolveBookCover() {
        ResolveEpubCoverBean data = mBuilder.getmResolveEpubCoverBean();
        mExecutor.execute(new ResolverTask(data, new File(data.getCoverFileName()), new ResolveHandler(data)));
    }
}
