// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

public enum EKeyword {
    DEVICE_UID, DEVICE_MEASURE, DEVICE_COMMAND
}
