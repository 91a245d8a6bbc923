/*
 * Lombok-generated data holder pairing a record id with a task id.
 */
package cn.melneria.adanalysis.add.admin.bus.v1.dto;

import lombok.Data;

@Data
public class TaskRegionDTO {
    private Long id;
    private Long taskId;
}
