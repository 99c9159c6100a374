package com.dalvafen.onenet.standin;

import com.dalvafen.onenet.moduleonenet.connector.OneNetConnector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the OneNet SDK's native audio framing (OneNetConnector.nativeGetAudioHeadFrame),
 * which is not rebuilt here: a Robolectric shadow that writes the frame header from the values it
 * is given (channel, sample rate, codec name, sequence, timestamp, channel count, bit depth), in
 * little-endian order.
 */
@Implements(OneNetConnector.class)
public class ShadowOneNetConnector {

    @Implementation
    protected static byte[] nativeGetAudioHeadFrame(int audioChannel, long sampleRate, String audioType,
                                                    int sequence, int timestamp, int channelCount,
                                                    float bitDepth) {
        byte[] type = (audioType == null ? "" : audioType).getBytes(StandardCharsets.US_ASCII);
        ByteBuffer header = ByteBuffer.allocate(4 + 8 + 1 + type.length + 4 + 4 + 4 + 4)
                .order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(audioChannel).putLong(sampleRate).put((byte) type.length).put(type)
                .putInt(sequence).putInt(timestamp).putInt(channelCount).putFloat(bitDepth);
        return header.array();
    }
}
