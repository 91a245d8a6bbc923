package cn.melneria.adanalysis.auth.api.v1.vo;

import lombok.Data;

/**
 * A user found in the PC SSO.
 */
@Data
public class PcUserVO {
    private Long userId;
    private String account;
    private String name;
    private String department;
}
