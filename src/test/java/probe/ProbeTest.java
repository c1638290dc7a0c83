package probe;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
  @Test public void runs() throws Exception {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    System.out.println("SDK_INT=" + android.os.Build.VERSION.SDK_INT + " pkg=" + a.getPackageName());
    System.out.println(Class.forName("org.apache.http.impl.client.DefaultHttpClient").getProtectionDomain().getCodeSource());
    new org.apache.http.impl.client.DefaultHttpClient();
  }
}
