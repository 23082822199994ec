package com.ellaza.rainbowbus.parser;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ellaza.rainbowbus.action.AcCityList;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bundled city list, as both of its readers and the city lookups see it.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

	@Test
	public void theCityListIsReadFromTheCityListResource() {
		Context context = RuntimeEnvironment.getApplication();
		List<DBCityModel> cities = new CityXmlParser().loadCities(context);
		DBCityModel city = cities.get(0);
		assertEquals("虹城", city.getCityName());
		assertEquals("热门城市", city.getProvinceName());
		// The first value of "center" is kept in lat: the screens make it the map's x.
		assertEquals(116.3975, city.getLat(), 1e-9);
		assertEquals(AcCityList.getCityList(context).size(), cities.size());
	}

	@Test
	public void aCityIsFoundByItsNameWhenTheTableIsEmpty() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("虹省", AcCityList.getCityModelByCityName(context, "霞镇").getProvinceName());
		assertEquals(1001, AppUtils.getCityCode(context, "虹城"));
		assertEquals(0, AppUtils.getCityCode(context, "无此城"));
	}
}
