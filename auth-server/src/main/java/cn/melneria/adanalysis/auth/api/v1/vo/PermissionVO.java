/*
 * Adds the parent id pid to the base permission fields.
 */
package cn.melneria.adanalysis.auth.api.v1.vo;

import lombok.Data;

@Data
public class PermissionVO extends PermissionBaseVO {
    private Long pid;
}
