/*
 * Sets the host title through IMy and fills seven labels, tvValue0 to tvValue6, with the
 * manufacturer, model, Android version, firmware, development version, IP and MAC from
 * SystemMgr.build(). Two private helpers write device details to AppLog as single multi-line
 * entries.
 */
package com.meldenor.iptv.ui.frgmt.my;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldenor.iptv.ui.common.CommonFragment;
import com.meldenor.iptv.ui.frgmt.my.impls.SystemInfo;
import com.meldenor.iptv.ui.frgmt.my.impls.SystemMgr;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.system.SysUtils;
import com.brivetor.oange.R;

public class SystemInfoFrgmt extends CommonFragment {

    /**
     * Static, so each newInstance call replaces the callback for all instances; the public no-arg
     * constructor leaves it unchanged.
     */
    private static IMy iMy;

    public SystemInfoFrgmt() {
    }

    public static SystemInfoFrgmt newInstance(IMy iMy) {
        return new SystemInfoFrgmt(iMy);
    }

    private SystemInfoFrgmt(IMy iMy) {
        SystemInfoFrgmt.iMy = iMy;
    }

    @Override
    public int bindLayout() {
        return R.layout.frgmt_system_info;
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {

        iMy.title("系统信息");

        // One SystemInfo object fills every label, so all seven values come from a single build()
        // call.
        SystemInfo systemInfo = SystemMgr.build();

        ((TextView) (root.findViewById(R.id.tvValue0))).setText(systemInfo.getManufacturer());
        ((TextView) (root.findViewById(R.id.tvValue1))).setText(systemInfo.getModel());
        ((TextView) (root.findViewById(R.id.tvValue2))).setText(systemInfo.getAndroidVersion());
        ((TextView) (root.findViewById(R.id.tvValue3))).setText(systemInfo.getFirmware());
        ((TextView) (root.findViewById(R.id.tvValue4))).setText(systemInfo.getDevelopmentVersion());
        ((TextView) (root.findViewById(R.id.tvValue5))).setText(systemInfo.getIP());
        ((TextView) (root.findViewById(R.id.tvValue6))).setText(systemInfo.getMac());
    }

    /**
     * Writes one log entry, one item per line, with the operator code, hardware vendor, device
     * model, OS version, licence-holder vendor and CDN vendor reported by SysUtils.
     */
    private void logOperatorInfo() {

        AppLog.out("支撑运营商代码 : " + SysUtils.getOperator() +
                "\n硬件厂商名称 : " + SysUtils.getHard() +
                "\n设备型号 : " +  SysUtils.getEquipment() +
                "\n操作系统版本 : " + SysUtils.getAndroid() +
                "\n牌照方厂家 : " + SysUtils.getLicence() +
                "\nCDN厂家 : " + SysUtils.getCdn() +  "\n");
    }

    private void log() {

        // Logs, under one heading and as a single entry, the android.os.Build board, bootloader,
        // brand, both ABIs, device, display, fingerprint, hardware, host, id, manufacturer, model,
        // product, radio, tags, build time, type, user and VERSION fields, plus the radio version
        // and serial. Each value is prefixed with a Chinese description and its field name.
        AppLog.out("设备信息 ===>>>>",
                "主板>>>BOARD: " + Build.BOARD +
                        "\n, 系统启动程序版本号>>>BOOTLOADER: " + Build.BOOTLOADER +
                        "\n, 系统定制商>>>BRAND: " + Build.BRAND +
                        "\n, cpu指令集>>>CPU_ABI: " + Build.CPU_ABI +
                        "\n, cpu指令集2>>>CPU_ABI2: " + Build.CPU_ABI2 +
                        "\n, 设置参数>>>DEVICE: " + Build.DEVICE +
                        "\n, 显示屏参数>>>DISPLAY: " + Build.DISPLAY +
                        "\n, 硬件识别码>>>FINGERPRINT: " + Build.FINGERPRINT +
                        "\n, 硬件名称>>>HARDWARE: " + Build.HARDWARE +
                        "\n, HOST>>>HOST: " + Build.HOST +
                        "\n, Build.ID>>>ID: " + Build.ID +
                        "\n, 硬件制造商>>>MANUFACTURER: " + Build.MANUFACTURER +
                        "\n, 版本>>>MODEL: " + Build.MODEL +
                        "\n, 手机制造商>>>PRODUCT: " + Build.PRODUCT +
                        "\n, RADIO: " + Build.RADIO +
                        "\n, 描述Build的标签>>>RADITAGSO: " + Build.TAGS +
                        "\n, TIME>>>TIME: " + Build.TIME +
                        "\n, builder类型>>>TYPE: " + Build.TYPE +
                        "\n, USER>>>USER: " + Build.USER +
                        "\n, VERSION.RELEASE: " + Build.VERSION.RELEASE +
                        "\n, VERSION.CODENAME: " + Build.VERSION.CODENAME +
                        "\n, VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL +
                        "\n, VERSION.SDK: " + Build.VERSION.SDK +
                        "\n, VERSION.SDK_INT: " + Build.VERSION.SDK_INT +
                        "\n无线电固件版本>>>" + Build.getRadioVersion() +
                        "硬件序列号>>>SERIAL：" + Build.SERIAL);
    }
}
