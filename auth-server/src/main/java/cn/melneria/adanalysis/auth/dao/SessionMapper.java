/*
 * Data access for Session records through the generic DaoMapper contract.
 */
package cn.melneria.adanalysis.auth.dao;

import cn.melneria.adanalysis.auth.po.Session;
import cn.melneria.adanalysis.ibatis.dao.DaoMapper;

public interface SessionMapper extends DaoMapper<Session> {

    // 这里留空，只用到mybatis默认的方法
}
