// Stand-in for Minecraft's FormattedCharSequence: a line of text ready to draw, kept as its plain string.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    /** The text of this sequence. */
    String getString();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
