/*
 * Hashes referer settings into an identifier and lays that identifier out as a page URL.
 */
package cn.melneria.adanalysis.add.admin.util;

import cn.melneria.adanalysis.util.CipherUtils;
import cn.melneria.adanalysis.util.ObjectUtils;

public class SimulatedRefererUtils {
    /**
     * Needs at least 24 characters; a 32-character identifier becomes four 8-character path
     * segments.
     */
    public static String uuid2url(final String uuid) {
        return "https://cr.example/u/" + uuid.substring(0, 8) + "/" + uuid.substring(8, 16) +
                "/" + uuid.substring(16, 24) + "/" + uuid.substring(24) + ".html";
    }

    public static String makeUuid(final String from, final String to, final String code,
                                  final String charset, Boolean keepEnv) {
        StringBuilder sb = new StringBuilder();
        // Nulls become false, gb2312 or empty text, so null and default inputs hash alike;
        // changing this order changes every identifier.
        sb.append(ObjectUtils.defaultIfNull(keepEnv, false))
                .append(ObjectUtils.defaultIfNull(charset, "gb2312"))
                .append(ObjectUtils.defaultIfNull(from, ""))
                .append(ObjectUtils.defaultIfNull(to, ""))
                .append(ObjectUtils.defaultIfNull(code, ""));

        return CipherUtils.md5(sb.toString());
    }
}
