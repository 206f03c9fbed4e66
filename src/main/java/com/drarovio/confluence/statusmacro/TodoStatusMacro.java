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

/**
 * Only the ConversionContext-based execute exists here, since BaseMacro is not extended.
 */
public class TodoStatusMacro implements Macro, EditorImagePlaceholder, ResourceAware {

    // constants
    private static final String PLACEHOLDER_SERVLET = "/plugins/servlet/status-macro/placeholder";

    // dimensions
    private static final int IMG_WIDTH = 88;
    /**
     * The editor gets an 88 by 18 pixel box for the placeholder.
     */
    private static final int IMG_HEIGHT = 18;

    // params
    private static final String PARAM_COLOUR = "colour";
    /**
     * Names of the query parameters placed in the placeholder URL.
     */
    private static final String PARAM_TITLE = "title";

    @Override
    public String execute(Map<String, String> params, String body, ConversionContext conversionContext) throws MacroExecutionException {

        // Fixed markup styled by the lozenge-error class, whatever the arguments hold.
        return "<span class=\"status-macro aui-lozenge aui-lozenge-error\"> TODO </span>";

    }

    @Override
    public ImagePlaceholder getImagePlaceholder(Map<String, String> params, ConversionContext ctx) {
        return new DefaultImagePlaceholder(String.format("%s?%s=%s&%s=%s", PLACEHOLDER_SERVLET, PARAM_TITLE, "TODO", PARAM_COLOUR, "RED"), false, new ImageDimensions(IMG_WIDTH, IMG_HEIGHT));
    }

    @Override
    public BodyType getBodyType() { return BodyType.NONE; }

    @Override
    public OutputType getOutputType() { return OutputType.BLOCK; }

    @Override
    public String getResourcePath() { return null; }

    /**
     * Nothing is stored, so getResourcePath keeps returning null.
     */
    @Override
    public void setResourcePath(String s) { }
}
