/*
 * Checks both failure routes of SoaringRequest.request against the local server on port 8090: a
 * route the server lacks, and a server that is no longer running. The listener from recordFailure
 * stores whatever exception arrives in the one-slot failure array. The failed callable polls that
 * array through waitFor while the main looper runs, and any success fails the test at once.
 */
package com.elvenor.io.http.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elvenor.io.http.exception.SoaringException;
import com.elvenor.io.http.exception.SoaringHttpException;
import com.fensalia.pregnant.JobTest;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's error path: a non-2xx reply reaches onSoaringException with its body. */
@RunWith(RobolectricTestRunner.class)
public class SoaringRequestTest extends JobTest {

    /**
     * An array so the anonymous listener can write to it. It must be reset to null before a second
     * request, or failed would hold at once.
     */
    private final SoaringException[] failure = new SoaringException[1];

    private final Callable<Boolean> failed = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return failure[0] != null;
        }
    };

    private RequestListener recordFailure() {
        return new RequestListener() {
            @Override
            public void onComplete(String response) {
                throw new AssertionError("unexpected success: " + response);
            }

            @Override
            public void onSoaringException(SoaringException e) {
                failure[0] = e;
            }
        };
    }

    @Test
    public void nonSuccessRepliesAndUnreachableServersReachOnSoaringException() throws Exception {
        SoaringRequest.request("http://localhost:8090/no/such/route", SoaringRequest.HTTPMETHOD_GET, null, app().getUserAgent(), recordFailure());
        waitFor(failed);
        // The 404 comes as a SoaringHttpException carrying its status, and the message is the JSON
        // body, whose meta.code repeats 404.
        assertEquals(404, ((SoaringHttpException) failure[0]).getStatusCode());
        assertEquals(404, new JSONObject(failure[0].getMessage()).getJSONObject("meta").getInt("code"));

        server.stop();
        failure[0] = null;
        SoaringRequest.request("http://localhost:8090/ad", SoaringRequest.HTTPMETHOD_GET, null, app().getUserAgent(), recordFailure());
        waitFor(failed);
        // With the server stopped, the connection itself fails, so there is no HTTP status and the
        // exception is not a SoaringHttpException.
        assertFalse(failure[0] instanceof SoaringHttpException);
        // Started again on the same port so that JobTest's @After stopServer has a running server
        // to stop.
        server = new standin.StandInServer(standin.StandInServer.PORT);
    }
}
