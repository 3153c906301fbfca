/*
 * Gathers location and device diagnostics for VoIP call setup. It logs them as pipe-delimited
 * trace events through VoipTraceLogger and builds a JSON-like fragment in the shared static
 * VoipNetworkChecker.clientInfo. collectLocationInfo assigns clientInfo, opening the ClientInfo
 * object, and collectDeviceInfo appends to it, so the location call must run first. Otherwise the
 * device part is appended to whatever clientInfo held before. The private readers pull values from
 * /proc and /sys files, spawned cat processes, ActivityManager and WifiManager, and most fall back
 * to a placeholder when an IOException occurs.
 */
package ctrip.android.call.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import ctrip.android.call.util.VoipNetworkChecker;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocationUtil;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.base.logical.component.controler.CtripAppController;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 设备信息采集器
 * Aggregates all device info collection methods used during VoIP call setup.
 */
public class DeviceInfoCollector {

    /**
     * Convenience wrapper for CtripAppController.isWifiConnect()
     */
    public static boolean isWifiConnected() {
        return CtripAppController.isWifiConnect();
    }

    /**
     * Read /proc/meminfo and return the first line.
     */
    private static String readMemInfo() {
        // An IOException leaves this empty. Only the first line is read; in /proc/meminfo that is
        // the MemTotal line, which collectDeviceInfo cuts down to the text after the colon.
        String memInfo = "";
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            memInfo = br.readLine();
            br.close();
        } catch (IOException e) {
        }
        return memInfo;
    }

    /**
     * Get available memory formatted as a file size string using ActivityManager.
     */
    private static String getAvailableMemory() {
        // Depends on the base application having a current Activity. "activity" is the value of
        // Context.ACTIVITY_SERVICE. availMem is in bytes, and formatFileSize turns it into a
        // readable size string.
        ActivityManager am = (ActivityManager) CtripBaseApplication.getInstance().getCurrentActivity().getSystemService("activity");
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        Activity activity = CtripBaseApplication.getInstance().getCurrentActivity();
        return Formatter.formatFileSize(activity.getBaseContext(), mi.availMem);
    }

    /**
     * Read the first line of /proc/stat via shell command.
     */
    private static String readCpuStat() {
        String line = null;
        try {
            // Runs cat in a child process instead of opening the file. The first line of
            // /proc/stat is the aggregate "cpu" line summed over all cores.
            Process p = Runtime.getRuntime().exec("cat /proc/stat");
            InputStream is = p.getInputStream();
            LogUtil.d("cat /proc/stat");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            line = reader.readLine();
            is.close();
            reader.close();
            p.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * Calculate CPU usage rate by reading /proc/stat twice 10ms apart.
     * Fields 2-8 are total jiffies, field 5 is idle.
     */
    private static float getCpuUsageRate() {
        // Any exception, such as a null line, a bad number or an interrupted sleep, leaves this at
        // 0.0f because usage is assigned only in the last step.
        float usage = 0.0f;
        try {
            String statBefore = readCpuStat();
            Thread.sleep(10);
            String statAfter = readCpuStat();
            String[] fieldsBefore = statBefore.split(" ");
            String[] fieldsAfter = statAfter.split(" ");
            // split never returns null, so in practice only the length checks decide. The
            // aggregate line has at least 10 tokens.
            if (fieldsBefore == null || fieldsBefore.length < 10 || fieldsAfter == null || fieldsAfter.length < 10) {
                return 0.0f;
            }

            long cpuBefore = 0;
            long cpuAfter = 0;
            // "cpu" is followed by two spaces, so index 1 is an empty token and the counters start
            // at index 2. Indices 2–8 are user, nice, system, idle, iowait, irq and softirq, which
            // makes index 5 the idle counter. Later counters such as steal are not summed.
            for (int i = 2; i < 9; i++) {
                cpuBefore += Long.parseLong(fieldsBefore[i]);
                cpuAfter += Long.parseLong(fieldsAfter[i]);
            }

            long idleBefore = Long.parseLong(fieldsBefore[5]);
            long idleAfter = Long.parseLong(fieldsAfter[5]);

            long totalDiff = cpuAfter - cpuBefore;
            // Busy share of the ticks between the two reads. For example, if the total goes from
            // 1000 to 1010 and idle goes from 800 to 806, the result is (10 − 6) / 10 = 0.4. If no
            // ticks pass in the 10 ms, this becomes float 0/0 and yields NaN instead of throwing.
            usage = (float) (totalDiff - (idleAfter - idleBefore)) / totalDiff;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usage;
    }

    /**
     * Get count of currently running processes via ActivityManager.
     */
    private static int getRunningProcessCount() {
        Context appContext = CtripBaseApplication.getInstance();
        ActivityManager am = (ActivityManager) appContext.getSystemService("activity");
        // Counts the entries returned by getRunningAppProcesses.
        return am.getRunningAppProcesses().size();
    }

    /**
     * Get the BSSID of the Wi-Fi network the device is connected to.
     */
    private static String getWifiBssid() {
        Context appContext = CtripBaseApplication.getInstance();
        WifiManager wm = (WifiManager) appContext.getSystemService("wifi");
        WifiInfo wifiInfo = wm.getConnectionInfo();
        // Returns the access point's BSSID, not the network name, although collectDeviceInfo sends
        // it under the DeviceWifiSsid key.
        return wifiInfo.getBSSID();
    }

    /**
     * Count CPU cores by listing /sys/devices/system/cpu/cpu[0-9] files.
     */
    private static int getCpuCount() {
        // Stays 1 only if an exception occurs, including the NullPointerException raised when
        // listFiles returns null.
        int coreCount = 1;
        try {
            class CpuFileFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Pattern.matches must match the whole name, so cpu0–cpu9 count while entries
                    // such as cpufreq and two-digit names like cpu10 don't.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFileFilter());
            coreCount = files.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coreCount;
    }

    /**
     * Read the maximum CPU frequency from /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq.
     */
    private static String getCpuMaxFreq() {
        // The sysfs cpufreq value is in kHz. The method returns "fail" on IOException, or null if
        // cat prints nothing.
        String maxFreq;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            maxFreq = reader.readLine();
            reader.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
            maxFreq = "fail";
        }
        return maxFreq;
    }

    /**
     * Read the minimum CPU frequency from /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq.
     */
    private static String getCpuMinFreq() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream is = process.getInputStream();
            // Each pass appends the whole 24-byte buffer, not just the bytes read. For short
            // output such as "300000\n", the trim at the end strips the newline and the unused
            // zero bytes, because trim removes every char up to U+0020.
            byte[] buf = new byte[24];
            while (is.read(buf) != -1) {
                result += new String(buf);
            }
            is.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }

    /**
     * Read the current CPU frequency from /sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq.
     */
    private static String getCpuCurFreq() {
        // Stays "N/A" when the file is missing or unreadable. The value is cpu0's current
        // frequency only, in kHz.
        String result = "N/A";
        try {
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader localBufferedReader = new BufferedReader(fr);
            result = localBufferedReader.readLine().trim();
            localBufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Read the value after the colon on the first line of /proc/cpuinfo.
     */
    private static String getCpuType() {
        // Stays null when the file can't be opened or read.
        String result = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr);
            // Splits at the first colon followed by whitespace, so "name\t: value" yields "value".
            // A line without such a colon makes nameLine[1] throw ArrayIndexOutOfBoundsException,
            // which these catch clauses don't handle, so it reaches the caller.
            String[] nameLine = reader.readLine().split(":\\s+", 2);
            // Loop has no effect; the value is always the second part
            int i = 0;
            while (i < nameLine.length) {
                i++;
            }
            result = nameLine[1];
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get the count of currently running services via ActivityManager.getRunningServices(100).
     */
    private static int getRunningServiceCount() {
        Context appContext = CtripBaseApplication.getInstance();
        ActivityManager am = (ActivityManager) appContext.getSystemService("activity");
        // Asks for at most 100 services, so the count never exceeds 100.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        return services.size();
    }

    /**
     * Get the country from the cached geo-location address.
     * Returns the country field from CTGeoAddress, or null if unavailable.
     */
    public static String getCountry() {
        // Stays null when there is no cached address or its country field is null.
        String country = null;
        CTGeoAddress address = CTLocationUtil.getCachedGeoAddress();
        if (address != null) {
            country = address.country;
        }
        return country;
    }

    /**
     * Collect location & geo info.
     * Logs via VoipTraceLogger and also stores formatted prefix in VoipNetworkChecker.clientInfo.
     */
    public static void collectLocationInfo() {
        // Uses only the cached address and requests no new location fix.
        CTGeoAddress address = CTLocationUtil.getCachedGeoAddress();
        if (address != null) {
            VoipTraceLogger.logTrace("o_voip_location",
                    "|" + "Lat" + ":" + address.coordinate.latitude +
                    "|" + "Lon" + ":" + address.coordinate.longitude +
                    "|" + "Location" + ":" + address.formattedAddress +
                    "|" + "Country" + ":" + address.country +
                    "|" + "City" + ":" + address.city +
                    "|" + "Region" + ":" + address.district);
            // Both branches assign rather than append, so this resets clientInfo. The trailing
            // comma lets the DeviceInfo object follow; values are inserted as-is, without JSON
            // escaping.
            VoipNetworkChecker.clientInfo = "{\"ClientInfo\":{\"LocationInfo\":{\"Longitude\":\"" + address.coordinate.longitude + "\",\"Latitude\":\"" + address.coordinate.latitude + "\",\"Location\":\"" + address.formattedAddress + "\",\"Country\":\"" + address.country + "\",\"City\":\"" + address.city + "\",\"Region\":\"" + address.district + "\"},";
        } else {
            // Empty strings keep the same keys and shape as the branch above, so anything reading
            // clientInfo sees the same structure either way.
            VoipNetworkChecker.clientInfo = "{\"ClientInfo\":{\"LocationInfo\":{\"Longitude\":\"\",\"Latitude\":\"\",\"Location\":\"\",\"Country\":\"\",\"City\":\"\",\"Region\":\"\"},";
        }
    }

    /**
     * Collect device info:
     * - Collects device model, manufacturer, OS version
     * - Collects memory, CPU, Wi-Fi, process info
     * - Logs to VoipTraceLogger and appends to VoipNetworkChecker.clientInfo
     */
    public static void collectDeviceInfo() {
        String deviceModel = DeviceInfoUtil.getDeviceModel();
        // Build.BRAND is reported under both the deviceVendor and DeviceBrand keys.
        String deviceManufacturer = Build.BRAND;
        String deviceOSVersion = Build.VERSION.RELEASE;

        // Each getter runs inside this expression, including two file reads for memory, a 10 ms
        // CPU sample and several spawned cat processes.
        VoipTraceLogger.logTrace("o_voip_device",
                "|" + "deviceModel" + ":" + deviceModel +
                "|" + "deviceVendor" + ":" + deviceManufacturer +
                "|" + "OSVersion" + ":" + deviceOSVersion +
                "|" + "DeviceStorage" + ":" + readMemInfo().substring(readMemInfo().indexOf(":") + 1) +
                "|" + "DeviceAvailStorage" + ":" + getAvailableMemory() +
                "|" + "DeviceCpuType" + ":" + getCpuType() +
                "|" + "DeviceCpuRate" + ":" + getCpuCurFreq() +
                "|" + "DeviceCpuUseRate" + ":" + getCpuUsageRate() +
                "|" + "DeviceCpuMinRate" + ":" + getCpuMinFreq() +
                "|" + "DeviceCpuMaxRate" + ":" + getCpuMaxFreq() +
                "|" + "DeviceWifiSsid" + ":" + getWifiBssid() +
                "|" + "DeviceCpuNum" + ":" + getCpuCount() +
                "|" + "DeviceRunServerNum" + ":" + getRunningServiceCount() +
                "|" + "DeviceRunProgressNum" + ":" + getRunningProcessCount());

        // Every getter runs a second time instead of reusing the logged values. CPU usage, current
        // frequency and counts can therefore differ from the trace. The fragment ends with "},"
        // and leaves the ClientInfo and outer objects open.
        VoipNetworkChecker.clientInfo += "\"DeviceInfo\":{\"DeviceBrand\":\"" + deviceManufacturer +
                "\",\"DeviceModel\":\"" + deviceModel +
                "\",\"DeviceSystem\":\"" + deviceOSVersion +
                "\",\"DeviceStorage\":\"" + readMemInfo().substring(readMemInfo().indexOf(":") + 1) +
                "\",\"DeviceAvailStorage\":\"" + getAvailableMemory() +
                "\",\"DeviceCpuUseRate\":\"" + getCpuUsageRate() +
                "\",\"DeviceCpuType\":\"" + getCpuType() +
                "\",\"DeviceCpuRate\":\"" + getCpuCurFreq() +
                "\",\"DeviceCpuMinRate\":\"" + getCpuMinFreq() +
                "\",\"DeviceCpuMaxRate\":\"" + getCpuMaxFreq() +
                "\",\"DeviceCpuNum\":\"" + getCpuCount() +
                "\",\"DeviceWifiSsid\":\"" + getWifiBssid() +
                "\",\"DeviceRunServerNum\":\"" + getRunningServiceCount() +
                "\",\"DeviceRunProgressNum\":\"" + getRunningProcessCount() +
                "\"},";
    }
}
