// Stand-in for atlassian-renderer's RenderMode, named only by the legacy macro signature.
package com.atlassian.renderer.v2;

public class RenderMode {
}
