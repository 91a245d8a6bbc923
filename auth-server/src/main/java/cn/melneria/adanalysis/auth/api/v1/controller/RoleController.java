/*
 * Exposes role maintenance under /v1: listing, reading, creating, patching and deleting roles,
 * plus reading and setting the roles a user holds. Request bodies arrive as RoleDetailVO and are
 * copied into the Role entity with PojoUtils before RoleService sees them. Service results are
 * copied back into view objects, so the entity itself is not returned. Setting a user's roles goes
 * through UserService, and every other call goes to RoleService.
 */
package cn.melneria.adanalysis.auth.api.v1.controller;

import cn.melneria.adanalysis.api.annotation.ResponseResult;
import cn.melneria.adanalysis.auth.annotation.RequiresPermissions;
import cn.melneria.adanalysis.auth.api.v1.vo.RoleBaseVO;
import cn.melneria.adanalysis.auth.api.v1.vo.RoleDetailVO;
import cn.melneria.adanalysis.auth.api.v1.vo.RoleVO;
import cn.melneria.adanalysis.auth.enums.Permissions;
import cn.melneria.adanalysis.auth.po.Role;
import cn.melneria.adanalysis.auth.service.RoleService;
import cn.melneria.adanalysis.auth.service.UserService;
import cn.melneria.adanalysis.ibatis.util.PageUtils;
import cn.melneria.adanalysis.util.PojoUtils;
import cn.melneria.adanalysis.util.Validate;

import com.alibaba.fastjson.JSONObject;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@ResponseResult
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@RequestMapping(value = "/v1", produces = MediaType.APPLICATION_JSON_VALUE)
public class RoleController {

    /**
     * Used only by saveUserRoles; the remaining endpoints rely on roleService.
     */
    private final UserService userService;
    private final RoleService roleService;

    @RequiresPermissions({Permissions.ROLE_VIEW})
    @RequestMapping(value = "/roles", method = RequestMethod.GET)
    public PageUtils.Pager<RoleVO> getRoles(RoleService.RoleQuery query) {
        // Spring binds query parameters into the RoleQuery fields, and the resulting page is
        // converted into RoleVO items.
        return PageUtils.convert(roleService.page(query), RoleVO.class);
    }

    @RequiresPermissions({Permissions.ROLE_VIEW})
    @RequestMapping(value = "/roles/{id}", method = RequestMethod.GET)
    public RoleDetailVO getRole(@PathVariable Long id) {
        return PojoUtils.toBean(roleService.getById(id), RoleDetailVO.class);
    }

    @RequiresPermissions({Permissions.ROLE_ADD})
    @RequestMapping(value = "/roles", method = RequestMethod.POST)
    public RoleDetailVO create(@RequestBody RoleDetailVO role) {
        // Two copies happen here: the body into a Role for the service, then the created Role back
        // into RoleDetailVO for the response.
        return PojoUtils.toBean(roleService.create(PojoUtils.toBean(role, Role.class)), RoleDetailVO.class);
    }

    @RequiresPermissions({Permissions.ROLE_EDIT})
    @RequestMapping(value = "/roles/{id}", method = RequestMethod.PATCH)
    public RoleDetailVO update(@PathVariable Long id, @RequestBody RoleDetailVO role) {
        // Checks the path id before the partial update; how fields missing from the body are
        // treated is left to updateById.
        Validate.notNull(id);
        return PojoUtils.toBean(roleService.updateById(id, PojoUtils.toBean(role, Role.class)), RoleDetailVO.class);
    }

    @RequiresPermissions({Permissions.ROLE_DEL})
    @RequestMapping(value = "/roles/{id}", method = RequestMethod.DELETE)
    public void delete(@PathVariable Long id) {
        Validate.notNull(id);
        roleService.deleteById(id);
    }

    @RequiresPermissions({Permissions.CURRENT_USER, Permissions.USER_AUTHORIZE})
    @RequestMapping(value = "/users/{userId}/roles", method = RequestMethod.GET)
    public PageUtils.Pager<RoleBaseVO> getUserRoles(@PathVariable Long userId) {
        Validate.notNull(userId);
        // The user's roles come back as a pager of RoleBaseVO items.
        return PageUtils.toPager(roleService.findByUserId(userId), RoleBaseVO.class);
    }

    @RequiresPermissions({Permissions.USER_AUTHORIZE})
    @RequestMapping(value = "/users/{userId}/roles", method = RequestMethod.POST)
    public Long[] saveUserRoles(@PathVariable Long userId, @RequestBody JSONObject json) {
        Validate.notNull(userId);
        // Parsed the same way as permission assignment: each entry goes through toString and
        // Long.parseLong, then distinct removes repeats, so [7, 7, "9"] sends [7, 9].
        Long[] roleIds = json.getJSONArray("roleIds").stream()
                .map(id -> Long.parseLong(id.toString())).distinct().toArray(Long[]::new);
        // Whatever array UserService.authorize returns becomes the response body.
        return userService.authorize(userId, roleIds);
    }
}
