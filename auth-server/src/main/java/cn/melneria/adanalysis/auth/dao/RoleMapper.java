/*
 * Declares role data access on top of the generic DaoMapper for Role: finding a user's roles, and
 * granting or revoking a role's permission.
 */
package cn.melneria.adanalysis.auth.dao;

import cn.melneria.adanalysis.auth.po.Role;
import cn.melneria.adanalysis.ibatis.dao.DaoMapper;

import java.util.List;

public interface RoleMapper extends DaoMapper<Role> {

    List<Role> findRolesByUserId(Long userId);

    /**
     * Grants the permission to the role.
     */
    void authorize(Long roleId, Long permissionId);

    void cancelAuthorized(Long roleId, Long permissionId);
}
