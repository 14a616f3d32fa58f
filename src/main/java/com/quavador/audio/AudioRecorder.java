/*
 * Captures PCM audio from one AudioRecord on a single-thread executor and fans each frame out to
 * the registered AudioDataListeners. start registers a listener and, if not yet recording, starts
 * the device and queues a ReadTask. stop with a listener only unregisters it, while stop(null)
 * clears the recording flag, waits briefly for the read loop's semaphore release and stops the
 * device. startCaching makes the read loop keep a rolling queue of recent frames, and
 * sendCachedData makes it replay that queue once before the next live frame. listenerLock
 * serializes start and stop, and the read loop holds cacheLock around each frame.
 */
package com.quavador.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.quavador.AIError;
import com.quavador.AISampleRate;
import com.quavador.cloud.AudioConfig;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.export.engines.AILocalWakeupDnnEngine;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class AudioRecorder {
    private static final String TAG = "AIAudioRecorder";
    private static int audioSource = AIConstant.AUDIO_SOURCE;
    private static int currentAudioSource = audioSource;
    public static final int channelConfig = AudioConfig.DEFAULT_QUALITY;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Two channels only for the stereo configuration; any other configuration counts as one.
     */
    private static int channelCount = channelConfig == AudioFormat.CHANNEL_IN_STEREO
            ? 2 : 1; //录音通道数
    private int maxRecordSeconds; //录音最大时长(sec)
    /**
     * Replaced by the constructor; it sets both the read buffer length and the number of frames
     * the cache keeps.
     */
    private int frameDurationMs = 100; // 数据帧时长(ms)，数据帧的分割
    private ExecutorService readExecutor;
    /**
     * Starts with no permits; each ReadTask releases one when it ends, and stop(null) waits for
     * it.
     */
    private Semaphore stopSemaphore = new Semaphore(0);
    /**
     * Read by the read thread on every pass; clearing it ends the loop once the current read
     * returns.
     */
    private volatile Boolean recording = false;
    /**
     * Volatile because the read thread may replace the instance after a failed read.
     */
    private volatile AudioRecord audioRecord;
    /**
     * Set per new session from Util.generateRandom(10), then returned to later callers of start
     * while recording goes on.
     */
    private long recordId;
    private Lock listenerLock = new ReentrantLock();
    private Lock cacheLock = new ReentrantLock();
    /**
     * Copy-on-write, so the read thread can iterate while start, stop and release change the list.
     */
    private CopyOnWriteArrayList<AudioDataListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Rolling window of recent frames; each entry is its own copy of the bytes read.
     */
    private Queue<byte[]> audioCache = new LinkedList<>(); //缓存数据队列
    private int cacheSize = 0; //缓存数据帧数
    private boolean caching = false;
    private boolean sendingCache = false;
    private AISampleRate sampleRate;

    public AISampleRate getSampleRate() {
        return sampleRate;
    }

    public static int getChannelCount() {
        return channelCount;
    }

    public static int getAudioFormat() {
        return audioFormat;
    }

    /**
     * The device is created at once, with retries; if that fails readExecutor stays null, so start
     * queues no read task.
     */
    public AudioRecorder(AISampleRate rate, int frameDurationMs, int maxRecordSeconds) {
        this.sampleRate = rate;
        this.maxRecordSeconds = maxRecordSeconds;
        this.frameDurationMs = frameDurationMs;
        initRecorder();
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /**
     * 判断录音数据的监听器是否已注册
     *
     * @param listener 录音数据的监听器
     * @return true为已注册，false未注册
     */
    public synchronized boolean isListenerRegistered(AudioDataListener listener) {
        return listener != null && listeners.contains(listener);
    }

    private void notifyError(AIError error) {
        for (AudioDataListener listener : listeners) {
            listener.onError(error);
        }
    }

    private void releaseSemaphore(String string) {
        this.stopSemaphore.release();
        Logger.i("SpeechEngine", "Semaphore release" + " : " + string);
    }

    /**
     * Cached replays skip any listener named "LocalWakeupDnnParams", so only the other listeners
     * get the buffered frames, while live frames go to all of them.
     */
    private void notifyData(long recordId, byte[] buffer, int size, boolean cached) {
        for (AudioDataListener listener : listeners) {
            if (cached) {
                if (listener.getListenerName().equals("LocalWakeupDnnParams")) {
                    continue;
                }
            }
            listener.onData(recordId, buffer, size);
        }
    }

    static final class AudioRecordFactory {
        public static AudioRecord createAudioRecord(AISampleRate rate) throws IllegalArgumentException {
            int bufferSize = 0;
            int minBufferSize = AudioRecord.getMinBufferSize(rate.getValue(), channelConfig, audioFormat);
            // Doubles the device minimum, for example 1280 bytes becomes 2560; the branch below
            // runs only when doubling does not grow the value, as with a negative minimum.
            bufferSize = (minBufferSize << 1);
            if (minBufferSize > bufferSize) {
                int scaledSize = (bufferSize << 2);
                if (scaledSize >= minBufferSize) {
                    bufferSize = scaledSize < (minBufferSize * 2) ? (scaledSize << 1) : scaledSize;
                }

            }


            Logger.d(TAG, "[MinBufferSize = " + minBufferSize
                    + ", BufferSize = " + bufferSize
                    + "]");
            Integer bufferSizeInBytes = Integer.valueOf(bufferSize);


            Logger.d(TAG, "recorder.new() ");
            if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) {
                Logger.d(TAG, "AUDIO_CHANNEL : stero  channel_num: " + channelCount);
            } else {
                Logger.d(TAG, "AUDIO_CHANNEL : mono channel_num: " + channelCount);
            }
            Logger.w(TAG, "current audio source is : " + currentAudioSource);

            // Uses currentAudioSource and the shared static channel and format settings.
            AudioRecord recorder = new AudioRecord(currentAudioSource, rate.getValue(),
                    channelConfig, audioFormat, bufferSizeInBytes.intValue());
            Logger.d(TAG, "recorder.new() end");
            int state = recorder.getState();
            // Returns null instead of throwing when the device did not initialize; callers retry
            // or report error 70901.
            return state == AudioRecord.STATE_INITIALIZED ? recorder : null;
        }
    }

    /**
     * Read loop for one recording session; every frame it reads is reported under the record id
     * given at construction.
     */
    final class ReadTask implements Runnable {
        private AudioRecorder recorder = AudioRecorder.this;
        private long taskId = 0;

        public ReadTask(long taskId) {
            this.taskId = taskId;
        }

        @Override
        public void run() {
            Logger.d(TAG, "Read Buffer Task run...");
            AISampleRate sampleRate = recorder.sampleRate;
            int frameDuration = recorder.frameDurationMs;
            int sr = sampleRate.getValue();

            // ENCODING_PCM_16BIT is 2, which serves as bytes per sample; for example a rate of
            // 16000, mono, with 100 ms frames gives 16000*1*2*100/1000 = 3200 bytes.
            Integer readBufferSize = Integer.valueOf(sr * channelCount * audioFormat * frameDuration / 1000);
            Logger.d(TAG, "[SampleRate = " + sr
                    + ", ReadBufferSize = " + readBufferSize
                    + "]");
            byte[] buffer = new byte[readBufferSize];
            int duration = recorder.maxRecordSeconds;
            Logger.d(TAG, "MAX Record Size: " + (long) (channelCount * recorder.sampleRate.getValue() * audioFormat * duration));
            int readSize;
            try {
                Logger.d(TAG, "AIAudioRecord.read()...");
                while (recorder.recording) {
                    readSize = recorder.audioRecord.read(buffer, 0, readBufferSize);
                    if (readSize > 0) {
                        // The cache needs its own copy because the shared buffer is overwritten on
                        // the next read; live listeners get the reused buffer and must copy
                        // anything they keep.
                        byte[] tmp = new byte[readSize];
                        System.arraycopy(buffer, 0, tmp, 0, readSize);
                        // Held across caching, replay and live notification, so the flag change in
                        // sendCachedData takes effect between frames, never in the middle of one.
                        recorder.cacheLock.lock();
                        if (recorder.caching) { //缓存数据
                            // The window length is recomputed on each frame, for example a cache
                            // time of 1000 with 100 ms frames gives 10.
                            recorder.cacheSize = AILocalWakeupDnnEngine.getOneShotCacheTime() / recorder.frameDurationMs; //获取缓存时间
                            // Trimming happens only when the size exceeds cacheSize before adding,
                            // so the queue holds up to cacheSize + 1 frames, for example 11 when
                            // cacheSize is 10.
                            if (recorder.audioCache.size() > recorder.cacheSize) {
                                recorder.audioCache.remove();
                            }
                            recorder.audioCache.offer(tmp);
                        }
                        // sendCachedData has already cleared caching, so the current frame is not
                        // in the queue and is sent once, live, right after the replay.
                        if (recorder.sendingCache) {
                            recorder.sendingCache = false;
                            for (byte[] data : recorder.audioCache) {
                                notifyData(taskId, data, data.length, true);
                            }
                        }

                        // 通知监听者
                        notifyData(taskId, buffer, readSize, false);
                        recorder.cacheLock.unlock();
                    } else {
                        // A read of zero or less is handled as a device fault: the recorder is
                        // stopped, released and rebuilt, and recording resumes on the new
                        // instance, or ends with error 70901 if the rebuild fails.
                        Logger.e(TAG, "recorder error read size : " + readSize);
                        Logger.i(TAG, "reloadRecorder");
                        if (recorder.audioRecord != null) {
                            recorder.audioRecord.stop();
                            recorder.audioRecord.release();
                            recorder.audioRecord = AudioRecordFactory.createAudioRecord(recorder.sampleRate);
                            if (recorder.audioRecord == null) {
                                recorder.recording = false;
                                recorder.notifyError(new AIError(70901, "无法获取录音设备!"));
                                break;
                            }
                            recorder.audioRecord.startRecording();
                        }
                        continue;
                    }
                }
            } catch (Exception e) {
                // Any exception here, for example from a listener or from the rebuild, ends
                // recording with error 70903.
                e.printStackTrace();
                recorder.recording = false;
                recorder.notifyError(new AIError(70903, "录音失败!"));
            } finally {
                // Always releases one permit, so a stop(null) waiting for it can go on.
                recorder.releaseSemaphore("stop end.");
            }
            Logger.d(TAG, "Read Buffer Task end...");
        }
    }

    /**
     * 开始录音
     *
     * @param listener 响应录音数据监听器
     * @return 录音Id
     */
    public long start(AudioDataListener listener) {
        Logger.i(TAG, "start");

        // Guards the listener add, the recording check and the recordId change against concurrent
        // start and stop.
        listenerLock.lock();
        Logger.d(TAG, "registerListener " + listener);
        if (listener != null && !listeners.contains(listener)) {
            Logger.d(TAG, "add listener " + listener.toString());
            listeners.add(listener);
        }
        // Already recording: the new listener is told the current id and joins the running
        // session, and no new read task is queued.
        if (recording) {
            Logger.w(TAG, "AudioRecorder has been started!");
            if (listener != null) {
                listener.onStart(recordId);
            }

            listenerLock.unlock();
            return recordId;
        } else {
            // The new id is set before startAudioRecord, which reports it to the listeners through
            // onStart.
            recordId = Util.generateRandom(10);
            recording = startAudioRecord();
        }

        listenerLock.unlock();
        // A ReadTask is queued even when start failed, if the executor exists. With recording
        // false it exits at once and releases the semaphore.
        if (readExecutor != null) {
            readExecutor.execute(new ReadTask(recordId));
        }
        return recordId;
    }

    /**
     * 停止录音
     *
     * @param listener 对应录音数据监听器，若传null则直接停止录音
     */
    public void stop(AudioDataListener listener) {
        Logger.i(TAG, "stop");

        listenerLock.lock();
        if (recording) {
            // With a listener, this only unregisters it; recording goes on even when no listeners
            // remain.
            if (listener != null) {
                if (listeners.contains(listener)) //注销监听
                {
                    if (listener != null && listeners.contains(listener)) {
                        Logger.d(TAG, "remove listener " + listener.toString());
                        listeners.remove(listener);
                    }
                } else {
                    Logger.d(TAG, "the listener has been unRegistered");
                }
            } else {
                Logger.d(TAG, "stop recorder");
                // Clearing the flag first lets the read loop exit; the wait is up to 600 ms and
                // its result is not checked, so the device is stopped even if the loop has not
                // finished.
                recording = false;
                try {
                    //停止信号量
                    stopSemaphore.tryAcquire(600, TimeUnit.MILLISECONDS);
                    String sem = "Semaphore acquire";
                    Logger.i("SpeechEngine", sem + " : " + "stop start.");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.d(TAG, "AudioRecord.stop() before");
                audioRecord.stop();
                Logger.d(TAG, "AudioRecord.stop() end");
            }
        } else {
            Logger.w(TAG, "AudioRecorder has been stopped!");
        }

        listenerLock.unlock();
    }

    /**
     * <p>
     * 释放占用的AudioRecord实例
     */
    public void release() {
        Logger.i(TAG, "release");
        Logger.d(TAG, "clearListener");
        // Listeners are cleared first, so stop(null) and any errors reported afterwards reach no
        // registered listener.
        listeners.clear();
        stop(null);
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        Logger.d(TAG, "Release AIAudioRecord, AudioRecord = null");
        if (readExecutor != null) {
            // After shutdown a running read task may finish, but no new task is accepted.
            readExecutor.shutdown();
        }
    }

    private void initRecorder() {
        // Up to five attempts (count 0 to 4) 40 ms apart; a null recorder is turned into an
        // AIError so it takes the same retry path.
        for (int count = 0; ; count++) {
            try {
                audioRecord = AudioRecordFactory.createAudioRecord(sampleRate);
                Logger.d(TAG, "new Instance end, recorder = " + audioRecord);
                if (audioRecord == null) {
                    throw new AIError(70901, "无法获取录音设备!");
                } else {
                    Logger.d(TAG, "recorder.new() retry count: " + count);
                    break;
                }
            } catch (AIError e) {
                e.printStackTrace();
                if (count < 4) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    continue;
                } else {
                    // Called from the constructor, this reaches an empty listener list, and
                    // readExecutor stays null.
                    notifyError(e);
                    return;
                }
            }
        }
        // A single thread, so read tasks from successive starts run one after another.
        readExecutor = Executors.newFixedThreadPool(1);
    }

    private boolean startAudioRecord() {
        if (audioRecord == null) {
            notifyError(new AIError(70901, "无法获取录音设备!"));
            return false;
        }
        // Same five-try, 40 ms retry as initRecorder, here checking that the device really entered
        // the recording state.
        for (int count = 0; ; count++) {
            try {

                Logger.d(TAG, "recorder.startRecording()");
                audioRecord.startRecording();

                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    throw new AIError(70903, "录音失败!");
                } else {
                    long recordId = this.recordId;
                    // Every registered listener, including ones added earlier, gets onStart with
                    // the new id.
                    for (AudioDataListener listener : listeners) {
                        listener.onStart(recordId);
                    }
                    Logger.d(TAG, "recorder.start() retry count: " + count);
                    break;
                }
            } catch (AIError e) {
                e.printStackTrace();
                if (count < 4) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    continue;
                } else {
                    notifyError(e);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 开始缓存数据
     */
    public void startCaching() {
        Logger.d(TAG, "startCachingData");
        // While this holds, each frame read is also queued for later replay; it is set without
        // taking cacheLock.
        caching = true;
    }

    /**
     * 发送缓存的数据
     */
    public void sendCachedData() {
        Logger.d(TAG, "startSendCachingData");
        cacheLock.lock();
        // Stops queuing and asks the read loop to replay the queue once before its next live
        // frame; cacheLock keeps this from landing mid-frame.
        caching = false;
        sendingCache = true;
        cacheLock.unlock();
    }
}
