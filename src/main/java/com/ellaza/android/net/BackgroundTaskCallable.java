/*
 * Runs an AsyncTaskEx's background work on the calling thread at background priority, passing the
 * inherited pendingFlag and returning the result, or null if the work throws.
 */
package com.ellaza.android.net;

class BackgroundTaskCallable extends TaskCallable {

    final AsyncTaskEx task;

    BackgroundTaskCallable(final AsyncTaskEx task) {
        super();
        this.task = task;
    }

    @Override
    public Object call() {
        Object o = null;
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            o = task.doInBackground(pendingFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return o;
    }

}
