/*
 * Drives the status-macro REST resource over HTTP and checks each change twice: in the settings
 * read back by GET, and in how page macros then render, since switching a set is expected to
 * switch its macros. Each test starts a fresh host, so the settings begin at DEFAULTS, with only
 * statusSet0 enabled.
 */
package com.drarovio.confluence.adminui;

import com.drarovio.confluence.StandInConfluenceTestBase;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ConfigResourceTest extends StandInConfluenceTestBase {
    private static final String CONFIG = "/rest/status-macro/1.0/";
    private static final String DEFAULTS = "{\"statusSet0\":\"enabled\",\"statusSet1\":\"disabled\",\"statusSet2\":\"disabled\",\"statusSet3\":\"disabled\"}";
    private static final String SET1_PAGE = "<ac:structured-macro ac:name=\"minor\"/><ac:structured-macro ac:name=\"major\"/><ac:structured-macro ac:name=\"critical\"/>";

    @Test
    public void getGivesDefaultsToSystemAdminOnly() throws Exception {
        assertEquals(DEFAULTS, call("GET", CONFIG, "admin", null));
        assertEquals(200, status);

        call("GET", CONFIG, "user", null);
        assertEquals(401, status);
    }

    @Test
    public void putEnablesSetSoItsMacrosRender() throws Exception {
        call("PUT", CONFIG, "admin", "{\"statusSet1\":\"enabled\"}");
        assertEquals(204, status);

        assertEquals("<span class=\"status-macro aui-lozenge aui-lozenge-success\"> MINOR </span>"
                + "<span class=\"status-macro aui-lozenge aui-lozenge-current\"> MAJOR </span>"
                + "<span class=\"status-macro aui-lozenge aui-lozenge-error\"> CRITICAL </span>", convert("view", SET1_PAGE));
        assertEquals(DEFAULTS.replace("\"statusSet1\":\"disabled\"", "\"statusSet1\":\"enabled\""), call("GET", CONFIG, "admin", null));
    }

    @Test
    public void putAppliesOnlyTheFirstSetOfTheBody() throws Exception {
        // Of the two sets sent, only statusSet1 is expected to change. statusSet3 stays disabled,
        // and the macro new is still expected to render as unknown.
        call("PUT", CONFIG, "admin", "{\"statusSet3\":\"enabled\",\"statusSet1\":\"enabled\"}");

        assertEquals(DEFAULTS.replace("\"statusSet1\":\"disabled\"", "\"statusSet1\":\"enabled\""), call("GET", CONFIG, "admin", null));
        assertEquals("<div class=\"error\">Unknown macro: {new}</div>", convert("view", "<ac:structured-macro ac:name=\"new\"/>"));
    }

    @Test
    public void putOfAnotherValueDisablesSetAndStoresItAsSent() throws Exception {
        // The value is matched case-sensitively, so Enabled does not count as enabled. Set 0 is
        // expected to turn off, while GET gives back the exact text sent.
        call("PUT", CONFIG, "admin", "{\"statusSet0\":\"Enabled\"}");

        assertEquals(DEFAULTS.replace("\"statusSet0\":\"enabled\"", "\"statusSet0\":\"Enabled\""), call("GET", CONFIG, "admin", null));
        assertEquals("<div class=\"error\">Unknown macro: {todo}</div>", convert("view", "<ac:structured-macro ac:name=\"todo\"/>"));
    }

    @Test
    public void putByNonAdminIsRefusedAndChangesNothing() throws Exception {
        // A refused PUT must leave both the stored settings and the enabled macros as they were.
        call("PUT", CONFIG, "user", "{\"statusSet1\":\"enabled\"}");
        assertEquals(401, status);

        assertEquals(DEFAULTS, call("GET", CONFIG, "admin", null));
        assertEquals("<div class=\"error\">Unknown macro: {minor}</div>", convert("view", "<ac:structured-macro ac:name=\"minor\"/>"));
    }
}
