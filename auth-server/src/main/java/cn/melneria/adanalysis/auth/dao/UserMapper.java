/*
 * MyBatis mapper for users. Besides the inherited DaoMapper operations, it pages users with their
 * roles, filtered by a UserQuery bound as q in the SQL, and it grants, revokes or checks a
 * user–role link.
 */
package cn.melneria.adanalysis.auth.dao;

import cn.melneria.adanalysis.auth.api.v1.vo.UserWithRolesVO;
import cn.melneria.adanalysis.auth.po.User;
import cn.melneria.adanalysis.auth.service.UserService;
import cn.melneria.adanalysis.ibatis.dao.DaoMapper;

import com.baomidou.mybatisplus.core.metadata.IPage;

import org.apache.ibatis.annotations.Param;

public interface UserMapper extends DaoMapper<User> {
    IPage<UserWithRolesVO> selectPageVo(IPage<UserWithRolesVO> page, @Param("q") UserService.UserQuery query);

    void authorize(Long userId, Long roleId);

    void cancelAuthorized(Long userId, Long roleId);

    Boolean hasAuthorization(Long userId, Long roleId);
}
