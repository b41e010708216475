/*
 * Decides whether a URL points at an ad host by checking its host against a list read from the
 * adhosts.txt asset. The list is loaded once, under a class lock, into a static set shared by all
 * instances. Lines are trimmed, and blank lines and lines starting with # are skipped.
 */
package browser;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import itube.video.downloader.App;

/**
 * Headless fragment that knows the ad hosts listed in the asset adhosts.txt.
 */
public final class AdBlocker extends Fragment {
    private static Set<String> hosts;

    private static synchronized Set<String> hosts() {
        // If the asset cannot be read, the set stays empty or only partly filled and is never read
        // again, so isAd may then return false for listed hosts.
        if (hosts == null) {
            hosts = new HashSet<>();
            try (InputStream in = App.appContext.getAssets().open("adhosts.txt"); Scanner scanner = new Scanner(in, "UTF-8")) {
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine().trim();
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        hosts.add(line);
                    }
                }
            } catch (IOException e) {
                Log.e("HINT", "no ad host list", e);
            }
        }
        return hosts;
    }

    public boolean isAd(String url) {
        // A URL without a parseable host gives null, and a null host never matches.
        String host = Uri.parse(url).getHost();
        for (String adHost : hosts()) {
            // Matches the host itself or any subdomain. With example.com listed, example.com and
            // ads.example.com match, but badexample.com does not, because of the leading dot.
            if (host != null && (host.equals(adHost) || host.endsWith("." + adHost))) {
                return true;
            }
        }
        return false;
    }
}
