/*
 * Runs native ad loads one after another so that only one controller is loading at a time. enqueue
 * appends a request and calls processNext, which starts the head request only when flag shows no
 * load is running. The listener given to that load calls advance on finish or on error; advance
 * removes the head, sets flag again and starts the next request. The list and flag belong to the
 * singleton, and enqueue, processNext and advance all lock on that one object.
 */
package com.dalvafen.modulelogin.ad;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AdRequestQueue {

    /**
     * Created on the first getInstance call; reset replaces it with a new object.
     */
    private static AdRequestQueue instance;
    /**
     * Created on the first enqueue. The head is the request now loading, and only advance or reset
     * removes it.
     */
    List<AdData> adDataQueue;//广告请求队列
    // 标记请求状态，避免重复请求 [广告的显示采用的是异步请求与渲染，所以在上一次的请求显示完毕后再说下一次请求]
    private boolean flag = true;

    /**
     * Returns the same object on every call until reset swaps it out.
     */
    public static AdRequestQueue getInstance() {
        if (instance == null) {
            instance = new AdRequestQueue();
        }
        return instance;
    }


    /**
     * Example: enqueue A, then B while A is loading. A starts, B waits because flag is false, and
     * when A's listener fires, advance drops A and starts B. The position is used only by
     * toString.
     */
    public synchronized void enqueue(NativeAdController adController, ViewGroup container, int position) {
        if (adDataQueue == null) {
            adDataQueue = new ArrayList<>();
        }
        adDataQueue.add(new AdData(adController, container, position));
        processNext();
    }

    private synchronized void processNext() {
        if (adDataQueue == null || adDataQueue.isEmpty()){
            log("adData already empty...");
            return;
        }
        if (!flag) {
            log("last request not ended ... size:" + adDataQueue.size());
            return;
        }
        // flag is cleared before load because the listener can fire inside load, as
        // loadAdWithListener does when prepareAd fails. advance then re-enters on the same thread,
        // which Java's reentrant lock permits, and sets flag back.
        flag = false;
        log("ad info:" + adDataQueue.get(0) + "size:" + adDataQueue.size());

        AdData adData = adDataQueue.get(0);
        // onFinished and onError both advance, so a failed ad does not hold up the queue. If
        // neither fires, flag stays false and later requests wait.
        adData.load(new NativeAdController.AdListener() {
            @Override
            public void onFinished() {
                advance();
            }


            @Override
            public void onError(String code, String message) {
                advance();
            }

        });
    }

    // drops the finished request and processes the next one
    private synchronized void advance() {
        log("from next");
        // The check covers a callback that arrives after reset has already emptied this list.
        if (!adDataQueue.isEmpty()) {
            adDataQueue.remove(0);
        }
        flag = true;
        processNext();
    }

    private void log(String log) {
    }


    /**
     * Empties the current list and replaces the singleton, so later getInstance calls see an empty
     * queue. A callback from a load already running still reaches the old object.
     */
    public void reset() {
        flag = true;
        if (adDataQueue != null){
            adDataQueue.clear();
        }
        instance = new AdRequestQueue();
    }

    /**
     * Pairs a controller with the container it should fill; index appears only in toString.
     */
    private class AdData {
        private  int index;
        private final NativeAdController controller;
        private final ViewGroup container;


        public AdData(NativeAdController controller, ViewGroup container, int index) {
            this.controller = controller;
            this.container = container;
            this.index = index;
        }

        public void load(NativeAdController.AdListener listener) {
            controller.loadAdWithListener(container, listener);
        }

        @Override
        public String toString() {
            return "AdData{" +
                    "index=" + index +
                    '}';
        }
    }
}
