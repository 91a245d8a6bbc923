/*
 * Validates permission ids as each enum constant is built. Every accepted id is kept in a static
 * set, so later constants are checked against earlier ones, and any breach throws a
 * RuntimeException.
 */
package cn.melneria.adanalysis.auth.util;

import java.util.HashSet;
import java.util.Set;

/**
 * 枚举数据校验
 */
public class PermissionChecker {

	private static final String ROOT_ID_SUFFIX = "000";

	private static final Set<Long> ids = new HashSet<Long>();

	public static void check(Long id, Long pid) {

		// 判断是否重复
		if(ids.contains(id)) {
			throw new RuntimeException("ID重复了！！");
		}

		// 判断父子关系
		if (pid != null && ! pid.equals(0L)) {
			String pidStr = pid.toString();
			while(pidStr.endsWith("0")) pidStr = pidStr.substring(0, pidStr.length() - 1);
			if(! id.toString().startsWith(pidStr)) {
				throw new RuntimeException("子ID应该以父ID为前缀");
			}
		} else {
			// 根元素验证以000结尾
			if(! id.toString().endsWith(ROOT_ID_SUFFIX)) {
				throw new RuntimeException("微服务根ID，必须以000结尾！！");
			}
		}

		// An id is recorded only after both checks pass.
		ids.add(id);
	}
}
