package com.elrevan.axschool.apps.life;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries the Life icons loaded so far (icon URL to image bytes) to a new LifeFragment in its
 * arguments.
 */
public class LifeSerializableIconMap implements Serializable {

    private HashMap<String, byte[]> map;

    public void setMap(HashMap<String, byte[]> map) {
        this.map = map;
    }

    public HashMap<String, byte[]> getMap() {
        return map;
    }
}
