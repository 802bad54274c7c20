package com.renlera.cgm;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app under Robolectric, its host here (README: the start command). Robolectric creates
 * MainApplication from the manifest; this launches the launcher activity against the stand-in server,
 * writes target/start.png and prints which activity shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch();
        File shot = new File("target/start.png");
        AppHost.screenshot(activity, shot);
        System.out.println("Showing: " + activity.getClass().getName() + " (screenshot: " + shot.getAbsolutePath() + ")");
    }
}
