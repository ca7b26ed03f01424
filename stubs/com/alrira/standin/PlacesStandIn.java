/*
 * Plain stand-in for the places service (place search and place details at maps.googleapis.com, which
 * can't be had here): a small HTTP server on this machine that answers from a JSON data file
 * {"results": [place, ...]}, each place holding what the app reads (name, vicinity, reference,
 * geometry.location.lat/lng, formatted_address, formatted_phone_number, website) and its "types".
 * /maps/api/place/search/json answers the places of the asked type whose name holds the asked name
 * (case ignored) within 50 km of the asked location, nearest first; /maps/api/place/details/json
 * answers the place of the asked reference. The system property alrira.places.base (e.g.
 * http://127.0.0.1:8098) takes the places address's scheme, host and port. Start it from a test with
 * start(...), or alone, with org.json (android-all) on the class path:
 * java com.alrira.standin.PlacesStandIn port places.json.
 */
package com.alrira.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesStandIn {

	private static final String JSON = "application/json; charset=utf-8";

	private final HttpServer server;
	private final JSONArray places;

	/** port 0 takes a free port (see getPort()); places null answers no places. */
	public static PlacesStandIn start(int port, File places) throws Exception {
		return new PlacesStandIn(port, places == null ? new JSONArray()
				: new JSONObject(new String(Files.readAllBytes(places.toPath()), StandardCharsets.UTF_8)).getJSONArray("results"));
	}

	public static void main(String[] args) throws Exception {
		PlacesStandIn standIn = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Places stand-in at http://127.0.0.1:" + standIn.getPort());
	}

	private PlacesStandIn(int port, JSONArray places) throws IOException {
		this.places = places;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/maps/api/place/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> query = new HashMap<String, String>();
			for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
				query.put(pair.split("=", 2)[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
			}
			boolean details = exchange.getRequestURI().getPath().endsWith("/details/json");
			String name = query.containsKey("name") ? query.get("name").toLowerCase() : "";
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (int i = 0; i < places.length(); i++) {
				JSONObject place = places.getJSONObject(i);
				if (details ? place.optString("reference").equals(query.get("reference"))
						: place.getJSONArray("types").toString().contains("\"" + query.get("type") + "\"")
								&& place.optString("name").toLowerCase().contains(name) && km(place, query.get("location")) < 50) {
					found.add(place);
				}
			}
			found.sort(Comparator.comparingDouble(place -> km(place, query.get("location"))));
			JSONObject answer = new JSONObject().put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
			if (!details) {
				answer.put("results", new JSONArray(found));
			} else if (!found.isEmpty()) {
				answer.put("result", found.get(0));
			}
			SoapStandIn.send(exchange, 200, JSON, answer.toString());
		} catch (Exception e) {
			SoapStandIn.send(exchange, 500, JSON, String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	/** Kilometres from "lat,lng" to the place (flat-earth reckoning, near enough at these distances); 0 without a location. */
	private static double km(JSONObject place, String at) {
		if (at == null) {
			return 0;
		}
		JSONObject location = place.optJSONObject("geometry").optJSONObject("location");
		double lat = Double.parseDouble(at.split(",")[0]);
		double dy = (location.optDouble("lat") - lat) * 111.2;
		double dx = (location.optDouble("lng") - Double.parseDouble(at.split(",")[1])) * 111.2 * Math.cos(Math.toRadians(lat));
		return Math.sqrt(dx * dx + dy * dy);
	}
}
