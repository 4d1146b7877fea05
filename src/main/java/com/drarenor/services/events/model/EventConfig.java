/*
 * Event configuration holding a list of action settings; the list starts empty rather than null,
 * but setActions can replace it with any list.
 */
package com.drarenor.services.events.model;

import com.drarenor.models.dtos.BaseActivoDTO;

import java.util.ArrayList;

public class EventConfig extends BaseActivoDTO {

  private ArrayList<ActionConfig> actions = new ArrayList<>();

  public ArrayList<ActionConfig> getActions() {
    return actions;
  }

  public void setActions(ArrayList<ActionConfig> actions) {
    this.actions = actions;
  }

}
