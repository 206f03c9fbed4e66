/*
 * Exposes a REST resource that lets a system administrator read and switch on or off four groups
 * of status macros, each group made of three plugin modules. Both handlers first resolve the
 * remote user and return 401 unless that user is a system administrator. GET reads four values
 * from global plugin settings inside a transaction and fills them into a `Config`; missing values
 * fall back to "enabled" for set 0 and "disabled" for sets 1 to 3. PUT takes a `Config` body and
 * handles only the first non-null set. It toggles that set's modules through the
 * `PluginController`, then stores the value under the same key GET reads.
 */
package com.drarovio.confluence.adminui;

import com.atlassian.plugin.PluginController;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.atlassian.sal.api.transaction.TransactionCallback;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.atlassian.sal.api.user.UserManager;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;

/**
 * The handlers carry no sub-path, so GET and PUT both answer at this resource's root.
 */
@Path("/")
public class ConfigResource {
    @ComponentImport
    private final UserManager userManager;
    @ComponentImport
    private final PluginSettingsFactory pluginSettingsFactory;
    @ComponentImport
    private final TransactionTemplate transactionTemplate;
    @ComponentImport
    private final PluginController pluginController;

    private final String groupIdPluginKey = "com.drarovio.confluence.confluence-status-macro";

    private final String todo = "todo-macro";
    private final String inprogress = "inprogress-macro";
    private final String done = "done-macro";
    /**
     * Each three-name array is one set, picked by its index in `enableModuleSet` and
     * `disableModuleSet` ("statusSet0" selects `moduleSet0`, and so on).
     */
    private final String[] moduleSet0 = new String[]{todo, inprogress, done};

    private final String minor = "minor-macro";
    private final String major = "major-macro";
    private final String critical = "critical-macro";
    private final String[] moduleSet1 = new String[]{minor, major, critical};

    private final String low = "low-macro";
    private final String medium = "medium-macro";
    private final String high = "high-macro";
    private final String[] moduleSet2 = new String[]{low, medium, high};

    private final String newMacro = "new-macro";
    private final String ready = "ready-macro";
    private final String review = "review-macro";
    private final String[] moduleSet3 = new String[]{newMacro, ready, review};

    @Inject
    public ConfigResource(UserManager userManager, PluginSettingsFactory pluginSettingsFactory, TransactionTemplate transactionTemplate, PluginController pluginController) {
        this.userManager = userManager;
        this.pluginSettingsFactory = pluginSettingsFactory;
        this.transactionTemplate = transactionTemplate;
        this.pluginController = pluginController;
    }

    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@Context HttpServletRequest request) {
        // A null username means no user is logged in; both null and non-admin users are rejected
        // before any settings are touched.
        String username = userManager.getRemoteUsername(request);
        if (username == null || !userManager.isSystemAdmin(username)) {
            return Response.status(Status.UNAUTHORIZED).build();
        }

        // The settings are read inside `transactionTemplate`, and the returned `Config` becomes
        // the JSON body of the 200 response.
        return Response.ok(transactionTemplate.execute(new TransactionCallback() {
            public Object doInTransaction() {
                PluginSettings settings = pluginSettingsFactory.createGlobalSettings();
                Config config = new Config();
                // `getConfigSetting` never returns an empty value, so all four fields of the
                // response are always filled.
                config.setStatusSet0(getConfigSetting(settings, "statusSet0"));
                config.setStatusSet1(getConfigSetting(settings, "statusSet1"));
                config.setStatusSet2(getConfigSetting(settings, "statusSet2"));
                config.setStatusSet3(getConfigSetting(settings, "statusSet3"));
                return config;
            }
        })).build();
    }

    @PUT
    @Consumes({MediaType.APPLICATION_JSON})
    public Response put(final Config config, @Context HttpServletRequest request) {
        String username = userManager.getRemoteUsername(request);
        if (username == null || !userManager.isSystemAdmin(username)) {
            return Response.status(Status.UNAUTHORIZED).build();
        }

        // Only one set changes per request.
        transactionTemplate.execute(new TransactionCallback() {
            public Object doInTransaction() {
                PluginSettings pluginSettings = pluginSettingsFactory.createGlobalSettings();
                // The checks run in order 0 to 3, and the first non-null field wins. For example,
                // {"statusSet1":"enabled","statusSet2":"disabled"} enables set 1 and leaves set 2
                // untouched.
                if (config.getStatusSet0() != null) {
                    // The match is exact and case-sensitive, so any value other than "enabled"
                    // (including "Enabled") disables the set.
                    if (config.getStatusSet0().equals("enabled")) {
                        enableModuleSet("statusSet0");
                    } else {
                        disableModuleSet("statusSet0");
                    }
                    // The client's value is stored verbatim after the modules are toggled, so an
                    // unexpected string is saved as-is. GET later returns that string unchanged.
                    pluginSettings.put(Config.class.getName() + ".statusSet0", config.getStatusSet0());
                } else if (config.getStatusSet1() != null) {
                    if (config.getStatusSet1().equals("enabled")) {
                        enableModuleSet("statusSet1");
                    } else {
                        disableModuleSet("statusSet1");
                    }
                    pluginSettings.put(Config.class.getName() + ".statusSet1", config.getStatusSet1());
                } else if (config.getStatusSet2() != null) {
                    if (config.getStatusSet2().equals("enabled")) {
                        enableModuleSet("statusSet2");
                    } else {
                        disableModuleSet("statusSet2");
                    }
                    pluginSettings.put(Config.class.getName() + ".statusSet2", config.getStatusSet2());
                } else if (config.getStatusSet3() != null) {
                    if (config.getStatusSet3().equals("enabled")) {
                        enableModuleSet("statusSet3");
                    } else {
                        disableModuleSet("statusSet3");
                    }
                    pluginSettings.put(Config.class.getName() + ".statusSet3", config.getStatusSet3());
                }
                return null;
            }
        });
        // The response is 204 whether or not any field was set; a body with all four fields null
        // changes nothing.
        return Response.noContent().build();
    }

    /**
     * Fills a `Config` with the same defaults that `getConfigSetting` falls back to (set 0
     * enabled, sets 1 to 3 disabled) and returns the same instance.
     */
    private Config initialConfig(Config config) {
        config.setStatusSet0("enabled");
        config.setStatusSet1("disabled");
        config.setStatusSet2("disabled");
        config.setStatusSet3("disabled");
        return config;
    }

    /**
     * Enables the three modules of the named set one key at a time; a name other than "statusSet0"
     * to "statusSet3" does nothing.
     */
    private void enableModuleSet(String statusSet) {
        if (statusSet.equals("statusSet0")) {
            for (String moduleKey : moduleSet0) {
                pluginController.enablePluginModule(groupIdPluginKey + ":" + moduleKey);
            }
        } else if (statusSet.equals("statusSet1")) {
            for (String moduleKey : moduleSet1) {
                pluginController.enablePluginModule(groupIdPluginKey + ":" + moduleKey);
            }
        } else if (statusSet.equals("statusSet2")) {
            for (String moduleKey : moduleSet2) {
                pluginController.enablePluginModule(groupIdPluginKey + ":" + moduleKey);
            }
        } else if (statusSet.equals("statusSet3")) {
            for (String moduleKey : moduleSet3) {
                pluginController.enablePluginModule(groupIdPluginKey + ":" + moduleKey);
            }
        }
    }

    /**
     * Mirror of `enableModuleSet` that disables the three modules of the named set; unknown names
     * also do nothing.
     */
    private void disableModuleSet(String statusSet) {
        if (statusSet.equals("statusSet0")) {
            for (String moduleKey : moduleSet0) {
                pluginController.disablePluginModule(groupIdPluginKey + ":" + moduleKey);
            }
        } else if (statusSet.equals("statusSet1")) {
            for (String moduleKey : moduleSet1) {
                pluginController.disablePluginModule(groupIdPluginKey + ":" + moduleKey);
            }
        } else if (statusSet.equals("statusSet2")) {
            for (String moduleKey : moduleSet2) {
                pluginController.disablePluginModule(groupIdPluginKey + ":" + moduleKey);
            }
        } else if (statusSet.equals("statusSet3")) {
            for (String moduleKey : moduleSet3) {
                pluginController.disablePluginModule(groupIdPluginKey + ":" + moduleKey);
            }
        }
    }

    /**
     * The key is the nested class name plus the set name, e.g.
     * "com.drarovio.confluence.adminui.ConfigResource$Config.statusSet2". `StringUtils.isEmpty`
     * treats both null and "" as unset, which triggers the default.
     */
    private String getConfigSetting(PluginSettings settings, String configSet) {
        String setting = (String) settings.get(Config.class.getName() + "." + configSet);
        if (StringUtils.isEmpty(setting)) {
            if ("statusSet0".equals(configSet))
                return "enabled";
            else
                return "disabled";
        }
        return setting;
    }

    /**
     * Field-level JAXB mapping makes the four private field names the JSON property names in both
     * GET responses and PUT bodies.
     */
    @XmlRootElement
    @XmlAccessorType(XmlAccessType.FIELD)
    public static final class Config {

        @XmlElement
        private String statusSet0;
        @XmlElement
        private String statusSet1;
        @XmlElement
        private String statusSet2;
        @XmlElement
        private String statusSet3;

        public String getStatusSet0() {
            return statusSet0;
        }

        public void setStatusSet0(String statusSet0) {
            this.statusSet0 = statusSet0;
        }

        public String getStatusSet1() {
            return statusSet1;
        }

        public void setStatusSet1(String statusSet1) {
            this.statusSet1 = statusSet1;
        }

        public String getStatusSet2() {
            return statusSet2;
        }

        public void setStatusSet2(String statusSet2) {
            this.statusSet2 = statusSet2;
        }

        public String getStatusSet3() {
            return statusSet3;
        }

        public void setStatusSet3(String statusSet3) {
            this.statusSet3 = statusSet3;
        }
    }
}
