// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

public class BlockstartCR extends ConfigurationRecord {
    protected final String title;
    protected final boolean flag;

    public BlockstartCR(int _index, String _title) {
        this(_index, _title, false);
    }

    public BlockstartCR(int _index, String _title, boolean _flag) {
        super(_index);
        title = _title;
        flag = _flag;
    }
}
