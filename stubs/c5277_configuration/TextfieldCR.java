// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

public class TextfieldCR extends ConfigurationRecord {
    public TextfieldCR(int _index, String _title, String _value, String _regex) {
    }
}
