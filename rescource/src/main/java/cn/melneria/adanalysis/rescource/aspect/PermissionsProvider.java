/*
 * Interface that maps a role identifier to a list of permission strings.
 */
package cn.melneria.adanalysis.rescource.aspect;

import java.util.List;

public interface PermissionsProvider {

    List<String> getByRole(String roleIdentifier);

}
