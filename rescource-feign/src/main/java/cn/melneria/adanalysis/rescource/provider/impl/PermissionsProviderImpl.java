/*
 * Implements PermissionsProvider by forwarding role lookups to the remote permission Feign client,
 * holding no state besides that client.
 */
package cn.melneria.adanalysis.rescource.provider.impl;

import cn.melneria.adanalysis.rescource.aspect.PermissionsProvider;
import cn.melneria.adanalysis.rescource.facade.v1.client.PermissionFacade;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PermissionsProviderImpl implements PermissionsProvider {

    private final PermissionFacade permissionFacade;

    @Override
    public List<String> getByRole(String role) {
        // Returns the client's list as is; empty, null or failed results are whatever the remote
        // call yields.
        return permissionFacade.getByRole(role);
    }

    /**
     * Spring supplies the Feign proxy bean through this constructor.
     */
    public PermissionsProviderImpl(final PermissionFacade permissionFacade) {
        this.permissionFacade = permissionFacade;
    }
}
