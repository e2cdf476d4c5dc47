/*
 * Checks that LogTraceFilter replaces a blank trace header with a fresh id while the chain runs,
 * and clears the holder even when the chain throws.
 */
package com.renmetec.logtrace.core.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renmetec.logtrace.common.Constants;
import com.renmetec.logtrace.tookit.LogTraceContextHolder;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class LogTraceFilterTest {

    @Test
    void blankHeaderGetsFreshIdThatIsClearedWhenChainThrows() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // A single space counts as blank, so the filter must generate an id rather than pass the
        // header value on.
        request.addHeader(Constants.LOG_TRACE_ID_HEADER, " ");
        assertThrows(ServletException.class, () -> new LogTraceFilter().doFilter(request, new MockHttpServletResponse(), (req, res) -> {
            // 32 characters is the length of a UUID written without dashes.
            assertEquals(32, LogTraceContextHolder.get().length());
            throw new ServletException("chain failed");
        }));
        // Null here shows the id is removed on the failure path too, not only after a successful
        // chain.
        assertNull(LogTraceContextHolder.get());
    }
}
