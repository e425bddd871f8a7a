// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

public class KeywordCR extends ConfigurationRecord {
    public KeywordCR(int _index, String _title, EKeyword _keyword) {
    }

    public KeywordCR(int _index, String _title, String _value, String _parameter, EKeyword _keyword) {
    }
}
