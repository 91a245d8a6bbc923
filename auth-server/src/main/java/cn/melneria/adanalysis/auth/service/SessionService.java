/*
 * Session operations: create one per login with user, active role and IP, delete one on logout,
 * find by id, by Pc token or a user's latest, and change the active role.
 */
package cn.melneria.adanalysis.auth.service;

import cn.melneria.adanalysis.auth.po.Session;

public interface SessionService {

    // 生成session
    Session generate(final String sid, final Long uid, final Long activeRole, final String ip);

    // 用户退出，删除session
    void logout(final String sid);

    Session findByPcToken(String pcToken);

    Session findLastByUserId(final Long uid);

    Session getById(final String id);

    void switchRole(final Session session, final Long newRole);
}
