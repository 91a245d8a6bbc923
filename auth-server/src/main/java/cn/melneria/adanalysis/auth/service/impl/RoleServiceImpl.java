/*
 * Manages roles and their permission grants on top of MyBatis-Plus. create and updateById stamp
 * timestamps, write, and then re-read through getById so the caller gets the stored row. authorize
 * compares the role's current permissions, fetched through PermissionService, with the requested
 * ids, and cancels or adds grants through RoleMapper. authorize and updateById reject an absent
 * role before writing.
 */
package cn.melneria.adanalysis.auth.service.impl;

import cn.melneria.adanalysis.auth.dao.RoleMapper;
import cn.melneria.adanalysis.auth.po.Permission;
import cn.melneria.adanalysis.auth.po.Role;
import cn.melneria.adanalysis.auth.service.PermissionService;
import cn.melneria.adanalysis.auth.service.RoleService;
import cn.melneria.adanalysis.exception.DataNotFoundException;
import cn.melneria.adanalysis.ibatis.util.PageUtils;
import cn.melneria.adanalysis.ibatis.util.QueryUtils;
import cn.melneria.adanalysis.util.BusinessValidate;
import cn.melneria.adanalysis.util.Validate;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Service
@Slf4j
@AllArgsConstructor
public class RoleServiceImpl extends ServiceImpl<RoleMapper, Role> implements RoleService {

  private final PermissionService permissionService;

  @Override
  public PageUtils.Pager<Role> page(final RoleQuery query) {
    return PageUtils.toPager(baseMapper.selectPage(query.page(), QueryUtils.query(query)));
  }

  @Override
  public List<Role> findByUserId(Long userId) {
    return baseMapper.findRolesByUserId(userId);
  }

  @Override
  public Role getById(final Long id) {
    Validate.gtZero(id);
    var res = super.getById(id);
    BusinessValidate.notNull(res);
    return res;
  }

  @Override
  public Role create(final Role role) {
    var curTime = LocalDateTime.now();
    // Nulling the id makes save assign a new one instead of using a caller-chosen id. The re-read
    // below relies on save putting that id back on role.
    role.setId(null);
    role.setCreateTime(curTime);
    role.setUpdateTime(curTime);
    save(role);
    return getById(role.getId());
  }

  @Override
  public Long[] authorize(final Long roleId, final Long[] permissionIds) {
    var role = super.getById(roleId);
    BusinessValidate.notNull(role);

    var permissions = permissionService.findByRoleId(roleId);

    // Duplicates in permissionIds collapse here. For example, if {101, 102} are held and {102,
    // 103, 200} are requested, 101 is cancelled, 103 is added, 200 is skipped by the rule below,
    // and the result is {102, 103}.
    final Set<Long> set = new HashSet<>(Arrays.asList(permissionIds));
    final Set<Long> cur = permissions.stream().map(Permission::getId).collect(Collectors.toSet());

    cur.forEach(id -> {
      log.info("cur id {}, permission id {}", cur, id);
      if (!set.contains(id)) {
        log.info("delete");
        baseMapper.cancelAuthorized(roleId, id);
      }
    });

    // ids ending in "00" are never granted directly
    set.forEach(id -> {
      if (!cur.contains(id) && !id.toString().endsWith("00")) {
        baseMapper.authorize(roleId, id);
      }
    });

    // Re-reads the grants so the result reflects the database rather than the request.
    permissions = permissionService.findByRoleId(roleId);
    return permissions.stream().map(Permission::getId).toArray(Long[]::new);
  }

  @Override
  public Role updateById(final Long id, final Role role) {
    BusinessValidate.notNull(super.getById(id));
    role.setId(id);
    // A null createTime keeps the stored creation time, since MyBatis-Plus updateById skips null
    // fields by default.
    role.setCreateTime(null);
    role.setUpdateTime(LocalDateTime.now());
    super.updateById(role);
    return getById(id);
  }

  @Override
  public void deleteById(final Long id) {
    // Zero affected rows means no such role, which is reported as not found.
    if (baseMapper.deleteById(id) <= 0) {
      throw new DataNotFoundException();
    }
  }
}
