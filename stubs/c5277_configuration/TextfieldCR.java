// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

public class TextfieldCR extends ConfigurationRecord {
    protected final String title;
    protected final String value;
    protected final String regex;

    public TextfieldCR(int _index, String _title, String _value, String _regex) {
        super(_index);
        title = _title;
        value = _value;
        regex = _regex;
    }
}
