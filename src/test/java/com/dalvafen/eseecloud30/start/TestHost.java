package com.dalvafen.eseecloud30.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.bravora.modulemain.R;
import com.dalvafen.modulelogin.mqtt.MqttClientManager;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * What the host (Android, here Robolectric) gives the app and Robolectric leaves out: its media
 * player knows no data source, and a bound service hands its connection no binder. The start
 * command and the tests that open the screens needing them call these first.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * The app's raw sounds become sources Robolectric's media player can play
     * (MediaPlayer.create(context, R.raw.x) opens "android.resource://PACKAGE/ID"), each as long
     * as its WAV data.
     */
    public static void giveRawSounds(Application app) throws IOException, IllegalAccessException {
        for (Field sound : R.raw.class.getFields()) {
            int id = sound.getInt(null);
            byte[] wav;
            try (InputStream in = app.getResources().openRawResource(id)) {
                wav = in.readAllBytes();
            }
            // The WAV header's byte rate (little-endian at 28) over the data after the 44-byte header.
            int byteRate = (wav[28] & 0xff) | (wav[29] & 0xff) << 8 | (wav[30] & 0xff) << 16 | (wav[31] & 0xff) << 24;
            int duration = byteRate > 0 ? (int) ((wav.length - 44) * 1000L / byteRate) : 0;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }

    /** The app's services answer bindService with their binder, as Android's binding does. */
    public static void bindServices(Application app) {
        bindService(app, MqttService.class);
    }

    /**
     * Whether the app's MQTT client holds its service: the end of the push set-up the home list
     * starts for a call camera (MqttClientManager.refreshConnection), whose bind is made on a network
     * answer's thread; a client holding its service binds no more. A test that starts it waits for
     * this, or the bind may come in the next test before that test has set the binder, and hand the
     * connection none.
     */
    public static boolean mqttServiceHeld(Application app) {
        try {
            Field client = MqttClientManager.class.getDeclaredField("mqttClient");
            client.setAccessible(true);
            Object mqtt = client.get(MqttClientManager.getInstance(app));
            Field service = MqttAndroidClient.class.getDeclaredField("mqttService");
            service.setAccessible(true);
            return mqtt != null && service.get(mqtt) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void bindService(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(intent));
    }
}
