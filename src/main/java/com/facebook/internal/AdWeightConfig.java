/*
 * Holds one ad weighting entry read from a JSON object, and keeps a default for each field whose
 * key is missing or has the wrong type.
 */
package com.facebook.internal;

import org.json.JSONObject;

public class AdWeightConfig {

    public String key;
    public int weight;
    public boolean isFull;
    public int clickArea;

    public AdWeightConfig(){
        key = "7";
        weight = 0;
        isFull = false;
        clickArea = 0;
    }

    public AdWeightConfig(JSONObject jsonObject){

        key = "7";

        isFull = false;
        clickArea = 0;
        weight = 0;

        // The key, weight and isFull fields share one try block, so the first failure stops the
        // rest. For example, a missing weight leaves isFull false even when isFull is present,
        // while key has already been taken from the JSON.
        try {
            key = jsonObject.getString("key");
            weight = jsonObject.getInt("weight");
            isFull = jsonObject.getBoolean("isFull");
        }catch (Exception e){

        }

        // clickArea is read in its own try block, so its absence never affects the other three
        // fields.
        try {
            clickArea = jsonObject.getInt("clickArea");
        }catch (Exception e){

        }
    }
}
