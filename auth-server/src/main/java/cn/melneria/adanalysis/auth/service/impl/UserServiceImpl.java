/*
 * Manages users on top of MyBatis-Plus and an external authentication facade. login checks
 * credentials through the facade, creates a local row keyed by the external user id on first
 * sign-in, stamps times, and refuses users who hold no role. authorize syncs user-role links
 * against RoleService lookups. lock, unlock and login write partial User objects that carry only
 * the id and the changed fields.
 */
package cn.melneria.adanalysis.auth.service.impl;

import cn.melneria.adanalysis.auth.api.v1.vo.UserWithRolesVO;
import cn.melneria.adanalysis.auth.bo.PcUserBO;
import cn.melneria.adanalysis.auth.dao.UserMapper;
import cn.melneria.adanalysis.auth.exception.PcAuthUserException;
import cn.melneria.adanalysis.auth.exception.PcLockedException;
import cn.melneria.adanalysis.auth.exception.PcTokenException;
import cn.melneria.adanalysis.auth.po.Role;
import cn.melneria.adanalysis.auth.po.User;
import cn.melneria.adanalysis.auth.service.RoleService;
import cn.melneria.adanalysis.auth.service.UserService;
import cn.melneria.adanalysis.auth.service.facade.PcAuthFacade;
import cn.melneria.adanalysis.exception.DataNotFoundException;
import cn.melneria.adanalysis.ibatis.util.PageUtils;
import cn.melneria.adanalysis.util.BusinessValidate;
import cn.melneria.adanalysis.util.CollectionUtils;
import cn.melneria.adanalysis.util.StringUtils;
import cn.melneria.adanalysis.util.Validate;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@AllArgsConstructor
public class UserServiceImpl extends ServiceImpl<UserMapper, User> implements UserService {

  private final PcAuthFacade pcAuthFacade;
  private final RoleService roleService;

  @Override
  public PageUtils.Pager<UserWithRolesVO> pageVo(final UserQuery query) {
    // The query object supplies both the page and the mapper's filter parameters.
    return PageUtils.toPager(baseMapper.selectPageVo(query.page(), query));
  }

  /**
   * Makes the user's roles match roleIds, as RoleServiceImpl.authorize does with permissions:
   * roles not requested are cancelled, requested ones not yet held are added.
   */
  @Override
  public Long[] authorize(final Long id, final Long[] roleIds) {
    BusinessValidate.notNull(super.getById(id));

    final Set<Long> set = new HashSet<>(Arrays.asList(roleIds));
    final Set<Long> cur = roleService.findByUserId(id).stream().map(Role::getId).collect(Collectors.toSet());

    cur.stream().filter(roleId -> !set.contains(roleId)).forEach(roleId -> baseMapper.cancelAuthorized(id, roleId));
    // For example, if roles {1, 2} are held and {2, 3} are requested, role 1 is cancelled, role 3
    // is added, and the re-read below returns {2, 3}.
    set.stream().filter(roleId -> !cur.contains(roleId)).forEach(roleId -> baseMapper.authorize(id, roleId));

    return roleService.findByUserId(id).stream().map(Role::getId).toArray(Long[]::new);
  }

  @Override
  public User login(final String username, final String password)
      throws PcTokenException, PcAuthUserException, PcLockedException {
    Validate.notBlank(username);
    Validate.notBlank(password);

    // Credentials go to the facade for a token, which is then exchanged for the external user
    // record.
    String glToken = pcAuthFacade.login(username, password);
    final PcUserBO pcUser = pcAuthFacade.getAuthResult(glToken);

    // 认证失败，接口未返回用户名
    if (pcUser == null || StringUtils.isBlank(pcUser.getAccount())) {
      throw new PcAuthUserException();
    }

    var curTime = LocalDateTime.now();
    var id = pcUser.getUserId();
    // The local row shares its id with the external user id, so a first login finds nothing and
    // creates it.
    var user = super.getById(id);

    // Only a new user copies profile data and the admin flag from the external system. An existing
    // row keeps its stored name, department and flags.
    if (user == null) {
      user = new User();
      user.setId(pcUser.getUserId());
      user.setName(pcUser.getName());
      user.setUsername(pcUser.getAccount());
      user.setDepartment(pcUser.getDepartment());
      user.setAdmin(pcAuthFacade.isAdmin(pcUser.getUserId()));
      user.setPartTime(pcUser.getIsPartTime());
      user.setCreateTime(curTime);
      save(user);
    }

    // A fresh object with only the id and times set, so the update touches just those columns.
    var update = new User();
    update.setId(user.getId());
    update.setUpdateTime(curTime);

    var roles = roleService.findByUserId(user.getId());
    // updateTime is still saved before refusing, and loginTime only advances for users holding at
    // least one role. A first-time user with no roles keeps the row created above.
    if (CollectionUtils.isEmpty(roles)) {
      updateById(update);
      throw new AccessDeniedException("当前用户没有访问授权，请联系管理员授权！");
    }

    update.setLoginTime(curTime);
    updateById(update);

    // Re-reads so the returned user includes the new times.
    return super.getById(id);
  }

  @Override
  public User findByUsername(final String username) {
    Validate.notBlank(username);
    return lambdaQuery().eq(User::getUsername, username).one();
  }

  @Override
  public void lock(final Long id) {
    final var user = super.getById(id);
    BusinessValidate.notNull(user);
    // Only id and locked are set, so other columns stay unchanged under the default null-skipping
    // update.
    var update = new User();
    update.setId(id);
    update.setLocked(true);
    baseMapper.updateById(update);
  }

  @Override
  public void unlock(final Long id) {
    final var user = super.getById(id);
    BusinessValidate.notNull(user);
    var update = new User();
    update.setId(id);
    update.setLocked(false);
    baseMapper.updateById(update);
  }

  @Override
  public void deleteById(final Long id) {
    // Zero affected rows means no such user.
    if (baseMapper.deleteById(id) <= 0) {
      throw new DataNotFoundException();
    }
  }
}
