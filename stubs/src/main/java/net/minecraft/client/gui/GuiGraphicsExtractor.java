// Stand-in for the game's GuiGraphicsExtractor: draws the HUD, alpha blended, into an image over a
// plain backdrop, counting the fills and keeping each text line for the host to print.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class GuiGraphicsExtractor {
    private static final int BACKDROP = 0xFF3C4650;

    private final BufferedImage image;
    private final Graphics2D g;
    private final List<String> texts = new ArrayList<>();
    private int fills;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setColor(new Color(BACKDROP, true));
        g.fillRect(0, 0, width, height);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    /** Fills the rectangle between the two corners, in either order. */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        fills++;
    }

    /** Draws one line with its top left at (x, y). */
    public void text(Font font, Component text, int x, int y, int argb) {
        String line = text.getString();
        g.setFont(font.face);
        g.setColor(new Color(argb, true));
        g.drawString(line, x, y + font.lineHeight - 2);
        texts.add(String.format("\"%s\" at %d,%d colour %06X alpha %d", line, x, y, argb & 0xFFFFFF, argb >>> 24));
    }

    public BufferedImage image() {
        return image;
    }

    public int fills() {
        return fills;
    }

    public List<String> texts() {
        return texts;
    }
}
