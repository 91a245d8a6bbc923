package cn.melneria.adanalysis.add.admin.bus.v1.event;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.LocationDTO;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

public class LocationRequiredEvent extends SimpleRemoteApplicationEvent<LocationDTO> {

    public LocationRequiredEvent() {
    }

    public LocationRequiredEvent(final Object source, final LocationDTO dto) {
        // Location requests go to pc-ad-analysis-add-admin, not to pc-ad-analysis-add like the
        // published event.
        super(source, dto, "pc-ad-analysis-add-admin");
    }
}
