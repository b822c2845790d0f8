// Stand-in for Minecraft's MutableComponent: a component whose formats and siblings can be added to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String contents;
    private final boolean keybind;
    private final List<ChatFormatting> formats = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String contents, boolean keybind) {
        this.contents = contents;
        this.keybind = keybind;
    }

    public boolean isKeybind() { return keybind; }
    @Override public String getContents() { return contents; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public List<ChatFormatting> getFormats() { return formats; }
    @Override public MutableComponent plainCopy() { return new MutableComponent(contents, keybind); }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent withStyle(ChatFormatting... formatting) {
        for (ChatFormatting f : formatting) {
            if (f == ChatFormatting.RESET) formats.clear();
            else {
                if (f.isColor()) formats.removeIf(ChatFormatting::isColor);
                if (!formats.contains(f)) formats.add(f);
            }
        }
        return this;
    }

    /**
     * Plain text only; the game's toString also lists style and siblings.
     */
    @Override public String toString() { return getString(); }

    @Override public boolean equals(Object o) {
        // Format order counts here (BOLD, ITALIC differs from ITALIC, BOLD); in the game, style
        // equality ignores order.
        return o instanceof MutableComponent m && m.contents.equals(contents) && m.keybind == keybind
            && m.formats.equals(formats) && m.siblings.equals(siblings);
    }

    @Override public int hashCode() { return Arrays.hashCode(new Object[] {contents, keybind, formats, siblings}); }
}
