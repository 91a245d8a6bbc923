/*
 * Prints one SQL statement per Permissions constant that has an id, filling each row's id, parent,
 * name and code from the constant.
 */
package cn.melneria.adanalysis.rescource.util;

import cn.melneria.adanalysis.rescource.enums.Permissions;

public class PermissionSqlGenerator {

    /**
     * REPLACE swaps out any existing row that clashes on a key, so the printed script can be run
     * again.
     */
    private static final String SQL =
            "REPLACE INTO " +
                    "upms_permission (id, pid, name, code, create_time, update_time) " +
                    "VALUES (%s, %s, '%s', '%s', now(), now());";

    public static void main(String[] args) {
        for (Permissions permission : Permissions.values()) {
            printSql(permission);
        }
    }

    public static void printSql(Permissions permission) {
        // Constants without an id print nothing.
        if (permission.getId() == null) {
            return;
        }

        System.out.println(String.format(SQL,
                permission.getId(), permission.getPid(), permission.getName(), permission.getCode()));
    }

}
