package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.PostDTO;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

public class PostRequiredEvent extends SimpleRemoteApplicationEvent<PostDTO> {

    /**
     * The empty constructor lets the bus rebuild this event from a received message.
     */
    public PostRequiredEvent() {
    }

    public PostRequiredEvent(final Object source, final PostDTO dto) {
        super(source, dto, "pc-ad-analysis-add-admin");
    }
}
