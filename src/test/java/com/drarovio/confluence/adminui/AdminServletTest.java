/*
 * Checks the admin servlet over HTTP: the admin account gets status 200 and a page holding one
 * select element for each of the four status sets, while the plain user gets 401.
 */
package com.drarovio.confluence.adminui;

import com.drarovio.confluence.StandInConfluenceTestBase;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdminServletTest extends StandInConfluenceTestBase {

    @Test
    public void adminPageIsForSystemAdminsOnly() throws Exception {
        String page = call("GET", "/plugins/servlet/status-macro-admin", "admin", null);
        assertEquals(200, status);
        for (String set : new String[]{"statusSet0", "statusSet1", "statusSet2", "statusSet3"}) {
            assertTrue(set, page.contains("<select id=\"" + set + "\">"));
        }

        call("GET", "/plugins/servlet/status-macro-admin", "user", null);
        assertEquals(401, status);
    }
}
