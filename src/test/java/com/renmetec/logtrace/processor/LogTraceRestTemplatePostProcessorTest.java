/*
 * Verifies that LogTraceRestTemplatePostProcessor adds trace-id propagation to a RestTemplate bean
 * without dropping interceptors the bean was built with.
 */
package com.renmetec.logtrace.processor;

import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.renmetec.logtrace.common.Constants;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

class LogTraceRestTemplatePostProcessorTest {

    @Test
    void restTemplateBeanKeepsItsOwnInterceptors() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.register(LogTraceRestTemplatePostProcessor.class);
            // This interceptor adds X-App: 1, so losing it would show up as a missing header in
            // the expectation below.
            context.registerBean(RestTemplate.class, () -> new RestTemplateBuilder().additionalInterceptors((request, body, execution) -> {
                request.getHeaders().add("X-App", "1");
                return execution.execute(request, body);
            }).build());
            context.refresh();
            RestTemplate restTemplate = context.getBean(RestTemplate.class);
            // Binding swaps in a mock request factory, so no real network call occurs, while the
            // interceptors still run.
            MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();
            // No id is set on this thread, so the header must be a freshly generated value of 32
            // lowercase hex digits.
            server.expect(header("X-App", "1")).andExpect(header(Constants.LOG_TRACE_ID_HEADER, Matchers.matchesPattern("[0-9a-f]{32}"))).andRespond(withSuccess());
            restTemplate.getForObject("http://localhost/echo", String.class);
            // verify fails if the expected request was never made.
            server.verify();
        }
    }
}
