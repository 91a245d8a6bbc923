/*
 * Lombok data holder for a permission's id, name and code.
 */
package cn.melneria.adanalysis.auth.api.v1.vo;

import lombok.Data;

@Data
public class PermissionBaseVO {
    private Long id;
    private String name;
    private String code;
}
