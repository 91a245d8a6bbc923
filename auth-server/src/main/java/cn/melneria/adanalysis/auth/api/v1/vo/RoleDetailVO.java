/*
 * Declares no fields of its own and carries exactly RoleVO's properties.
 */
package cn.melneria.adanalysis.auth.api.v1.vo;

import lombok.Data;

@Data
public class RoleDetailVO extends RoleVO {

}
