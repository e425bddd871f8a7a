// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

public class BlockendCR extends ConfigurationRecord {
    public BlockendCR(int _index) {
    }
}
