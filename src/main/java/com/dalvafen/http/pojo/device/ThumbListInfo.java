/*
 * Holds a count and a list of ThumbInfo entries. getThumb finds the entry for a channel, building
 * a channel-keyed map the first time a list of two or more entries is searched and reusing that
 * map afterwards.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbListInfo extends BaseInfo {

    private int count;
    private List<ThumbInfo> list;

    private Map<Integer, ThumbInfo> thumpMap;

    public int getCount() {
        return count;
    }

    public List<ThumbInfo> getList() {
        return list;
    }

    /**
     * A null or empty list gives null. A single entry is returned only if its channel matches and
     * it is not a panorama preload. With more entries, the cached map answers, and a later entry
     * with the same channel overwrites an earlier one: for channels 0, 1 and 1, the second
     * channel-1 entry wins.
     */
    public ThumbInfo getThumb(String path, int channel){
        if(list != null && list.size() > 0){
            if(list.size() > 1){
                if(thumpMap == null){
                    thumpMap = new HashMap<>();
                    for(ThumbInfo info : list){
                        if(!info.isPanoramaPreload()) {
                            thumpMap.put(info.getChannel(), info);
                        }
                    }
                }
                return thumpMap.get(channel);
            }else{
                ThumbInfo info = list.get(0);
                if(info.getChannel() == channel && !info.isPanoramaPreload()){
                    return info;
                }else{
                    return null;
                }
            }
        }
        return null;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ThumbInfo> list) {
        this.list = list;
    }
}
