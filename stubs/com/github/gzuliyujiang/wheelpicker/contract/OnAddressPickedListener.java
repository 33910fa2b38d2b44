// Replacement for the unserved picker library's OnAddressPickedListener.
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

public interface OnAddressPickedListener {

    /**
     * Called by 确定 with the picked province, city and county; county is null when only province
     * and city are picked.
     */
    void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county);
}
