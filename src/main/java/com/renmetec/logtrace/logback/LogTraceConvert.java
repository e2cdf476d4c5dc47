package com.renmetec.logtrace.logback;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.renmetec.logtrace.tookit.LogTraceContextHolder;

/**
 * 日志链路追踪转换器
 **/
public class LogTraceConvert extends ClassicConverter {

    /**
     * 返回当前线程的 TraceId，以便在输出日志时使用；为空时生成新的 TraceId。
     *
     * @param iLoggingEvent The event being logged
     * @return the formatted result
     */
    @Override
    public String convert(ILoggingEvent iLoggingEvent) {
        String traceIdHeader = LogTraceContextHolder.get();
        // A generated id is never stored, so events logged without a context each get a different
        // id.
        if (StrUtil.isBlank(traceIdHeader)) {
            // 如果为空则生成新的 TraceId
            traceIdHeader = IdUtil.simpleUUID();
        }
        return traceIdHeader;
    }
}
