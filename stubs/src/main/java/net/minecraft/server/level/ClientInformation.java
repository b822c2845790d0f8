// Stand-in for Minecraft's ClientInformation: the client's settings a server player is made with.
package net.minecraft.server.level;

public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() { return new ClientInformation("en_us", 2); }
}
