// Stand-in for Minecraft's Gui (the HUD): draws nothing itself; posts NeoForge's layer events for each vanilla layer.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    private static final List<ResourceLocation> LAYERS = List.of(VanillaGuiLayers.FOOD_LEVEL);

    private final Minecraft minecraft;
    private Component overlayMessage;
    /** Chat lines shown, oldest first. */
    public final java.util.List<Component> chat = new java.util.ArrayList<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Posts Pre and (unless cancelled) Post for each layer, when there is a player. */
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (minecraft.player == null) return;
        for (ResourceLocation layer : LAYERS) {
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer, graphics)).isCanceled()) continue;
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer, graphics));
        }
    }

    /** The action bar line. */
    public void setOverlayMessage(Component message, boolean animateColor) {
        this.overlayMessage = message;
    }

    public Component getOverlayMessage() { return overlayMessage; }
}
