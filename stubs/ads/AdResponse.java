// Stand-in for the ad SDK's ad response.
package ads;

public class AdResponse {
    public String responseId;
    public Object settings;
}
