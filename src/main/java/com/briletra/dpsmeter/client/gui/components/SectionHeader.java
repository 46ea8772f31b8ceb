/*
 * An immutable pair of a base y position and a title string.
 */
package com.briletra.dpsmeter.client.gui.components;

public record SectionHeader(int baseY, String title) {
}
