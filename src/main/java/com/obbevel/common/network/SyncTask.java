package com.obbevel.common.network;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the game's server for a rank on a thread of its own, and hands the answer to the callback
 * through the Looper of the thread that made the task.
 */
public final class SyncTask {
    public interface Callback {
        /**
         * The player's rank, or -1 when the server gave none.
         */
        void onSynced(int rank);
    }

    final Callback callback;
    final SyncRequest request;
    final Handler handler = new Handler(Looper.myLooper());

    public SyncTask(Callback callback, SyncRequest request) {
        this.callback = callback;
        this.request = request;
    }

    public void start() {
        new Thread(() -> {
            int rank = -1;
            try {
                // The server's address is the system property obbevel.server, this machine by default.
                URL url = new URL(System.getProperty("obbevel.server", "http://localhost:8080") + "/rank?player=" + URLEncoder.encode(request.playerId, "UTF-8")
                        + "&game=" + URLEncoder.encode(request.gameName, "UTF-8") + "&mode=" + URLEncoder.encode(request.mode, "UTF-8"));
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
                    rank = Integer.parseInt(reader.readLine().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final int result = rank;
            handler.post(() -> callback.onSynced(result));
        }, "SyncTask").start();
    }
}
