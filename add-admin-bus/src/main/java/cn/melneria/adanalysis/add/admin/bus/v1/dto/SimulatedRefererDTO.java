package cn.melneria.adanalysis.add.admin.bus.v1.dto;

import cn.melneria.adanalysis.bus.dto.EventDTO;
import lombok.Data;

/**
 * A simulated referer, as PostUtils and SimulatedRefererUtils make its uuid.
 */
@Data
public class SimulatedRefererDTO implements EventDTO {
    private String from;
    private String to;
    private String code;
    private String charset;
    private Boolean keepEnv;
}
