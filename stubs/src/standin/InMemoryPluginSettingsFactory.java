// Stand-in for SAL's plugin settings: one global settings map, kept in memory for the run.
package standin;

import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class InMemoryPluginSettingsFactory implements PluginSettingsFactory {
    private final Map<String, Object> global = Collections.synchronizedMap(new HashMap<String, Object>());

    public PluginSettings createGlobalSettings() {
        return new PluginSettings() {
            public Object get(String key) { return global.get(key); }

            public Object put(String key, Object value) { return global.put(key, value); }
        };
    }
}
