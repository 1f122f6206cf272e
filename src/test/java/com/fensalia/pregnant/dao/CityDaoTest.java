/*
 * Runs ProvinceDao and CityDao on the database copied from the app's assets. The test first reads
 * the seeded provinces and cities, then inserts, reads and deletes in one test, so each step sees
 * the writes of the one before. The apostrophe in the inserted name checks that such a value is
 * stored and read back unchanged.
 */
package com.fensalia.pregnant.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fensalia.pregnant.dao.imp.CityDao;
import com.fensalia.pregnant.dao.imp.ProvinceDao;
import com.fensalia.pregnant.model.vo.CityVo;
import com.fensalia.pregnant.model.vo.ProvinceVo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer as CommonController joins it: DAOs over the database DataBaseHelper copies from assets/ldhf.db. */
@RunWith(RobolectricTestRunner.class)
public class CityDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void provincesAndCitiesAreReadAndWrittenInTheCopiedDatabase() {
        ProvinceDao provinceDao = new ProvinceDao(context);
        CityDao cityDao = new CityDao(context);
        List<ProvinceVo> provinces = provinceDao.selectAllProvince();
        // The seed holds three provinces, checked by name at the third position returned, and two
        // cities under province id 44.
        assertEquals(3, provinces.size());
        assertEquals("广东省", provinces.get(2).getProvinceName());
        assertEquals(2, cityDao.selectCitysInProvince("44").size());

        CityVo city = new CityVo();
        city.setCityId("4404");
        city.setCityName("O'Neill City");
        city.setProvinceId("44");
        cityDao.insertCity(city);
        assertEquals("O'Neill City", cityDao.selectCity("4404").getCityName());
        // The inserted city raises the count for province 44 from 2 to 3.
        assertEquals(3, cityDao.selectCitysInProvince("44").size());

        cityDao.deleteCitysInProvince("44");
        // Deleting by province removes the inserted city along with the seeded ones.
        assertNull(cityDao.selectCity("4404"));
        provinceDao.deleteAllProvince();
        assertEquals(0, provinceDao.selectAllProvince().size());
    }
}
