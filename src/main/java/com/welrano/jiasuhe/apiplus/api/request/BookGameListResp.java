/*
 * Holds one game's booking state: its name, its id, whether the current user has booked it, and
 * two separate counts. It is Serializable, so every field added here must also be of a
 * serializable type.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import java.io.Serializable;

public class BookGameListResp implements Serializable {
    private String book_game;
    private int book_game_id; // 预约游戏id
    /**
     * Kept as a raw int, and nothing here turns it into a boolean, so a value other than 0 or 1
     * passes through unchanged.
     */
    private int is_book; // 0 未预约 1 已预约
    private int real_num; // 真实预约人数
    private int virtual_num; // 虚拟加成人数

    public String getBook_game() {
        return book_game;
    }

    public void setBook_game(String book_game) {
        this.book_game = book_game;
    }

    public int getBook_game_id() {
        return book_game_id;
    }

    public void setBook_game_id(int book_game_id) {
        this.book_game_id = book_game_id;
    }

    public int getIs_book() {
        return is_book;
    }

    public void setIs_book(int is_book) {
        this.is_book = is_book;
    }

    public int getReal_num() {
        return real_num;
    }

    public void setReal_num(int real_num) {
        this.real_num = real_num;
    }

    public int getVirtual_num() {
        return virtual_num;
    }

    public void setVirtual_num(int virtual_num) {
        this.virtual_num = virtual_num;
    }
}
