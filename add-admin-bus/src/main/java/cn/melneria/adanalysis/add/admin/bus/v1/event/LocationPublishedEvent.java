package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.LocationDTO;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

public class LocationPublishedEvent extends SimpleRemoteApplicationEvent<LocationDTO> {

    public LocationPublishedEvent() {
    }

    public LocationPublishedEvent(final Object source, final LocationDTO dto) {
        // Published locations are addressed to the pc-ad-analysis-add service through this fixed
        // destination string.
        super(source, dto, "pc-ad-analysis-add");
    }
}
