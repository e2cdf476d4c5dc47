/*
 * Runs a small web app that calls its own /echo endpoint twice, once through RestTemplate and once
 * through a Feign client, and returns the trace header each call arrived with. The registered
 * LogTraceFilter sets the id for an incoming /trace request. Both outgoing calls are expected to
 * carry that same id, which /echo reads back from the header.
 */
package com.renmetec.logtrace.example;

import com.renmetec.logtrace.common.Constants;
import com.renmetec.logtrace.core.filter.LogTraceFilter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * 示例应用：注册过滤器，经 RestTemplate 与 FeignClient 各调用自身一次，返回两次调用携带的 TraceId
 **/
@SpringBootApplication(scanBasePackages = "com.renmetec.logtrace")
@EnableFeignClients
@RestController
public class ExampleApplication {

    /**
     * Uses the same default of 8080 as the Feign client's url, so both self-calls target the port
     * the server actually listens on.
     */
    @Value("${server.port:8080}")
    private int port;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private SelfClient selfClient;

    @Bean
    public static FilterRegistrationBean<LogTraceFilter> logTraceFilter() {
        return new FilterRegistrationBean<>(new LogTraceFilter());
    }

    @Bean
    public static RestTemplate restTemplate() {
        return new RestTemplate();
    }

    /**
     * Resolves the same server.port expression as the port field, so Feign calls this same
     * process.
     */
    @FeignClient(name = "self", url = "http://localhost:${server.port:8080}")
    public interface SelfClient {
        @GetMapping("/echo")
        String echo();
    }

    @GetMapping("/echo")
    public String echo(@RequestHeader(Constants.LOG_TRACE_ID_HEADER) String traceId) {
        return traceId;
    }

    @GetMapping("/trace")
    public Map<String, String> trace() {
        LoggerFactory.getLogger(ExampleApplication.class).info("trace called");
        Map<String, String> ids = new LinkedHashMap<>();
        // LinkedHashMap keeps restTemplate before feign in the returned JSON.
        ids.put("restTemplate", restTemplate.getForObject("http://localhost:" + port + "/echo", String.class));
        ids.put("feign", selfClient.echo());
        return ids;
    }

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
