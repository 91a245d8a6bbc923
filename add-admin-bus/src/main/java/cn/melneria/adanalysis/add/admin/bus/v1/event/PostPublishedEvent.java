package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.SimulatedRefererDTO;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

public class PostPublishedEvent extends SimpleRemoteApplicationEvent<SimulatedRefererDTO> {

    public PostPublishedEvent() {
    }

    public PostPublishedEvent(final Object source, final SimulatedRefererDTO dto) {
        // The trailing * lets every service whose name starts with pc-ad-analysis-post receive it.
        super(source, dto, "pc-ad-analysis-post*");
    }
}
