// Stand-in for Confluence, the host program: a plain stand-in, not a rebuild. It loads the plug-in
// from atlassian-plugin.xml on its classpath and serves, on localhost, Confluence's conversion of
// a page's storage format to its view and editor forms, the plug-in's REST modules under
// /rest/{path}/{version} and its servlet modules under /plugins/servlet/{url-pattern}. It hands host
// services to the plug-in's classes by constructor parameter type. The plug-in's paths ask for
// HTTP Basic sign-in against stubs/realm.properties. Public components are handed out by interface,
// as the host's service registry does for other plug-ins.
package standin;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.macro.EditorImagePlaceholder;
import com.atlassian.confluence.macro.ImagePlaceholder;
import com.atlassian.confluence.macro.Macro;
import com.atlassian.plugin.PluginController;
import com.atlassian.sal.api.ApplicationProperties;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.atlassian.sal.api.user.UserManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.PropertyUserStore;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.security.Constraint;
import org.glassfish.jersey.internal.inject.AbstractBinder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInConfluence {
    private static final Pattern MACRO = Pattern.compile(
            "<ac:structured-macro\\b[^>]*?\\bac:name=\"([^\"]*)\"[^>]*?(?:/>|>(.*?)</ac:structured-macro>)", Pattern.DOTALL);
    private static final Pattern PARAMETER = Pattern.compile(
            "<ac:parameter\\b[^>]*?\\bac:name=\"([^\"]*)\"[^>]*>(.*?)</ac:parameter>", Pattern.DOTALL);

    private final String pluginKey;
    /** Complete key of each xhtml-macro module, by macro name. */
    private final Map<String, String> macroKeys = new HashMap<>();
    private final Map<String, Macro> macros = new HashMap<>();
    /** Whether each macro module is enabled, by complete key. */
    private final Map<String, Boolean> enabled = new ConcurrentHashMap<>();
    /** What the plug-in's classes may take: the host services it imports, and its own components. */
    private final Map<Class<?>, Object> components = new HashMap<>();
    /** What other plug-ins may obtain: the plug-in's public components. */
    private final Map<Class<?>, Object> exported = new HashMap<>();
    private final Server server;

    public static void main(String[] args) throws Exception {
        StandInConfluence confluence = start(Integer.getInteger("confluence.port", 1990));
        System.out.println("Stand-in Confluence with " + confluence.pluginKey + " at http://localhost:" + confluence.port() + "/");
        confluence.server.join();
    }

    public static StandInConfluence start(int port) throws Exception {
        StandInConfluence confluence = new StandInConfluence(port);
        confluence.server.start();
        return confluence;
    }

    private StandInConfluence(int port) throws Exception {
        PropertyUserStore users = new PropertyUserStore();
        users.setConfig(StandInConfluence.class.getResource("/realm.properties").toString());
        users.start();
        Map<Class<?>, Object> hostServices = new HashMap<>();
        hostServices.put(UserManager.class, new RealmUserManager(users));
        hostServices.put(PluginSettingsFactory.class, new InMemoryPluginSettingsFactory());
        hostServices.put(TransactionTemplate.class, new RunningTransactionTemplate());
        hostServices.put(PluginController.class, new ModulePluginController(enabled));
        hostServices.put(ApplicationProperties.class, new ApplicationProperties() {
            public String getDisplayName() { return "Confluence"; }
        });

        Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(StandInConfluence.class.getResourceAsStream("/atlassian-plugin.xml")).getDocumentElement();
        pluginKey = plugin.getAttribute("key");
        for (Element module : modules(plugin, "component-import")) {
            Class<?> type = Class.forName(module.getAttribute("interface"));
            components.put(type, Objects.requireNonNull(hostServices.get(type), "no host service " + type.getName()));
        }
        for (Element module : modules(plugin, "component")) {
            Class<?> type = Class.forName(child(module, "interface"));
            components.put(type, create(module.getAttribute("class")));
            if ("true".equals(module.getAttribute("public"))) {
                exported.put(type, components.get(type));
            }
        }
        for (Element module : modules(plugin, "xhtml-macro")) {
            String key = pluginKey + ":" + module.getAttribute("key");
            macroKeys.put(module.getAttribute("name"), key);
            macros.put(key, (Macro) create(module.getAttribute("class")));
            enabled.put(key, !"disabled".equals(module.getAttribute("state")));
        }

        server = new Server(new InetSocketAddress("localhost", port));
        ServletContextHandler context = new ServletContextHandler();
        ConstraintSecurityHandler security = new ConstraintSecurityHandler();
        HashLoginService login = new HashLoginService("Confluence");
        login.setUserStore(users);
        security.setLoginService(login);
        security.setAuthenticator(new BasicAuthenticator());
        context.setSecurityHandler(security);
        for (Element module : modules(plugin, "rest")) {
            String path = "/rest" + module.getAttribute("path") + "/" + module.getAttribute("version") + "/*";
            ResourceConfig resources = new ResourceConfig().packages(child(module, "package")).register(new AbstractBinder() {
                @Override
                @SuppressWarnings("unchecked")
                protected void configure() {
                    for (Map.Entry<Class<?>, Object> component : components.entrySet()) {
                        bind(component.getValue()).to((Class<Object>) component.getKey());
                    }
                }
            });
            context.addServlet(new ServletHolder(new ServletContainer(resources)), path);
            security.addConstraintMapping(signInRequired(path));
        }
        for (Element module : modules(plugin, "servlet")) {
            String path = "/plugins/servlet" + child(module, "url-pattern");
            context.addServlet(new ServletHolder((Servlet) create(module.getAttribute("class"))), path);
            // Every plug-in servlet path here demands HTTP Basic sign-in before the servlet runs.
            // In Confluence, a plug-in servlet is reached without sign-in and checks the user
            // itself.
            security.addConstraintMapping(signInRequired(path));
        }
        context.addServlet(new ServletHolder(new ConvertServlet(false)), "/rest/api/contentbody/convert/view");
        context.addServlet(new ServletHolder(new ConvertServlet(true)), "/rest/api/contentbody/convert/editor");
        server.setHandler(context);
    }

    /** Creates a plug-in class with its constructor's components, matched by parameter type. */
    private Object create(String className) throws Exception {
        Constructor<?> constructor = Class.forName(className).getConstructors()[0];
        Object[] parameters = new Object[constructor.getParameterCount()];
        for (int i = 0; i < parameters.length; i++) {
            Class<?> type = constructor.getParameterTypes()[i];
            parameters[i] = Objects.requireNonNull(components.get(type), "no component " + type.getName());
        }
        return constructor.newInstance(parameters);
    }

    private static Element[] modules(Element plugin, String type) {
        NodeList nodes = plugin.getElementsByTagName(type);
        Element[] modules = new Element[nodes.getLength()];
        for (int i = 0; i < modules.length; i++) {
            modules[i] = (Element) nodes.item(i);
        }
        return modules;
    }

    private static String child(Element module, String name) {
        return module.getElementsByTagName(name).item(0).getTextContent().trim();
    }

    private static ConstraintMapping signInRequired(String path) {
        Constraint signedIn = new Constraint(Constraint.__BASIC_AUTH, Constraint.ANY_AUTH);
        signedIn.setAuthenticate(true);
        ConstraintMapping mapping = new ConstraintMapping();
        mapping.setPathSpec(path);
        mapping.setConstraint(signedIn);
        return mapping;
    }

    public <T> T getComponent(Class<T> type) {
        return type.cast(exported.get(type));
    }

    public int port() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** Replaces each structured macro of the storage format with its enabled module's output. */
    private String convert(String storage, boolean editor) {
        Matcher macro = MACRO.matcher(storage);
        StringBuffer out = new StringBuffer();
        while (macro.find()) {
            Map<String, String> params = new HashMap<>();
            if (macro.group(2) != null) {
                for (Matcher param = PARAMETER.matcher(macro.group(2)); param.find(); ) {
                    // Values are the raw text between the parameter tags, with no entity decoding.
                    // Confluence parses storage format as XML and hands macros decoded text.
                    params.put(param.group(1), param.group(2));
                }
            }
            macro.appendReplacement(out, Matcher.quoteReplacement(render(macro.group(1), params, editor)));
        }
        macro.appendTail(out);
        return out.toString();
    }

    private String render(String name, Map<String, String> params, boolean editor) {
        String key = macroKeys.get(name);
        if (key == null || !enabled.get(key)) {
            return "<div class=\"error\">Unknown macro: {" + name + "}</div>";
        }
        Macro macro = macros.get(key);
        // Each macro gets an empty context here, whereas Confluence passes one that carries the
        // page's render context and output type.
        ConversionContext context = new ConversionContext() { };
        if (editor) {
            ImagePlaceholder image = ((EditorImagePlaceholder) macro).getImagePlaceholder(params, context);
            return String.format("<img class=\"editor-inline-macro\" data-macro-name=\"%s\" src=\"%s\" width=\"%d\" height=\"%d\">",
                    name, image.getUrl().replace("&", "&amp;"), image.getDimensions().getWidth(), image.getDimensions().getHeight());
        }
        try {
            return macro.execute(params, null, context);
        } catch (Exception e) {
            return "<div class=\"error\">Error rendering macro '" + name + "': " + e + "</div>";
        }
    }

    /** Confluence's POST /rest/api/contentbody/convert/{view,editor} of {"value": ..., "representation": "storage"}. */
    private class ConvertServlet extends HttpServlet {
        private final ObjectMapper json = new ObjectMapper();
        private final boolean editor;

        ConvertServlet(boolean editor) {
            this.editor = editor;
        }

        @Override
        protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
            Map<String, String> converted = new LinkedHashMap<>();
            converted.put("value", convert(json.readTree(request.getInputStream()).path("value").asText(), editor));
            converted.put("representation", editor ? "editor" : "view");
            response.setContentType("application/json;charset=UTF-8");
            json.writeValue(response.getOutputStream(), converted);
        }
    }
}
