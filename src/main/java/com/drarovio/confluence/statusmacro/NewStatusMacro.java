/*
 * Draws a constant "NEW" lozenge when a page renders and hands the editor a blue placeholder image
 * served by the status-macro servlet. The markup and placeholder URL are both fixed strings, so
 * macro parameters have no effect on either. Besides the Confluence Macro interface, the class
 * fills in the older BaseMacro methods, which report no body and return null.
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
 * Carries both the newer Macro contract and the BaseMacro one, so the class is usable wherever
 * either type is expected.
 */
@SuppressWarnings("UnusedDeclaration")
public class NewStatusMacro extends BaseMacro implements Macro, EditorImagePlaceholder, ResourceAware {

    // constants
    private static final String PLACEHOLDER_SERVLET = "/plugins/servlet/status-macro/placeholder";

    // dimensions
    private static final int IMG_WIDTH = 88;
    /**
     * The editor reserves an 88 by 18 pixel area for the placeholder image.
     */
    private static final int IMG_HEIGHT = 18;

    // params
    private static final String PARAM_COLOUR = "colour";
    /**
     * Both names become keys in the placeholder query string.
     */
    private static final String PARAM_TITLE = "title";

    @Override
    public String execute(Map<String, String> params, String body, ConversionContext conversionContext) throws MacroExecutionException {

        // Returned whatever the inputs; the lozenge-current class gives the AUI styling.
        return "<span class=\"status-macro aui-lozenge aui-lozenge-current\"> NEW </span>";
    }

    @Override
    public ImagePlaceholder getImagePlaceholder(Map<String, String> params, ConversionContext ctx) {
        // Yields "/plugins/servlet/status-macro/placeholder?title=New&colour=BLUE"; changing the
        // label means editing these literals, not passing parameters.
        return new DefaultImagePlaceholder(String.format("%s?%s=%s&%s=%s", PLACEHOLDER_SERVLET, PARAM_TITLE, "New", PARAM_COLOUR, "BLUE"), false, new ImageDimensions(IMG_WIDTH, IMG_HEIGHT));
    }

    @Override
    public BodyType getBodyType() { return BodyType.NONE; }

    /**
     * BLOCK declares block output even though the markup is a span.
     */
    @Override
    public OutputType getOutputType() { return OutputType.BLOCK; }

    @Override
    public String getResourcePath() { return null; }

    /**
     * Nothing is stored, so getResourcePath keeps returning null after any call here.
     */
    @Override
    public void setResourcePath(String s) { }

    // BaseMacro methods for the legacy renderer
    public boolean hasBody() {
        // No body under the legacy renderer either, consistent with BodyType.NONE.
        return false;
    }

    public RenderMode getBodyRenderMode() { return null; }

    /**
     * Legacy rendering returns null, not the span produced by the ConversionContext overload.
     */
    public String execute(Map map, String s, RenderContext renderContext) throws MacroException { return null; }

}
