/*
 * Maps numeric pid values to short platform names through an enum, with a linear search from pid
 * to constant.
 */
package com.dalvafen.modulelogin.ad.adapter.manager;

public class ApiAdsToponManager {

    enum ToponYrPlatformContract {
        PDD(100566, "pdd"),
        ADINALL(100738, "adinall"),
        KDXF(100595, "kdxf"),
        FANCY(100739, "fancy"),
        ZX(100735, "zx"),
        RUAN_GAO(100568, "ruangao"),
        WM(100740, "wm");

        private int pid;
        private String name;

        ToponYrPlatformContract(int pid, String name) {
            this.pid = pid;
            this.name = name;
        }

        /**
         * Walks the constants in declaration order and returns the first whose pid matches, or
         * null when none does; for example, get(100566) returns PDD.
         */
        public static ToponYrPlatformContract get(int pid) {
            ToponYrPlatformContract[] values = ToponYrPlatformContract.values();
            for (ToponYrPlatformContract value :
                    values) {
                if (value.pid == pid) {
                    return value;
                }
            }
            return null;
        }
    }

}
