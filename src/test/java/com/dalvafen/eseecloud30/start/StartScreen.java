package com.dalvafen.eseecloud30.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.cloudstub.CloudStubServer;
import com.dalvafen.http.api.ApiUrls;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (not a test of the suite; run it by name):
 * <pre>
 *   mvn test -Dtest=StartScreen                        launcher, up to the first screen shown
 *   mvn test -Dtest=StartScreen -Dstart.consent=agree  taps agree on the first-launch consent
 *   mvn test -Dtest=StartScreen -Dstart.screen=KEY -Dstart.extras="k=v;n:int=1"
 *                                                      opens one screen by its route key or class
 * </pre>
 * It starts the cloud stand-in, lets Robolectric create the application from the manifest, runs
 * the screens the app opens one after the other until none opens another, then prints the views
 * of the screen shown (class, id, text; a dialog on top is the screen shown) and saves its
 * picture as target/start/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    private static CloudStubServer cloud;

    @BeforeClass
    public static void startCloud() throws IOException {
        cloud = new CloudStubServer().start(0);
        System.setProperty(ApiUrls.SERVER_PROPERTY, cloud.getUrl());
        System.out.println("cloud stand-in at " + cloud.getUrl());
    }

    @AfterClass
    public static void stopCloud() {
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
        cloud.stop();
    }

    @Test
    public void start() throws IOException, IllegalAccessException {
        Application app = ApplicationProvider.getApplicationContext();
        // What Android gives the app and Robolectric leaves out: playable raw sounds, bindable services.
        TestHost.giveRawSounds(app);
        TestHost.bindServices(app);
        String screen = System.getProperty("start.screen", "");
        Intent intent = screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : screenIntent(app, screen, System.getProperty("start.extras", ""));
        Activity shown = follow(intent);

        Dialog dialog = ShadowDialog.getLatestDialog();
        if ("agree".equals(System.getProperty("start.consent")) && dialog != null && dialog.isShowing()) {
            View agree = dialog.findViewById(app.getResources().getIdentifier("f", "id", app.getPackageName()));
            agree.performClick();
            shown = follow(shown, null);
            dialog = ShadowDialog.getLatestDialog();
        }
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : shown.getWindow().getDecorView();
        String name = shown.getClass().getSimpleName() + (root == shown.getWindow().getDecorView() ? ""
                : "-" + dialog.getClass().getSimpleName());
        System.out.println("screen shown: " + name);
        print(root, app.getResources(), "");
        System.out.println("picture: " + save(root, name));
    }

    /**
     * The intent the app's router builds for a route key, or, for a name no table holds, one for
     * the activity class of that name; both carry the extras given.
     */
    private static Intent screenIntent(Application app, String screen, String extras) {
        Bundle bundle = new Bundle();
        for (String pair : extras.split(";")) {
            if (pair.isEmpty()) {
                continue;
            }
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            if (key.endsWith(":int")) {
                bundle.putInt(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                bundle.putLong(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                bundle.putBoolean(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                bundle.putString(key, value);
            }
        }
        IRouter request = Router.build(screen);
        request.with(bundle);
        request.go(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            try {
                if (Activity.class.isAssignableFrom(Class.forName(screen))) {
                    intent = new Intent().setClassName(app, screen).putExtras(bundle);
                }
            } catch (ClassNotFoundException e) {
                // neither a route nor a class
            }
        }
        if (intent == null) {
            throw new IllegalArgumentException("no screen under the route or class " + screen);
        }
        return intent;
    }

    private static Activity follow(Intent intent) {
        return follow(null, intent);
    }

    /**
     * Starts the screen the intent names, waits for what it does by itself (its requests answer on
     * other threads) and, while it opens another screen, goes on to that one.
     */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity current, Intent intent) {
        for (int step = 0; step < 10; step++) {
            if (intent != null && intent.getComponent() == null) {
                // An implicit intent: the app's own screen that answers it, else one of another app.
                ResolveInfo answer = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (answer == null) {
                    System.out.println("opens outside the app: " + intent);
                    return current;
                }
                intent.setClassName(answer.activityInfo.packageName, answer.activityInfo.name);
            }
            if (intent != null) {
                try {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    current = Robolectric.buildActivity(cls, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            intent = null;
            long end = System.currentTimeMillis() + 3000;
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(current).getNextStartedActivity();
                if (intent == null) {
                    sleep();
                }
            }
            if (intent == null) {
                return current;
            }
        }
        return current;
    }

    private static void print(View view, Resources res, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(res.getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            line.append(" \"").append(text == null ? "" : text).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), res, indent + "  ");
            }
        }
    }

    private static File save(View root, String name) throws IOException {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int width = root.getResources().getDisplayMetrics().widthPixels;
            int height = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
