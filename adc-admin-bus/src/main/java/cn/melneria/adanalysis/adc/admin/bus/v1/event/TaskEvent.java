/*
 * Wraps a TaskDTO and its create, update or delete action in an event that is sent through
 * SimpleRemoteApplicationEvent.
 */
package cn.melneria.adanalysis.adc.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.TaskDTO;
import cn.melneria.adanalysis.bus.enums.CurdEventAction;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;
import cn.melneria.adanalysis.util.NumberUtils;

/**
 * 增删改事件.
 */
public class TaskEvent extends SimpleRemoteApplicationEvent<TaskDTO> {

  public TaskEvent(Object source, TaskDTO entity, CurdEventAction action) {
    // The string suffix comes from NumberUtils.nextInt(30) on each call, so events for the same
    // task can carry different strings.
    super(source, entity, action,
        "pc-ad-analysis-adc:*:" + NumberUtils.nextInt(30));
  }

  public TaskEvent() {
  }

}
