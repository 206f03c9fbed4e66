// Stand-in for the plug-in framework's controller: enables and disables the loaded macro modules
// by complete key (pluginKey:moduleKey); a key of no loaded macro module changes nothing.
package standin;

import com.atlassian.plugin.PluginController;

import java.util.Map;

class ModulePluginController implements PluginController {
    private final Map<String, Boolean> enabled;

    ModulePluginController(Map<String, Boolean> enabled) {
        this.enabled = enabled;
    }

    public void enablePluginModule(String completeKey) {
        enabled.replace(completeKey, true);
    }

    public void disablePluginModule(String completeKey) {
        enabled.replace(completeKey, false);
    }
}
