/*
 * Queues uploads from UploadTaskApi and runs at most three at once through UploadUtil. Tasks stay
 * in one list in arrival order; nextIndex marks the first one not yet started and runningCount
 * counts started calls. Completion runnables and cancelTask both go through removeTask, which
 * drops the task, cancels its call, frees a slot, starts waiting tasks and posts onUploadTaskDone.
 * setContext, setHandler and setAppConfig must all be called before tasks are added or removed.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.util.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class UploadManager {
    /**
     * Shared by every UploadTaskApi; each new api instance overwrites context, handler and
     * appConfig.
     */
    private static UploadManager instance;
    private List<UploadTask> tasks = new ArrayList<>();
    Handler handler;
    Context context;
    private int nextIndex = 0;
    private int runningCount = 0;
    private IProgressListener progressListener = new UploadProgressListener(this);
    private AppConfig appConfig;

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void addTask(UploadTask task) {
        synchronized (this) {
            this.tasks.add(task);
            startPendingTasks();
        }
    }

    public final void cancelTask(int taskId) {
        removeTask(taskId);
    }

    final void removeTask(int taskId) {
        synchronized (this) {
            int size = this.tasks.size();
            int i = 0;
            // The loop stops at the first matching id; an unknown id changes nothing and posts no
            // done event.
            while (i < size) {
                UploadTask task = this.tasks.get(i);
                if (task.taskId != taskId) {
                    i++;
                } else {
                    this.tasks.remove(i);
                    // Keeps nextIndex on the same waiting task: with [A,B,C,D] and nextIndex 3,
                    // removing B at index 1 gives nextIndex 2, still pointing at D.
                    if (this.nextIndex > i) {
                        this.nextIndex--;
                    }
                    // Only a started task has a call, so only its removal frees a running slot.
                    if (task.call != null) {
                        task.call.cancel();
                        this.runningCount--;
                    }
                    startPendingTasks();
                    JSONObject result = new JSONObject();
                    try {
                        result.put("taskId", taskId);
                    } catch (Exception ex) {
                    }
                    this.handler.post(new UploadDoneRunnable(this, result));
                    break;
                }
            }
        }
    }

    // Starts queued uploads while fewer than three are running.
    private void startPendingTasks() {
        synchronized (this) {
            while (this.runningCount < 3 && this.nextIndex < this.tasks.size()) {
                UploadTask task = this.tasks.get(this.nextIndex);

                // A task missing url, filePath or name, or whose start throws, gets code 1 at once
                // but stays in the list with no call, and nextIndex still moves past it.
                if (!TextUtils.isEmpty(task.url) && !TextUtils.isEmpty(task.filePath) && !TextUtils.isEmpty(task.name)) {
                    try {
                        File file = this.appConfig.resolveFile(this.context, task.filePath);
                        task.call = UploadUtil.upload(task.url, task.name, task.header, task.formData, this.progressListener, new UploadCallback(this, task), file);
                        this.runningCount++;
                    } catch (Exception ex) {
                        task.callback.onResult(BaseApi.buildResult(1, null));
                    }
                } else {
                    task.callback.onResult(BaseApi.buildResult(1, null));
                }
                this.nextIndex++;
            }
        }
    }

}
