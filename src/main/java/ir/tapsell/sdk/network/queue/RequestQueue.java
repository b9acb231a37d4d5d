/*
 * Keeps outgoing HTTP requests in a list that is written to a private file after each change, and
 * sends them one at a time from a background thread. enqueue adds a request, persists the list and
 * starts the worker. The worker submits each send to a single-thread executor and waits for its
 * result. Requests with a successful response or status 500 or -1 are removed; any other outcome
 * moves the request to the front, and the worker waits a minute before the next try. The list and
 * file are static, so all callers share one queue.
 */
package ir.tapsell.sdk.network.queue;

import android.content.Context;

import ir.tapsell.sdk.logging.ErrorLog;
import ir.tapsell.sdk.serialization.JsonFileStore;
import ir.tapsell.sdk.network.remote.RemoteFunction;
import ir.tapsell.sdk.network.remote.HttpResponse;
import ir.tapsell.sdk.network.remote.RequestSender;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

public class RequestQueue {
    /**
     * Null until loadFromDisk runs. New requests are appended at the end and the worker always
     * takes the last element, so the newest request is tried first and failed ones wait at index
     * 0.
     */
    static List<QueuedRequest> requests;
    private static RequestQueue instance = null;
    private static File queueFile = null;
    /**
     * Guards compound steps on requests, such as a size check followed by get, or remove followed
     * by add, which the synchronized list alone does not make atomic.
     */
    static final Object queueLock = new Object();
    /**
     * Serializes creation in getInstance so that two first callers do not both build a queue.
     */
    private static final Semaphore lock = new Semaphore(1);
    /**
     * Runs each send. The worker thread blocks on the send's Future, so at most one request is in
     * flight.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Read and written under this instance's monitor, in startWorker and at the end of the worker
     * thread.
     */
    boolean workerRunning = false;

    private RequestQueue(Context context) {

        // Loading before starting the worker lets requests saved by an earlier process be sent
        // right away.
        loadFromDisk(context);
        startWorker(context);
    }

    /**
     * The instance and its worker keep the context passed in the first call.
     */
    public static RequestQueue getInstance(Context context) {
        if (instance == null) {
            try {
                lock.acquire();
            } catch (InterruptedException e) {
                ErrorLog.log(e);
            }
            if (instance == null) {
                instance = new RequestQueue(context);
            }
            lock.release();
        }

        return instance;
    }

    private static File getQueueFile(Context context) {
        // getDir gives an app-private directory; mkdirs runs only if it is missing.
        File directory = context.getDir("Requests", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, "QueuedRequests.sr");
    }

    final synchronized void persist(Context context) throws Throwable {
        if (queueFile == null) queueFile = getQueueFile(context);
        synchronized (queueLock) {
            if (requests == null) requests = Collections.synchronizedList(new ArrayList<QueuedRequest>());
            // An empty list deletes the file instead of writing it, so the next load finds no file
            // and starts empty.
            if (requests.size() == 0) {
                queueFile.delete();
            } else {
                JsonFileStore.write(context, queueFile, requests);
            }
        }
    }

    private synchronized void startWorker(final Context context) {
        if (requests == null) loadFromDisk(context);
        // Only one worker thread runs at a time; a call while one is running does nothing.
        if (!workerRunning) {
            workerRunning = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (requests.size() > 0) {
                        try {
                            Future<Boolean> result = executor.submit(new Callable<Boolean>() {
                                @Override
                                public Boolean call() {
                                    try {
                                        // Checked again inside the task, since the list may have
                                        // been emptied between the loop test and this call.
                                        if (requests == null || requests.size() <= 0)
                                            return true;
                                        QueuedRequest toSend = null;
                                        synchronized (queueLock) {
                                            if (requests != null && requests.size() > 0)
                                                toSend = requests.get(requests.size() - 1);
                                        }
                                        if (toSend != null) {
                                            HttpResponse response = RequestSender.send(context, toSend);
                                            // On a 401 from the first attempt,
                                            // RemoteFunction.getInstance().refreshCredentials(context) runs and the same
                                            // request is sent once more; only the second result is
                                            // checked below.
                                            if (response != null && response.getStatus() != null && response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                                RemoteFunction.getInstance().refreshCredentials(context);
                                                response = RequestSender.send(context, toSend);
                                            }

                                            // Status 500 and -1 are treated like success and drop
                                            // the request without a retry. Any other result,
                                            // including a null response, keeps the request.
                                            if (response != null && (response.isSuccessful() || response.getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR || response.getStatus() == -1)) {
                                                synchronized (queueLock) {
                                                    requests.remove(toSend);
                                                }
                                                try {
                                                    persist(context);
                                                } catch (Throwable throwable) {
                                                    ErrorLog.log(throwable);
                                                }
                                                return true;
                                            } else {
                                                // move the request to the front, so the others are
                                                // sent before it is retried
                                                synchronized (queueLock) {
                                                    requests.remove(toSend);
                                                    requests.add(0, toSend);
                                                }
                                                try {
                                                    persist(context);
                                                } catch (Throwable throwable) {
                                                    ErrorLog.log(throwable);
                                                }
                                            }
                                        }
                                    } catch (Throwable e) {
                                        ErrorLog.log(e);
                                    }
                                    return false;
                                }
                            });
                            // false means the request was kept or the task threw. The thread then
                            // sleeps 60,000 ms, one minute, before the next attempt; on true it
                            // loops on at once.
                            if (!result.get()) {
                                try {
                                    Thread.sleep(60000);
                                } catch (Throwable e) {
                                    ErrorLog.log(e);
                                }
                            }
                        } catch (Throwable e) {
                            ErrorLog.log(e);
                        }

                    }
                    // A request enqueued after the loop saw an empty list starts the worker again.
                    synchronized (RequestQueue.this) {
                        workerRunning = false;
                        if (requests.size() > 0) startWorker(context);
                    }
                }
            }).start();
        }
    }

    /**
     * A null request or context skips the add, but startWorker is still called.
     */
    public void enqueue(Context context, QueuedRequest req) {
        if (req != null && context != null) {
            try {
                synchronized (queueLock) {
                    if (requests == null) {
                        try {
                            loadFromDisk(context);
                        } catch (Throwable e) {
                            // If loading throws, the queue starts from an empty list, so the new
                            // request is still kept.
                            requests = Collections.synchronizedList(new ArrayList<QueuedRequest>());
                            ErrorLog.log(e);
                        }
                    }
                }
                synchronized (queueLock) {
                    requests.add(req);
                }
                try {
                    persist(context);
                } catch (Throwable e) {
                    ErrorLog.log(e);
                }
            } catch (Throwable e) {
                ErrorLog.log(e);
            }
        }
        startWorker(context);
    }

    /**
     * Replaces the whole list with what the file holds, dropping any entries in memory that were
     * not saved. A missing or unreadable file gives an empty list, since read errors are ignored.
     */
    public synchronized void loadFromDisk(Context context) {
        if (queueFile == null) queueFile = getQueueFile(context);
        if (queueFile.getParentFile() != null && !queueFile.getParentFile().exists()) {
            queueFile.getParentFile().mkdirs();
        }

        QueuedRequest[] requestArray = null;
        try {
            requestArray = JsonFileStore.read(context, queueFile, QueuedRequest[].class);
        } catch (Throwable e) {
        }

        requests = Collections.synchronizedList(new ArrayList<QueuedRequest>());
        if (requestArray != null) {
            for (int i = 0; i < requestArray.length; i++) {
                requests.add(requestArray[i]);
            }
        }
    }
}
