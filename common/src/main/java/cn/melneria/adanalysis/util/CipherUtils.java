package cn.melneria.adanalysis.util;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class CipherUtils {

    /**
     * The 32-character lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5(final String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
