// Stand-in for Cobblemon's Species: an id such as "iron_hands", its display name, base HP and labels.
package com.cobblemon.mod.common.pokemon;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Species {
    private final ResourceLocation resourceIdentifier;
    private final String name;
    private final int baseHp;
    private final Set<String> labels;

    /** [id] like "iron_hands"; the name reads "Iron Hands". */
    public Species(String id, int baseHp, String... labels) {
        this.resourceIdentifier = ResourceLocation.fromNamespaceAndPath("cobblemon", id.toLowerCase(Locale.ROOT));
        StringBuilder name = new StringBuilder();
        for (String part : id.split("_")) {
            if (part.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        this.name = name.toString();
        this.baseHp = baseHp;
        this.labels = new LinkedHashSet<>(Arrays.asList(labels));
    }

    public ResourceLocation getResourceIdentifier() { return resourceIdentifier; }
    public String getName() { return name; }
    public int getBaseHp() { return baseHp; }
    public Set<String> getLabels() { return labels; }

    /** A new Pokémon of this species at [level], at full health. */
    public Pokemon create(int level) {
        Pokemon pokemon = new Pokemon(this);
        pokemon.setLevel(level);
        return pokemon;
    }

    @Override public String toString() { return name; }
}
