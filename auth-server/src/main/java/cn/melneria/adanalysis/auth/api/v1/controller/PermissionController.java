/*
 * Serves the permission catalogue and each role's granted permissions under /v1, and replaces a
 * role's permission set. Reads go to PermissionService and are reshaped into pagers of view
 * objects through PageUtils. The write path parses the request body into an id array, hands it to
 * RoleService.authorize and returns that call's result. Each endpoint declares the permissions it
 * needs with RequiresPermissions.
 */
package cn.melneria.adanalysis.auth.api.v1.controller;

import cn.melneria.adanalysis.api.annotation.ResponseResult;
import cn.melneria.adanalysis.auth.annotation.RequiresPermissions;
import cn.melneria.adanalysis.auth.api.v1.vo.PermissionBaseVO;
import cn.melneria.adanalysis.auth.api.v1.vo.PermissionVO;
import cn.melneria.adanalysis.auth.enums.Permissions;
import cn.melneria.adanalysis.auth.service.PermissionService;
import cn.melneria.adanalysis.auth.service.RoleService;
import cn.melneria.adanalysis.ibatis.util.PageUtils;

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
public class PermissionController {

    /**
     * Injected through the Lombok-generated public constructor together with permissionService;
     * only the write endpoint uses it.
     */
    private final RoleService roleService;
    private final PermissionService permissionService;

    @RequiresPermissions({Permissions.ROLE_VIEW, Permissions.ROLE_ADD,
            Permissions.ROLE_EDIT, Permissions.ROLE_AUTHORIZE, Permissions.CURRENT_ROLE})
    @RequestMapping(value = "/permissions", method = RequestMethod.GET)
    public PageUtils.Pager<PermissionVO> getPermissions() {
        // The permission page from the service is converted item by item into PermissionVO.
        return PageUtils.convert(permissionService.page(), PermissionVO.class);
    }

    @RequiresPermissions({Permissions.CURRENT_ROLE, Permissions.ROLE_VIEW, Permissions.ROLE_AUTHORIZE})
    @RequestMapping(value = "/roles/{roleId}/permissions", method = RequestMethod.GET)
    public PageUtils.Pager<PermissionBaseVO> getRolePermissions(@PathVariable Long roleId) {
        // findByRoleId yields the role's permissions, which toPager wraps into a pager of
        // PermissionBaseVO items.
        return PageUtils.toPager(permissionService.findByRoleId(roleId), PermissionBaseVO.class);
    }

    @RequiresPermissions(Permissions.ROLE_AUTHORIZE)
    @RequestMapping(value = "/roles/{roleId}/permissions", method = RequestMethod.PUT)
    public Long[] saveRolePermissions(@PathVariable Long roleId, @RequestBody JSONObject json) {
        // Each element is parsed from its string form, so both numbers and numeric strings are
        // accepted, and duplicates are then dropped: [3, "3", 5] becomes [3, 5].
        Long[] permissionIds = json.getJSONArray("permissionIds").stream()
                .map(id -> Long.parseLong(id.toString())).distinct().toArray(Long[]::new);
        // The array that RoleService.authorize returns is sent back unchanged as the response
        // body.
        return roleService.authorize(roleId, permissionIds);
    }

}
