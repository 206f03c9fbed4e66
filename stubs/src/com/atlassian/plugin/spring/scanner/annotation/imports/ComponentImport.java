// Stand-in for the plug-in framework's ComponentImport marker; the stand-in host reads component-import modules instead.
package com.atlassian.plugin.spring.scanner.annotation.imports;

public @interface ComponentImport {
}
