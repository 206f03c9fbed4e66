/*
 * Provides a Confluence macro that always renders a blue "IN PROGRESS" lozenge and shows a fixed
 * image in the editor. It implements only the current `Macro` contract, without `BaseMacro`.
 */
package com.drarovio.confluence.statusmacro;

import com.atlassian.confluence.content.render.image.ImageDimensions;
import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.macro.DefaultImagePlaceholder;
import com.atlassian.confluence.macro.EditorImagePlaceholder;
import com.atlassian.confluence.macro.ImagePlaceholder;
import com.atlassian.confluence.macro.Macro;
import com.atlassian.confluence.macro.MacroExecutionException;
import com.atlassian.confluence.macro.ResourceAware;

import java.util.Map;

public class InprogressStatusMacro implements Macro, EditorImagePlaceholder, ResourceAware {

    private static final String PLACEHOLDER_SERVLET = "/plugins/servlet/status-macro/placeholder";

    private static final int IMG_WIDTH = 88;

    private static final int IMG_HEIGHT = 18;

    private static final String PARAM_COLOUR = "colour";

    private static final String PARAM_TITLE = "title";

    public String execute(Map<String, String> params, String body, ConversionContext conversionContext) throws MacroExecutionException {
        // Parameters, body and context are ignored, so every use yields the same markup with the
        // AUI current lozenge style.
        return "<span class=\"status-macro aui-lozenge aui-lozenge-current\"> IN PROGRESS </span>";
    }

    public BodyType getBodyType() {
        return BodyType.NONE;
    }

    public OutputType getOutputType() {
        return OutputType.BLOCK;
    }

    public ImagePlaceholder getImagePlaceholder(Map<String, String> params, ConversionContext conversionContext) {
        // `String.format` does no URL encoding, so the space in the title is written as "%20".
        // This gives "/plugins/servlet/status-macro/placeholder?title=In%20Progress&colour=BLUE",
        // sized 88 by 18.
        return new DefaultImagePlaceholder(String.format("%s?%s=%s&%s=%s", PLACEHOLDER_SERVLET, PARAM_TITLE, "In%20Progress", PARAM_COLOUR, "BLUE"), false, new ImageDimensions(IMG_WIDTH, IMG_HEIGHT));
    }

    /**
     * The resource path is not kept: the setter discards its argument and the getter returns null.
     */
    public String getResourcePath() {
        return null;
    }

    public void setResourcePath(String resourcePath) {

    }
}
