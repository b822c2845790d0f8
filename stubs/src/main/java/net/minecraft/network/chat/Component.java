// Stand-in for Minecraft's chat Component: text (literal or key name) with formats and appended siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;

public interface Component {
    /** This component's own text, without siblings. */
    String getContents();

    List<Component> getSiblings();

    List<ChatFormatting> getFormats();

    /** The whole plain text: own text then every sibling's. */
    default String getString() {
        StringBuilder out = new StringBuilder(getContents());
        for (Component c : getSiblings()) out.append(c.getString());
        return out.toString();
    }

    default MutableComponent copy() {
        MutableComponent out = plainCopy();
        out.getFormats().addAll(getFormats());
        for (Component c : getSiblings()) out.append(c.copy());
        return out;
    }

    MutableComponent plainCopy();

    static MutableComponent literal(String text) { return new MutableComponent(text, false); }

    static MutableComponent keybind(String name) { return new MutableComponent(name, true); }

    static MutableComponent empty() { return literal(""); }

    class Serializer {
        /**
         * The registries argument is ignored here; the game's serializer uses it for the
         * registry-backed parts of a component.
         */
        public static String toJson(Component c, HolderLookup.Provider registries) { return write(c).toString(); }

        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            return json == null || json.isEmpty() ? null : read(JsonParser.parseString(json));
        }

        private static JsonObject write(Component c) {
            JsonObject o = new JsonObject();
            o.addProperty(c instanceof MutableComponent m && m.isKeybind() ? "keybind" : "text", c.getContents());
            for (ChatFormatting f : c.getFormats()) {
                if (f.isColor()) o.addProperty("color", f.getName());
                else o.addProperty(f.getName(), true);
            }
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : c.getSiblings()) extra.add(write(s));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent read(JsonElement e) {
            if (e.isJsonPrimitive()) return literal(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            MutableComponent out = o.has("keybind") ? keybind(o.get("keybind").getAsString())
                : literal(o.has("text") ? o.get("text").getAsString() : "");
            if (o.has("color")) {
                ChatFormatting color = ChatFormatting.getByName(o.get("color").getAsString());
                if (color != null) out.withStyle(color);
            }
            for (ChatFormatting f : ChatFormatting.values())
                if (f.isFormat() && o.has(f.getName()) && o.get(f.getName()).getAsBoolean()) out.withStyle(f);
            if (o.has("extra")) for (JsonElement s : o.getAsJsonArray("extra")) out.append(read(s));
            return out;
        }
    }
}
