/*
 * Captures what the SQL generator prints and checks the permission checker's refusals.
 */
package cn.melneria.adanalysis.auth.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.melneria.adanalysis.auth.enums.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PermissionSqlGeneratorTest {

    @Test
    void printsOneStatementPerStoredPermission() {
        // System.out is swapped for a UTF-8 buffer and restored in finally, so a throwing main
        // cannot leave the test output redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            PermissionSqlGenerator.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Splitting on \R accepts any line-break style.
        List<String> lines = Arrays.asList(buffer.toString(StandardCharsets.UTF_8).split("\\R"));
        // Only permissions with an id are expected to be printed, one REPLACE statement each, so
        // the line count equals that number.
        long stored = Arrays.stream(Permissions.values()).filter(p -> p.getId() != null).count();
        assertEquals(stored, lines.size());
        assertTrue(lines.contains("REPLACE INTO auth_permission (id, pid, name, code, create_time, update_time) "
                + "VALUES (9210, 9200, '查看角色', 'auth:role:view', now(), now());"));
        // No line may contain the text null, which a missing id or pid would print.
        assertTrue(lines.stream().noneMatch(line -> line.contains("null")));
    }

    @Test
    void checkerRefusesDuplicatesForeignChildrenAndBadRoots() {
        // The checker keeps state across calls: the same root accepted here is refused when
        // repeated below, so the order of these calls matters.
        PermissionChecker.check(7000L, 0L);
        PermissionChecker.check(7100L, 7000L);
        assertThrows(RuntimeException.class, () -> PermissionChecker.check(7000L, 0L));
        assertThrows(RuntimeException.class, () -> PermissionChecker.check(8110L, 7100L));
        assertThrows(RuntimeException.class, () -> PermissionChecker.check(7001L, 0L));
    }
}
