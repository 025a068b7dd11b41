package com.obleren.khjc.bean;

import java.util.UUID;

public class BlueReadBean {
    // service UUID
    UUID s;
    // characteristic UUID
    UUID c;
    String name;

    public BlueReadBean(UUID s, UUID c,String name) {
        this.s = s;
        this.c = c;
        this.name = name;
    }

    public String getName() {
        return name;
    }
    /**
     * This constructor leaves name null, so getName() returns null for beans built this way.
     */
    public BlueReadBean(UUID s, UUID c) {
        this.s = s;
        this.c = c;
    }

    public UUID getC() {
        return c;
    }

    public UUID getS() {
        return s;
    }
}
