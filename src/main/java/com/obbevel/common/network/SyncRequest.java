package com.obbevel.common.network;

/**
 * Asks for a player's rank in a game and mode.
 */
public final class SyncRequest {
    final String playerId;
    final String gameName;
    final String mode;

    public SyncRequest(String playerId, String gameName, String mode) {
        this.playerId = playerId;
        this.gameName = gameName;
        this.mode = mode;
    }
}
