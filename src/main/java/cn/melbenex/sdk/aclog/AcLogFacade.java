/*
 * Queues JSON log entries, built through LogEntry, in a static FIFO mirrored to one file, and
 * hands them to the IAcLogReport that ServiceRegistry holds. commit appends, trims and rewrites
 * the whole file. flush empties the queue into batches under the class lock, saves, then sends
 * outside the lock. When an upload fails, or no uploader is registered, the batch goes back to the
 * head of the queue in its original order. All shared state is static and guarded by the class
 * monitor, and nothing reaches disk until init has set storeFile.
 */
package cn.melbenex.sdk.aclog;

import android.content.Context;

import cn.melbenex.sdk.registry.ServiceRegistry;
import cn.melbenex.sdk.utils.DateUtils;

import com.ejoysdk.aclog.aclog.IAcLogReport;
import com.ejoysdk.aclog.aclog.IAcLogReportListener;
import com.ejoysdk.aclog.log.NGLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The log store. Committed logs wait in a store kept in the app's files (at most maxStoreSize,
 * the oldest dropped first; older than the expiry, dropped unsent) and go up in batches of
 * maxUploadCount on flush and every upload interval once bound; uploaded logs go at once. A
 * failed upload puts its logs back in the store.
 */
public class AcLogFacade {
    private static final NGLog logger = NGLog.createNGLog(AcLogFacade.class.getName());
    private static final String STORE_FILE = "xdata_aclog.json";

    /**
     * Oldest first: commit uses addLast, flush and trim use removeFirst, and a returned batch uses
     * addFirst.
     */
    private static final LinkedList<Stored> store = new LinkedList<>();
    private static long uploadInterval = 30000;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, computed in long arithmetic.
     */
    private static long expireTime = 7L * 24 * 60 * 60 * 1000;
    private static int maxStoreSize = 1000;
    private static int maxUploadCount = 50;
    private static File storeFile;
    private static ScheduledExecutorService timer;
    private static ScheduledFuture<?> uploadTask;

    /**
     * time is the epoch ms that trim's expiry test uses; restored entries keep their saved "t", so
     * expiry counts from the original commit and not from the reload.
     */
    private static class Stored {
        final long time;
        final JSONObject log;

        Stored(long time, JSONObject log) {
            this.time = time;
            this.log = log;
        }
    }

    /**
     * One log under construction.
     */
    public static class LogEntry {
        private final JSONObject log = new JSONObject();

        /**
         * Every entry carries its type under "logType" from the moment it is constructed.
         */
        LogEntry(String type) {
            add("logType", type);
        }

        /**
         * Errors are logged and swallowed, so the chain continues and the entry just lacks that
         * key.
         */
        public LogEntry add(String key, String value) {
            try {
                log.put(key, value);
            } catch (Exception e) {
                logger.e(e);
            }
            return this;
        }

        /**
         * A null map adds nothing; map keys overwrite earlier keys of the same name, logType
         * included.
         */
        public LogEntry add(Map<String, String> data) {
            if (data != null) {
                for (Map.Entry<String, String> e : data.entrySet()) {
                    add(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        /**
         * Stamps the log with the local time it was made.
         */
        public LogEntry addLt() {
            return add("lt", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        }

        /**
         * Takes the class lock because store, trim and save share static state with flush and
         * putBack; the file is rewritten in full on every commit.
         */
        public void commit() {
            synchronized (AcLogFacade.class) {
                store.addLast(new Stored(System.currentTimeMillis(), log));
                trim();
                save();
            }
        }

        /**
         * Skips the store: the entry goes alone as a JSON object rather than an array, and lands
         * in the store only if sending fails or no uploader is registered.
         */
        public void upload() {
            List<Stored> one = new ArrayList<>();
            one.add(new Stored(System.currentTimeMillis(), log));
            send(one, log.toString());
        }
    }

    public static LogEntry createLog(String type) {
        return new LogEntry(type);
    }

    /**
     * Returns null until an IAcLogReport implementation is registered; send then keeps the logs
     * queued.
     */
    public static IAcLogReport getReport() {
        return ServiceRegistry.getInstance().get(IAcLogReport.class);
    }

    /**
     * Reschedules only while the periodic task exists, so a change made before bindContext applies
     * when bindContext schedules.
     */
    public static synchronized void setUploadInterval(long millis) {
        uploadInterval = millis;
        if (uploadTask != null) {
            schedule();
        }
    }

    public static synchronized void setExpireTime(long millis) {
        expireTime = millis;
    }

    public static synchronized void setMaxStoreSize(int size) {
        // Clamped to at least 1, and trimmed at once: lowering the limit from 1000 to 200 with
        // 1000 stored drops the 800 oldest.
        maxStoreSize = Math.max(1, size);
        trim();
    }

    public static synchronized void setMaxUploadCount(int count) {
        // Clamped to at least 1, so each pass of flush's inner loop removes at least one log.
        maxUploadCount = Math.max(1, count);
    }

    /**
     * Opens the store in the app's files, taking up the logs a previous run left.
     */
    public static synchronized void init(Context context) {
        File file = new File(context.getFilesDir(), STORE_FILE);
        // The same files directory means the store is already open; returning stops the saved logs
        // from loading twice.
        if (file.equals(storeFile)) {
            return;
        }
        storeFile = file;
        // storeFile is already set, so the next save creates the file.
        if (!file.exists()) {
            return;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // Each item has the {"t", "log"} shape that save writes. Restored logs go after any
            // committed before init, and a malformed item ends the load, keeping the items read
            // before it.
            JSONArray saved = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject item = saved.getJSONObject(i);
                store.addLast(new Stored(item.getLong("t"), item.getJSONObject("log")));
            }
            // Applies the current expiry and size limits to the restored logs.
            trim();
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Binds the store to the app and starts the periodic upload.
     */
    public static synchronized void bindContext(Context context) {
        if (context != null) {
            init(context);
        }
        // Always restarts the periodic flush, even with a null context and no store file.
        schedule();
    }

    /**
     * Creates the single daemon timer thread lazily, cancels any previous task without
     * interrupting a running flush, then schedules the next one. The first flush comes one full
     * interval later: 30 s with the default.
     */
    private static void schedule() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "xdata-timer");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        if (uploadTask != null) {
            uploadTask.cancel(false);
        }
        uploadTask = timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, uploadInterval, uploadInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the periodic upload; the store stays.
     */
    public static synchronized void stop() {
        // cancel(false) lets a running flush finish; nulling uploadTask stops setUploadInterval
        // from rescheduling.
        if (uploadTask != null) {
            uploadTask.cancel(false);
            uploadTask = null;
        }
        save();
    }

    /**
     * Uploads everything stored now, in batches.
     */
    public static void flush() {
        // Batches are cut under the lock but sent after it is released, so the lock is not held
        // while uploads are handed off.
        List<List<Stored>> batches = new ArrayList<>();
        synchronized (AcLogFacade.class) {
            if (store.isEmpty()) {
                return; // nothing to send
            }
            trim();
            while (!store.isEmpty()) {
                List<Stored> batch = new ArrayList<>();
                // Cuts in commit order: with maxUploadCount 50 and 120 stored logs, the batches
                // hold 50, 50 and 20.
                while (!store.isEmpty() && batch.size() < maxUploadCount) {
                    batch.add(store.removeFirst());
                }
                batches.add(batch);
            }
            // The file is rewritten without these logs before any batch is sent.
            save();
        }
        for (List<Stored> batch : batches) {
            JSONArray body = new JSONArray();
            for (Stored s : batch) {
                body.put(s.log);
            }
            // Each batch goes as a JSON array of log objects.
            send(batch, body.toString());
        }
    }

    private static void send(final List<Stored> logs, String body) {
        IAcLogReport report = getReport();
        if (report == null) {
            // With no uploader registered, the logs return to the store and wait for the next
            // flush.
            putBack(logs);
            return;
        }
        report.upload(body, new IAcLogReportListener() {
            @Override
            public void onUploadFailed(Exception e) {
                logger.e(e);
                // Runs on the uploader's thread; onUploadSuccess does nothing because the logs
                // already left the store.
                putBack(logs);
            }

            @Override
            public void onUploadSuccess() {
            }
        });
    }

    private static synchronized void putBack(List<Stored> logs) {
        // Walks backwards with addFirst so the batch returns to the head in its original order,
        // ahead of logs committed since: batch [a, b] over store [c] gives [a, b, c].
        for (int i = logs.size() - 1; i >= 0; i--) {
            store.addFirst(logs.get(i));
        }
        // trim drops from the head, so when the store is over maxStoreSize the returned batch is
        // removed first.
        trim();
        save();
    }

    /**
     * Drops expired logs, then the oldest beyond maxStoreSize.
     */
    private static void trim() {
        long now = System.currentTimeMillis();
        for (Iterator<Stored> it = store.iterator(); it.hasNext(); ) {
            // Only logs strictly older than expireTime go; a log exactly expireTime old stays.
            if (now - it.next().time > expireTime) {
                it.remove();
            }
        }
        while (store.size() > maxStoreSize) {
            store.removeFirst();
        }
    }

    /**
     * Does nothing while storeFile is null; otherwise writes the whole store as [{t, log}], the
     * shape init reads. On an error it logs, and the in-memory store is unchanged.
     */
    private static void save() {
        if (storeFile == null) {
            return;
        }
        try {
            JSONArray saved = new JSONArray();
            for (Stored s : store) {
                saved.put(new JSONObject().put("t", s.time).put("log", s.log));
            }
            FileOutputStream out = new FileOutputStream(storeFile);
            out.write(saved.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            logger.e(e);
        }
    }
}
