package com.welrano.jiasuhe.model.Bean;

/**
 * A recently searched game: its name and the time (ms) it was last picked.
 */
public class RecordGameBean {
    private String name;
    private long count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
