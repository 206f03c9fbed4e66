// Stand-in for the plug-in framework's PluginController.
package com.atlassian.plugin;

public interface PluginController {
    void enablePluginModule(String completeKey);

    void disablePluginModule(String completeKey);
}
