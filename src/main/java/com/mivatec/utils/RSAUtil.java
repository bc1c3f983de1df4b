/*
 * Encrypts strings with an RSA public key that is fetched once from native code. Long input is
 * split into PKCS#1 blocks, and the joined ciphertext is returned as Base64. getPublicKey caches
 * the parsed key, so later calls skip both the native call and the parsing.
 */
package com.mivatec.utils;

import android.util.Base64;

import com.mivatec.jni.RSAUrilJNI;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密：公钥（Base64 的 X.509）取自 RSAUrilJNI，密文以 Base64 返回，随 encryptType "RSA" 上送。
 */
public class RSAUtil {

    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    private static RSAPublicKey publicKey;

    /**
     * Synchronized so that concurrent first calls parse the key only once; a failure leaves the
     * field null, so the next call tries again.
     */
    private static synchronized RSAPublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            byte[] keyBytes = Base64.decode(new RSAUrilJNI().getPublicKey(), Base64.DEFAULT);
            publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
        }
        return publicKey;
    }

    /**
     * 公钥加密。明文按 UTF-8 编码，超过一块（密钥字节数 - 11）时分段加密后拼接。
     */
    public static String encryptByPublicKey(String data) {
        try {
            RSAPublicKey key = getPublicKey();
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = data.getBytes("UTF-8");
            // PKCS#1 v1.5 padding costs 11 bytes per block: a 2048-bit key gives 256 - 11 = 245
            // bytes, so 600 UTF-8 bytes go out as three 256-byte blocks.
            int block = (key.getModulus().bitLength() + 7) / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The i == 0 test makes empty input still produce one encrypted block.
            for (int i = 0; i == 0 || i < plain.length; i += block) {
                out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
