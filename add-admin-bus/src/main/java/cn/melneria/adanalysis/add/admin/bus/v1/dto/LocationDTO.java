/*
 * Holds only a location id; it is the payload type of the location bus events.
 */
package cn.melneria.adanalysis.add.admin.bus.v1.dto;

import cn.melneria.adanalysis.bus.dto.EventDTO;
import lombok.Data;

@Data
public class LocationDTO implements EventDTO {
    private Long id;
}
