/*
 * Stand-in for the GCloud voice engine (com.tencent.gcloud.voice.GCloudVoiceEngine), a vendor SDK
 * with native libraries and its own servers that is not available here. It does on this machine
 * what a message-mode engine does, with no audio device and no network:
 * - StartRecording/StopRecording record to the given file; the "microphone" is a steady test tone,
 *   written as 16-bit PCM samples, whose level GetMicLevel reports while recording (0 otherwise);
 * - UploadRecordedFile keeps the file's bytes under a new file id, DownloadRecordedFile writes the
 *   bytes of a known id to the given path, PlayRecordedFile reads the file it plays; uploads and
 *   downloads run in the background, that is, on the next Poll();
 * - results arrive as notifications on the next Poll() (none while paused): 11 = upload done,
 *   13 = download done (the codes the game's listener checks), 12 / 14 = upload / download failed,
 *   0 = message key applied / playback finished.
 * Calls return 0 when accepted and a non-zero code when refused.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GCloudVoiceEngine {

    private static final int MODE_MESSAGES = 1;

    private static final int OK = 0;
    private static final int ERR_PARAM = 1;
    private static final int ERR_STATE = 2;
    private static final int ERR_FILE = 3;

    private static final int KEY_APPLIED = 0;
    private static final int UPLOAD_DONE = 11;
    private static final int UPLOAD_FAILED = 12;
    private static final int DOWNLOAD_DONE = 13;
    private static final int DOWNLOAD_FAILED = 14;
    private static final int PLAY_DONE = 0;

    /** Peak of the test tone the stand-in "hears" while recording, and samples per second. */
    private static final int TONE_LEVEL = 2000;
    private static final int SAMPLE_RATE = 8000;

    private static GCloudVoiceEngine instance;

    private Context context;
    private String appId;
    private String appKey;
    private String openId;
    private boolean inited;
    private int mode = -1;
    private IGCloudVoiceNotify notify;
    private boolean paused;

    private String recordingPath;
    private long recordingStart;
    private String playingPath;

    /** The voice server's store: file id to the uploaded bytes. */
    private final Map<String, byte[]> server = new HashMap<>();
    /** Notifications waiting for the next Poll(). */
    private final List<Runnable> pending = new ArrayList<>();

    public static synchronized GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    public synchronized int init(Context appContext, Activity activity) {
        context = appContext;
        return OK;
    }

    public synchronized int SetAppInfo(String appId, String appKey, String openId) {
        if (appId == null || appKey == null || openId == null) {
            return ERR_PARAM;
        }
        this.appId = appId;
        this.appKey = appKey;
        this.openId = openId;
        return OK;
    }

    public synchronized int Init() {
        if (context == null || appId == null) {
            return ERR_STATE;
        }
        inited = true;
        return OK;
    }

    public synchronized int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return OK;
    }

    public synchronized int SetMode(int mode) {
        if (!inited) {
            return ERR_STATE;
        }
        this.mode = mode;
        return OK;
    }

    public synchronized int ApplyMessageKey(int msTimeout) {
        if (!ready()) {
            return ERR_STATE;
        }
        pending.add(() -> notifier().OnApplyMessageKey(KEY_APPLIED));
        return OK;
    }

    /** Delivers the notifications queued since the last call, unless the engine is paused. */
    public int Poll() {
        List<Runnable> due;
        synchronized (this) {
            if (paused || notify == null) {
                return OK;
            }
            due = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable n : due) {
            n.run();
        }
        return OK;
    }

    public synchronized int StartRecording(String filePath) {
        if (!ready()) {
            return ERR_STATE;
        }
        if (filePath == null) {
            return ERR_PARAM;
        }
        // A start while recording drops the running recording and starts a new one.
        try {
            Files.write(new File(filePath).toPath(), new byte[0]);
        } catch (IOException e) {
            return ERR_FILE;
        }
        recordingPath = filePath;
        recordingStart = System.currentTimeMillis();
        return OK;
    }

    public synchronized int StopRecording() {
        if (recordingPath == null) {
            return ERR_STATE;
        }
        String path = recordingPath;
        recordingPath = null;
        // At least a tenth of a second of the tone, even for a stop straight after the start.
        long ms = Math.max(100, System.currentTimeMillis() - recordingStart);
        int samples = (int) (Math.min(ms, 60000) * SAMPLE_RATE / 1000);
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short s = (short) Math.round(TONE_LEVEL * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        try {
            Files.write(new File(path).toPath(), pcm);
        } catch (IOException e) {
            return ERR_FILE;
        }
        return OK;
    }

    public synchronized int GetMicLevel() {
        return recordingPath != null ? TONE_LEVEL : 0;
    }

    public synchronized int UploadRecordedFile(String filePath, int msTimeout) {
        if (!ready()) {
            return ERR_STATE;
        }
        if (filePath == null) {
            return ERR_PARAM;
        }
        pending.add(() -> {
            byte[] data = read(filePath);
            if (data == null || data.length == 0) {
                notifier().OnUploadFile(UPLOAD_FAILED, filePath, null);
                return;
            }
            String fileId = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                server.put(fileId, data);
            }
            notifier().OnUploadFile(UPLOAD_DONE, filePath, fileId);
        });
        return OK;
    }

    public synchronized int DownloadRecordedFile(String fileID, String downloadFilePath, int msTimeout) {
        if (!ready()) {
            return ERR_STATE;
        }
        if (downloadFilePath == null) {
            return ERR_PARAM;
        }
        pending.add(() -> {
            byte[] data;
            synchronized (this) {
                data = fileID == null ? null : server.get(fileID);
            }
            int code = DOWNLOAD_FAILED;
            if (data != null) {
                try {
                    Files.write(new File(downloadFilePath).toPath(), data);
                    code = DOWNLOAD_DONE;
                } catch (IOException e) {
                    code = DOWNLOAD_FAILED;
                }
            }
            notifier().OnDownloadFile(code, downloadFilePath, fileID);
        });
        return OK;
    }

    public synchronized int PlayRecordedFile(String downloadFilePath) {
        if (!inited) {
            return ERR_STATE;
        }
        if (downloadFilePath == null || read(downloadFilePath) == null) {
            return ERR_FILE;
        }
        playingPath = downloadFilePath;
        // No sound is played here: completion is queued at once, whatever the file's length, while
        // the real engine plays the audio through the device and reports only when playback ends.
        pending.add(() -> {
            synchronized (this) {
                // Stopped before it finished: nothing to report.
                if (!downloadFilePath.equals(playingPath)) {
                    return;
                }
                playingPath = null;
            }
            notifier().OnPlayRecordedFile(PLAY_DONE, downloadFilePath);
        });
        return OK;
    }

    public synchronized int StopPlayFile() {
        playingPath = null;
        return OK;
    }

    public synchronized int Pause() {
        paused = true;
        return OK;
    }

    public synchronized int Resume() {
        paused = false;
        return OK;
    }

    private boolean ready() {
        return inited && mode == MODE_MESSAGES;
    }

    private synchronized IGCloudVoiceNotify notifier() {
        return notify;
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
