package com.callator.smart360.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求序号生成器，进程内递增且唯一。
 */
public class IDGenerator {
    private static final AtomicInteger sId = new AtomicInteger();

    public static int generateId() {
        return sId.incrementAndGet();
    }
}
