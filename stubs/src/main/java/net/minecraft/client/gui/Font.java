// Stand-in for the game's Font: measures text in the face that GuiGraphicsExtractor draws it with.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

import net.minecraft.network.chat.Component;

public final class Font {
    public final int lineHeight = 9;
    final java.awt.Font face = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private final FontRenderContext context = new FontRenderContext(null, false, false);

    public int width(Component text) {
        return (int) Math.ceil(face.getStringBounds(text.getString(), context).getWidth());
    }
}
