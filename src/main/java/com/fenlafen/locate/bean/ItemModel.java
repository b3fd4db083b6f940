package com.fenlafen.locate.bean;

public class ItemModel {

    private String title;
    private String content;
    private int color;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getColor() {
        return color;
    }
}
