package com.zensarix.pokerrun.activities;

import static com.zensarix.pokerrun.activities.SettingActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.vending.billing.BillingServiceStandIn;
import com.zensarix.pokerrun.LocalServerRule;
import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.database.RaceDatabaseHelper;
import com.zensarix.pokerrun.database.SessionPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetProActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();
    /**
     * Returned by logIn, and read to prove the pro flag never gets set.
     */
    private SessionPrefs prefs;
    /** The SKU and payload of the last buy asked of the billing stand-in. */
    private String askedToBuy;

    @Before
    public void bindBilling() {
        prefs = logIn("Dee", "dee-id");
        BillingServiceStandIn billing = new BillingServiceStandIn() {
            @Override
            public Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) {
                askedToBuy = sku + " " + payload;
                return super.getBuyIntent(version, pkg, sku, type, payload);
            }
        };
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "BillingService"), billing);
    }

    @After
    public void resetBilling() {
        // setPurchaseForTest keeps its purchase in static state, which would otherwise carry over
        // into the next test.
        BillingServiceStandIn.reset();
    }

    private GetProActivity getPro() {
        GetProActivity a = Robolectric.buildActivity(GetProActivity.class).setup().get();
        // Settling lets the expiry check and the price query finish before the test asserts on the
        // layout.
        server.settle();
        return a;
    }

    /**
     * The month count goes in under GetProActivity.EXTRA_KEY, the same extra the plan buttons
     * send: 1 for the monthly plan and 12 for the yearly one.
     */
    private GetProAgreeActivity agree(int months) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetProAgreeActivity.class)
                .putExtra(GetProActivity.EXTRA_KEY, months);
        return Robolectric.buildActivity(GetProAgreeActivity.class, intent).setup().get();
    }

    /** Free layout, nothing stored, and the expiry check answered (its progress bar hidden). */
    private void assertFree(GetProActivity a) {
        assertEquals(View.GONE, a.findViewById(R.id.progressbar_act_get_p_sub_date_expire).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLyt_activity_free).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linearLyt_activity_pro).getVisibility());
        assertFalse(prefs.isPro());
        // A purchase stored in the local database would count as pro even while the flag is false,
        // so both are checked.
        assertFalse(new RaceDatabaseHelper(a).hasPurchase());
    }

    @Test
    public void aFreeUserSeesThePlansAtTheBillingPricesAndEachOpensTheTerms() {
        GetProActivity a = getPro();
        assertFree(a);
        Button monthly = (Button) a.findViewById(R.id.button_get_p_3months);
        Button yearly = (Button) a.findViewById(R.id.button_get_p_12months);
        assertEquals("$1.99", monthly.getText());
        assertEquals("$14.99", yearly.getText());

        monthly.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GetProAgreeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(GetProActivity.EXTRA_KEY, 0));
        // The plan screen finishes once the terms are opened, but its buttons still work in the
        // test, so the yearly button can be checked next.
        assertTrue(a.isFinishing());
        yearly.performClick();
        assertEquals(12, shadowOf(a).getNextStartedActivity().getIntExtra(GetProActivity.EXTRA_KEY, 0));
    }

    @Test
    public void agreeingAsksToBuyWhichBillingRefusesAndDisagreeingCloses() {
        GetProAgreeActivity a = agree(12);
        a.findViewById(R.id.button_getpro_agree).performClick();
        // The payload is the logged-in user's id, so a purchase can be matched to the account that
        // asked for it.
        assertEquals("com.thepokerrunapp.subs.yearly.01 dee-id", askedToBuy);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertFalse(prefs.isPro());
        assertFalse(new RaceDatabaseHelper(a).hasPurchase());

        a.findViewById(R.id.button_getpro_disagree).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPurchaseSetInBillingFailsTheSignatureCheckAndTheUserStaysFree() throws Exception {
        // The purchase looks valid in every field, purchaseState 0 with the user's own payload,
        // but its signature does not verify, so it must be ignored.
        BillingServiceStandIn.setPurchaseForTest(new JSONObject().put("orderId", "order-1")
                .put("productId", BillingServiceStandIn.SKU_YEARLY).put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0).put("developerPayload", "dee-id").put("purchaseToken", "token-1")
                .toString(), "c2lnbmF0dXJl");
        // Even with this purchase on record at billing, opening the screen leaves the user free.
        assertFree(getPro());

        GetProAgreeActivity a = agree(12);
        a.findViewById(R.id.button_getpro_agree).performClick();
        assertEquals("com.thepokerrunapp.subs.yearly.01 dee-id", askedToBuy);
        assertFalse(prefs.isPro());
        assertFalse(new RaceDatabaseHelper(a).hasPurchase());
    }
}
