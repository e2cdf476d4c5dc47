/*
 * Log4j pattern converter, registered under the keys traceId and logTraceConvert, that writes the
 * current thread's trace ID into each log line. Log4j obtains it through newInstance, which always
 * hands back one shared instance, since the converter keeps no per-use state.
 */
package com.renmetec.logtrace.log4j;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.renmetec.logtrace.tookit.LogTraceContextHolder;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.pattern.ConverterKeys;
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter;

/**
 * 日志链路追踪转换器
 **/
@Plugin(name = "logTraceConvert", category = "Converter")
@ConverterKeys({"traceId", "logTraceConvert"})
public class LogTraceConvert extends LogEventPatternConverter {

    private static final LogTraceConvert INSTANCE = new LogTraceConvert();

    /**
     * 获取 {@code LogTraceConvert} 的单例
     *
     * @param options 传递给此转换器的选项（未使用）
     * @return 这个转换器的单例。
     */
    public static LogTraceConvert newInstance(final String[] options) {
        return INSTANCE;
    }

    private LogTraceConvert() {
        super("traceId", "traceId");
    }

    protected LogTraceConvert(String name, String style) {
        super(name, style);
    }

    /**
     * 将 LogEvent 格式化，并且将它附加到给定的 StringBuilder 对象以输出
     *
     * @param logEvent      要被格式化的logEvent。
     * @param stringBuilder 存放对象的缓冲区
     */
    @Override
    public void format(LogEvent logEvent, StringBuilder stringBuilder) {
        String traceIdHeader = LogTraceContextHolder.get();
        // A new UUID is made on each call rather than stored, so log lines written without a
        // context ID each show a different value and cannot be linked together.
        if (StrUtil.isBlank(traceIdHeader)) {
            // 如果为空则生成新的 TraceId
            traceIdHeader = IdUtil.simpleUUID();
        }
        stringBuilder.append(traceIdHeader);
    }

}
