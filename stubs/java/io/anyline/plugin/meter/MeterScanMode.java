// Stand-in for the Anyline SDK (not served here).
package io.anyline.plugin.meter;

public enum MeterScanMode {
    AUTO_ANALOG_DIGITAL_METER
}
