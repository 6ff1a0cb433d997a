package com.obbevel.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A game's saved state, kept in the SharedPreferences file named after the game.
 */
public final class GameProgress {
    private final SharedPreferences preferences;

    public GameProgress(Context context, String gameName) {
        this.preferences = context.getSharedPreferences(gameName, Context.MODE_PRIVATE);
    }

    /**
     * Made on first use, then kept.
     */
    public String getPlayerId() {
        String playerId = this.preferences.getString("playerId", null);
        if (playerId == null) {
            playerId = UUID.randomUUID().toString();
            this.preferences.edit().putString("playerId", playerId).commit();
        }
        return playerId;
    }

    /**
     * The rank last notified; 0 before any.
     */
    public int getBadgeCount() {
        return this.preferences.getInt("badgeCount", 0);
    }

    public void setBadgeCount(int badgeCount) {
        this.preferences.edit().putInt("badgeCount", badgeCount).commit();
    }
}
