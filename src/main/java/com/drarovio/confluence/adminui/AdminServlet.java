/*
 * Serves one fixed HTML page, read in full from the classpath resource status-macro-admin.html
 * when the servlet is built, to signed-in system administrators only. Every other GET, anonymous
 * or signed in, gets 401.
 */
package com.drarovio.confluence.adminui;

import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.user.UserManager;

import javax.inject.Inject;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.util.Scanner;

/**
 * The admin page, for system administrators only. The page reads and switches the status-macro
 * sets through ConfigResource.
 */
public class AdminServlet extends HttpServlet {
    @ComponentImport
    private final UserManager userManager;
    private final String page;

    @Inject
    public AdminServlet(UserManager userManager) {
        this.userManager = userManager;
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one token. A missing resource makes the Scanner constructor throw, so the
        // servlet cannot be built.
        try (Scanner scanner = new Scanner(getClass().getResourceAsStream("/status-macro-admin.html"), "UTF-8")) {
            this.page = scanner.useDelimiter("\\A").next();
        }
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String username = userManager.getRemoteUsername(request);
        if (username == null || !userManager.isSystemAdmin(username)) {
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        response.setContentType("text/html;charset=UTF-8");
        response.getWriter().write(page);
    }
}
