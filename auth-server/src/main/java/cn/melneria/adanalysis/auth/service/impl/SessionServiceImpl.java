/*
 * Stores sign-in sessions through the MyBatis-Plus service base: generate upserts a row by session
 * id, lookups find a session by PC token or the newest one per user, and switchRole changes the
 * active role only after UserMapper confirms the user holds it.
 */
package cn.melneria.adanalysis.auth.service.impl;

import cn.melneria.adanalysis.auth.dao.SessionMapper;
import cn.melneria.adanalysis.auth.dao.UserMapper;
import cn.melneria.adanalysis.auth.po.Session;
import cn.melneria.adanalysis.auth.service.SessionService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SessionServiceImpl extends ServiceImpl<SessionMapper, Session> implements SessionService {

  private final UserMapper userMapper;

  @Override
  public Session generate(final String sid, final Long uid, final Long activeRole, final String ip) {
    var curTime = LocalDateTime.now();
    var session = new Session();
    session.setId(sid);
    session.setUid(uid);
    session.setActiveRole(activeRole);
    session.setIp(ip);
    session.setCreateTime(curTime);
    session.setUpdateTime(curTime);
    // saveOrUpdate overwrites a row with the same session id, resetting its creation time as well.
    saveOrUpdate(session);
    return session;
  }

  @Override
  public void logout(final String sid) {
    removeById(sid);
  }

  @Override
  public Session findByPcToken(final String pcToken) {
    return lambdaQuery().eq(Session::getPcToken, pcToken).one();
  }

  @Override
  public Session findLastByUserId(final Long uid) {
    // The newest row wins by creation time; LIMIT 1 is appended as raw SQL for the MariaDB
    // dialect.
    return lambdaQuery().eq(Session::getUid, uid).orderByDesc(Session::getCreateTime).last("LIMIT 1").one();
  }

  @Override
  public Session getById(final String id) {
    return super.getById(id);
  }

  /**
   * Only a role that the session's user holds can become its active role.
   */
  @Override
  public void switchRole(final Session session, final Long newRole) {
    if (!Boolean.TRUE.equals(userMapper.hasAuthorization(session.getUid(), newRole))) {
      throw new AccessDeniedException("当前用户没有该角色！");
    }
    // Only the id, role and update time are set, so updateById writes just those non-null fields
    // and leaves the rest of the row alone.
    var update = new Session();
    update.setId(session.getId());
    update.setActiveRole(newRole);
    update.setUpdateTime(LocalDateTime.now());
    updateById(update);
  }
}
