// Stand-in for atlassian-renderer's BaseMacro; the stand-in host has no legacy renderer.
package com.atlassian.renderer.v2.macro;

public abstract class BaseMacro {
}
