package cn.melneria.adanalysis.add.admin.bus.v1.dto;

import cn.melneria.adanalysis.bus.dto.EventDTO;
import lombok.Data;

import java.util.List;

@Data
public class ProcessDTO implements EventDTO {
    private Long id;
    private Long taskId;
    private String timeFlag;
    private Long adId;
    private String adLocation;
    private String url;
    private String ipLimitKey;
    private Integer ipLimitTimes;
    private Integer ipLimitInterval;
    private Long[] curve;
    private Integer cost;
    private Long[] resourcesIds;
    private List<AdRegionDTO> adRegions;
    private List<TaskRegionDTO> taskRegions;

}
