// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

public class BlockstartCR extends ConfigurationRecord {
    public BlockstartCR(int _index, String _title) {
    }

    public BlockstartCR(int _index, String _title, boolean _flag) {
    }
}
