/*
 * Adds creation and update times to the base role fields.
 */
package cn.melneria.adanalysis.auth.api.v1.vo;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class RoleVO extends RoleBaseVO {
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
