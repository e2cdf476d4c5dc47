package com.renmetec.logtrace.processor;

import com.renmetec.logtrace.core.interceptor.RestTemplateLogTraceInterceptor;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessor;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * 为 RestTemplate 添加日志链路追踪拦截器
 */
@Component
public class LogTraceRestTemplatePostProcessor implements InstantiationAwareBeanPostProcessor {

    /**
     * 在 bean 实例化之后、属性填充之前执行；若 bean 为 RestTemplate，则在其已有拦截器之后添加日志链路追踪拦截器。
     *
     * @param bean     已创建的 bean 实例
     * @param beanName 该 bean 的名称
     * @return 是否对 bean 进行属性设置
     * @throws BeansException BeansException - 如果出现错误
     */
    @Override
    public boolean postProcessAfterInstantiation(Object bean, String beanName) throws BeansException {
        if(bean instanceof RestTemplate){
            RestTemplate restTemplate = (RestTemplate)bean;
            restTemplate.getInterceptors().add(new RestTemplateLogTraceInterceptor());
        }
        // Returning true keeps normal property population; false would skip it for every bean.
        return true;
    }
}
