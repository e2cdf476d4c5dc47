package com.renmetec.logtrace.tookit;

import com.alibaba.ttl.TransmittableThreadLocal;

/**
 * LogTraceContextHolder 处理
 *
 * 存放日志链路追踪的上下文 TraceId
 * 这里采用 TransmittableThreadLocal，使 TraceId 能在异步调用场景下传递
 **/
public class LogTraceContextHolder {

    /**
     * TransmittableThreadLocal passes the value to tasks only when they run through TTL-wrapped
     * executors or the TTL agent.
     */
    private static final TransmittableThreadLocal<String> LOG_TRACE = new TransmittableThreadLocal<>();

    /**
     * 将 TraceId 存储到本地线程中
     *
     * @param logTraceId 日志追踪id
     */
    public static void set(String logTraceId) {
        LOG_TRACE.set(logTraceId);
    }

    /**
     * 获取缓存在本地线程里的 TraceId
     *
     * @return 日志追踪id
     */
    public static String get() {
        return LOG_TRACE.get();
    }

    /**
     * 清除本地线程中的 TraceId
     */
    public static void remove() {
        // Pooled threads must call this once done, or the old id stays visible.
        LOG_TRACE.remove();
    }
}
