/*
 * Renders a fixed "MINOR" status lozenge in pages and gives the editor a placeholder image built
 * from a title and colour query on the status-macro servlet. Neither rendering method reads its
 * parameters, so every use of the macro looks the same. The class also meets the legacy BaseMacro
 * contract, whose methods declare no body and return null.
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

@SuppressWarnings("UnusedDeclaration")
public class MinorStatusMacro extends BaseMacro implements Macro, EditorImagePlaceholder, ResourceAware {

    /**
     * Servlet path for editor placeholder images; getImagePlaceholder appends the title and colour
     * to it as a query string.
     */
    private static final String PLACEHOLDER_SERVLET = "/plugins/servlet/status-macro/placeholder";

    /**
     * With IMG_HEIGHT, sets the 88 by 18 pixel box the editor is given for the placeholder.
     */
    private static final int IMG_WIDTH = 88;
    private static final int IMG_HEIGHT = 18;

    /**
     * Query parameter names used when building the placeholder URL.
     */
    private static final String PARAM_COLOUR = "colour";
    private static final String PARAM_TITLE = "title";

    @Override
    public String execute(Map<String, String> params, String body, ConversionContext conversionContext) throws MacroExecutionException {

        // The params, body and context are all ignored, so the output is this constant span,
        // styled by the AUI lozenge-success class.
        return "<span class=\"status-macro aui-lozenge aui-lozenge-success\"> MINOR </span>";
    }

    @Override
    public ImagePlaceholder getImagePlaceholder(Map<String, String> params, ConversionContext ctx) {
        // Produces "/plugins/servlet/status-macro/placeholder?title=Minor&colour=GREEN" every
        // time, since the title and colour are literals rather than values from params.
        return new DefaultImagePlaceholder(String.format("%s?%s=%s&%s=%s", PLACEHOLDER_SERVLET, PARAM_TITLE, "Minor", PARAM_COLOUR, "GREEN"), false, new ImageDimensions(IMG_WIDTH, IMG_HEIGHT));
    }

    @Override
    public BodyType getBodyType() { return BodyType.NONE; }

    @Override
    public OutputType getOutputType() { return OutputType.BLOCK; }

    /**
     * No resource path is kept: the setter drops its argument and this getter always returns null.
     */
    @Override
    public String getResourcePath() { return null; }

    @Override
    public void setResourcePath(String s) { }

    // BaseMacro methods for the legacy renderer
    public boolean hasBody() {
        // Matches getBodyType returning NONE, so both renderers treat the macro as bodiless.
        return false;
    }

    public RenderMode getBodyRenderMode() { return null; }

    /**
     * Under the legacy renderer this overload yields null rather than the lozenge markup.
     */
    public String execute(Map map, String s, RenderContext renderContext) throws MacroException { return null; }



}
