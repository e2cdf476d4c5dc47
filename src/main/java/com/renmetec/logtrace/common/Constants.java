package com.renmetec.logtrace.common;

/**
 * 常量类
 **/
public class Constants {

    /**
     * 日志链路追踪 ID，HTTP 请求 Header
     */
    public static final String LOG_TRACE_ID_HEADER = "T-LOG-TRACE-ID";
}
