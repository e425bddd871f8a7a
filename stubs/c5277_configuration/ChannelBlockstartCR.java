// Stands in for the controller platform's SDK, which can't be had: only the members this project calls.
package c5277_configuration;

public class ChannelBlockstartCR extends ConfigurationRecord {
    protected final String channelId;

    public ChannelBlockstartCR(int _index, String _channelId) {
        super(_index);
        channelId = _channelId;
    }
}
