/*
 * Adds nothing to UserVO; all its properties are inherited.
 */
package cn.melneria.adanalysis.auth.api.v1.vo;

import lombok.Data;

@Data
public class UserDetailVO extends UserVO {
}
