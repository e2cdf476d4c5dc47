/*
 * Copies the current thread's trace ID into the trace header of each outgoing Feign call, so a
 * receiver running LogTraceFilter keeps the same ID.
 */
package com.renmetec.logtrace.core.interceptor;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.renmetec.logtrace.common.Constants;
import com.renmetec.logtrace.tookit.LogTraceContextHolder;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

/**
 * 为 FeignClient 添加日志追踪的 Config 配置
 **/
@Configuration
@Order(1)
public class FeignLogTraceInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate requestTemplate) {
        String traceIdHeader = LogTraceContextHolder.get();
        // With no ID on the thread, as on a call made outside a filtered request, a new ID is sent
        // and the downstream trace starts fresh.
        if (StrUtil.isBlank(traceIdHeader)) {
            // 如果为空则生成新的 TraceId
            traceIdHeader = IdUtil.simpleUUID();
        }
        requestTemplate.header(Constants.LOG_TRACE_ID_HEADER, traceIdHeader);
    }
}
