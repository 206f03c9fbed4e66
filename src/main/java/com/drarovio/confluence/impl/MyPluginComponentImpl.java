/*
 * Builds the component's name from the host's display name, asked for on each call, so getName
 * returns myComponent:Confluence when the host reports Confluence.
 */
package com.drarovio.confluence.impl;

import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.ApplicationProperties;
import com.drarovio.confluence.api.MyPluginComponent;

import javax.inject.Inject;

/**
 * The exported component: its name carries the host application's display name.
 */
public class MyPluginComponentImpl implements MyPluginComponent {
    @ComponentImport
    private final ApplicationProperties applicationProperties;

    @Inject
    public MyPluginComponentImpl(ApplicationProperties applicationProperties) {
        this.applicationProperties = applicationProperties;
    }

    public String getName() {
        return "myComponent:" + applicationProperties.getDisplayName();
    }
}
