/*
 * Exercises SaasClient against the base URL of the gateway from AppTestSupport. The tests upload
 * an image of type 2, list the stored image types and verify faces. Verification is expected to
 * give result 1 only for bytes equal to the uploaded image and 0 for any other bytes.
 * packageVerification is also expected to return the frame Base64-encoded without line wraps in
 * imageContents.
 */
package com.cytalin.face.livenessdetectorsdk.saasclient;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;
import com.cytalin.face.livenessdetectorsdk.datatype.UserInfo;
import com.talnedor.lysmk.AppTestSupport;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The liveness SDK's face server client, pointed at the stand-in's address. */
@RunWith(RobolectricTestRunner.class)
public class SaasClientTest {

    @Test
    public void uploadedImageIsListedAndOnlyItPassesVerification() throws Exception {
        SaasClient client = new SaasClient(new UserInfo("u1", new AccessInfo("a1")), AppTestSupport.gateway().baseUrl());
        byte[] face = {1, 2, 3};
        // The upload is expected to return 0, and the type list to hold just the uploaded type.
        assertEquals(0, client.uploadUserImage(2, face));
        assertEquals(Collections.singletonList(2), client.getUserDatabaseImageTypes());
        assertEquals(1, client.faceVerification(face).result);
        assertEquals(0, client.faceVerification(new byte[]{4, 5, 6}).result);
    }

    @Test
    public void packageStandsForItsFrame() throws Exception {
        SaasClient client = new SaasClient(new UserInfo("u1", new AccessInfo("a1")), AppTestSupport.gateway().baseUrl());
        byte[] frame = {1, 2, 3};
        client.uploadUserImage(2, frame);
        PairVerificationResult same = client.packageVerification(frame);
        assertEquals(1, same.result);
        assertEquals(Collections.singletonList(Base64.encodeToString(frame, Base64.NO_WRAP)), same.imageContents);
        assertEquals(0, client.packageVerification(new byte[]{4, 5, 6}).result);
    }
}
