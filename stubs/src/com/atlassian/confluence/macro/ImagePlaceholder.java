// Stand-in for Confluence's ImagePlaceholder: what the host reads to draw a macro in the editor.
package com.atlassian.confluence.macro;

import com.atlassian.confluence.content.render.image.ImageDimensions;

public interface ImagePlaceholder {
    String getUrl();

    ImageDimensions getDimensions();
}
