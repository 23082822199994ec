/*
 * Identifies an installed package by its signer: system apps yield the marker "SYSTEM", others the
 * MD5 digest of their first signing certificate in lowercase hex, and a missing package, info or
 * signature yields null.
 */
package com.ellaza.android.maps.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyHelper {

    public static String getSignatureFingerprint(PackageManager pm, String pkgName) {
		String sig = null;

		try {
			ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
			if (info == null) {
				return null;
			}
			// System apps are answered before any signature lookup.
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return "SYSTEM";
			}

			PackageInfo packageinfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			if (packageinfo == null) {
				return null;
			}

			if (packageinfo.signatures == null || packageinfo.signatures.length == 0 || packageinfo.signatures[0] == null) {
				return null;
			}

			byte[] signatureByte = packageinfo.signatures[0].toByteArray();
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			if (messagedigest != null) {
				byte[] digestByte = messagedigest.digest(signatureByte);
				if (digestByte != null) {
					sig = toHex(digestByte);
				}
			}

		} catch (PackageManager.NameNotFoundException nnfe) {
		} catch (NoSuchAlgorithmException nsae) {
		}

		return sig;
	}

	private static String toHex(byte[] buffer) {
		StringBuffer sb = new StringBuffer(buffer.length * 2);
		for (byte b : buffer) {
			// %02x on a byte prints its unsigned value in two digits, so a 16-byte MD5 digest
			// becomes 32 characters and -1 becomes "ff".
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	} 
}
