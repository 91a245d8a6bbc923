package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.ProcessDTO;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

/**
 * Carries a whole ProcessDTO to pc-ad-analysis-add, so every field added there travels too.
 */
public class ProcessPublishedEvent extends SimpleRemoteApplicationEvent<ProcessDTO> {

    public ProcessPublishedEvent() {
    }

    public ProcessPublishedEvent(final Object source, final ProcessDTO dto) {
        super(source, dto, "pc-ad-analysis-add");
    }
}
