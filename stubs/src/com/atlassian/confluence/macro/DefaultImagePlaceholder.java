// Stand-in for Confluence's DefaultImagePlaceholder. The stand-in host draws no chrome, so that flag is not kept.
package com.atlassian.confluence.macro;

import com.atlassian.confluence.content.render.image.ImageDimensions;

public class DefaultImagePlaceholder implements ImagePlaceholder {
    private final String url;
    private final ImageDimensions dimensions;

    public DefaultImagePlaceholder(String url, boolean applyPlaceholderChrome, ImageDimensions dimensions) {
        this.url = url;
        this.dimensions = dimensions;
    }

    public String getUrl() { return url; }

    public ImageDimensions getDimensions() { return dimensions; }
}
