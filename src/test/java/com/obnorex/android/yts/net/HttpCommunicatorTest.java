package com.obnorex.android.yts.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnorex.android.yts.server.ServerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.HashMap;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HttpCommunicatorTest {

    @Test
    public void eachGetAsksForItsOwnPageAndLeavesTheCallersUrl() throws Exception {
        ApiStandIn api = new ApiStandIn().start();
        try {
            StringBuilder base = new StringBuilder(ServerConstants.BASE_SERVER_URL_V2);
            HttpCommunicator communicator = new HttpCommunicator(base, ServerConstants.LIST_MOVIES);
            HashMap<String, String> query = new HashMap<>();
            query.put("page", "1");
            assertTrue(communicator.doGet(query).contains("\"page_number\":1"));
            query.put("page", "2");
            assertTrue(communicator.doGet(query).contains("\"page_number\":2"));
            assertEquals(ServerConstants.BASE_SERVER_URL_V2, base.toString());
        } finally {
            api.stop();
        }
    }
}
