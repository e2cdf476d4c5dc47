/*
 * Gives each HTTP request a trace ID for the length of its filter chain. The ID comes from the
 * trace header, or is freshly generated when that header is missing or blank, and is held in
 * LogTraceContextHolder so code on the thread can read it.
 */
package com.renmetec.logtrace.core.filter;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.renmetec.logtrace.common.Constants;
import com.renmetec.logtrace.tookit.LogTraceContextHolder;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * 日志链路追踪过滤器
 *
 * 基于 HTTP Header 判断
 **/
public class LogTraceFilter implements Filter {
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        try {
            // The cast throws ClassCastException for a request that is not HTTP.
            HttpServletRequest httpServletRequest = (HttpServletRequest) request;
            String traceIdHeader = httpServletRequest.getHeader(Constants.LOG_TRACE_ID_HEADER);
            // 判断字符串是否为空，或者它是否只有空白字符。
            if (StrUtil.isBlank(traceIdHeader)) {
                // 生成一个简单的 UUID（不包含 '-' 的长度为 32 的字符串）
                traceIdHeader = IdUtil.simpleUUID();
            }
            LogTraceContextHolder.set(traceIdHeader);
            chain.doFilter(request, response);
        } finally {
            // Clearing in finally keeps a pooled thread from carrying this ID into its next
            // request, even when the chain throws.
            LogTraceContextHolder.remove();
        }

    }

    @Override
    public void destroy() {
    }
}
