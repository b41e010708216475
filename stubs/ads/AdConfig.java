// Stand-in for the ad SDK's ad configuration.
package ads;

public class AdConfig {
    public boolean prefixHeadline;
}
