/*
 * Holds six independent strings, each exposed through a getter and a setter that read or write the
 * field as given, with no format check or conversion. Every field starts as null, so a caller must
 * treat a null return as "not set". The fields share no rules and may be set in any order.
 */
package com.bravora.commonutils.odm.round2;

public class JACloudStore {

    private String a_al;
    private String back_Bg;
    private String button_cl;
    /**
     * Gradient_color and Gradient_color2 are separate fields; setting one never fills or changes
     * the other.
     */
    private String Gradient_color;
    private String Gradient_color2;
    private String Head_Bg;

    public String getA_al() {
        return a_al;
    }

    public String getBack_Bg() {
        return back_Bg;
    }

    public String getButton_cl() {
        return button_cl;
    }

    public String getGradient_color() {
        return Gradient_color;
    }

    public String getGradient_color2() {
        return Gradient_color2;
    }

    public String getHead_Bg() {
        return Head_Bg;
    }

    public void setA_al(String a_al) {
        this.a_al = a_al;
    }

    public void setBack_Bg(String back_Bg) {
        this.back_Bg = back_Bg;
    }

    public void setButton_cl(String button_cl) {
        this.button_cl = button_cl;
    }

    public void setGradient_color(String Gradient_color) {
        this.Gradient_color = Gradient_color;
    }

    public void setGradient_color2(String Gradient_color2) {
        this.Gradient_color2 = Gradient_color2;
    }

    public void setHead_Bg(String Head_Bg) {
        this.Head_Bg = Head_Bg;
    }
}
