/*
 * Serves permission rows through MyBatis-Plus. getById validates the id and rejects a missing row,
 * and findByRoleId hands role lookups to a custom mapper query that RoleServiceImpl uses when
 * syncing grants.
 */
package cn.melneria.adanalysis.auth.service.impl;

import cn.melneria.adanalysis.auth.dao.PermissionMapper;
import cn.melneria.adanalysis.auth.po.Permission;
import cn.melneria.adanalysis.auth.service.PermissionService;
import cn.melneria.adanalysis.ibatis.util.PageUtils;
import cn.melneria.adanalysis.util.BusinessValidate;
import cn.melneria.adanalysis.util.Validate;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PermissionServiceImpl extends ServiceImpl<PermissionMapper, Permission> implements PermissionService {

  @Override
  public PageUtils.Pager<Permission> page() {
    // Reads every row with no conditions, so paging here only wraps the full list.
    var all = super.list();
    return PageUtils.toPager(all);
  }

  @Override
  public Permission getById(final Long id) {
    Validate.gtZero(id);
    var res = super.getById(id);
    BusinessValidate.notNull(res);
    return res;
  }

  @Override
  public List<Permission> findByRoleId(final Long roleId) {
    return baseMapper.findPermissionsByRoleId(roleId);
  }

}
