/*
 * Checks that an id set after a pool thread already exists still reaches a task submitted through
 * a TTL-wrapped executor, and that remove clears it.
 */
package com.renmetec.logtrace.tookit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.ttl.threadpool.TtlExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

class LogTraceContextHolderTest {

    @Test
    void idReachesTtlPoolThreadCreatedBeforeItWasSet() throws Exception {
        // A single thread makes sure the later task runs on the thread created before the id was
        // set.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        // 先创建池中线程，再设置 TraceId
        pool.submit(() -> { }).get();
        LogTraceContextHolder.set("abc");
        try {
            assertEquals("abc", TtlExecutors.getTtlExecutorService(pool).submit(LogTraceContextHolder::get).get());
        } finally {
            LogTraceContextHolder.remove();
            pool.shutdown();
        }
        // Checked after remove to show the holder is empty again on the test thread.
        assertNull(LogTraceContextHolder.get());
    }
}
