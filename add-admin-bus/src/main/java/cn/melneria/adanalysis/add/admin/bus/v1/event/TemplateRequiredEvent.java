package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.TemplateDTO;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

public class TemplateRequiredEvent extends SimpleRemoteApplicationEvent<TemplateDTO> {

    public TemplateRequiredEvent() {
    }

    public TemplateRequiredEvent(final Object source, final TemplateDTO dto) {
        // Template requests are addressed to the pc-ad-analysis-add service by this fixed string.
        super(source, dto, "pc-ad-analysis-add");
    }
}
