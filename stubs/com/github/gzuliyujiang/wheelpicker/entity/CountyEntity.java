// Replacement for the unserved picker library's CountyEntity.
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity {

    private final String name;

    public CountyEntity(String name) {
        this.name = name;
    }

    /**
     * The county's name.
     */
    public String getName() {
        return name;
    }
}
