/*
 * Validates permission IDs against a static set of IDs already accepted: a root ID, whose parent
 * is null or zero, must end with the suffix, and a child ID must start with its parent's ID once
 * trailing zeros are removed.
 */
package cn.melneria.adanalysis.rescource.util;

import java.util.HashSet;
import java.util.Set;

public class PermissionChecker {

    private static final String ROOT_ID_SUFFIX = "000";

    private static final Set<Long> ids = new HashSet<>();

    /**
     * 检查ID是否符合约束规则
     *
     * @param id  ID
     * @param pid 父ID
     */
    public static void check(Long id, Long pid) {
        if (ids.contains(id)) {
            throw new RuntimeException("ID重复了！！");
        }

        if (pid == null || pid.equals(0L)) {
            if (!id.toString().endsWith(ROOT_ID_SUFFIX)) {
                throw new RuntimeException("微服务根ID，必须以" + ROOT_ID_SUFFIX + "结尾！！");
            }

        } else {
            String prefix = pid.toString();
            // For example, parent 102000 strips to 102, so 102001 passes and 103001 fails.
            while (prefix.endsWith("0")) {
                prefix = prefix.substring(0, prefix.length() - 1);
            }

            if (!id.toString().startsWith(prefix)) {
                throw new RuntimeException("子ID应该以父ID为前缀");
            }
        }

        // The ID is recorded only after every check passes.
        ids.add(id);
    }

}
