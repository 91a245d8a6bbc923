package cn.melneria.adanalysis.auth.service;

import cn.melneria.adanalysis.auth.po.Role;
import cn.melneria.adanalysis.ibatis.util.PageUtils;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

public interface RoleService {

    PageUtils.Pager<Role> page(RoleQuery query);

    /**
     * The roles the user holds.
     */
    List<Role> findByUserId(Long userId);

    Role getById(Long id);

    Role create(Role role);

    /**
     * Makes the role hold exactly the given permissions; answers the ids it holds afterwards.
     */
    Long[] authorize(Long roleId, Long[] permissionIds);

    Role updateById(Long id, Role role);

    void deleteById(Long id);

    /**
     * A page of roles, filtered by each field that is set.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    class RoleQuery extends PageUtils.PageQuery {
        private String name;
    }
}
