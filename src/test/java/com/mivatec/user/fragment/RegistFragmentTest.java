/*
 * Walks a newly invited user through registration. The steps are the agreement link, the
 * phone-number check before an SMS code is requested, a wrong code, and then the right code. After
 * that the tab page opens with all tabs and a merchant code is stored in preferences. sms reads
 * the code sent to a phone back over HTTP so the test can type it.
 */
package com.mivatec.user.fragment;

import static com.mivatec.activity.HomeActivityTest.shown;
import static com.mivatec.activity.HomeActivityTest.toast;
import static com.mivatec.activity.HomeActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.AgreementActivity;
import com.mivatec.tabmodel.fragment.TabNFragment;
import com.mivatec.tabmodel.fragment.TabNFragmentTest;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference.SharePreferenceKeyEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Registration page: SMS code, register, agreement; success opens the tab page. */
@RunWith(RobolectricTestRunner.class)
public class RegistFragmentTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** The last SMS code the merchant server sent to this phone, read from the phone's inbox. */
    static String sms(String phone) throws Exception {
        // The reply is JSON with a code field. Try-with-resources closes the stream even if
        // parsing throws.
        try (InputStream in = new URL("https://merchant.example/stand-in/sms?phone=" + phone).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("code");
        }
    }

    @Test
    public void smsCodeRegistersTheMerchantAndOpensTheTabs() throws Exception {
        // A fresh openId each run, so the invite page and then registration open for a user the
        // server has not seen.
        RegistFragment page = InviteCodeFragmentTest.invited("o6_r" + UUID.randomUUID());
        View v = page.getView();
        View getCode = v.findViewById(R.id.obtain_verification_code_tv);
        View register = v.findViewById(R.id.start_registration_tv);
        EditText phone = (EditText) v.findViewById(R.id.set_phonenumber_edit);
        EditText code = (EditText) v.findViewById(R.id.security_code_edit);

        v.findViewById(R.id.agreement_tv).performClick();
        // The agreement link starts AgreementActivity instead of replacing the fragment.
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // A seven-digit number is refused with a toast and the button stays enabled. An
        // eleven-digit number disables the button while the code is sent.
        phone.setText("1390000");
        getCode.performClick();
        assertEquals(page.getString(R.string.please_enter_the_correct_phone_number), toast());
        assertTrue(getCode.isEnabled());
        phone.setText("13912345678");
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        assertTrue(until(() -> page.getString(R.string.it_has_been_sent).equals(toast())));

        // Register stays disabled until a code is typed.
        assertFalse(register.isEnabled());
        // Picks a code that is certain to differ from the real one: 111111 if the real one is
        // 000000, and 000000 otherwise.
        code.setText("000000".equals(sms("13912345678")) ? "111111" : "000000");
        register.performClick();
        // The wrong code is rejected, and the server's message shows as a toast.
        assertTrue(until(() -> "验证码错误".equals(toast())));
        code.setText(sms("13912345678"));
        assertTrue(register.isEnabled());
        register.performClick();
        TabNFragment tabs = shown(page.getActivity(), TabNFragment.class);
        assertTrue(until(() -> TabNFragmentTest.tab(tabs, 3).isShown()));
        // A successful registration stores a merchant code starting with M in the shared
        // preferences.
        assertTrue(new MapSharePreference(page.getActivity())
                .getStringValue(SharePreferenceKeyEnum.KEY_USER_MERCHANTCODE, "").startsWith("M"));
    }
}
