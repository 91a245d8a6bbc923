/*
 * Wraps a task record as a remote application event addressed to the target string
 * "pc-ad-analysis-add:**" for every CRUD action.
 */
package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.TaskDTO;
import cn.melneria.adanalysis.bus.enums.CurdEventAction;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

/**
 * 任务事件
 */
public class TaskEvent extends SimpleRemoteApplicationEvent<TaskDTO> {

    public TaskEvent(Object source, TaskDTO data, CurdEventAction type) {
        super(source, data, type, "pc-ad-analysis-add:**");
    }

    /**
     * The body is empty, so only the parent's no-argument constructor runs.
     */
    public TaskEvent() {
    }
}
