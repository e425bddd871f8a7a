// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

/**
 * One record of a device's settings form, kept under its index.
 */
public abstract class ConfigurationRecord {
    protected final int index;

    public ConfigurationRecord(int _index) {
        index = _index;
    }
}
