/*
 * Remote event carrying a TaskDTO, built with the fixed string "pc-ad-analysis-add" passed to the
 * superclass.
 */
package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.TaskDTO;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

/**
 * Event for task is published.
 */
public class TaskPublishedEvent extends SimpleRemoteApplicationEvent<TaskDTO> {

    public TaskPublishedEvent(final Object source, final TaskDTO dto) {
        super(source, dto, "pc-ad-analysis-add");
    }

    /**
     * Builds an event with no source or payload, relying entirely on the superclass's no-argument
     * constructor.
     */
    public TaskPublishedEvent() {
    }
}
