/*
 * Builds the province, city and district tree while SAX streams the XML. Each element is attached
 * to the most recently opened parent, so the nesting in the file decides ownership. getPlist
 * returns the finished list once parsing ends.
 */
package com.zalvania.comewellengineer.framework.activity;

import com.zalvania.comewellengineer.framework.bean.AreaInfo;
import com.zalvania.comewellengineer.framework.bean.CityInfo;
import com.zalvania.comewellengineer.framework.bean.ProvinceInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX reader of res/raw/china.xml:
 * &lt;root&gt;&lt;province name&gt;&lt;city name&gt;&lt;district name code/&gt;...
 */
public class MyHandler extends DefaultHandler {
	private List<ProvinceInfo> plist = new ArrayList<ProvinceInfo>();
	private ProvinceInfo province;
	private CityInfo city;

	public List<ProvinceInfo> getPlist() {
		return plist;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Parsers that are not namespace-aware leave localName empty, so qName is the fallback.
		String tag = localName.length() > 0 ? localName : qName;
		if ("province".equals(tag)) {
			province = new ProvinceInfo();
			province.name = attributes.getValue("name");
			province.cityList = new ArrayList<CityInfo>();
			plist.add(province);
		} else if ("city".equals(tag)) {
			city = new CityInfo();
			city.name = attributes.getValue("name");
			city.areaList = new ArrayList<AreaInfo>();
			province.cityList.add(city);
		} else if ("district".equals(tag)) {
			AreaInfo area = new AreaInfo();
			area.name = attributes.getValue("name");
			// The district's code attribute becomes AreaInfo.id.
			area.id = attributes.getValue("code");
			city.areaList.add(area);
		}
	}
}
