// Stand-in for atlassian-renderer's MacroException.
package com.atlassian.renderer.v2.macro;

public class MacroException extends Exception {
}
