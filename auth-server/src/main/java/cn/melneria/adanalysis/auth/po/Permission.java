package cn.melneria.adanalysis.auth.po;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * A row of auth_permission, as PermissionSqlGenerator seeds it.
 */
@Data
public class Permission {
    private Long id;
    private Long pid;
    private String name;
    private String code;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
