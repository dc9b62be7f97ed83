/*
 * Robolectric tests: one expects a MusicController to stay showing after hide(), the other serves
 * a local HTTP endpoint, points Utils at it and waits for the stored id to appear in the
 * package-named SharedPreferences.
 */
package com.galrelin.MerryChristmasMp3songs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.widget.VideoView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

  @Test
  public void musicControllerStaysShown() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    VideoView player = new VideoView(activity);
    activity.setContentView(player);
    MusicController controller = new MusicController(activity);
    controller.setMediaPlayer(player);
    controller.setAnchorView(player);
    controller.show();
    controller.hide();
    // Running queued main-looper tasks for ten seconds lets any posted timeout run before the
    // check.
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    assertTrue(controller.isShowing());
  }

  @Test
  public void getFetchesAndStoresId() throws Exception {
    // Stand-in id server: echoes the request as the id
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(200, 0);
      exchange.getResponseBody().write(exchange.getRequestURI().toString().getBytes());
      exchange.close();
    });
    server.start();
    Context context = RuntimeEnvironment.getApplication();
    Utils utils = new Utils();
    // Binding to port 0 lets the OS choose a free port, which is read back here.
    utils.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    // get returns an empty string immediately, so the stored id has to be awaited below.
    assertEquals("", utils.get(context));
    SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), 0);
    // Polls up to 200 times at 50 ms (about ten seconds), idling the main looper so posted
    // callbacks can write the preference.
    for (int i = 0; i < 200 && !preferences.contains("id"); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    server.stop(0);
    // The handler echoes the request URI, so the stored id equals the path and query that Utils
    // requested.
    assertEquals("/2a5mt2z?p=" + context.getPackageName(), preferences.getString("id", null));
  }
}
