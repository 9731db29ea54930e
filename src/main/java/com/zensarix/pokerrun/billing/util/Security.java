/*
 * A static check that BillingHelper calls for each owned purchase before the purchase enters the
 * inventory.
 */
package com.zensarix.pokerrun.billing.util;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed with the private key that belongs to the app's public key.
 */
public class Security {
    private static final String TAG = "BillingSecurity";

    /**
     * True only when the signature of the purchase data verifies (SHA1withRSA) against the
     * Base64-encoded X.509 public key.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Any null input is rejected without attempting verification.
        if (base64PublicKey == null || signedData == null || signature == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is verified as the exact UTF-8 bytes received, so any change to the JSON
            // string fails the check.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Purchase signature not verified", e);
            return false;
        }
    }
}
