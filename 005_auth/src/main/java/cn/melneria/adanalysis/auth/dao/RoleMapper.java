package cn.melneria.adanalysis.auth.dao;

import cn.melneria.adanalysis.auth.po.Role;
import cn.melneria.adanalysis.ibatis.dao.DaoMapper;

import java.util.List;

public interface RoleMapper extends DaoMapper<Role> {

    List<Role> findRolesByUserId(Long userId);

    /**
     * Takes role then user, the reverse of UserMapper.authorize.
     */
    void authorize(Long roleId, Long userId);

    void cancelAuthorized(Long roleId, Long userId);
}
