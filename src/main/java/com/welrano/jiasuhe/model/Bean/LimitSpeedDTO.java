package com.welrano.jiasuhe.model.Bean;

/**
 * limit_speed of a game or config, e.g. {"down":500,"speed_type":0,"up":500}; nothing reads it.
 */
public class LimitSpeedDTO {
    private int down;
    private int speed_type;
    private int up;
}
