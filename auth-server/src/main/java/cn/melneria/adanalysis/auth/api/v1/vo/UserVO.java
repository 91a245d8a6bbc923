/*
 * Lombok data holder for a user as the API shows it: identity, the admin, partTime and locked
 * flags, and the creation and sign-in times.
 */
package cn.melneria.adanalysis.auth.api.v1.vo;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class UserVO {
    private Long id;
    private String username;
    private String name;
    private String department;
    private Boolean admin;
    private Boolean partTime;
    private Boolean locked;
    private LocalDateTime createTime;
    private LocalDateTime loginTime;
}
