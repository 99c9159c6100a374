/*
 * Holds a splicing configuration, a maximum lens count and a direction code, inside a nested
 * SplicingInfo, next to a len_type string.
 */
package com.bravora.modulemain.pojo;

public class SplicingResult {
    /**
     * Null until setSplicing is called.
     */
    private SplicingInfo Splicing;
    private String len_type;

    public SplicingInfo getSplicing() {
        return Splicing;
    }

    public void setSplicing(SplicingInfo splicing) {
        Splicing = splicing;
    }

    /**
     * Both ints default to 0 until set, and the direction values are not interpreted here.
     */
    public static class SplicingInfo{
        private int iMaxLens;
        private int SplicingDir;

        public int getiMaxLens() {
            return iMaxLens;
        }

        public void setiMaxLens(int iMaxLens) {
            this.iMaxLens = iMaxLens;
        }

        public int getSplicingDir() {
            return SplicingDir;
        }

        public void setSplicingDir(int splicingDir) {
            SplicingDir = splicingDir;
        }
    }
}
