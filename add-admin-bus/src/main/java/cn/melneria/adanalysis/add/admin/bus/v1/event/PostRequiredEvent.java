package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.SimulatedRefererDTO;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

public class PostRequiredEvent extends SimpleRemoteApplicationEvent<SimulatedRefererDTO> {

    /**
     * The empty constructor lets the bus rebuild this event from a received message.
     */
    public PostRequiredEvent() {
    }

    public PostRequiredEvent(final Object source, final SimulatedRefererDTO dto) {
        super(source, dto, "pc-ad-analysis-add-admin");
    }
}
