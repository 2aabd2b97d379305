/*
 * Hashes a string to 32 MD5 hex characters, then Base64-encodes that text into 44 characters.
 */
package kr.co.solvotia.tpay.adaptor.secure;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

public abstract class SecureUtil {
	
	public static String transformToMD5Hex(String str) {
		return new String(Base64.encodeBase64(DigestUtils.md5Hex(str).getBytes()));		
	}
}
