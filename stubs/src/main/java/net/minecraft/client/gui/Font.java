// Stand-in for Minecraft's Font: measures plain text (6 px a character, formatting codes skipped) and wraps it; draws nothing, but lists the texts drawn in batch (world text such as name tags).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    /** Width of one character, spacing included. */
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;
    /** Each text drawn through drawInBatch, as plain strings. */
    public final List<String> drawn = new ArrayList<>();

    public int width(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) { i++; continue; }
            n++;
        }
        return n * CHAR_WIDTH;
    }

    public int width(Component text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) { return width(text.getString()); }

    /** Word-wraps [text] into lines no wider than [maxWidth]; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (width(next) <= maxWidth) { line = new StringBuilder(next); continue; }
                if (line.length() > 0) lines.add(FormattedCharSequence.forward(line.toString()));
                line = new StringBuilder(word);
                while (width(line.toString()) > maxWidth && line.length() > 1) {
                    int cut = Math.max(1, maxWidth / CHAR_WIDTH);
                    lines.add(FormattedCharSequence.forward(line.substring(0, cut)));
                    line = new StringBuilder(line.substring(cut));
                }
            }
            lines.add(FormattedCharSequence.forward(line.toString()));
        }
        return lines;
    }

    /** Draws nothing (lists the text); returns the x just past the text. */
    public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        return drawInBatch(text.getString(), x, y, color, shadow, pose, buffers, mode, backgroundColor, packedLight);
    }

    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        drawn.add(text);
        return (int) x + width(text);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
