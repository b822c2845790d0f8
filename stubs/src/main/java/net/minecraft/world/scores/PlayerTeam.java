// Stand-in for Minecraft's PlayerTeam: a team on a scoreboard, holding player names.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Visibility nameTagVisibility = Visibility.ALWAYS;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public Scoreboard getScoreboard() { return scoreboard; }

    @Override public String getName() { return name; }

    @Override public Collection<String> getPlayers() { return players; }

    @Override public Visibility getNameTagVisibility() { return nameTagVisibility; }

    /**
     * This stub only stores the value, while Minecraft's version also tells the owning scoreboard
     * that the team changed.
     */
    public void setNameTagVisibility(Visibility visibility) { nameTagVisibility = visibility; }
}
