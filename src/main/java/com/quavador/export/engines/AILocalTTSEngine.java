/*
 * Offline speech synthesis with an optional disk cache of synthesized audio. Before init, callers
 * set the model, dictionary, dbable, storage path and cache settings; init resolves the resource
 * paths into SentSynParams, creates a TtsSynthesizer, and, when caching is on, creates a TtsPlayer
 * and restores the LRU map through loadCache. speak builds a key from the request text, model
 * path, speech rate and margins. On a cache hit it queues the saved file for the player; on a miss
 * it reserves a digest-named file path in the map and lets synthesis save to it. destroy writes
 * the map back to SharedPreferences. The inner adapter serves both synthesizer and player
 * callbacks, and redoes synthesis when a cached file cannot be read.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.quavador.AIConfig;
import com.quavador.AIError;
import com.quavador.AISampleRate;
import com.quavador.audio.RecorderCallback;
import com.quavador.cloud.TtsParams;
import com.quavador.common.DigestUtil;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.config.SentSynParams;
import com.quavador.export.listeners.AITTSListener;
import com.quavador.tts.TtsCallback;
import com.quavador.tts.TtsChunk;
import com.quavador.tts.TtsPlayer;
import com.quavador.tts.TtsPlayerControl;
import com.quavador.tts.TtsQueue;
import com.quavador.tts.TtsSynthesizer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LRUMap;

/**
 * <b>合成引擎</b>
 *
 */
public class AILocalTTSEngine {
    /**
     * TAG
     */
    static final String TAG = AILocalTTSEngine.class.getName();
    /**
     * Handed to the config as partner key inside init, so it must be set first.
     */
    private String dbable;

    /**
     * 本地TTS配置
     */
    private SentSynParams ttsConfig;

    /**
     * 合成配置
     */
    private TtsParams ttsOptions;

    private AIConfig engineCore;


    private TtsSynthesizer synthesizer;
    private TtsPlayerControl player;
    private TtsQueue queue;
    /**
     * Set by setUseCahce and forced off in init when the capped cacheSize is zero or less; player,
     * queue and cache are only created while it stays true.
     */
    private boolean useCache = false;
    private Context context;

    private String modelPath;
    private String dictDbPath;
    /**
     * Package-private so the adapter can reach it; destroy sets it to null, after which callbacks
     * are dropped.
     */
    AITTSListener listener;
    private SharedPreferences prefs;

    /**
     * Maps a cache key to the path of its saved audio file; it stays null unless caching was on
     * when init ran.
     */
    private LRUMap<String, String> cache;
    /**
     * Bare file names with no parent directory, collected in init and passed to the config as
     * extra arguments.
     */
    private List<String> pendingFiles;
    /**
     * Resource name to url pairs from setResource and setDictDbName; they are passed to the config
     * only when no storage directory is set.
     */
    private Map<String, String> resourceMap = new HashMap<String, String>();
    /**
     * Holds the second argument of the latest speak call; every listener callback reports this
     * value, not the text being synthesised.
     */
    String refText;
    /**
     * True while the current utterance plays from a cached file; stop, pause, resume and
     * setupVolume use it to decide whether the player is also involved.
     */
    boolean inUseCache = false;

    /**
     * Already capped by free external storage in setUseCahce; init turns caching off when it is
     * zero or less.
     */
    private int cacheSize;


    /**
     * Each instance has its own config and option objects; the synthesizer, player and cache are
     * only created in init.
     */
    private AILocalTTSEngine() {
        engineCore = new AIConfig(null, false, false);
        engineCore.setSessionTag("AILocalTTSEngine");
        ttsConfig = new SentSynParams();
        ttsOptions = new TtsParams();
    }


    /**
     * 创建TTS引擎
     *
     * @return
     */
    @Deprecated
    public static AILocalTTSEngine getInstance() {
        return new AILocalTTSEngine();
    }

    public static AILocalTTSEngine createInstance() {
        return new AILocalTTSEngine();
    }


    /**
     * 设置SDK工作目录，<p>
     * <p/>
     * 本地识别资源拷贝路径
     *
     * @param provisionDir
     */
    public void setResStoragePath(String provisionDir) {
        // Must be called before init, which picks between a storage-directory path and a
        // resource-directory path from this value.
        engineCore.setProvisionDir(provisionDir);
    }


    /**
     * 静默初始化合成引擎，并同时加载相关的资源文件.只需要初始化一次.
     * 加载失败会反馈至AITTSListener.onInit(),初始化结果参考AIConstant
     * <p>
     *
     * @param ctx             上下文
     * @param speechListener  合成监听
     * @param appKey          appKey
     * @param secretKey       secretKey
     */
    public void init(Context ctx, AITTSListener speechListener,
                     String appKey, String secretKey) {
        // The context is kept for setSSMLTextName, so that method only works after init.
        this.context = ctx;
        // Recreated on every init, so names from an earlier init are not carried over.
        pendingFiles = new ArrayList<String>();
        this.listener = speechListener;
        TtsListenerAdapter rc = new TtsListenerAdapter();
        /**初始化全局配置参数**/
        engineCore.setContext(ctx);
        engineCore.setAppKey(appKey);
        engineCore.setSecretKey(secretKey);
        engineCore.setPartnerKey(dbable);


        //设置资源文件

        //检测本地modelPath 设置成资源文件
        if (engineCore.getProvisionDir().equals("")) {
            //拷贝资源文件

            String resPath = new File(modelPath).getParent();

            String realFilePath;
            // A path with a parent directory is used only if the file exists, otherwise the bin
            // path becomes null. A bare name such as model.bin is added to pendingFiles and
            // resolved under the resource directory.
            if (resPath != null) {
                if (new File(modelPath).exists()) {
                    realFilePath = modelPath;
                } else {
                    Logger.d(TAG, "Model file :" + modelPath + " not found !!");
                    realFilePath = null;
                }
            } else {
                pendingFiles.add(modelPath);
                realFilePath = Util.getResourceDir(ctx) +
                        File.separator + modelPath;
            }
            ttsConfig.setBinPath(realFilePath);


            //检测本地dictDbPath 设置成资源文件
            String dict = null;
            // The dictionary is optional: null leaves the dictionary path null, and otherwise the
            // same rule as for the model applies.
            if (dictDbPath != null) {
                resPath = new File(dictDbPath).getParent();

                if (resPath != null) {
                    if (new File(dictDbPath).exists()) {
                        dict = dictDbPath;
                    } else {
                        Logger.d(TAG, "dict db :" + dictDbPath + " not found !!");
                    }
                } else {
                    pendingFiles.add(dictDbPath);
                    dict = Util.getResourceDir(ctx) +
                            File.separator + dictDbPath;
                }
            }
            ttsConfig.setDictPath(dict);

            // The array is sized to the list, so the extra arguments hold exactly the bare names
            // collected above, possibly none.
            String[] extraArgs = new String[pendingFiles.size()];
            engineCore.setExtraArgs(pendingFiles.toArray(extraArgs));
            engineCore.setExtraParams(resourceMap);
        } else {
            // With a provision directory, both paths are joined without any existence check. A
            // null dictDbPath leaves the dictionary path null.
            ttsConfig.setBinPath(engineCore.getProvisionDir() + File.separator + modelPath);
            ttsConfig.setDictPath(dictDbPath == null ? null
                    : engineCore.getProvisionDir() + File.separator + dictDbPath);
        }
        // The native config has to be attached before the synthesizer is built so that it sees the
        // resolved paths.
        engineCore.setNativeConfig(ttsConfig);
        synthesizer = new TtsSynthesizer(rc, engineCore);

        // This preference file holds the serialised cache map between sessions.
        prefs = ctx.getSharedPreferences("lruCache", Context.MODE_PRIVATE);

        // 设置不采用缓存
        if (cacheSize <= 0) {
            useCache = false;
        }
        if (useCache) {
            player = new TtsPlayer();
            queue = new TtsQueue();
            // The player shares the adapter with the synthesizer, so both report through the same
            // listener.
            player.init(ctx, 1, AISampleRate.SAMPLE_RATE_16K.getValue());
            player.setQueue(queue);
            player.setCallback(rc);
            // Runs last because it needs prefs and the final cacheSize.
            loadCache();
        }
    }

    /**
     * 设置发音人参考资源文件
     *
     * @param ref ssml文件路径
     */
    public void setSSMLTextName(String ref) {
        // Null or empty names are ignored. The named file is copied with Util.copyResource and its
        // path under the resource directory becomes the reference XML; context must already be set
        // by init.
        if (!TextUtils.isEmpty(ref)) {
            Util.copyResource(context, ref);
            ttsOptions.setRefTextXml(Util.getResourceDir(context) +
                    File.separator + ref);
        }
    }

    /**
     * 合成文本播放接口
     */
    public void speak(String refText, String text) {
        // Locked on the engine so that the adapter's re-synthesis after a bad cache file cannot
        // interleave with a new request.
        synchronized (this) {

            Logger.b(TAG, "speak refText : " + refText);
            // The first argument is the text that is synthesised, while the second is only stored
            // for listener callbacks.
            ttsOptions.setRefText(refText);
            this.refText = text;
            // Example: text hi, model m.bin, rate 1.0 and margins 0 and 0 join into him.bin1.000;
            // the adapter rebuilds the same key in the same order.
            String key = refText + modelPath + ttsOptions.getSpeechRate()
                    + ttsOptions.getLeftMargin() + ttsOptions.getRightMargin();
            if (useCache && cache != null && player != null) {
                if (cache.containsKey(key)) {
                    String file = cache.get(key);
                    File f = new File(file);
                    // A file of 44 bytes or less holds no more than a WAV header, so it counts as
                    // a miss and is synthesised again.
                    boolean flag = f.length() > 44;
                    if (flag) {
                        player.setStreamType(ttsOptions.getStreamType());
                        // Earlier chunks are dropped, leaving this file followed by a chunk with
                        // no text and no file.
                        queue.clear();
                        queue.add(new TtsChunk(refText, f));
                        queue.add(new TtsChunk(null, null));
                        player.setCacheEnabled(true);
                        player.start();
                        inUseCache = true;
                        Logger.a(TAG, "use cache file: " + f.getAbsolutePath());
                        return;
                    }

                }

                // On a miss with a full map, the least recently used entry (firstKey of LRUMap) is
                // removed and its file deleted before a new path is reserved.
                if (cache.isFull()) {
                    Logger.c(TAG, "cache is full , cache size is :"
                            + cache.size() + ", cache max size is :" + cache.maxSize());
                    String temp = cache.remove(cache.firstKey());
                    File f = new File(temp);
                    if (f.exists()) {
                        f.delete();
                        Logger.b(TAG, "delete cache file: " + f.getAbsolutePath());
                    }
                }
                // The file name is a digest of the key, placed under the external cache dir in
                // ttsCache; the path becomes the save path and is entered in the map before
                // synthesis starts.
                String fileName = DigestUtil.digest(key, "");
                String path = engineCore.getContext().getExternalCacheDir() +
                        File.separator + "ttsCache" + File.separator + fileName;
                this.setSavePath(path);
                cache.put(key, path);
            }
            // Reached on a cache miss or with caching off; in the second case the save path is
            // whatever setSavePath last set.
            if (synthesizer != null) {
                synthesizer.synthesize(ttsOptions);
                inUseCache = false;
            }
        }
    }


    /**
     * 终止当前合成
     */
    public void stop() {
        // The synthesizer is stopped whenever it exists; the player only when the current
        // utterance is playing from cache.
        if (synthesizer != null) {
            synthesizer.stop();
        }
        if (inUseCache && player != null) {
            player.stop();
        }
    }

    /**
     * 继续合成<strong>并</strong>播放
     */
    public void resume() {
        // Same split as stop: the player is touched only during cached playback.
        if (synthesizer != null) {
            synthesizer.resume();
        }

        if (inUseCache && player != null) {
            player.resume();
        }
    }

    /**
     * 暂停当前合成
     */
    public void pause() {
        if (synthesizer != null) {
            synthesizer.pause();
        }

        if (inUseCache && player != null) {
            player.pause();
        }
    }

    /**
     * 释放资源,调用destroy后，该类不可使用
     */
    public void destroy() {
        // The synthesizer and player are destroyed before the map is saved, so no callback can
        // change it during the write.
        if (synthesizer != null) {
            synthesizer.destroy();
        }

        if (player != null) {
            player.destroy();
        }
        // The map is serialised with Java object streams, Base64-encoded and stored under lrc_map;
        // commit writes synchronously so the next init can load it.
        if (useCache) {
            Logger.a(TAG, "write lru map to sp");
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            try {
                oos = new ObjectOutputStream(bo);
                oos.writeObject(cache);
                byte[] buf = bo.toByteArray();
                String lrcString = new String(Base64.encode(buf, Base64.DEFAULT));
                prefs.edit().putString("lrc_map", lrcString).commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // State set up by init is cleared; model and dictionary paths must be set again before
        // another init.
        if (pendingFiles != null) {
            pendingFiles.clear();
            pendingFiles = null;
        }
        if (resourceMap != null) {
            resourceMap.clear();
        }
        if (listener != null) {
            listener = null;
        }
        modelPath = null;
        dictDbPath = null;
    }

    /**
     * 设置luaId
     *
     * @param luaId
     */
    public void setLuaResName(String luaId) {
        engineCore.setScriptName(luaId);
    }

    /**
     * 读取缓存
     */
    @SuppressWarnings("unchecked")
    private void loadCache() {
        Logger.a(TAG, "read from sharedPerference");
        String lrcString = prefs.getString("lrc_map", null);
        if (!TextUtils.isEmpty(lrcString)) {
            byte[] mobileBytes = Base64.decode(lrcString, Base64.DEFAULT);
            ByteArrayInputStream bi = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream oi;
            try {
                oi = new ObjectInputStream(bi);
                cache = (LRUMap<String, String>) oi.readObject();
                if (cache != null) {
                    if (cache.maxSize() <= cacheSize) {
                        return;
                    }

                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        File cacheDir = new File(engineCore.getContext().getExternalCacheDir() +
                File.separator + "ttsCache");
        if (cacheDir.exists() && cacheDir.isDirectory()) {

            File[] list = cacheDir.listFiles();
            for (File f : list) {
                f.delete();
            }
        }
        Logger.c(TAG, "not found in sp, create new lrc cache");
        cache = new LRUMap<String, String>(cacheSize);

    }

    /**
     * 设置未打包的资源
     *
     * @param url
     */
    public void setResource(String url) {
        // Only sets the model path; unlike the two-argument form, nothing is added to resourceMap.
        this.modelPath = url;

    }

    public void setResource(String resourceId, String url) {
        Logger.b(TAG, "setResource : " + resourceId + "----" + url);
        // The resource id becomes the model path, so init treats it as a file name, while the url
        // goes to the config through resourceMap.
        this.modelPath = resourceId;
        resourceMap.put(resourceId, url);
    }


    /**
     * 设置模型存放路径，相对或绝对路径均可。
     */
    public void setModelPath(String path) {
        this.modelPath = path;
    }


    /**
     * 设置拼音库
     *
     * @param dbName
     * @param url
     * @hide
     */
    public void setDictDbName(String dbName, String url) {
        Logger.b(TAG, "setDictDbName : " + dbName + "----" + url);
        // Same pattern as setResource: the name is resolved as the dictionary path in init and the
        // url is kept in resourceMap.
        this.dictDbPath = dbName;
        resourceMap.put(dbName, url);
    }

    /**
     * 设置拼音库文件路径，相对或绝对路径均可。
     *
     * @param path
     * @hide
     */
    public void setDictDbPath(String path) {
        this.dictDbPath = path;
    }


    /**
     * 设置拼音库
     *
     * @param dictDb
     * @hide
     */
    public void setDictDbName(String dictDb) {
        this.dictDbPath = dictDb;
    }


    /**
     * 设置dbable
     *
     * @param dbable
     * @hide
     */
    public void setDBable(String dbable) {
        this.dbable = dbable;
    }


    /**
     * 设置用户id
     *
     * @param userId 要求：系统唯一，统一标识。
     */
    public void setUserId(String userId) {
        ttsOptions.setUserId(userId);

    }


    /**
     * 合成音频语速
     * <p>
     *
     * @param speechRate
     */
    public void setSpeechRate(float speechRate) {
        ttsOptions.setSpeechRate(speechRate);

    }


    /**
     * 设置是否使用SSML (如果为true则synthesize()方法中的文本需为SSML文本)
     *
     * @param useSSML
     */
    public void setUseSSML(boolean useSSML) {
        ttsOptions.setUseSsml(useSSML);

    }

    /**
     * 左静音
     *
     * @param leftMargin
     */
    public void setLeftMargin(int leftMargin) {
        ttsOptions.setLeftMargin(leftMargin);

    }

    /**
     * 右静音
     *
     * @param rightMargin
     */
    public void setRightMargin(int rightMargin) {
        ttsOptions.setRightMargin(rightMargin);

    }


    /**
     * 合成语音文件保存路径
     *
     * @param fileName 合成文件保存路径，文件保存格式为wav。
     */
    public void setSavePath(String fileName) {
        ttsOptions.setSavePath(fileName);

    }

    /**
     * 设置合成音频音量
     *
     * @param speechVolume
     */
    public void setSpeechVolume(int speechVolume) {
        ttsOptions.setSpeechVolume(speechVolume);

    }


    /**
     * 选择使用中文或英文合成引擎，默认使用中文。
     *
     * @param language
     */
    public void setLanguage(int language) {
        // 0 and any value other than 1 select the cn.sent.syn root key, 1 selects en.syn; the raw
        // value goes into the options in every case.
        switch (language) {

            case 0:
                ttsConfig.setRootKey("cn.sent.syn");
                break;

            case 1:
                ttsConfig.setRootKey("en.syn");
                break;

            default:
                ttsConfig.setRootKey("cn.sent.syn");
        }
        ttsOptions.setLanguage(language);

    }


    /**
     * 设置是否开启合成缓存
     *
     * @param useCache  是否使用缓存
     * @param cacheSize 缓存队列大小
     */
    public void setUseCahce(boolean useCache, int cacheSize) {
        // Must be called before init. cacheSize is capped at free external bytes divided by 640000
        // per entry; e.g. 64,000,000 free bytes allow 100 entries, so a request for 200 is stored
        // as 100. A cap of zero makes init turn caching off.
        this.useCache = useCache;
        this.cacheSize = cacheSize;
        long availableSize = Util.getAvailableExternalMemorySize();
        int expSize = (int) (availableSize / (400 * 1600));
        if (this.cacheSize > expSize) {
            this.cacheSize = expSize;
        }
        Logger.a(TAG, "current available size is: " + expSize + " , set: " + this.cacheSize);

    }

    /**
     * 合成音频StreamType
     *
     * @param streamType
     */
    public void setStreamType(int streamType) {
        ttsOptions.setStreamType(streamType);

    }


    /**
     * @param leftVolume  左声道
     * @param rightVolume 右声道
     */
    public void setupVolume(float leftVolume, float rightVolume) {
        // During cached playback the volume goes to the player, otherwise to the synthesizer,
        // which only exists after init.
        if (inUseCache && player != null) {
            player.setVolume(leftVolume, rightVolume);
        } else {
            synthesizer.setVolume(leftVolume, rightVolume);
        }

    }


    /**
     * 设置合成音频采样率
     *
     * @param sampleRate
     */
    public void setSampleRate(AISampleRate sampleRate) {
        ttsOptions.setSampleRate(sampleRate);
    }


    /**
     * 设置 realBack
     * 预留接口，请勿设置
     *
     * @param realback
     */
    public void setRealBack(boolean realback) {
    }


    /**
     * 设置设备编号
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {

    }

    /**
     * 使用单独线程初始化
     *
     * @param useIndividual
     */
    public void setUseIndividualThread(boolean useIndividual) {
    }


    /**
     * Serves as the callback for both the synthesizer and the player; every event reports
     * engine.refText, the second argument of the latest speak.
     */
    final class TtsListenerAdapter implements RecorderCallback, TtsCallback {
        private AILocalTTSEngine engine = AILocalTTSEngine.this;

        @Override
        public final void onStart() {
            if (engine.listener != null) {
                engine.listener.onReady(engine.refText);
            }

        }

        @Override
        public final void onComplete() {
            if (engine.listener != null) {
                engine.listener.onCompletion(engine.refText);
            }

        }


        @Override
        public final void onRecorderError(AIError arg0) {


            // Error 72204 is handled here, not forwarded. During cached playback the bad file is
            // deleted and synthesis restarts to the same digest path; otherwise it is only logged.
            if (arg0.getErrId() == 72204) {
                // 缓存文件读取失败时，删除该缓存并重新合成
                if (engine.inUseCache) {
                    // Takes the same lock as speak; the key has to be built in the same order as
                    // in speak, or the lookup misses.
                    synchronized (engine) {
                        //noinspection StringBufferReplaceableByString
                        String refText = new StringBuilder()
                                .append(engine.ttsOptions.getRefText())
                                .append(engine.modelPath)
                                .append(engine.ttsOptions.getSpeechRate())
                                .append(engine.ttsOptions.getLeftMargin())
                                .append(engine.ttsOptions.getRightMargin())
                                .toString();
                        if (engine.useCache && engine.cache != null) {

                            String fileName = engine.cache.get(refText);
                            // Re-synthesis happens only when the key still has an entry; otherwise
                            // nothing further is done.
                            if (!TextUtils.isEmpty(fileName)) {
                                File f = new File(fileName);
                                if (f.exists()) {
                                    f.delete();
                                    Logger.b(TAG, "delete invalid cache file: " + f.getAbsolutePath());
                                }
                                String name = DigestUtil.digest(refText, "");
                                String path = engine.engineCore.getContext().getExternalCacheDir() +
                                        File.separator + "ttsCache" + File.separator + name;
                                engine.setSavePath(path);


                                engine.cache.put(refText, path);
                                engine.ttsOptions.setRefText(engine.ttsOptions.getRefText());
                                if (engine.synthesizer != null) {
                                    engine.synthesizer.synthesize(engine.ttsOptions);
                                    engine.inUseCache = false;
                                }

                            }
                        }

                    }
                }
                Logger.c(TAG, "mCurrentInUseCache : " + engine.inUseCache + "   " + arg0.getError());
            } else {
                // Every other error goes to the listener together with the current refText.
                if (engine.listener != null) {
                    engine.listener.onError(engine.refText, arg0);
                }
            }
        }


        @Override
        public final void onStopped() {
            // Player events map onto the same listener calls as synthesizer events: stopped
            // reports onReady and started reports onCompletion.
            if (engine.listener != null) {
                engine.listener.onReady(engine.refText);
            }

        }

        @Override
        public final void onStarted(long id) {
            if (engine.listener != null) {
                engine.listener.onCompletion(engine.refText);
            }

        }


        @Override
        public final void onSpeakStatus(int arg0) {
            // Speak status codes are reported through the listener's onInit.
            if (engine.listener != null) {
                engine.listener.onInit(arg0);
            }

        }

        @Override
        public final void onStatus(int chunkIndex, int totalChunks, boolean complete) {
            // Player status and synthesizer progress, below, both end up in onProgress.
            if (engine.listener != null) {
                engine.listener.onProgress(chunkIndex, totalChunks, complete);
            }

        }

        @Override
        public final void onProgress(int chunkIndex, int totalChunks, boolean complete) {
            if (engine.listener != null) {
                engine.listener.onProgress(chunkIndex, totalChunks, complete);
            }

        }

    }

}
