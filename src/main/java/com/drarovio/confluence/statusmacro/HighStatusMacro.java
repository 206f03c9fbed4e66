/*
 * Provides a Confluence macro that always renders a red "HIGH" lozenge and shows a fixed image in
 * the editor. It also carries the older `BaseMacro` renderer methods, which only return fixed
 * values.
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

public class HighStatusMacro extends BaseMacro implements Macro, EditorImagePlaceholder, ResourceAware {

    private static final String PLACEHOLDER_SERVLET = "/plugins/servlet/status-macro/placeholder";

    private static final int IMG_WIDTH = 88;

    private static final int IMG_HEIGHT = 18;

    private static final String PARAM_COLOUR = "colour";

    private static final String PARAM_TITLE = "title";


    public String execute(Map<String, String> params, String body, ConversionContext conversionContext) throws MacroExecutionException {
        // Parameters, body and context are ignored, so every use renders the same markup with the
        // AUI error lozenge style.
        return "<span class=\"status-macro aui-lozenge aui-lozenge-error\"> HIGH </span>";
    }

    public ImagePlaceholder getImagePlaceholder(Map<String, String> params, ConversionContext conversionContext) {
        // The editor image URL comes out as
        // "/plugins/servlet/status-macro/placeholder?title=High&colour=RED", sized 88 by 18
        // pixels.
        return new DefaultImagePlaceholder(String.format("%s?%s=%s&%s=%s", PLACEHOLDER_SERVLET, PARAM_TITLE, "High", PARAM_COLOUR, "RED"), false, new ImageDimensions(IMG_WIDTH, IMG_HEIGHT));
    }

    public BodyType getBodyType() {
        return BodyType.NONE;
    }

    public OutputType getOutputType() {
        return OutputType.BLOCK;
    }

    /**
     * These three methods answer the older `BaseMacro` renderer contract; its `execute` returns
     * null rather than markup.
     */
    public boolean hasBody() {
        return false;
    }

    public RenderMode getBodyRenderMode() {
        return null;
    }

    public String execute(Map params, String body, RenderContext renderContext) throws MacroException {
        return null;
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
