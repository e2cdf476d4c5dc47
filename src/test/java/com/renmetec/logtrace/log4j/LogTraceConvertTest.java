/*
 * Builds a Log4j PatternLayout using both the %traceId and %logTraceConvert keys and checks that
 * each prints the id held in LogTraceContextHolder.
 */
package com.renmetec.logtrace.log4j;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renmetec.logtrace.tookit.LogTraceContextHolder;

import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.Test;

class LogTraceConvertTest {

    @Test
    void patternPrintsCurrentIdUnderBothKeys() {
        LogTraceContextHolder.set("abc");
        try {
            PatternLayout layout = PatternLayout.newBuilder().withPattern("%traceId %logTraceConvert").build();
            assertEquals("abc abc", layout.toSerializable(Log4jLogEvent.newBuilder().build()));
        } finally {
            // Removing the id in finally keeps it from leaking into other tests on this thread.
            LogTraceContextHolder.remove();
        }
    }
}
