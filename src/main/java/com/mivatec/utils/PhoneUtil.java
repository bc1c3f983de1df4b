/*
 * Static helpers for phone features: dialing, composing or sending SMS, opening a browser or mail
 * app, reading the local IP address, building a transformed MAC string, making a dashless UUID and
 * checking a mobile number format. The dial and SMS helpers act only when the SIM state is READY
 * and do nothing in any other state. showPhoneCallListDlg passes the chosen number to makeCall.
 * getLocalMacAddress appends ",23" to the Wi-Fi MAC and hands it to getOppHex, which uses getOpp
 * and getlen to build the complemented hex pieces.
 */
package com.mivatec.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pay.com.pengsdk.sdk.util.ToastHelper;
import com.mivatec.widget.CustomTelListDialog;
import com.mivatec.widget.PhoneListDialogAdapter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {


    static AudioManager audiomanage;
    static AudioManager.OnAudioFocusChangeListener ofc;

    /**
     * 仅在有客服电话的情况下应该调用次函数
     *
     * @param phoneList
     * @param context
     */
    public static void showPhoneCallListDlg(ArrayList<String> phoneList, final Context context,
                                            int fromPage) {
        // A null or empty list returns before any dialog is built, so nothing is shown.
        if (phoneList == null || phoneList.size() < 1) {
            return;
        }

        final CustomTelListDialog dlg = new CustomTelListDialog(context);
        PhoneListDialogAdapter adapter = new PhoneListDialogAdapter(phoneList, context);
        dlg.setAdapter(adapter);
        // Tapping a row dismisses the dialog first, then dials the number taken from the adapter
        // at that position.
        dlg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dlg.dismiss();
                String phone = (String) dlg.getAdapter().getItem(position);
                PhoneUtil.makeCall(context, phone);
            }
        });

        dlg.setCancleBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    /**
     * 拨打电话 <br>
     *
     * @param telNum      号码
     * @param context
     */
    public static void makeCall(Context context, String telNum) {
        TelephonyManager mtm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = mtm.getSimState();
        // There is no default branch, so any state other than READY, listed or not, ends the call
        // with no feedback.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                //没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_READY:
                // ACTION_DIAL opens the dialer with the number filled in, and the user still has
                // to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + telNum));
                context.startActivity(intent);
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                //不要处理
                break;
        }
    }

    /**
     * 短信分享 <br>
     *
     * @param context
     * @param msg
     */
    public static void editSmsMessage(Context context, String msg) {
        TelephonyManager mtm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = mtm.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                //没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_READY:
                // An empty smsto: address opens the composer with no recipient, and sms_body
                // prefills the text.
                Uri uri = Uri.parse("smsto:");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", msg);
                if (context != null) {
                    context.startActivity(it);
                }
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                //不要处理
                break;
        }
    }

    /**
     * 短信分享 <br>
     *
     * @param context
     * @param telNum
     * @param msg
     */
    public static void editSmsMessage(Context context, String telNum, String msg) {
        TelephonyManager mtm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = mtm.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                //没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_READY:
                // The recipient is appended to smsto:, so telNum "123" gives "smsto:123" and the
                // composer opens addressed to it.
                Uri uri = Uri.parse("smsto:" + telNum);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", msg);
                if (context != null) {
                    context.startActivity(intent);
                }
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                //不要处理
                break;
        }
    }

    /**
     * 使用短息提醒 <br>
     *
     * @param telNum      号码
     * @param msg
     */
    public static void sendSmsMessage(Context context, String telNum, String msg) {
        TelephonyManager mtm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = mtm.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                //没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_READY:
                // Unlike the edit methods, this branch sends the text directly, with no screen for
                // the user.
                SmsManager sms = SmsManager.getDefault();// 得到默认的短信发送管理器
                // divideMessage splits text longer than one SMS into parts, and each part goes out
                // as a separate message in order.
                List<String> texts = sms.divideMessage(msg);
                for (String text : texts) {
                    // With null sent and delivery intents, this method learns nothing about
                    // whether each part was sent or delivered.
                    sms.sendTextMessage(telNum, null, text, null, null);
                }
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                //不要处理
                break;
        }


    }


    /**
     * 浏览器登陆,如果手机没有浏览器则不作操作
     *
     * @param context
     * @param urlAdr
     */
    public static void gotoWeb(Context context, String urlAdr) {
        // Any exception is swallowed, including the ActivityNotFoundException thrown when no app
        // handles the URI, so without a browser nothing happens.
        try {
            Uri uri = Uri.parse(urlAdr);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            //未获取到浏览器的情况不需要做任何处理
        }
    }

    /**
     * 邮箱跳转  <br>
     *
     * @param context
     * @param msg
     */
    public static void gotoEmail(Context context, String msg) {
        // Only ActivityNotFoundException is caught, and it shows a toast saying no mail account is
        // set up; other exceptions propagate.
        try {
            Uri uri = Uri.parse("mailto:");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra(Intent.EXTRA_TEXT, msg);
            if (context != null) {
                context.startActivity(it);
            }
        } catch (ActivityNotFoundException nf) {
            ToastHelper.showToast("您的手机尚未配置邮箱帐户，暂时无法发送邮件");
        }
    }


    /**
     * 获取ip地址
     */
    public static String getLocalIpAddress() {
        try {
            // Walks every interface and address in enumeration order and returns the first
            // non-loopback one, which may be IPv4 or IPv6 depending on that order.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            // null comes back both when the interfaces cannot be listed and when only loopback
            // addresses exist.
            return null;
        }
        return null;
    }

    /**
     * 将mac地址按段逆序求反，再拼接长度求反后的值，得到16进制字符串 <br>
     * 输入格式为 "mac地址,长度"
     *
     * @param macInfo
     * @return
     */
    public static String getOppHex(String macInfo) {
        // Example: for "00:11:22:33:44:55,23" the segments are reversed and complemented to
        // "aabbccddeeff". getlen("23") then adds "ffffffe8", giving "aabbccddeeffffffffe8".
        StringBuffer sb = new StringBuffer();
        // The input must contain a comma: the text after the first comma is the decimal length,
        // and the text before it is the MAC.
        String len = macInfo.substring(macInfo.indexOf(",") + 1);
        macInfo = macInfo.substring(0, macInfo.indexOf(","));
        String macTmp[] = macInfo.split(":");

        // Runs from the last segment to the first, so the output byte order is reversed.
        for (int j = macTmp.length - 1; j >= 0; j--) {
            // Segments longer than two characters are cut to their first two before parsing.
            if (macTmp[j].length() > 2) {
                macTmp[j] = macTmp[j].substring(0, 2);
            }
            sb.append(getOpp(macTmp[j]));
        }
        sb.append(getlen(len));
        return sb.toString();
    }

    private static String getlen(String len) {
        int x = Integer.parseInt(len, 10);
        // ~x of a non-negative int is negative, so toHexString returns all eight hex digits; 23
        // becomes "ffffffe8".
        return Integer.toHexString(~x).toString();
    }

    /**
     * 得到一段mac地址求反后的16进制字符串的末两位 <br>
     *
     * @param s
     * @return
     */
    private static String getOpp(String s) {
        int x = Integer.parseInt(s, 16);
        // For a value from 0 to 255, ~x prints as "ffffff" followed by the complemented byte, so
        // characters 6 to 8 are that byte: "a1" gives "5e" and "5" gives "fa".
        return Integer.toHexString(~x).toString().substring(6, 8);
    }

    /**
     * @return 变换后的Mac地址
     */
    public static String getLocalMacAddress(Context ctx) {
        String mac = "";
        try {
            // On any exception the method returns whatever mac held at that moment: "", the raw
            // address, or the address with ",23" appended if getOppHex failed.
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();

            // A null address yields "" instead of going through getOppHex.
            if (mac == null) {
                mac = "";
            } else {
                mac = mac + ",23";
                mac = getOppHex(mac);
            }
        } catch (Exception ex) {
            //读取MAC失败不Handle赋默认值
        }
        return mac;
    }

    /**
     * 用UUID随机生成一个去掉横线的标识
     */
    public static String getGuid() {
        String guid = "";
        try {
            guid = UUID.randomUUID()
                    .toString();
            // Removing the four dashes leaves 32 hex characters.
            guid = guid.replace("-", "");
        } catch (Exception ex) {
            //读取GUID失败不Handle赋默认值
        }
        return guid;
    }


    /**
     * 正则判断手机号码是否符合要求
     */
    public static boolean isMobileNum(String mobiles) {
        if (mobiles == null || TextUtils.isEmpty(mobiles)) {
            return false;
        }

        // Requires exactly 11 digits starting with 1, so "12345678901" passes while
        // "+8612345678901" or a 10-digit number fails.
        Pattern p = Pattern.compile("^(1)\\d{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


}
