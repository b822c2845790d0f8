// Stand-in for Cobblemon's PokemonProperties: a parsed "species level=N shiny" string that creates Pokémon.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.Locale;

public class PokemonProperties {
    private String species;
    private Integer level;
    private Boolean shiny;

    /**
     * Reads only species, level or lvl, and shiny, and drops other key=value tokens, unlike
     * Cobblemon's parser, which understands many more properties such as gender and form.
     */
    public static PokemonProperties parse(String text) {
        PokemonProperties p = new PokemonProperties();
        for (String token : text.trim().split("\\s+")) {
            if (token.isEmpty()) continue;
            int eq = token.indexOf('=');
            String key = (eq < 0 ? token : token.substring(0, eq)).toLowerCase(Locale.ROOT);
            String value = eq < 0 ? null : token.substring(eq + 1);
            switch (key) {
                case "level", "lvl" -> p.level = Integer.parseInt(value);
                case "shiny" -> p.shiny = value == null || Boolean.parseBoolean(value);
                case "species" -> p.species = value;
                default -> { if (value == null) p.species = token; }
            }
        }
        return p;
    }

    public String getSpecies() { return species; }
    public Integer getLevel() { return level; }
    public Boolean getShiny() { return shiny; }

    public Pokemon create() {
        Species s = species == null ? null : PokemonSpecies.getByName(species);
        if (s == null) throw new IllegalArgumentException("Unknown species: " + species);
        Pokemon pokemon = s.create(level == null ? 10 : level);
        if (shiny != null) pokemon.setShiny(shiny);
        return pokemon;
    }
}
