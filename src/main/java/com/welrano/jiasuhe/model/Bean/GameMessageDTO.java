package com.welrano.jiasuhe.model.Bean;

/**
 * game_message of a game; no key of it is read.
 */
public class GameMessageDTO {
}
