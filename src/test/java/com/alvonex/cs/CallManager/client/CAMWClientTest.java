/*
 * Calls CAMWClient directly against the replacement server, with a session from login. Each test
 * gets a client from setInstance with the servlet address, version, brand, session id and account
 * number, then checks the codes and beans it returns: the seeded profile and lists, schedule times
 * and forwarding written and read back, list rules returned as error codes, and failures of
 * session, HTTP status and an empty body turned into codes. The empty-body case starts a local
 * HttpServer for the one request and stops it in finally.
 */
package com.alvonex.cs.CallManager.client;

import com.alvonex.cs.CallManager.CallManagerTestSupport;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.client.simple.GetCallFilteringProfileResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * CAMWClient over WebClient against the replacement server: the session goes with every request,
 * replies map into the client.simple beans, and failures come back as codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CAMWClientTest {

    /**
     * Servlet address of the replacement server; the failure test swaps it for an unknown path and
     * then a local server.
     */
    static final String DOMAIN = "https://portal.example/cs/CallManagementServlet";
    /**
     * Session id from login, new for each test and passed to every client.
     */
    String sid;

    @Before
    public void setUp() {
        sid = CallManagerTestSupport.login();
    }

    @Test
    public void profileAndListsMapIntoTheBeans() {
        CAMWClient c = CAMWClient.setInstance(DOMAIN, "1.0", CAMWClient.BRAND_1010, sid, CallManagerTestSupport.MRT);

        CAResponse r = c.getCallFilteringProfile();
        // Seeded black list: subscribed, active on a 9 to 18 schedule, 2 of a quota of 3 in use.
        assertEquals(CAMWErrorCode.SUCCESS.value, r.getCode());
        GetCallFilteringProfileResponse p = r.getGetCallFilteringProfileResponse();
        Blacklist bl = p.getBlacklist();
        assertTrue(bl.isSubscribed() && bl.isActivated() && !bl.isAllDay());
        assertEquals(2, bl.getUsed());
        assertEquals(3, bl.getQuota());
        assertEquals(9, bl.getStartTime().getHour());
        assertEquals(18, bl.getEndTime().getHour());
        assertTrue(p.getSystemBlackList().isFollowed());
        // seeded calls 5 h and 30 h ago are within 7 days, 200 h and 1000 h ago are not
        assertEquals(2, p.getBlockedCall().getTotalInLast7Days());

        // The black list contact carries both category names, and the category list is fetched
        // once per language, with index 1 naming the same category in each.
        Contact first = c.getBlackList(CallManagerTestSupport.MRT).getGetBlackListResponse().getContact().get(0);
        assertEquals("23456789", first.getPhoneNumber());
        assertEquals("Telemarketing", first.getCategoryNameEng());
        assertEquals("推銷電話", first.getCategoryNameChi());
        assertEquals("Fraud", c.getBlackListCategory(Language.en).getGetBlackListCategoryResponse().getCategory().get(1).getName());
        assertEquals("詐騙", c.getBlackListCategory(Language.zh).getGetBlackListCategoryResponse().getCategory().get(1).getName());
    }

    @Test
    public void scheduleTimesAndForwardTypesReachTheServer() {
        CAMWClient c = CAMWClient.setInstance(DOMAIN, "1.0", CAMWClient.BRAND_1010, sid, CallManagerTestSupport.MRT);
        // Start 22:30 and end 07:05 on today's date: the end is earlier in the day than the start,
        // and only hour and minute are compared when read back.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 22);
        start.set(Calendar.MINUTE, 30);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 7);
        end.set(Calendar.MINUTE, 5);

        // Enabling the white list with these times and the flag false, then CFNA forwarding, must
        // each return SUCCESS.
        assertEquals(CAMWErrorCode.SUCCESS.value, c.enableWhiteList(start, end, false).getCode());
        assertEquals(CAMWErrorCode.SUCCESS.value, c.enableCallForward(CAMWClient.ForwardType.CFNA, "+85291112222").getCode());

        GetCallFilteringProfileResponse p = c.getCallFilteringProfile().getGetCallFilteringProfileResponse();
        assertTrue(p.getWhitelist().isActivated());
        assertEquals("22:30", p.getWhitelist().getStartTime().toString());
        assertEquals("07:05", p.getWhitelist().getEndTime().toString());
        // CFNA reads back the new number while CFB stays active, so enabling one forward type
        // leaves the other as it was.
        assertEquals("+85291112222", c.getCallForwardProfile().getGetCallSmsForwardStatusResponse().getCFNA().getForwardTo());
        assertTrue(c.getCallForwardProfile().getGetCallSmsForwardStatusResponse().getCFB().isActivated());
    }

    @Test
    public void listRulesComeBackAsErrorCodes() {
        CAMWClient c = CAMWClient.setInstance(DOMAIN, "1.0", CAMWClient.BRAND_1010, sid, CallManagerTestSupport.MRT);

        // already on the black list
        assertEquals(5292, c.addCFSNumber("23456789", true, false, false, "1", "").getCode());
        // a VIP of the white list cannot be blocked
        assertEquals(5299, c.addCFSNumber("98765432", true, false, false, "1", "").getCode());
        // not an 8-digit number
        assertEquals(6007, c.addCFSNumber("1234", true, false, false, "1", "").getCode());
        // quota 3, 2 used: one more fits, the next does not
        assertEquals(CAMWErrorCode.SUCCESS.value, c.addCFSNumber("37778888", true, false, false, "3", "Gym").getCode());
        // The previous add brought usage to 3 of 3, so this one gets WiseSpot_List_Quota_Full.
        assertEquals(CAMWErrorCode.WiseSpot_List_Quota_Full.value, c.addCFSNumber("37779999", true, false, false, "3", "").getCode());
        // moving a number from the black to the white list frees a black list place
        assertEquals(CAMWErrorCode.SUCCESS.value, c.updateCFSNumber("31234567", "31234567", false, true, false, "", "Bank").getCode());
        // After the move the black list is back to 3 minus 1, so 2 used, and the white list grows
        // from 1 to 2.
        assertEquals(2, c.getCallFilteringProfile().getGetCallFilteringProfileResponse().getBlacklist().getUsed());
        assertEquals(2, c.getWhiteList(CallManagerTestSupport.MRT).getGetWhiteListResponse().getContact().size());
    }

    @Test
    public void failuresBecomeCodes() throws Exception {
        // a session the server does not know
        CAMWClient c = CAMWClient.setInstance(DOMAIN, "1.0", CAMWClient.BRAND_1010, "no-such-sid", CallManagerTestSupport.MRT);
        // The server rejects the unknown session with code 231, which the client returns as is.
        assertEquals(231, c.getBlackList(CallManagerTestSupport.MRT).getCode());

        // HTTP error status
        c = CAMWClient.setInstance("https://portal.example/cs/NoSuchServlet", "1.0", 0, sid, CallManagerTestSupport.MRT);
        // An unknown servlet path answers with an HTTP error status, which the client reports as
        // Server_Connection_Error.
        assertEquals(CAMWErrorCode.Server_Connection_Error.value, c.getBlackList(CallManagerTestSupport.MRT).getCode());

        // an empty reply
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", ex -> {
            // Status 200 with length -1 sends no body at all, which the client turns into
            // Temporary_Failure.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        try {
            c = CAMWClient.setInstance("http://127.0.0.1:" + empty.getAddress().getPort() + "/", "1.0", 0, sid, CallManagerTestSupport.MRT);
            assertEquals(CAMWErrorCode.Temporary_Failure.value, c.getCallFilteringProfile().getCode());
        } finally {
            // Stopped with no delay in finally, so the port is released even when the assertion
            // fails.
            empty.stop(0);
        }
    }
}
