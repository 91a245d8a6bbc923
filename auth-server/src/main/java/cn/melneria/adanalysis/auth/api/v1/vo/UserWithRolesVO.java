/*
 * Extends UserVO with an array of role ids, returned by user listing.
 */
package cn.melneria.adanalysis.auth.api.v1.vo;

import lombok.Data;

@Data
public class UserWithRolesVO extends UserVO {

    private Long[] roleIds;
}
