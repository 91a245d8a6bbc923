/*
 * Both utilities must give the same hash for the same inputs, with null fields replaced by
 * defaults.
 */
package cn.melneria.adanalysis.add.admin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * PostUtils and SimulatedRefererUtils are one logic under two names.
 */
class UuidUtilsTest {

    @Test
    void makeUuidHashesTheJoinedFieldsWithDefaults() {
        assertEquals("42fe4afe9e766a3c6a0af24312c8ae9c", PostUtils.makeUuid(null, null, null, null, null));
        assertEquals("42fe4afe9e766a3c6a0af24312c8ae9c",
                SimulatedRefererUtils.makeUuid(null, null, null, null, null));
        // A non-ASCII field and a true flag must still give identical output from both utilities.
        assertEquals("c237950631a6a17332a2864762d78495", PostUtils.makeUuid("a", "b来源", "c", "utf-8", true));
        assertEquals("c237950631a6a17332a2864762d78495",
                SimulatedRefererUtils.makeUuid("a", "b来源", "c", "utf-8", true));
    }

    @Test
    void uuid2urlSplitsTheUuidIntoFourSegments() {
        String uuid = "42fe4afe9e766a3c6a0af24312c8ae9c";
        assertEquals("https://cr.shortlink.example/u/42fe4afe/9e766a3c/6a0af243/12c8ae9c.html",
                PostUtils.uuid2url(uuid));
        assertEquals("https://cr.example/u/42fe4afe/9e766a3c/6a0af243/12c8ae9c.html",
                SimulatedRefererUtils.uuid2url(uuid));
        // A 16-character uuid runs out before the third segment, so cutting it throws.
        assertThrows(StringIndexOutOfBoundsException.class, () -> PostUtils.uuid2url("42fe4afe9e766a3c"));
    }
}
