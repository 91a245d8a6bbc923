/*
 * Wraps a simulated referer analysis record as a remote application event whose target service
 * depends on the CRUD action it carries.
 */
package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.SimulatedRefererDTO;
import cn.melneria.adanalysis.bus.enums.CurdEventAction;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

/**
 * 模拟来源分析事件
 */
public class SimulatedRefererEvent extends SimpleRemoteApplicationEvent<SimulatedRefererDTO> {

    public SimulatedRefererEvent(Object source, SimulatedRefererDTO data, CurdEventAction type) {
        // READ gives "pc-ad-analysis-add-admin:**"; any other action, null included, gives
        // "pc-ad-analysis-post-lady:**".
        super(source, data, type, (CurdEventAction.READ.equals(type) ? "pc-ad-analysis-add-admin" : "pc-ad-analysis-post-lady") + ":**");
    }

    public SimulatedRefererEvent() {
    }
}
