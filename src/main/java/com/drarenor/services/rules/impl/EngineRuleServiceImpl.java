/*
 * Resolves a rule service by looking up the Spring bean named by the dispatcher string and casting
 * it to RuleBaseService.
 */
package com.drarenor.services.rules.impl;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.rules.EngineRuleService;
import com.drarenor.services.rules.RuleBaseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Deprecated
@Component
public class EngineRuleServiceImpl implements EngineRuleService<BaseDTO> {

    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public RuleBaseService getRuleService(String dispatcher) throws GlobalException {
        // The dispatcher must name a bean: Spring's getBean throws when none exists, and a bean of
        // another type fails the cast.
        return (RuleBaseService) applicationContext.getBean(dispatcher);
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
            this.applicationContext = applicationContext;
    }
}
