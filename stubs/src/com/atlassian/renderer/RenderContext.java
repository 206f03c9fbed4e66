// Stand-in for atlassian-renderer's RenderContext, named only by the legacy macro signature.
package com.atlassian.renderer;

public class RenderContext {
}
