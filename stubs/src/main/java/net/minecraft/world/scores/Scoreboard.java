// Stand-in for Minecraft's Scoreboard: teams by name and which team each player name is on.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps no scores or objectives and fires no team-added or team-removed callbacks, unlike
 * Minecraft's scoreboard, whose server subclass uses those callbacks to sync teams.
 */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    public void removePlayerTeam(PlayerTeam team) {
        teams.remove(team.getName());
        for (String player : team.getPlayers()) teamsByPlayer.remove(player);
    }

    public Collection<PlayerTeam> getPlayerTeams() { return teams.values(); }

    public PlayerTeam getPlayersTeam(String playerName) { return teamsByPlayer.get(playerName); }

    public boolean addPlayerToTeam(String playerName, PlayerTeam team) {
        if (getPlayersTeam(playerName) != null) removePlayerFromTeam(playerName);
        teamsByPlayer.put(playerName, team);
        return team.getPlayers().add(playerName);
    }

    public boolean removePlayerFromTeam(String playerName) {
        PlayerTeam team = getPlayersTeam(playerName);
        if (team == null) return false;
        removePlayerFromTeam(playerName, team);
        return true;
    }

    public void removePlayerFromTeam(String playerName, PlayerTeam team) {
        if (getPlayersTeam(playerName) != team) throw new IllegalStateException("Player is either on another team or not on any team.");
        teamsByPlayer.remove(playerName);
        team.getPlayers().remove(playerName);
    }
}
