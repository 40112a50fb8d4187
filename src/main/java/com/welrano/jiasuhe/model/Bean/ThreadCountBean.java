package com.welrano.jiasuhe.model.Bean;

/**
 * The largest UDP thread count seen and the game it was seen for (stored as JSON).
 */
public class ThreadCountBean {
    private int thread_count;
    private String game_name;

    public int getThread_count() {
        return thread_count;
    }

    public void setThread_count(int thread_count) {
        this.thread_count = thread_count;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }
}
