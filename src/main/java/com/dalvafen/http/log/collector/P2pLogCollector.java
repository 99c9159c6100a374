/*
 * Turns a JSON event, passed as a string or read from a file, into log fields for upload.
 * setFilePath reads the whole file as UTF-8 and hands the text to setEventName. setEventName
 * copies every top-level key that is not on the excluded list into the log through put. The log
 * passes verifySelf only once a string has parsed as a JSON object.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.BaseLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class P2pLogCollector extends BaseLog implements EventNameCollector {

    /**
     * Rebuilt on each setEventName call and checked with a linear contains for every key.
     */
    private List<String> excludedKeys;
    /**
     * Starts false and is set only after a whole string parses, so a log whose input never parsed
     * fails verifySelf.
     */
    private boolean parsed = false;

    @Override
    public void setEventName(String event) {
        // Built before parsing so the filter is ready even on the first call.
        initExcludedKeys();
        try {
            JSONObject jsonObject = new JSONObject(event);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                if(excludedKeys.contains(key)){
                    continue;
                }
                try {
                    put(key, jsonObject.get(key));
                } catch (JSONException e) {
                    // a value that cannot be read is skipped
                }
            }
            parsed = true;
        } catch (JSONException e) {
            // invalid JSON leaves the log unparsed
        }
    }

    /**
     * Reads the event JSON the P2P library wrote to the file; an unreadable file leaves the log
     * unparsed.
     */
    public void setFilePath(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of file, which ends the loop; chunks of up to 4096 bytes are
            // appended in order.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            setEventName(out.toString("UTF-8"));
        } catch (IOException e) {
            // 文件不可读，不上传
        }
    }

    public void initExcludedKeys(){
        excludedKeys = new ArrayList<>();
        excludedKeys.add("appv");
        excludedKeys.add("sysn");
        excludedKeys.add("pmod");
        excludedKeys.add("sysv");
        excludedKeys.add("sysb");
        excludedKeys.add("user");
        excludedKeys.add("apprb");
        excludedKeys.add("pma");
        excludedKeys.add("nett");
        excludedKeys.add("pma");
        excludedKeys.add("netp");
        excludedKeys.add("behaviorUID");
        excludedKeys.add("ipaddr");
    }

    @Override
    protected boolean verifySelf() {
        return parsed;
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public String getSource() {
        return "P2P";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

}
