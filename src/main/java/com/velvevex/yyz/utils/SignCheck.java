/*
 * Compares the SHA-1 of the app's first signing certificate with an expected fingerprint given at
 * construction. getCertificateSHA1 digests the certificate bytes and formats them as
 * colon-separated uppercase hex. check is false whenever that yields null, which happens when
 * there are no signatures or any exception occurs.
 */
package com.velvevex.yyz.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 校验应用签名证书的 SHA-1
 */
public class SignCheck {

    private Context context;
    private String sha1;

    public SignCheck(Context context, String sha1) {
        this.context = context;
        this.sha1 = sha1;
    }

    /**
     * 签名与给定的 SHA-1 相同时为 true；不同或读不出时为 false
     */
    public boolean check() {
        String current = getCertificateSHA1();
        // The match is exact and case-sensitive, so the expected value must use uppercase hex
        // pairs joined by colons.
        return current != null && current.equals(sha1);
    }

    /**
     * 形如 "7F:CF:..." 的大写十六进制
     */
    private String getCertificateSHA1() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            // A 20-byte digest gives 20 two-digit pairs and 19 colons, 59 characters in all.
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // & 0xff turns a negative byte such as -1 into 255, printed FF, instead of a
                // sign-extended value.
                sb.append(String.format("%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
