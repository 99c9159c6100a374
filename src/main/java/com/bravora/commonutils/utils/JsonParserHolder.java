package com.bravora.commonutils.utils;

import com.google.gson.JsonParser;

/**
 * Lazily created shared Gson JsonParser, built under double-checked locking.
 */
public class JsonParserHolder {

    private static JsonParser parser;

    private JsonParserHolder(){}

    public static JsonParser getParser(){
        if (parser == null){
            synchronized (JsonParserHolder.class){
                if (parser == null){
                    parser = new JsonParser();
                }
            }
        }
        return parser;
    }
}
