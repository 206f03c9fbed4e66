/*
 * Declares a one-method contract that returns a name as a string.
 */
package com.drarovio.confluence.api;

public interface MyPluginComponent {
    String getName();
}
