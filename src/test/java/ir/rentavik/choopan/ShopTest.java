/*
 * Robolectric tests of the coin shop, opened from the main menu through Boot's helpers. Each test
 * taps fixed screen points and then checks KhrdScreen's static dialog fields and the "cckk" coin
 * preference. The pack purchase goes through StoreBilling, which answers every purchase unpaid
 * until setPaid(true).
 */
package ir.rentavik.choopan;

import billing.StoreBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends Boot {

    /**
     * Waits up to 120 s for the shop, then 1 s more before the caller taps it.
     */
    KhrdScreen shop() {
        menu();
        d.tap(360, 535);
        KhrdScreen shop = d.waitFor(KhrdScreen.class, 120000);
        d.waitMs(1000);
        return shop;
    }

    @Test
    public void withoutStoreAPackAsksToInstallItAndBackReturnsToMenu() {
        shop();
        d.tap(300, 680);
        assertEquals(ScreenState.dialogstate, KhrdScreen.state);
        assertEquals(1, KhrdScreen.dialogCode);
        d.tap(130, 697);
        assertEquals(ScreenState.Running, KhrdScreen.state);
        d.back();
        d.waitFor(MainMenuScreen.class, 120000);
    }

    @Test
    public void packPurchaseIsUnpaidUnlessBillingPays() {
        installStore();
        put("cckk", 140);
        shop();
        d.tap(300, 680);
        assertEquals(3, KhrdScreen.dialogCode);
        assertEquals(GameActivity.PURCHASE_FAILED, KhrdScreen.dialogText);
        assertEquals(140, get("cckk"));
        d.tap(130, 697);
        // paid is a static flag, so the finally turns it off again for later tests. The paid pack
        // adds 1500 to the 140 coins, giving 1640 in both places.
        StoreBilling.setPaid(true);
        try {
            d.tap(525, 1080);
            assertEquals(2, KhrdScreen.dialogCode);
            assertEquals(140 + 1500, get("cckk"));
            assertEquals(140 + 1500, GameActivity.coins);
        } finally {
            StoreBilling.setPaid(false);
        }
    }
}
