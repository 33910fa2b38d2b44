// Replacement for the unserved picker library's CityEntity.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.List;

public class CityEntity {

    private final String name;
    private final List<CountyEntity> counties;

    public CityEntity(String name, List<CountyEntity> counties) {
        this.name = name;
        this.counties = counties;
    }

    /**
     * The city's name.
     */
    public String getName() {
        return name;
    }

    public List<CountyEntity> getCounties() {
        return counties;
    }
}
