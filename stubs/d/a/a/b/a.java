// Replacement for the unserved picker library's address picker dialog (d.a.a.b.a): province, city
// and county wheels; picking a province refreshes its cities, picking a city its counties. The
// places are read from the app's assets/address.json:
// [{"name": province, "cities": [{"name": city, "counties": [county, ...]}, ...]}, ...]
package d.a.a.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import d.a.a.b.j.g_2;
import d.a.a.b.k.c_2;
import d.a.a.b.k.f_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class a extends d.a.a.a.d_2 {

    private final List<f_2> provinces;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker countyWheel;
    private int mode;
    private g_2 listener;

    public a(Activity activity) {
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
            names[i] = provinces.get(i).c();
        }
        setItems(provinceWheel, names);
        provinceWheel.setOnValueChangedListener((wheel, oldValue, newValue) -> showCities(0, 0));
        cityWheel.setOnValueChangedListener((wheel, oldValue, newValue) -> showCounties(0));
        showCities(0, 0);
    }

    /**
     * 0 = province, city and county; 1 = province and city.
     */
    public void E(int mode) {
        this.mode = mode;
        countyWheel.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the places with these names; a name not found picks the first entry.
     */
    public void C(String province, String city, String county) {
        int provinceIndex = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).c().equals(province)) {
                provinceIndex = i;
            }
        }
        provinceWheel.setValue(provinceIndex);
        List<d.a.a.b.k.b_2> cities = provinces.get(provinceIndex).getCities();
        int cityIndex = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).c().equals(city)) {
                cityIndex = i;
            }
        }
        List<c_2> counties = cities.get(cityIndex).getCounties();
        int countyIndex = 0;
        for (int i = 0; i < counties.size(); i++) {
            if (counties.get(i).c().equals(county)) {
                countyIndex = i;
            }
        }
        showCities(cityIndex, countyIndex);
    }

    /**
     * Listener for 确定.
     */
    public void H(g_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        f_2 province = provinces.get(provinceWheel.getValue());
        d.a.a.b.k.b_2 city = province.getCities().get(cityWheel.getValue());
        c_2 county = mode == 0 ? city.getCounties().get(countyWheel.getValue()) : null;
        listener.a(province, city, county);
    }

    private void showCities(int cityIndex, int countyIndex) {
        List<d.a.a.b.k.b_2> cities = provinces.get(provinceWheel.getValue()).getCities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).c();
        }
        setItems(cityWheel, names);
        cityWheel.setValue(cityIndex);
        showCounties(countyIndex);
    }

    private void showCounties(int countyIndex) {
        List<d.a.a.b.k.b_2> cities = provinces.get(provinceWheel.getValue()).getCities();
        List<c_2> counties = cities.get(cityWheel.getValue()).getCounties();
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).c();
        }
        setItems(countyWheel, names);
        countyWheel.setValue(countyIndex);
    }

    private static List<f_2> load(Context context) {
        try (InputStream in = context.getAssets().open("address.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray provinceArray = new JSONArray(bytes.toString("UTF-8"));
            List<f_2> provinces = new ArrayList<>();
            for (int p = 0; p < provinceArray.length(); p++) {
                JSONObject province = provinceArray.getJSONObject(p);
                JSONArray cityArray = province.getJSONArray("cities");
                List<d.a.a.b.k.b_2> cities = new ArrayList<>();
                for (int c = 0; c < cityArray.length(); c++) {
                    JSONObject city = cityArray.getJSONObject(c);
                    JSONArray countyArray = city.getJSONArray("counties");
                    List<c_2> counties = new ArrayList<>();
                    for (int k = 0; k < countyArray.length(); k++) {
                        counties.add(new c_2(countyArray.getString(k)));
                    }
                    cities.add(new d.a.a.b.k.b_2(city.getString("name"), counties));
                }
                provinces.add(new f_2(province.getString("name"), cities));
            }
            return provinces;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read assets/address.json", e);
        }
    }
}
