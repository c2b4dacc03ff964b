/*
 * Verifies a store purchase in one static call. It rejects empty input, builds an RSA public key
 * from the base64 key, and checks the base64 signature over the bytes of the purchase JSON. Every
 * failure is logged under one tag and answered with false, not thrown.
 */
package security;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase against the app's Play licence key: the signature must be a SHA1withRSA
 * signature of the purchase data made with that key.
 */
public final class Check {
    /**
     * key is the base64 X.509 public key, json the purchase data and signature its base64
     * signature. Any empty input, bad key or bad signature gives false.
     */
    public static boolean verify(String key, String json, String signature) throws IOException {
        // Checked first, so empty strings never reach the decoders.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key) || TextUtils.isEmpty(signature)) {
            Log.w("IABUtil/Security", "Purchase verification failed: missing data.");
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            // The decoded key bytes must be an X.509 SubjectPublicKeyInfo encoding; anything else
            // throws and ends in the catch below.
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The signature covers the JSON text exactly as passed, so any change to that text
            // makes verify return false.
            verifier.update(json.getBytes());
            if (!verifier.verify(signatureBytes)) {
                Log.w("IABUtil/Security", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (Exception e) {
            // Every exception is caught, including bad base64 and bad key bytes, so the declared
            // IOException is never thrown from here.
            Log.w("IABUtil/Security", "Purchase verification failed: " + e);
            return false;
        }
    }
}
