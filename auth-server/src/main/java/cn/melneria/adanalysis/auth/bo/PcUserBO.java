package cn.melneria.adanalysis.auth.bo;

import lombok.Data;

/**
 * A user as the PC SSO describes it.
 */
@Data
public class PcUserBO {
    private Long userId;
    private String account;
    private String name;
    private String department;
    private Boolean isPartTime;
    private Boolean isSafe;
}
