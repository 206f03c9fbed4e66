// Stand-in for Confluence's ConversionContext; the plug-in reads none of it.
package com.atlassian.confluence.content.render.xhtml;

public interface ConversionContext {
}
