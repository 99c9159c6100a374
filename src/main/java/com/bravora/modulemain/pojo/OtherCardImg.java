package com.bravora.modulemain.pojo;

/**
 * Server answer with the picture shown for a SIM card of another operator.
 */
public class OtherCardImg {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
