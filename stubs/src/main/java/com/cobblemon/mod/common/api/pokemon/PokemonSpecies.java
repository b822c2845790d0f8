// Stand-in for Cobblemon's PokemonSpecies: the species registry, looked up by name; a few ordinary species built in, more can be registered.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import net.minecraft.resources.ResourceLocation;

public final class PokemonSpecies {
    private static final Map<String, Species> BY_ID = new LinkedHashMap<>();
    /** The source of random(); the host may replace it to seed it. */
    public static Random random = new Random();

    static {
        register(new Species("ditto", 48));
        register(new Species("bulbasaur", 45));
        register(new Species("charmander", 39));
        register(new Species("squirtle", 44));
        register(new Species("pikachu", 35));
        register(new Species("eevee", 55));
        register(new Species("applin", 40));
        register(new Species("greedent", 120));
        register(new Species("wingull", 40));
        register(new Species("mewtwo", 106, "legendary", "gen1"));
        register(new Species("mew", 100, "mythical", "gen1"));
    }

    private PokemonSpecies() {}

    public static Species register(Species species) {
        BY_ID.put(species.getResourceIdentifier().getPath(), species);
        return species;
    }

    /** By id or display name, any case: "iron_hands", "Iron Hands" and "cobblemon:iron_hands" all match. */
    public static Species getByName(String name) {
        String key = name.toLowerCase(Locale.ROOT).replace(' ', '_');
        if (key.startsWith("cobblemon:")) key = key.substring("cobblemon:".length());
        return BY_ID.get(key);
    }

    public static Species getByIdentifier(ResourceLocation id) { return getByName(id.getPath()); }

    public static Collection<Species> getSpecies() { return BY_ID.values(); }

    public static Species random() {
        List<Species> all = new ArrayList<>(BY_ID.values());
        return all.get(random.nextInt(all.size()));
    }
}
