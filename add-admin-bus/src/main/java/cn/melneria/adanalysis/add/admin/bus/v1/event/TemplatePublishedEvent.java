package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.TemplateDTO;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

public class TemplatePublishedEvent extends SimpleRemoteApplicationEvent<TemplateDTO> {

    public TemplatePublishedEvent() {
    }

    public TemplatePublishedEvent(final Object source, final TemplateDTO dto) {
        // Published templates go to pc-ad-analysis-add, the same destination as location and
        // process events.
        super(source, dto, "pc-ad-analysis-add");
    }
}
