// Replacement for the unserved picker library's AddressPicker: province, city and county
// wheels; picking a province refreshes its cities, picking a city its counties. The places are
// read from the app's assets/address.json:
// [{"name": province, "cities": [{"name": city, "counties": [county, ...]}, ...]}, ...]
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds three NumberPicker wheels whose positions index straight into the province list, which is
 * read once from assets/address.json, and into each city and county list below it; a missing or
 * malformed file makes the constructor throw IllegalStateException. Turning the province wheel
 * rebuilds the city and county wheels at position 0, and turning the city wheel rebuilds the
 * counties. setDefaultValue calls showCities itself because NumberPicker.setValue fires no change
 * listener, and when names repeat it takes the last match. 确定 passes a null county in any mode but
 * 0.
 */
public class AddressPicker extends ModalDialog {

    private final List<ProvinceEntity> provinces;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker countyWheel;
    private int mode;
    private OnAddressPickedListener listener;

    public AddressPicker(Activity activity) {
        super(activity);
        provinces = load(activity);
        LinearLayout wheels = new LinearLayout(activity);
        provinceWheel = newWheel(activity);
        cityWheel = newWheel(activity);
        countyWheel = newWheel(activity);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(countyWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        setBody(wheels);

        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        setItems(provinceWheel, names);
        provinceWheel.setOnValueChangedListener((wheel, oldValue, newValue) -> showCities(0, 0));
        cityWheel.setOnValueChangedListener((wheel, oldValue, newValue) -> showCounties(0));
        showCities(0, 0);
    }

    /**
     * 0 = province, city and county; 1 = province and city.
     */
    public void setAddressMode(int mode) {
        this.mode = mode;
        countyWheel.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the places with these names; a name not found picks the first entry.
     */
    public void setDefaultValue(String province, String city, String county) {
        int provinceIndex = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getName().equals(province)) {
                provinceIndex = i;
            }
        }
        provinceWheel.setValue(provinceIndex);
        List<CityEntity> cities = provinces.get(provinceIndex).getCities();
        int cityIndex = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getName().equals(city)) {
                cityIndex = i;
            }
        }
        List<CountyEntity> counties = cities.get(cityIndex).getCounties();
        int countyIndex = 0;
        for (int i = 0; i < counties.size(); i++) {
            if (counties.get(i).getName().equals(county)) {
                countyIndex = i;
            }
        }
        showCities(cityIndex, countyIndex);
    }

    /**
     * Listener for 确定.
     */
    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        ProvinceEntity province = provinces.get(provinceWheel.getValue());
        CityEntity city = province.getCities().get(cityWheel.getValue());
        CountyEntity county = mode == 0 ? city.getCounties().get(countyWheel.getValue()) : null;
        listener.onAddressPicked(province, city, county);
    }

    private void showCities(int cityIndex, int countyIndex) {
        List<CityEntity> cities = provinces.get(provinceWheel.getValue()).getCities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        setItems(cityWheel, names);
        cityWheel.setValue(cityIndex);
        showCounties(countyIndex);
    }

    private void showCounties(int countyIndex) {
        List<CityEntity> cities = provinces.get(provinceWheel.getValue()).getCities();
        List<CountyEntity> counties = cities.get(cityWheel.getValue()).getCounties();
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getName();
        }
        setItems(countyWheel, names);
        countyWheel.setValue(countyIndex);
    }

    private static List<ProvinceEntity> load(Context context) {
        try (InputStream in = context.getAssets().open("address.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray provinceArray = new JSONArray(bytes.toString("UTF-8"));
            List<ProvinceEntity> provinces = new ArrayList<>();
            for (int p = 0; p < provinceArray.length(); p++) {
                JSONObject province = provinceArray.getJSONObject(p);
                JSONArray cityArray = province.getJSONArray("cities");
                List<CityEntity> cities = new ArrayList<>();
                for (int c = 0; c < cityArray.length(); c++) {
                    JSONObject city = cityArray.getJSONObject(c);
                    JSONArray countyArray = city.getJSONArray("counties");
                    List<CountyEntity> counties = new ArrayList<>();
                    for (int k = 0; k < countyArray.length(); k++) {
                        counties.add(new CountyEntity(countyArray.getString(k)));
                    }
                    cities.add(new CityEntity(city.getString("name"), counties));
                }
                provinces.add(new ProvinceEntity(province.getString("name"), cities));
            }
            return provinces;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read assets/address.json", e);
        }
    }
}
