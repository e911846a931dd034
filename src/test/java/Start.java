/*
 * Registers one BLE device carrying the app's service UUID, then starts ActivityMain through
 * Robolectric. It draws the window's decor view into an ARGB bitmap and saves it as a PNG under
 * target. Native graphics mode makes the draw produce real pixels. The test has no assertions and
 * passes unless a step throws.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.ParcelUuid;
import android.view.View;

import com.calbevik.app.android.settingtool.appbase.frontend.ActivityMain;

import java.io.FileOutputStream;
import java.util.List;

import lib.ble.base.android.app.device.BleDevice;
import lib.ble.base.android.app.scan.device.filter.uuid.ServiceUuids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app under Robolectric with one stand-in controller in range; saves the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        new BleDevice("Motor controller", "00:00:00:00:00:01", new byte[] {0, 0x34},
                List.of(new ParcelUuid(ServiceUuids.SERVICE_UUID)), 1).register();
        // setup drives the activity through resume until it is visible, so the decor view has a
        // laid-out size when it is measured below.
        View screen = Robolectric.buildActivity(ActivityMain.class).setup().get()
                .getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the home screen to target/home-screen.png");
    }
}
