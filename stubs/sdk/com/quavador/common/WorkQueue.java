// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkQueue {
    private final ExecutorService mPool;

    public WorkQueue(int threads) {
        mPool = Executors.newFixedThreadPool(threads);
    }

    public void execute(Runnable task) {
        mPool.execute(task);
    }

    public void destory() {
        mPool.shutdown();
    }
}
