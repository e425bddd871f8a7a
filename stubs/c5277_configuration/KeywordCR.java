// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

public class KeywordCR extends ConfigurationRecord {
    protected final String title;
    protected final String value;
    protected final String parameter;
    protected final EKeyword keyword;

    public KeywordCR(int _index, String _title, EKeyword _keyword) {
        this(_index, _title, null, null, _keyword);
    }

    public KeywordCR(int _index, String _title, String _value, String _parameter, EKeyword _keyword) {
        super(_index);
        title = _title;
        value = _value;
        parameter = _parameter;
        keyword = _keyword;
    }
}
