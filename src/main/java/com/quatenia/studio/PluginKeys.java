/*
 * Static shared instances created once at class load: one built with argument 0, and an attribute
 * key named BodyProgress.
 */
package com.quatenia.studio;

public final class PluginKeys {

    public static final io.ktor.client.plugins.a defaultPlugin = new io.ktor.client.plugins.a(0);

    public static final PluginAttributeKey bodyProgressKey = new PluginAttributeKey("BodyProgress");

}
