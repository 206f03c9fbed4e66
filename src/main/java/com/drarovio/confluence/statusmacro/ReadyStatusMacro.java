/*
 * Outputs a fixed "READY" lozenge for page rendering and supplies the editor with a red
 * placeholder image from the status-macro servlet. Inputs passed to execute and
 * getImagePlaceholder are never consulted, so each instance renders identically. The BaseMacro
 * side of the class exists for the legacy renderer and reports no body while returning null
 * content.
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
 * Implements Macro, EditorImagePlaceholder and ResourceAware while also extending BaseMacro for
 * the legacy renderer.
 */
@SuppressWarnings("UnusedDeclaration")
public class ReadyStatusMacro extends BaseMacro implements Macro, EditorImagePlaceholder, ResourceAware {

    // constants
    private static final String PLACEHOLDER_SERVLET = "/plugins/servlet/status-macro/placeholder";

    // dimensions
    private static final int IMG_WIDTH = 88;
    /**
     * Together with IMG_WIDTH, fixes the placeholder size at 88 by 18 pixels.
     */
    private static final int IMG_HEIGHT = 18;

    // params
    private static final String PARAM_COLOUR = "colour";
    /**
     * Keys for the title and colour values in the placeholder URL.
     */
    private static final String PARAM_TITLE = "title";

    @Override
    public String execute(Map<String, String> params, String body, ConversionContext conversionContext) throws MacroExecutionException {

        // Constant markup; the lozenge-error class supplies the AUI look, and none of the
        // arguments are read.
        return "<span class=\"status-macro aui-lozenge aui-lozenge-error\"> READY </span>";
    }

    @Override
    public ImagePlaceholder getImagePlaceholder(Map<String, String> params, ConversionContext ctx) {
        // Resolves to "/plugins/servlet/status-macro/placeholder?title=READY&colour=RED", with the
        // title in upper case as written here.
        return new DefaultImagePlaceholder(String.format("%s?%s=%s&%s=%s", PLACEHOLDER_SERVLET, PARAM_TITLE, "READY", PARAM_COLOUR, "RED"), false, new ImageDimensions(IMG_WIDTH, IMG_HEIGHT));
    }

    @Override
    public BodyType getBodyType() { return BodyType.NONE; }

    /**
     * The macro advertises block output to Confluence.
     */
    @Override
    public OutputType getOutputType() { return OutputType.BLOCK; }

    @Override
    public String getResourcePath() { return null; }

    /**
     * The given path is discarded, which is why the getter always answers null.
     */
    @Override
    public void setResourcePath(String s) { }

    // BaseMacro methods for the legacy renderer
    public boolean hasBody() {
        // Reports no body, in step with getBodyType returning NONE.
        return false;
    }

    public RenderMode getBodyRenderMode() { return null; }

    /**
     * The legacy renderer receives null from this method.
     */
    public String execute(Map map, String s, RenderContext renderContext) throws MacroException { return null; }
}
