/*
 * Carries one ad launch record returned by the launch listing; Lombok's @Data generates its
 * accessors, equals, hashCode and toString.
 */
package cn.melneria.adanalysis.ad.facade.v1.dto;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class AdLaunchDTO {
    private Long launchId;
    private Long adId;
    private String adLocation;
    private String shower;
    private String contractNo;
    private List<String> regions;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
}
