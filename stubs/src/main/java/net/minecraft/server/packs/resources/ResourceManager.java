// Stand-in for Minecraft's ResourceManager: looks up resource files by id.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** Every resource under the folder [path] (in any namespace) whose id passes [filter]. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    Optional<Resource> getResource(ResourceLocation id);
}
