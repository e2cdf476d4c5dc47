/*
 * Starts the example app and calls /trace. It checks that a supplied or generated trace id reaches
 * /echo through both RestTemplate and Feign, and that the id appears in log output. The defined
 * port 18089 matters because the app's self-calls read server.port.
 */
package com.renmetec.logtrace.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renmetec.logtrace.common.Constants;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * 经示例应用验证：过滤器、Feign、RestTemplate 与 Logback 转换器
 **/
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = WebEnvironment.DEFINED_PORT, properties = "server.port=18089")
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTest {

    @Autowired
    private TestRestTemplate client;

    @Test
    void headerIdIsLoggedAndCarriedByBothCalls(CapturedOutput output) {
        HttpHeaders headers = new HttpHeaders();
        // The id sent in the header should be reused as is, not replaced.
        headers.set(Constants.LOG_TRACE_ID_HEADER, "abc");
        Map<?, ?> ids = client.exchange("/trace", HttpMethod.GET, new HttpEntity<>(headers), Map.class).getBody();
        assertEquals("abc", ids.get("restTemplate"));
        assertEquals("abc", ids.get("feign"));
        // The expected text depends on the configured log pattern, which prints the id in brackets
        // before the level and abbreviated logger name. Changing that pattern breaks this
        // assertion.
        assertTrue(output.getOut().contains("[abc] INFO  c.r.l.example.ExampleApplication - trace called"));
    }

    @Test
    void missingHeaderGetsOneFreshIdForBothCalls() {
        Map<?, ?> ids = client.getForObject("/trace", Map.class);
        assertEquals(32, ids.get("feign").toString().length());
        // Equality shows one id was generated per incoming request and shared by both outgoing
        // calls, not one id per call.
        assertEquals(ids.get("feign"), ids.get("restTemplate"));
    }
}
