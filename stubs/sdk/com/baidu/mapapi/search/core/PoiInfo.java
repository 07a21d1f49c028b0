// Stand-in for the Baidu search SDK in this project: one place; places() reads them from the file that system property stub.places names (default stubs/places.txt).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public LatLng location;

	/** Lines "name,address,city,latitude,longitude"; lines starting with # are comments. No file gives no places. */
	public static List<PoiInfo> places() {
		List<PoiInfo> places = new ArrayList<PoiInfo>();
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.places", "stubs/places.txt")),
					StandardCharsets.UTF_8)) {
				String[] fields = line.split(",");
				if (line.startsWith("#") || fields.length < 5) {
					continue;
				}
				PoiInfo place = new PoiInfo();
				place.name = fields[0].trim();
				place.address = fields[1].trim();
				place.city = fields[2].trim();
				place.location = new LatLng(Double.parseDouble(fields[3].trim()), Double.parseDouble(fields[4].trim()));
				places.add(place);
			}
		} catch (IOException e) {
		}
		return places;
	}
}
