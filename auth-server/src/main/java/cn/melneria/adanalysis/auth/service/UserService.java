package cn.melneria.adanalysis.auth.service;

import cn.melneria.adanalysis.auth.api.v1.vo.UserWithRolesVO;
import cn.melneria.adanalysis.auth.exception.PcAuthUserException;
import cn.melneria.adanalysis.auth.exception.PcLockedException;
import cn.melneria.adanalysis.auth.exception.PcTokenException;
import cn.melneria.adanalysis.auth.po.User;
import cn.melneria.adanalysis.ibatis.util.PageUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;

public interface UserService {

    PageUtils.Pager<UserWithRolesVO> pageVo(UserQuery query);

    /**
     * Makes the user hold exactly the given roles; answers the ids it holds afterwards.
     */
    Long[] authorize(Long id, Long[] roleIds);

    /**
     * Signs the user in through the PC SSO and answers the local user.
     */
    User login(String username, String password) throws PcTokenException, PcAuthUserException, PcLockedException;

    User findByUsername(String username);

    void lock(Long id);

    void unlock(Long id);

    void deleteById(Long id);

    /**
     * A page of users, filtered by each field that is set.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    class UserQuery extends PageUtils.PageQuery {
        private String username;
    }
}
