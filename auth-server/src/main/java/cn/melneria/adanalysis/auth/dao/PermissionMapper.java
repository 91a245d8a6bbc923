/*
 * MyBatis mapper for Permission rows that adds a lookup of one role's permissions.
 */
package cn.melneria.adanalysis.auth.dao;

import cn.melneria.adanalysis.auth.po.Permission;
import cn.melneria.adanalysis.ibatis.dao.DaoMapper;

import java.util.List;

public interface PermissionMapper extends DaoMapper<Permission> {

    List<Permission> findPermissionsByRoleId(Long roleId);
}
