/*
 * Pairs a service UUID with a characteristic UUID, optionally with a name, and hands them back
 * through getters; the class never reassigns them after construction.
 */
package com.obleren.khjc.bean;

import java.util.UUID;

public class BlueReadBean {
    UUID serviceUuid;
    UUID characteristicUuid;
    String name;

    public BlueReadBean(UUID serviceUuid, UUID characteristicUuid,String name) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.name = name;
    }

    public String getName() {
        return name;
    }
    /**
     * Beans built with this constructor leave name null, so getName returns null for them.
     */
    public BlueReadBean(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }
}
