/*
 * Remote event carrying a TaskDTO, built with the fixed string "pc-ad-analysis-add-admin" passed
 * to the superclass.
 */
package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.TaskDTO;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

/**
 * Event to require tasks.
 */
public class TaskRequiredEvent extends SimpleRemoteApplicationEvent<TaskDTO> {

    public TaskRequiredEvent(final Object source, final TaskDTO dto) {
        super(source, dto, "pc-ad-analysis-add-admin");
    }

    /**
     * Empty constructor that sets nothing here, leaving source, payload and the fixed string to
     * the superclass's defaults.
     */
    public TaskRequiredEvent() {
    }
}
