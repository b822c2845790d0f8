// Stand-in for Minecraft's LocalPlayer: the client's own player; movement input from the keys, messages to the HUD.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft minecraft;
    public Input input;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
        this.input = new KeyboardInput(minecraft.options);
    }

    /** Action-bar messages go to the HUD's overlay line, others to its chat list. */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) minecraft.gui.setOverlayMessage(message, false);
        else minecraft.gui.chat.add(message);
    }

    @Override
    public void sendSystemMessage(Component message) {
        minecraft.gui.chat.add(message);
    }
}
