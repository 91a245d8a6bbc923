/*
 * Prints one REPLACE INTO statement per permission that has an id, so the auth_permission table
 * can be refreshed from the enum.
 */
package cn.melneria.adanalysis.auth.util;

import cn.melneria.adanalysis.auth.enums.Permissions;

/**
 * 生成SQL
 * 
 */
public class PermissionSqlGenerator {

	/**
	 * For example, USER_VIEW yields VALUES (9110, 9100, '查看用户', 'auth:user:view', now(), now()).
	 */
	private static final String SQL = "REPLACE INTO auth_permission (id, pid, name, code, create_time, update_time) VALUES (%s, %s, '%s', '%s', now(), now());";

	public static void main(String[] args) {
		for (Permissions permission : Permissions.values()) {
			printSql(permission);
		}
	}

	public static void printSql(Permissions permission) {
		// The CURRENT constants have no id, so they are skipped.
		if(permission.getId() == null) return;
		System.out.println(String.format(SQL, permission.getId(), permission.getPid(), permission.getName(), permission.getCode()));
	}

}
