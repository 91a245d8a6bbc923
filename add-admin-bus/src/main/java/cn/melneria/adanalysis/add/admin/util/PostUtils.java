/*
 * Hashes a post's from, to, code, charset and environment flag into a key, and turns a key into a
 * four-segment .html URL.
 */
package cn.melneria.adanalysis.add.admin.util;

import cn.melneria.adanalysis.util.CipherUtils;
import cn.melneria.adanalysis.util.ObjectUtils;

public class PostUtils {

	/**
	 * uuid生成url
	 */
	public static String uuid2url(String uuid){
		// Needs at least 24 characters, otherwise substring throws.
		return "https://cr.shortlink.example/u/"+uuid.substring(0, 8) +
				"/"+uuid.substring(8, 16)+"/"+uuid.substring(16, 24)+"/"+uuid.substring(24) + ".html";
	}
	
	/**
	 * uuid生成来源
	 */
	public static String makeUuid(String from, String to, String code, String charset, Boolean keepEnv) {
		StringBuilder sb = new StringBuilder();
		// Nulls become false, "gb2312" or "". Values join without separators, so from "ab" with to
		// "c" hashes like "a" with "bc".
		sb.append(ObjectUtils.defaultIfNull(keepEnv, false)).append(ObjectUtils.defaultIfNull(charset,"gb2312"))
		.append(ObjectUtils.defaultIfNull(from,"")).append(ObjectUtils.defaultIfNull(to, "")).append(ObjectUtils.defaultIfNull(code, ""));
		return CipherUtils.md5(sb.toString());
	}
	
}
