// Stand-in for the ad SDK's text encoding.
package ads;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TextEncoding {
    public static final Charset charset = StandardCharsets.UTF_8;
}
