// Stand-in for Confluence's ResourceAware.
package com.atlassian.confluence.macro;

public interface ResourceAware {
    String getResourcePath();

    void setResourcePath(String resourcePath);
}
