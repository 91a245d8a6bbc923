/*
 * Task payload for bus events; Lombok's @Data generates its getters, setters, equals, hashCode and
 * toString, so only fields are declared.
 */
package cn.melneria.adanalysis.add.admin.bus.v1.dto;

import cn.melneria.adanalysis.bus.dto.EventDTO;
import lombok.Data;

import java.util.Date;

/**
 * DTO for task event.
 */
@Data
public class TaskDTO implements EventDTO {

    private Long id;

    private Integer ipLimit;

    private String ipLimitKey;

    private String url;

    private Long[] locationIds;

    private String[] buyLocationIds;

    private Boolean enabled;

    private Date publishTime;
}
