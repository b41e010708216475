// Stand-in for the ad SDK's response context.
package ads;

public class AdResponseContext {
    public AdResponse response;
}
