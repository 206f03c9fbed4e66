/*
 * Produces a fixed "REVIEW" lozenge when rendering and an editor placeholder image coloured yellow
 * through the status-macro servlet. Both the span and the placeholder URL are literals, so
 * parameters stored with the macro change nothing. The class also satisfies BaseMacro for the
 * legacy renderer, where it declares no body and returns null.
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
import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.RenderMode;
import com.atlassian.renderer.v2.macro.BaseMacro;
import com.atlassian.renderer.v2.macro.MacroException;

import java.util.Map;

/**
 * Acts as both a new-style Macro and a legacy BaseMacro; only the new-style execute returns
 * markup.
 */
@SuppressWarnings("UnusedDeclaration")
public class ReviewStatusMacro extends BaseMacro implements Macro, EditorImagePlaceholder, ResourceAware {

    /**
     * Base path of the servlet that draws placeholder images from a title and colour query.
     */
    private static final String PLACEHOLDER_SERVLET = "/plugins/servlet/status-macro/placeholder";

    /**
     * The placeholder is given an 88 pixel width and 18 pixel height.
     */
    private static final int IMG_WIDTH = 88;
    private static final int IMG_HEIGHT = 18;

    /**
     * Query keys joined to the servlet path in getImagePlaceholder.
     */
    private static final String PARAM_COLOUR = "colour";
    private static final String PARAM_TITLE = "title";

    @Override
    public String execute(Map<String, String> params, String body, ConversionContext conversionContext) throws MacroExecutionException {

        // Ignores every argument; the lozenge-moved class chooses the AUI styling.
        return "<span class=\"status-macro aui-lozenge aui-lozenge-moved\"> REVIEW </span>";
    }

    @Override
    public ImagePlaceholder getImagePlaceholder(Map<String, String> params, ConversionContext ctx) {
        // Always formats to
        // "/plugins/servlet/status-macro/placeholder?title=Review&colour=YELLOW".
        return new DefaultImagePlaceholder(String.format("%s?%s=%s&%s=%s", PLACEHOLDER_SERVLET, PARAM_TITLE, "Review", PARAM_COLOUR, "YELLOW"), false, new ImageDimensions(IMG_WIDTH, IMG_HEIGHT));
    }

    @Override
    public BodyType getBodyType() { return BodyType.NONE; }

    @Override
    public OutputType getOutputType() { return OutputType.BLOCK; }

    @Override
    public String getResourcePath() { return null; }

    /**
     * The argument is dropped, so getResourcePath stays null.
     */
    @Override
    public void setResourcePath(String s) { }

    // BaseMacro methods for the legacy renderer
    public boolean hasBody() {
        return false;
    }

    public RenderMode getBodyRenderMode() { return null; }

    /**
     * Gives the legacy renderer null instead of the REVIEW span.
     */
    public String execute(Map map, String s, RenderContext renderContext) throws MacroException { return null; }

}
