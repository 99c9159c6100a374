package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * The server's list of alarm warning tones (id, file URL, Chinese and English names).
 */
public class WarnVoiceListInfo extends BaseInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<VoiceListData> list;

        public List<VoiceListData> getList() {
            return list;
        }
    }

    public static class VoiceListData {

        private int id;
        private String voice_url;
        private String name_cn;
        private String name_en;

        public int getId() {
            return id;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public String getName_cn() {
            return name_cn;
        }

        public String getName_en() {
            return name_en;
        }
    }
}
