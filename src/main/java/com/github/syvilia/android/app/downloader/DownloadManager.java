/*
 * Keeps one shared registry of download tasks keyed by URL and runs them one at a time on a
 * single-thread executor. Tasks report back by posting Message objects to the manager's Handler.
 * Its handleMessage passes each status to the one registered DownloadListener and drops the task
 * from the map once it completes, fails or is cancelled. Callers get the manager through
 * getInstance, set a listener, then add, stop or cancel tasks by URL.
 */
package com.github.syvilia.android.app.downloader;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载管理类.
 *
 */
public class DownloadManager {
    private static DownloadManager instance = null;
    private List<DownloadListener> listeners = Collections.synchronizedList(new ArrayList<DownloadListener>());
    /**
     * Keyed by task URL. A URL present here is queued or running, which is how addTask rejects
     * duplicates.
     */
    private Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>(0);
    private ThreadPoolExecutor executor = null;
    // 消息类型: 1 完成, 2 开始, 3 取消, 4 错误, 5 进度
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The listeners lock only coordinates with setListener; callbacks go to the single
            // listener field.
            synchronized (listeners) {
                if (listener != null) {
                    String url = msg.obj.toString();
                    if (msg.what == 2) {
                        listener.onStart(url);
                    } else if (msg.what == 4) {
                        listener.onError(url);
                        // Terminal statuses 4, 3 and 1 also remove the task from the map, so the
                        // same URL can be added again afterwards.
                        removeTask(url);
                    } else if (msg.what == 3) {
                        listener.onCancel(url);
                        removeTask(url);
                    } else if (msg.what == 1) {
                        listener.onComplete(url);
                        removeTask(url);
                    } else if (msg.what == 5) {
                        try {
                            // 格式: url;speed;progress
                            String[] parts = msg.obj.toString().split(";");
                            // A message "u;s;45" splits into url u, speed s and progress 45. A
                            // malformed string or non-numeric progress is printed and ignored.
                            listener.onProgress(parts[0], Integer.parseInt(parts[2]), parts[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (msg.what == 1 || msg.what == 3 || msg.what == 4) {
                    // With no listener the terminal statuses still remove the task.
                    removeTask(msg.obj.toString());
                }
            }
        }

    };

    /**
     * The only listener that receives callbacks; when null, no callback is made.
     */
    DownloadListener listener;


    /**
     * One core and one maximum thread over an unbounded queue means tasks run strictly one after
     * another in submission order.
     */
    private DownloadManager() {
        int corePoolSize = 1;
        int maximumPoolSize = 1;
        long keepAliveTime = 0;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, workQueue);
    }

    /**
     * Creates the manager on the first call. The Handler is built then, so it binds to the calling
     * thread's Looper and listener callbacks run on that thread.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }


    /**
     * Returns "" for a null task or empty URL, and the URL unchanged if it is already registered,
     * without starting it again. Otherwise the start message is posted before the task is stored
     * and queued, so onStart may arrive before the task actually runs.
     */
    public String addTask(DownloadTask task) {
        if (tasks == null) {
            return null;
        }
        if (task == null || task.getUrl() == null || task.getUrl().equals("")) {
            return "";
        } else {
            String url = task.getUrl();
            if (tasks.get(task.getUrl()) != null) {
                return url;
            }

            task.setHandler(handler);
            Message msg = Message.obtain();
            msg.obj = url;
            msg.what = 2;
            handler.sendMessage(msg);

            synchronized (tasks) {
                tasks.put(url, task);
            }


            executor.execute(task);
            return url;
        }
    }


    public void setListener(DownloadListener listener) {
        synchronized (listeners) {
            this.listener = listener;
        }
    }

    /**
     * Cancels and forgets the task. The cancel flag makes a running task stop at its next check.
     */
    public void removeTask(String url) {
        if (tasks == null) {
            return;
        }
        synchronized (tasks) {

            if (tasks.get(url) != null) {
                tasks.get(url).cancel();
                tasks.remove(url);
            }
        }
    }

    /**
     * executor.remove drops tasks still waiting in the queue so they never start; a running one
     * only gets its cancel flag. The concurrent map's iterator tolerates removal during the loop.
     */
    public void cancelAll() {
        if (tasks == null) {
            return;
        }

        Iterator<String> it = tasks.keySet().iterator();
        String k;


        while (it.hasNext()) {
            k = it.next();
            executor.remove(tasks.get(k));
            if (tasks.get(k) != null) {
                tasks.get(k).cancel();
                tasks.remove(k);
            }
        }
    }

    /**
     * 停止指定任务
     *
     * @param url 任务的下载地址
     */
    public void stopTask(String url) {
        // Unlike removeTask, this leaves the entry in the map until the task's status 3 message
        // reaches the handler, which then removes it.
        DownloadTask item = tasks.get(url);
        if (item != null) {
            item.cancel();
        }
    }

    public int taskCount() {
        if (tasks == null) {
            return 0;
        } else {

            return tasks.size();
        }
    }


    public interface DownloadListener {
        public void onStart(String url);


        public void onProgress(String url, int percent, String speed);

        public void onComplete(String url);

        public void onError(String url);

        public void onCancel(String url);
    }
}
