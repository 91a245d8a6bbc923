/*
 * Read-only permission lookups: a page of permissions, one permission by id, or those attached to
 * a role.
 */
package cn.melneria.adanalysis.auth.service;

import cn.melneria.adanalysis.auth.po.Permission;
import cn.melneria.adanalysis.ibatis.util.PageUtils;

import java.util.List;

public interface PermissionService {

    PageUtils.Pager<Permission> page();

    Permission getById(Long id);

    List<Permission> findByRoleId(Long roleId);
}
