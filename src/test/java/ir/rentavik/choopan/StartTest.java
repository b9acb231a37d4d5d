/*
 * Starts the game from a new GameDriver and checks that the splash and loading screens lead to the
 * main menu, with the intro music loaded.
 */
package ir.rentavik.choopan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesMainMenuThroughSplashAndLoading() {
        GameDriver driver = new GameDriver();
        assertTrue(driver.firstScreen instanceof SplashScreen);
        driver.waitFor(MainMenuScreen.class, 60000);
        // The screens are compared as a list, so another order or an extra screen fails.
        assertEquals(Arrays.asList("SplashScreen", "LoadingScreen", "MainMenuScreen"), driver.screensSeen);
        assertNotNull(GameAssets.introMusic);
        driver.finish();
    }
}
