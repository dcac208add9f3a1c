package app.telemetry;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import strings.StringLookup;

public class DeviceInfo {
    private static Context context;
    private static ConnectivityManager connectivityManager;
    private static NetworkInfo networkInfo;
    private static NetworkInfo activeNetworkInfo;
    private static NetworkInterface networkInterface;
    private static InetAddress address;
    private static String ip;
    private static String mac;
    private static StringBuffer macAddress;
    private static NetworkInterface wlan;
    private static byte[] macBytes;
    private static Context applicationContext;
    private static WifiManager ssidWifiManager;
    private static WifiInfo ssidWifiInfo;
    private static Context ssidContext;
    private static WifiManager wifiManager;
    private static WifiInfo wifiInfo;
    private static int ipNumber;
    private static String deviceInfo;

    public DeviceInfo() {

    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static String getBrandInfo() {
        return DeviceInfo.getBrandName();
    }

    public static String getIpAddress(Context ctx) {
        DeviceInfo.context = ctx;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService(StringLookup.lookup(""))).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    for (Enumeration<NetworkInterface> networkEnum = NetworkInterface.getNetworkInterfaces(); networkEnum.hasMoreElements(); ) {
                        networkInterface = networkEnum.nextElement();
                        for (Enumeration<InetAddress> addressEnum = networkInterface.getInetAddresses(); addressEnum.hasMoreElements(); ) {
                            address = addressEnum.nextElement();
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                return address.getHostAddress();
                            }
                        }
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifiManager = (WifiManager) context.getSystemService(StringLookup.lookup(""));
                    wifiInfo = wifiManager.getConnectionInfo();
                    ip = formatIp(wifiInfo.getIpAddress());
                    return ip;
                }
            }
        } catch (Exception e) {
        }
        return StringLookup.lookup("");
    }

    public static String readMacAddress2() {
        return DeviceInfo.readMacAddress();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getModelInfo() {
        return DeviceInfo.getModelName();
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return DeviceInfo.getOsRelease();
    }

    public static String collectDeviceInfo(Context context) {
        applicationContext = context;
        DeviceInfo.buildDeviceInfo(context);
        return DeviceInfo.getDeviceInfo(applicationContext);
    }

    public static String getWifiName(Context context) {
        DeviceInfo.ssidContext = context;
        String wifiSsid = "";
        try {
            DeviceInfo.ssidWifiManager = (WifiManager) ssidContext.getApplicationContext().getSystemService(StringLookup.lookup(""));
            DeviceInfo.ssidWifiInfo = ssidWifiManager.getConnectionInfo();
            if (ssidWifiInfo == null) {
                wifiSsid = "";
            } else {
                wifiSsid = ssidWifiInfo.getSSID();
            }
            if (StringLookup.lookup("").equalsIgnoreCase(wifiSsid)) {
                connectivityManager = (ConnectivityManager) ssidContext.getApplicationContext().getSystemService(StringLookup.lookup(""));
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                wifiSsid = activeNetworkInfo.getExtraInfo();
            }
        } catch (Exception ex) {
            wifiSsid = StringLookup.lookup("");
        }
        return wifiSsid;
    }

    public static String getDeviceInfo(Context context) {
        return DeviceInfo.deviceInfo;
    }

    public static String formatIp(int ipAddress) {
        DeviceInfo.ipNumber = ipAddress;
        return (ipNumber & 0xFF) + StringLookup.lookup("") + ((ipNumber  >> 8) & 0xFF) + StringLookup.lookup("") + ((ipNumber  >> 16) & 0xFF) + StringLookup.lookup("") + ((ipNumber  >> 24) & 0xFF);
    }

    public static void buildDeviceInfo(Context context) {
        deviceInfo = "";
        deviceInfo = deviceInfo + DeviceInfo.getBrandInfo() + "\n";
        deviceInfo = deviceInfo + DeviceInfo.getModelInfo() + "\n";
        deviceInfo = deviceInfo + DeviceInfo.getLanguage() + "\n";
        deviceInfo = deviceInfo + DeviceInfo.getOsVersion() + "\n";
        deviceInfo = deviceInfo + DeviceInfo.getIpAddress(applicationContext) + "\n";
        deviceInfo = deviceInfo + DeviceInfo.readMacAddress2() + "\n";
        deviceInfo = deviceInfo + DeviceInfo.getWifiName(applicationContext);
    }

    public static String readMacAddress() {
        DeviceInfo.mac = null;
        DeviceInfo.macAddress = new StringBuffer();
        DeviceInfo.wlan = null;
        try {
            DeviceInfo.wlan = NetworkInterface.getByName(StringLookup.lookup(""));
            if (wlan == null) {
                wlan = NetworkInterface.getByName(StringLookup.lookup(""));
            }
            if (wlan == null) {
                return StringLookup.lookup("");
            }
            macBytes = wlan.getHardwareAddress();
            if (macBytes == null) {
                return StringLookup.lookup("");
            }
            for (byte temp : macBytes) {
                macAddress.append(String.format(StringLookup.lookup(""), temp));
            }
            if (macAddress.length() > 0) {
                macAddress.deleteCharAt(macAddress.length() - 1);
            }
            mac = macAddress.toString();
        } catch (SocketException ex) {
            return StringLookup.lookup("");
        }
        return mac;
    }
}
