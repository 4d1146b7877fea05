/*
 * Extends BaseActivoDTO with a rules configuration and an events configuration, and creates both
 * eagerly so neither is null by default.
 */
package com.drarenor.models.dtos;

import com.drarenor.services.events.model.EventConfig;
import com.drarenor.services.rules.config.model.RulesConfig;

public class BaseConfigRuleDTO extends BaseActivoDTO {

  private RulesConfig rules;
  private EventConfig events;

  /**
   * Both fields start as fresh empty instances, so getRules and getEvents return null only if a
   * caller later passes null to a setter.
   */
  public BaseConfigRuleDTO(){
    this.rules = new RulesConfig();
    this.events = new EventConfig();
  }

  public EventConfig getEvents() {
    return events;
  }

  public void setEvents(EventConfig events) {
    this.events = events;
  }

  public RulesConfig getRules() {
    return rules;
  }

  public void setRules(RulesConfig rules) {
    this.rules = rules;
  }
}
