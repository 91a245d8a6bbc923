/*
 * Wraps a template record as a remote application event addressed to the target string
 * "pc-ad-analysis-add:**" for every CRUD action.
 */
package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.TemplateDTO;
import cn.melneria.adanalysis.bus.enums.CurdEventAction;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

/**
 * 模板事件
 */
public class TemplateEvent extends SimpleRemoteApplicationEvent<TemplateDTO> {

    public TemplateEvent(Object source, TemplateDTO data, CurdEventAction type) {
        super(source, data, type, "pc-ad-analysis-add:**");
    }

    /**
     * The body is empty, so Java only runs the parent's no-argument constructor.
     */
    public TemplateEvent() {
    }
}
