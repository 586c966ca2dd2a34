/*
 * Signs an order string with an RSA private key and returns the signature as one Base64 line. The
 * key text is Base64-decoded into a PKCS#8 spec and turned into a PrivateKey by the KeyFactory.
 * That key then signs the UTF-8 bytes of the content.
 */
package com.obvirix.app.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signing of the Alipay order string (SHA1withRSA, UTF-8 content).
 */
public class SignUtils {

    private static final String ALGORITHM = "RSA";

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * @param content    待签名订单信息
     * @param privateKey PKCS8 格式、Base64 编码的商户私钥
     * @return Base64 编码的签名；私钥无效时返回 null
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PrivateKey key = keyFactory.generatePrivate(keySpec);

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            signature.update(content.getBytes(DEFAULT_CHARSET));
            // NO_WRAP keeps the signature on a single line with no newlines. Any failure, such as
            // a malformed key or a null content, is printed and ends in the null return below, so
            // callers must check for null.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
