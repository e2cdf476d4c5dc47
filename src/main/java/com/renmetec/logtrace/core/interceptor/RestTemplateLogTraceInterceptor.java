package com.renmetec.logtrace.core.interceptor;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.renmetec.logtrace.common.Constants;
import com.renmetec.logtrace.tookit.LogTraceContextHolder;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * 为 RestTemplate 添加日志追踪的拦截器
 **/
public class RestTemplateLogTraceInterceptor implements ClientHttpRequestInterceptor {

    /**
     * 将当前线程的 TraceId 放入请求 Header 后执行请求
     *
     * @param request   HTTP 请求
     * @param body      请求体
     * @param execution 请求执行器
     * @return HTTP 响应
     * @throws IOException 发生 I/O 错误时
     */
    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        String traceIdHeader = LogTraceContextHolder.get();
        if (StrUtil.isBlank(traceIdHeader)) {
            // 如果为空则生成新的 TraceId
            traceIdHeader = IdUtil.simpleUUID();
        }
        request.getHeaders().set(Constants.LOG_TRACE_ID_HEADER, traceIdHeader);
        return execution.execute(request, body);
    }
}
