/*
 * Handles user administration under /v1 and the caller's own session. Listing delegates straight
 * to UserService.pageVo, which already returns view objects, and patching acts only on the locked
 * flag. The search for users goes through PcAuthFacade. Role switching looks up the authenticated
 * user by name, then a session for that user, and asks SessionService to change that session's
 * role.
 */
package cn.melneria.adanalysis.auth.api.v1.controller;

import cn.melneria.adanalysis.api.annotation.ResponseResult;
import cn.melneria.adanalysis.auth.annotation.RequiresPermissions;
import cn.melneria.adanalysis.auth.api.v1.vo.PcUserVO;
import cn.melneria.adanalysis.auth.api.v1.vo.UserVO;
import cn.melneria.adanalysis.auth.api.v1.vo.UserWithRolesVO;
import cn.melneria.adanalysis.auth.enums.Permissions;
import cn.melneria.adanalysis.auth.service.SessionService;
import cn.melneria.adanalysis.auth.service.UserService;
import cn.melneria.adanalysis.auth.service.facade.PcAuthFacade;
import cn.melneria.adanalysis.ibatis.util.PageUtils;
import cn.melneria.adanalysis.util.Validate;

import com.alibaba.fastjson.JSONObject;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.MediaType;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@ResponseResult
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@RequestMapping(value = "/v1", produces = MediaType.APPLICATION_JSON_VALUE)
public class UserController {

    private final UserService userService;
    /**
     * Backs the /pcUser search; its results are wrapped into a pager of PcUserVO.
     */
    private final PcAuthFacade pcAuthFacade;
    private final SessionService sessionService;

    @RequiresPermissions(Permissions.USER_VIEW)
    @RequestMapping(value = "/users", method = RequestMethod.GET)
    public PageUtils.Pager<UserWithRolesVO> getUsers(UserService.UserQuery query) {
        return userService.pageVo(query);
    }

    @RequiresPermissions(Permissions.USER_EDIT)
    @RequestMapping(value = "/users/{id}", method = RequestMethod.PATCH)
    public void updateUser(@PathVariable Long id, @RequestBody UserVO user) {
        // Only the locked field of the body is read: true locks, false unlocks and null leaves the
        // user unchanged, so other fields in the PATCH have no effect here.
        if (user.getLocked() != null) {
            if (user.getLocked()) {
                userService.lock(id);
            } else {
                userService.unlock(id);
            }
        }
    }

    @RequiresPermissions({Permissions.USER_DEL})
    @RequestMapping(value = "/users/{id}", method = RequestMethod.DELETE)
    public void delete(@PathVariable Long id) {
        Validate.notNull(id);
        userService.deleteById(id);
    }

    @RequiresPermissions({Permissions.USER_ADD, Permissions.USER_AUTHORIZE})
    @RequestMapping(value = "/pcUser", method = RequestMethod.GET)
    public PageUtils.Pager<PcUserVO> getPcUser(@RequestParam String username) {
        // RequestParam makes username required, so Spring rejects a request without it before this
        // method runs.
        return PageUtils.toPager(pcAuthFacade.searchUser(username), PcUserVO.class);
    }

    /**
     * Makes roleId the active role of the caller's session; it must be a role the caller holds.
     */
    @RequestMapping(value = "/sessions", method = RequestMethod.PATCH)
    public void switchRole(@RequestBody JSONObject json) {
        // The caller is identified by the authentication name in the security context, not by a
        // path id, so the session changed always belongs to the caller.
        var user = userService.findByUsername(SecurityContextHolder.getContext().getAuthentication().getName());
        // The session returned by findLastByUserId is the one whose role changes; roleId is read
        // from the body as a Long.
        sessionService.switchRole(sessionService.findLastByUserId(user.getId()), json.getLong("roleId"));
    }
}
