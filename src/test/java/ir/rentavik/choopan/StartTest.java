package ir.rentavik.choopan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesMainMenuThroughSplashAndLoading() {
        GameDriver driver = new GameDriver();
        assertTrue(driver.firstScreen instanceof SplashScreen);
        driver.waitFor(LoadingScreen.class, 10000);
        driver.waitFor(MainMenuScreen.class, 60000);
        assertNotNull(GameAssets.sound1);
        driver.finish();
    }
}
