/*
 * Wraps a JSON message from the web page. Build parses it once to keep the raw text and its "id"
 * and "data" strings. Each typed getter re-parses the raw text to read one top-level key; obj()
 * instead reads a key inside the nested "data" object. All getters catch parse and lookup errors
 * and return their default or null instead of throwing.
 */
package com.meldenor.iptv.event;

import org.json.JSONObject;

public class JSRequest {

    private JSONObject jsonObject;
    private String id;
    private String data;
    private String json;

    private JSRequest() {

    }

    private JSRequest(String id, JSONObject jsonObject, String json, String data) {
        this.id = id;
        this.jsonObject = jsonObject;
        this.json = json;
        this.data = data;
    }

    /**
     * Never returns null: on bad input the error is caught, and any fields set before the failing
     * step keep their values. For example, valid JSON without "id" keeps jsonObject and json but
     * leaves id and data null.
     */
    public static JSRequest Build(String json) {
        JSRequest result = new JSRequest();
        try {
            JSONObject jsonObject = new JSONObject(json);
            result.jsonObject = jsonObject;
            result.json = json;
            result.id = jsonObject.getString("id");
            result.data = jsonObject.getString("data");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public String getString(String key) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            result = jsonObject.getString(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Reads "data" as a nested JSON object, whereas Build reads "data" as a string.
     */
    public String obj(String key) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            JSONObject data = jsonObject.getJSONObject("data");
            result = data.getString(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns defaultValue when the key is missing or can't be read as an int. For example, with
     * the default 0, {"n":5} gives 5 and {} gives 0.
     */
    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            result = jsonObject.getInt(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public boolean getBoolean(String key, boolean value) {
        boolean result = value;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            result = jsonObject.getBoolean(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public double getDouble(String key, double value) {
        double result = value;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            result = jsonObject.getDouble(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public long getLong(String key, long value) {
        long result = value;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            result = jsonObject.getLong(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public String getJson(String key) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            result = jsonObject.getString(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public String getData() {
        return data;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
