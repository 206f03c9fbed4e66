/*
 * Converts storage-format pages through the host's REST conversion and compares the exact output.
 * In view form, enabled status macros become coloured lozenges; in editor form, they become
 * placeholder images pointing at the plug-in's placeholder URL.
 */
package com.drarovio.confluence.statusmacro;

import com.drarovio.confluence.StandInConfluenceTestBase;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StatusMacroTest extends StandInConfluenceTestBase {

    @Test
    public void viewRendersEnabledLozengesAndRejectsDisabledMacro() throws Exception {
        // The title parameter on inprogress is expected to leave its label unchanged. minor, from
        // a set disabled by default, is expected to render as an unknown macro.
        String page = "<p><ac:structured-macro ac:name=\"todo\"/> <ac:structured-macro ac:name=\"inprogress\">"
                + "<ac:parameter ac:name=\"title\">ignored</ac:parameter></ac:structured-macro> "
                + "<ac:structured-macro ac:name=\"done\"/> <ac:structured-macro ac:name=\"minor\"/></p>";

        assertEquals("<p><span class=\"status-macro aui-lozenge aui-lozenge-error\"> TODO </span> "
                + "<span class=\"status-macro aui-lozenge aui-lozenge-current\"> IN PROGRESS </span> "
                + "<span class=\"status-macro aui-lozenge aui-lozenge-success\"> DONE </span> "
                + "<div class=\"error\">Unknown macro: {minor}</div></p>", convert("view", page));
    }

    @Test
    public void editorShowsPlaceholderImages() throws Exception {
        // Self-closing and open-and-close macros are expected to give the same placeholder, with
        // the & in the src escaped as &amp;.
        String page = "<ac:structured-macro ac:name=\"inprogress\"/><ac:structured-macro ac:name=\"done\"></ac:structured-macro>";

        assertEquals("<img class=\"editor-inline-macro\" data-macro-name=\"inprogress\" "
                + "src=\"/plugins/servlet/status-macro/placeholder?title=In%20Progress&amp;colour=BLUE\" width=\"88\" height=\"18\">"
                + "<img class=\"editor-inline-macro\" data-macro-name=\"done\" "
                + "src=\"/plugins/servlet/status-macro/placeholder?title=Done&amp;colour=GREEN\" width=\"88\" height=\"18\">",
                convert("editor", page));
    }
}
