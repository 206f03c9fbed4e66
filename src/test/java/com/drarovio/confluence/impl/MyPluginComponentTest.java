/*
 * Checks that the plug-in's public component can be obtained from the host by its interface, and
 * that its name ends with the host's display name.
 */
package com.drarovio.confluence.impl;

import com.drarovio.confluence.StandInConfluenceTestBase;
import com.drarovio.confluence.api.MyPluginComponent;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyPluginComponentTest extends StandInConfluenceTestBase {

    @Test
    public void exportedComponentIsObtainedByItsInterface() {
        assertEquals("myComponent:Confluence", confluence.getComponent(MyPluginComponent.class).getName());
    }
}
