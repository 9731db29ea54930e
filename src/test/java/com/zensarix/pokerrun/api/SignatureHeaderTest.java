/*
 * Checks the signature header attached to a request: the request key, the session's DEVICE_UUID,
 * today's date as yyyyMMdd and USER_HASH_KEY are concatenated with no separators, hashed with
 * SHA-256 and Base64-encoded under the header "Makki". Here that is "race-9" followed by
 * "device-1", then the day, then "hash-1".
 */
package com.zensarix.pokerrun.api;

import static org.junit.Assert.assertEquals;

import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.service.ServiceInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SignatureHeaderTest {

    @Test
    public void requestIsSignedWithTheHashOfKeyDeviceDayAndUserHash() throws Exception {
        SessionState session = ServiceInjector.getInjector().getInstance(SessionState.class);
        session.put("DEVICE_UUID", "device-1");
        session.put("USER_HASH_KEY", "hash-1");
        GetCardRequest request = ServiceInjector.getInjector().getInstance(GetCardRequest.class);
        request.setRequestKey("race-9");

        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(("race-9device-1" + day + "hash-1").getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(digest), request.getHeaders().get("Makki"));
    }
}
