// Replacement for the unserved picker library's ProvinceEntity.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.List;

public class ProvinceEntity {

    private final String name;
    private final List<CityEntity> cities;

    public ProvinceEntity(String name, List<CityEntity> cities) {
        this.name = name;
        this.cities = cities;
    }

    /**
     * The province's name.
     */
    public String getName() {
        return name;
    }

    public List<CityEntity> getCities() {
        return cities;
    }
}
